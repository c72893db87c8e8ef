// Stand-in for the navigation drawer's builder (minified name): build() wraps the activity's content in an androidx DrawerLayout with a panel of header and item rows, opened from the toolbar.
package j.e.c;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import j.e.c.w.i.b;

public class j_2 {
    public Activity d;
    // The activity's content view, which build() wraps.
    public ViewGroup f;
    public View B;
    public Toolbar j_3;
    // Panel background colour.
    public int q;
    public a.c c0;
    public a.a_2 d0;
    public final Items U = new Items();
    // Accepted from the caller; this stand-in lists the rows in a LinearLayout and has no translucent or
    // first-launch options, nor state to restore.
    public RecyclerView.LayoutManager e;
    public boolean x, y, g0;
    public Bundle k0;

    // Set by build(): the drawer layout, its sliding panel and the panel's gravity.
    public DrawerLayout o;
    public View p;
    public Integer v = GravityCompat.START;

    public a a() {
        o = new DrawerLayout(d);
        while (f.getChildCount() > 0) {
            View content = f.getChildAt(0);
            f.removeViewAt(0);
            o.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        LinearLayout list = new LinearLayout(d);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView panel = new ScrollView(d);
        panel.setBackgroundColor(q);
        panel.addView(list);
        DisplayMetrics metrics = d.getResources().getDisplayMetrics();
        int width = Math.min(metrics.widthPixels - (int) (56 * metrics.density), (int) (320 * metrics.density));
        o.addView(panel, new DrawerLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, v));
        p = panel;
        f.addView(o, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        a drawer = new a(this, list);
        U.drawer = drawer;
        for (b item : U.items) {
            if (item.d_3) {
                drawer.selected = item.h();
                break;
            }
        }
        drawer.refresh();

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(d, o, j_3, 0, 0);
        o.addDrawerListener(toggle);
        toggle.syncState();
        o.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                if (c0 != null) c0.a(drawerView);
            }
        });
        return drawer;
    }

    // The drawer's items; items added after build() show at once.
    public static class Items {
        final List<b> items = new ArrayList<>();
        a drawer;

        public void b(b[] added) {
            for (b item : added) items.add(item);
            if (drawer != null) drawer.refresh();
        }
    }
}
