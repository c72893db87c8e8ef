// Stand-in for the navigation drawer (minified name): the built drawer with its selection, badges and listeners; positions count the header as 0.
package j.e.c;

import android.view.View;
import android.widget.LinearLayout;

import j.e.c.u.e;
import j.e.c.w.h_2;
import j.e.c.w.i.b;

public class a {
    // Drawer listener: the drawer was opened.
    public interface c {
        void a(View drawerView);
    }

    // Item click listener: return false to close the drawer.
    public interface a_2 {
        boolean a(View view, int position, b drawerItem);
    }

    public final j_2 a;
    private final LinearLayout list;
    long selected = -1L;

    a(j_2 builder, LinearLayout list) {
        this.a = builder;
        this.list = list;
    }

    // Position of the selected item, or -1.
    public int a() {
        for (int i = 0; i < a.U.items.size(); i++) {
            if (isSelected(a.U.items.get(i))) return i + headerCount();
        }
        return -1;
    }

    // Identifier of the selected item, or -1.
    public long b() {
        return selected;
    }

    // Selects the item with this identifier, and fires the item click listener if asked.
    public void c(long identifier, boolean fireOnClick) {
        for (int i = 0; i < a.U.items.size(); i++) {
            b item = a.U.items.get(i);
            if (item.h() == identifier) {
                if (item.d_3) {
                    selected = identifier;
                    refresh();
                }
                if (fireOnClick && a.d0 != null) a.d0.a(null, i + headerCount(), item);
                return;
            }
        }
    }

    // Sets the badge text of the item with this identifier.
    public void d(long identifier, e badge) {
        for (b item : a.U.items) {
            if (item.h() == identifier && item instanceof h_2) ((h_2) item).s = badge;
        }
        refresh();
    }

    void refresh() {
        list.removeAllViews();
        if (a.B != null) list.addView(a.B);
        for (int i = 0; i < a.U.items.size(); i++) {
            b item = a.U.items.get(i);
            View row = item.makeView(list.getContext(), isSelected(item));
            int position = i + headerCount();
            if (item instanceof h_2) row.setOnClickListener(view -> onItemClick(view, position, item));
            list.addView(row);
        }
    }

    private void onItemClick(View view, int position, b item) {
        if (item.d_3) {
            selected = item.h();
            refresh();
        }
        if (a.d0 == null || !a.d0.a(view, position, item)) a.o.closeDrawer(a.v);
    }

    private boolean isSelected(b item) {
        return item.d_3 && item.h() == selected;
    }

    private int headerCount() {
        return a.B != null ? 1 : 0;
    }
}
