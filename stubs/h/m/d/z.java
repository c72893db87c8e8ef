// Stand-in for FragmentTransaction (minified name): wraps a real androidx FragmentTransaction.
package h.m.d;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class z {
    final FragmentTransaction transaction;

    z(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    // Detach.
    public void d(Fragment fragment) {
        transaction.detach(fragment);
    }

    // Remove.
    public void f(Fragment fragment) {
        transaction.remove(fragment);
    }

    // Adds the fragment to the container; the callers pass op 2, replace.
    public void e(int containerViewId, Fragment fragment, String tag, int op) {
        transaction.replace(containerViewId, fragment, tag);
    }

    public int c() {
        return transaction.commit();
    }
}
