// Stand-in for PreferenceFragmentCompat (minified name): the real one, routing onAttach and preference clicks to the
// short-named hooks the settings fragment overrides; onCreatePreferences stays the real, abstract one.
package h.s;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

public abstract class f_2 extends PreferenceFragmentCompat {
    @Override
    public void onAttach(Context context) {
        I(context);
    }

    public void I(Context context) {
        super.onAttach(context);
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        return e(preference);
    }

    public boolean e(Preference preference) {
        return super.onPreferenceTreeClick(preference);
    }

    public Preference d(CharSequence key) {
        return findPreference(key);
    }

    public String y(int resId) {
        return getString(resId);
    }

    public Resources v() {
        return getResources();
    }

    public void C0(Intent intent) {
        startActivity(intent);
    }
}
