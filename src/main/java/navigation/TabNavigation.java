/*
 * Keeps the activity in a ValueHolder and builds a MenuHost whose callback is a TaggedHolder over
 * this navigation.
 */
package navigation;

import android.app.Activity;

import app.session.TaggedHolder;

import holder.ValueHolder;

import menu.MenuHost;

/** Routes the items picked in the tab bar to its activity. */
public final class TabNavigation {

    public final ValueHolder itemListener;
    public final MenuHost menuHost;

    public TabNavigation(Activity activity) {
        this.itemListener = new ValueHolder(activity);
        this.menuHost = new MenuHost(new TaggedHolder(12, this));
    }
}
