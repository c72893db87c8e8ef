// Stand-in for the navigation drawer's primary item (minified name): icon, name and badge in a row.
package j.e.c.w;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import j.e.c.u.a;
import j.e.c.u.e;
import j.e.c.w.i.b;

public class h_2 extends b {
    public Typeface p;
    // Badge text and style.
    public e s;
    public a t_2;

    private String name;
    private int selectedColor;
    private int textColor = Color.BLACK;
    private int selectedTextColor = Color.BLACK;
    private int icon;
    private int selectedIcon;

    /**
     * Returns nothing, whereas the library's setters return the item for chaining.
     */
    public void x(String name) {
        this.name = name;
    }

    public void y(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void B(int textColor) {
        this.textColor = textColor;
    }

    public void A(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void w(int iconRes) {
        icon = iconRes;
    }

    public void z(int selectedIconRes) {
        selectedIcon = selectedIconRes;
    }

    @Override
    public View makeView(Context context, boolean selected) {
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight((int) (48 * dp));
        row.setPadding((int) (16 * dp), 0, (int) (16 * dp), 0);
        // An unset selected colour is 0, giving a transparent selection instead of the library's
        // themed highlight.
        if (selected) row.setBackgroundColor(selectedColor);

        ImageView iconView = new ImageView(context);
        int iconRes = selected && selectedIcon != 0 ? selectedIcon : icon;
        if (iconRes != 0) iconView.setImageResource(iconRes);
        row.addView(iconView, (int) (24 * dp), (int) (24 * dp));

        TextView nameView = new TextView(context);
        nameView.setText(name);
        nameView.setTypeface(p);
        nameView.setTextColor(selected ? selectedTextColor : textColor);
        nameView.setPadding((int) (32 * dp), 0, 0, 0);
        row.addView(nameView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        if (s != null) {
            TextView badge = new TextView(context);
            badge.setText(s.text);
            badge.setPadding((int) (8 * dp), (int) (2 * dp), (int) (8 * dp), (int) (2 * dp));
            // With no style the badge stays plain text; the library uses a default badge style.
            if (t_2 != null) {
                badge.setTextColor(t_2.c_3.get(context));
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(12 * dp);
                background.setColor(t_2.b.get(context));
                badge.setBackground(background);
            }
            row.addView(badge);
        }
        return row;
    }
}
