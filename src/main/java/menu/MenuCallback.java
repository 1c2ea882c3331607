/*
 * Two callbacks, each given the menu host; one of them answers whether the pick was handled.
 */
package menu;

import android.view.MenuItem;

/** Told of the items picked in a menu. */
public interface MenuCallback {
    boolean onMenuItemSelected(MenuHost menu, MenuItem item);

    void onMenuClosed(MenuHost menu);
}
