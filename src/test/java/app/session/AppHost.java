/*
 * Drives the real activity under Robolectric. It builds and starts the activity and fills a fake
 * menu by calling onCreateOptionsMenu. It then clicks the matching items in order and prints the
 * simple class name of the fragment in the content container after each click.
 */
package app.session;

import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;

import com.the_speakup_v1.SupportTabBarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/**
 * The host's part: starts the app, picks the tab items named in -Dtabs (comma separated titles)
 * and prints the fragment shown on start and after each pick.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() {
        SupportTabBarActivity activity = Robolectric.buildActivity(SupportTabBarActivity.class).setup().get();
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        System.out.println("start: " + activity.getFragmentManager().findFragmentById(android.R.id.content).getClass().getSimpleName());
        // Titles must match exactly, with no trimming, so "Primary, Secondary" misses the second
        // item. With no -Dtabs, the single empty title matches nothing and only the start line
        // prints.
        for (String title : System.getProperty("tabs", "").split(",")) {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).getTitle().toString().equals(title)) {
                    // A title listed twice clicks its item twice.
                    shadowOf(activity).clickMenuItem(menu.getItem(i).getItemId());
                    System.out.println(title + ": " + activity.getFragmentManager().findFragmentById(android.R.id.content).getClass().getSimpleName());
                }
            }
        }
    }
}
