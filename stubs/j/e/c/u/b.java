// Stand-in for the navigation drawer's colour holder (minified name): a colour resource `b`, or a colour from `d(int)`.
package j.e.c.u;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class b {
    public int b;
    public int color;

    public static b d(int color) {
        b holder = new b();
        holder.color = color;
        return holder;
    }

    public int get(Context context) {
        return b != 0 ? ContextCompat.getColor(context, b) : color;
    }
}
