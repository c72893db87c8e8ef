// Stand-in for androidx's PreferenceManager (minified name): the default shared preferences.
package h.s;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class j_2 {
    public static SharedPreferences a(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
