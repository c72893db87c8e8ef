// Stand-in for the FragmentManager (minified name): wraps the activity's real androidx FragmentManager.
package h.m.d;

import androidx.fragment.app.FragmentManager;

public class r_2 {
    final FragmentManager manager;

    public r_2(FragmentManager manager) {
        this.manager = manager;
    }
}
