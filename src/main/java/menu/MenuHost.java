/*
 * Forwards each picked item, together with itself, to the one callback fixed at construction, and
 * returns the callback's answer.
 */
package menu;

import android.view.MenuItem;

/** A menu that hands each picked item to its callback. */
public final class MenuHost {

    private final MenuCallback callback;

    public MenuHost(MenuCallback callback) {
        this.callback = callback;
    }

    public boolean dispatchItemSelected(MenuItem item) {
        return callback.onMenuItemSelected(this, item);
    }
}
