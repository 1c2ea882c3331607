// Stand-in for the material library's toggle button group: the type only.
package com.google.android.material.button;

/**
 * Unlike the material library's class, no LinearLayout.
 */
public class MaterialButtonToggleGroup {
}
