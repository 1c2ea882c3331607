/*
 * Two static wrappers over View methods.
 */
package viewcompat;

import android.view.View;

/** View calls. */
public final class ViewHelper {

    public static void offsetHorizontally(View view, int offset) {
        // Shifts the view's left and right edges by offset pixels; a positive offset moves it
        // right.
        view.offsetLeftAndRight(offset);
    }

    /** Hands the insets that the platform dispatches to the view on to the listener. */
    public static void setInsetsListener(View view, InsetsListener listener) {
        // The listener must return a non-null WindowInsetsData, whose wrapped insets are what the
        // platform receives.
        view.setOnApplyWindowInsetsListener((target, insets) -> listener.onApplyWindowInsets(target, new WindowInsetsData(insets)).insets);
    }
}
