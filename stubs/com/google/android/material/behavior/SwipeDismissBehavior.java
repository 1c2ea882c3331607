// Stand-in for the material library's swipe-to-dismiss behaviour: its listener, swipe direction
// and alpha fractions, and whether a view may be dismissed.
package com.google.android.material.behavior;

import android.view.View;

import dismiss.DismissListener;

/**
 * Unlike the material library's class, this is no CoordinatorLayout behaviour, only fields.
 */
public class SwipeDismissBehavior {

    public DismissListener b;
    public int e;
    public float g;
    public float h;

    /** Every view may be dismissed. */
    public boolean e(View view) {
        return true;
    }
}
