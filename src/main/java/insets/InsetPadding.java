/*
 * Registers itself, wrapped in a TaggedHolder, as the view's insets listener, and apply copies the
 * stored side values into the view's padding.
 */
package insets;

import android.view.View;

import app.session.TaggedHolder;

import viewcompat.ViewHelper;

/** Pads a view by the window insets dispatched to it, on the left, top and right. */
public final class InsetPadding {

    public final View view;
    /**
     * The three inset fields start at 0 and are written from outside; apply uses whatever values
     * they hold at that moment.
     */
    public int insetLeft;
    public int insetTop;
    public int insetRight;

    public InsetPadding(View view) {
        this.view = view;
        ViewHelper.setInsetsListener(view, new TaggedHolder(14, this));
    }

    public void apply() {
        // The bottom padding is kept unchanged.
        view.setPadding(insetLeft, insetTop, insetRight, view.getPaddingBottom());
    }
}
