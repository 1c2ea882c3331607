/*
 * Returns the insets to pass on; ViewHelper hands them back to the platform.
 */
package viewcompat;

import android.view.View;

/** Takes the window insets dispatched to a view. */
public interface InsetsListener {
    WindowInsetsData onApplyWindowInsets(View view, WindowInsetsData insets);
}
