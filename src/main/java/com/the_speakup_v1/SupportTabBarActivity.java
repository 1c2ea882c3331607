/*
 * Runs one screen. onCreate builds the tab navigation and shows the primary fragment, and the
 * options menu offers two always-visible items. Every picked item goes to the navigation's menu
 * host, and fragments are swapped into the content container through showFragment.
 */
package com.the_speakup_v1;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import navigation.TabNavigation;

import support.PrimaryTabFragment;

/** The app: a tab bar in the options menu, and the picked tab's fragment as the content. */
public class SupportTabBarActivity extends Activity {

    private TabNavigation navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before any menu pick, since onOptionsItemSelected reads it.
        navigation = new TabNavigation(this);
        showFragment(new PrimaryTabFragment());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 2131296651, Menu.NONE, "Primary").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, 2131296652, Menu.NONE, "Secondary").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The host's answer is ignored; true is returned either way, so every pick counts as
        // handled.
        navigation.menuHost.dispatchItemSelected(item);
        return true;
    }

    public void showFragment(Fragment fragment) {
        // commitNow applies the replacement before returning, so the new fragment can be found in
        // the content container right after this call.
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
    }
}
