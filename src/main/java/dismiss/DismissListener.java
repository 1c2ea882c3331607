/*
 * Receives the dismissed view itself as its only argument.
 */
package dismiss;

import android.view.View;

/** Told when a view has been swiped away. */
public interface DismissListener {
    void onDismiss(View view);
}
