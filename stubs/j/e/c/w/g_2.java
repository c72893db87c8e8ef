// Stand-in for the navigation drawer's divider item (minified name): a thin line, not selectable.
package j.e.c.w;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import j.e.c.w.i.b;

public class g_2 extends b {
    public g_2() {
        d_3 = false;
    }

    @Override
    public View makeView(Context context, boolean selected) {
        float dp = context.getResources().getDisplayMetrics().density;
        View line = new View(context);
        // Fixed colour and margins here; the library takes them from its theme.
        line.setBackgroundColor(0x40808080);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, (int) dp));
        params.setMargins(0, (int) (8 * dp), 0, (int) (8 * dp));
        line.setLayoutParams(params);
        return line;
    }
}
