/*
 * Shows a plain TextView reading Primary; SupportTabBarActivity shows this fragment on start.
 */
package support;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The primary tab's content. */
public class PrimaryTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code from the inflater's context; no layout is inflated and the container is
        // not used.
        TextView view = new TextView(inflater.getContext());
        view.setText("Primary");
        return view;
    }
}
