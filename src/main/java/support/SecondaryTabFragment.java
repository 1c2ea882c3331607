/*
 * Shows a plain TextView reading Secondary, built in code.
 */
package support;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The secondary tab's content. */
public class SecondaryTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the inflater's context; no layout is inflated and the container is not used.
        TextView view = new TextView(inflater.getContext());
        view.setText("Secondary");
        return view;
    }
}
