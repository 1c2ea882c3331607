/*
 * Callers pass only the target view and get back a boolean; no other state crosses this call.
 */
package accessibility;

import android.view.View;

/** An action performed on a view, answering whether it was carried out. */
public interface ViewCommand {
    boolean dismissView(View view);
}
