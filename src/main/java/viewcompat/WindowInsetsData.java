/*
 * Wraps one WindowInsets and reads its system window insets in pixels, with a getter for each of
 * left, top and right.
 */
package viewcompat;

import android.view.WindowInsets;

/** The platform's window insets, read by side. */
public final class WindowInsetsData {

    public final WindowInsets insets;

    public WindowInsetsData(WindowInsets insets) {
        this.insets = insets;
    }

    public int getLeft() {
        return insets.getSystemWindowInsetLeft();
    }

    public int getTop() {
        return insets.getSystemWindowInsetTop();
    }

    public int getRight() {
        return insets.getSystemWindowInsetRight();
    }
}
