/*
 * Robolectric tests for view code: the tab bar activity switching fragments from its menu,
 * InsetPadding applying window insets, and TaggedHolder driving a SwipeDismissBehavior. The swipe
 * test repeats one dismissal for each pair of swipe direction and layout direction and checks
 * where the view ends up, its alpha and what the listener received.
 */
package app.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.the_speakup_v1.SupportTabBarActivity;

import insets.InsetPadding;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import support.PrimaryTabFragment;
import support.SecondaryTabFragment;

@RunWith(RobolectricTestRunner.class)
public class ViewJobsTest {

    @Test
    public void tabBarShowsThePickedTab() {
        // After setup the content area holds PrimaryTabFragment before any menu click.
        SupportTabBarActivity activity = Robolectric.buildActivity(SupportTabBarActivity.class).setup().get();
        assertTrue(activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof PrimaryTabFragment);
        // Menu ids are raw resource ids; the click must be handled and swaps in
        // SecondaryTabFragment.
        assertTrue(shadowOf(activity).clickMenuItem(2131296652));
        assertTrue(activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof SecondaryTabFragment);
        // The other id brings back the primary tab; its return value is not checked.
        shadowOf(activity).clickMenuItem(2131296651);
        assertTrue(activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof PrimaryTabFragment);
    }

    @Test
    public void dispatchedInsetsPadTheView() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setPadding(0, 0, 0, 9);
        // InsetPadding hooks itself onto the view, so the object need not be kept.
        new InsetPadding(view);
        view.dispatchApplyWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(1, 2, 3, 4)).build());
        // Left, top and right take the insets 1, 2 and 3, but the bottom keeps its padding of 9
        // instead of the inset 4.
        assertArrayEquals(new int[]{1, 2, 3, 9}, new int[]{view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()});
    }

    @Test
    public void swipeDismissMovesTheViewByItsWidth() {
        SwipeDismissBehavior behavior = new SwipeDismissBehavior();
        // Building this holder sets up the behaviour: swipe direction e becomes 0 and h becomes
        // 0.6.
        TaggedHolder holder = new TaggedHolder(behavior);
        assertEquals(0, behavior.e);
        assertEquals(0.6f, behavior.h, 0f);
        // Robolectric reads no supportsRtl from a manifest without resources.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_SUPPORTS_RTL;
        List<View> dismissed = new ArrayList<>();
        // Records each view passed to the dismiss listener.
        behavior.b = dismissed::add;
        // Each case is swipe direction e, layout direction and expected left edge: direction 0
        // moves toward the end side, +100 in LTR and -100 in RTL, and direction 1 goes the other
        // way.
        int[][] cases = {{0, View.LAYOUT_DIRECTION_LTR, 100}, {0, View.LAYOUT_DIRECTION_RTL, -100}, {1, View.LAYOUT_DIRECTION_LTR, -100}, {1, View.LAYOUT_DIRECTION_RTL, 100}};
        for (int[] c : cases) {
            View view = new View(RuntimeEnvironment.getApplication());
            view.setLayoutDirection(c[1]);
            // Layout gives the view a width of 100, the distance a dismissal moves it.
            view.measure(0, 0);
            view.layout(0, 0, 100, 10);
            behavior.e = c[0];
            // A holder built with 16 and the same behaviour dismisses as well.
            assertTrue(new TaggedHolder(16, behavior).dismissView(view));
            assertEquals(c[2], view.getLeft());
            // The holder that set the behaviour up dismisses too.
            assertTrue(holder.dismissView(view));
            // The second dismissal moves the view a further width from where it already is, so the
            // left edge is twice the offset.
            assertEquals(2 * c[2], view.getLeft());
            // Dismissal also fades the view fully out.
            assertEquals(0f, view.getAlpha(), 0f);
            assertEquals(view, dismissed.get(dismissed.size() - 1));
        }
    }
}
