// Stand-in for the navigation drawer's base item (minified name): identifier, selectable flag, and its row view.
package j.e.c.w.i;

import android.content.Context;
import android.view.View;

public abstract class b {
    public long a_4 = -1L;
    public boolean d_3 = true;

    // Identifier.
    public long h() {
        return a_4;
    }

    public abstract View makeView(Context context, boolean selected);
}
