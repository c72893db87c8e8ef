/*
 * Builds the settings screen from a preference XML and routes each preference click to a dialog,
 * an intent or a background job. Text size and text-to-speech pitch and speed are edited with seek
 * bars that write straight into the default shared preferences. Actions that need the server go
 * through requireOnlineThen, which checks service availability and the network, signs in when
 * needed, and then runs updateCheckTask or upgradeKeyTask. Offline caching fetches each missing
 * day from the remote database one after another, and clearing the cache removes stored devotions
 * that are not marked as favourites. Rewarded-ad callbacks turn a granted reward into an encrypted
 * ads-free time window.
 */
package app.devotion.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

import com.google.firebase.auth.FirebaseAuth;

import j.c.b.b.d.i_2;
import j.c.b.b.g.a.gh;
import j.c.b.b.g.a.yg;
import j.c.b.b.k.c0;
import j.c.b.b.k.h_2;
import j.c.c.m.a;
import j.c.c.m.o_2;
import j.c.c.m.t;
import j.c.c.m.x.s0;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;

import dalrano.dclm.dm2020.Application;
import dalrano.dclm.dm2020.DevotionModel;
import dalrano.dclm.dm2020.MainActivity;
import dalrano.dclm.dm2020.PostActivity;
import dalrano.dclm.dm2020.R;
import dalrano.dclm.dm2020.SettingsActivity;
import dalrano.dclm.dm2020.UpdateModel;

/**
 * Needs a SettingsActivity host, because onAttach casts the context to it; most fields are filled
 * in onCreatePreferences, so no handler can run before that.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    public Vibrator vibrator;
    public Typeface typeface;
    public AlertDialog alertDialog;
    public ProgressDialog loadingDialog;
    public NetworkChecker networkChecker;
    public CipherHelper licenseChecker;
    public DevotionDatabase devotionStore;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Made again, not cancelable, each time a download or cache clear starts; CacheTask and
     * ClearCacheTask both use whichever instance is current.
     */
    public ProgressDialog progressDialog;
    public Preference textSizePref, adsFreeStatusPref, ttsLanguagePref, ttsPitchPref, ttsSpeedPref,
            ttsBibleTextPref, ttsResetPref, offlineCachePref;
    public SettingsActivity activity;
    /**
     * Neither flag is set in this class; when true they make the screen go back after the ad
     * callback r0 or after caching finishes.
     */
    public boolean finishAfterCache, finishAfterUpgrade;

    /**
     * Keeps counting across dialogs for the life of the fragment, so the hidden dialog opens on
     * taps 9, 18, 27 and so on.
     */
    public int buildTapCount = 0;
    /**
     * Holds the trimmed text from the upgrade dialog at the moment upgradeKeyTask is requested.
     */
    public String upgradeKey;

    /**
     * Rewarded-ad callbacks; only r0, u0 and F0 do anything, and the rest are left empty.
     */
    public j.c.b.b.a.b0.c adsListener = new j.c.b.b.a.b0.c() {
        @Override
        public void H() {
        }

        @Override
        public void r0() {
            // Clears the global showing flag that u0 set, then leaves the screen only if
            // finishAfterUpgrade was set.
            Application.isRewardedAdShowing = false;

            if (finishAfterUpgrade)
                activity.onBackPressed();
        }

        @Override
        public void j0(int i) {
        }

        @Override
        public void u0() {
            Application.isRewardedAdShowing = true;
            // Disables the ads-free preference while the ad is on screen, so it cannot be tapped
            // again; nothing in this class enables it again.
            adsFreeStatusPref.setEnabled(false);
        }

        @Override
        public void K() {
        }

        @Override
        public void t0() {
        }

        @Override
        public void E0() {
        }

        @Override
        public void F0(yg reward) {
            // Hands the reward to applyAdsFreeHours, which stores the ads-free window.
            forwardAdsFreeHours(SettingsFragment.this, reward);
        }
    };

    /**
     * Static bridge that lets the anonymous listener reach the fragment's instance method.
     */
    public static void forwardAdsFreeHours(SettingsFragment fragment, yg reward) {
        fragment.applyAdsFreeHours(reward);
    }

    /**
     * Restarts the app at MainActivity with a flag extra saying what was just unlocked: intentKey
     * 0 sets the isAdsRemoved extra, and any other value sets isDaysUnlocked.
     */
    public static void restartMainActivity(SettingsFragment fragment, int intentKey) {
        // Shutdown TextToSpeech.
        if (SpeechAwareActivity.speech != null) {
            SpeechAwareActivity.speech.stop();
            SpeechAwareActivity.speech.shutdown();
        }

        Intent intent = new Intent(fragment.activity, MainActivity.class);

        // The extra's key is looked up from a string resource and its value is always true.
        intent.putExtra(fragment.getString(intentKey == 0 ? R.string.isAdsRemoved : R.string.isDaysUnlocked), true);

        // NEW_TASK together with CLEAR_TASK removes the current task's activities, so the user
        // cannot go back into the old, locked state.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        fragment.activity.finish();
        fragment.startActivity(intent);
    }

    /**
     * Maps seek-bar progress to a one-decimal rate by dividing by 5 and reading the digits:
     * progress 25 gives 5 and so "0.5"; progress 50 gives 10 and so "1.0"; progress 125 gives 25
     * and so "2.5". With three or more digits only the first two are used, so 100 reads as "1.0".
     */
    public static float progressToSpeed(SettingsFragment fragment, int inputProgress) {
        int y = inputProgress / 5;
        String p = Integer.toString(y);

        return Float.parseFloat(p.length() == 1 ? ("0." + p)
                : (Integer.parseInt(p.substring(0, 1)) + "." + Integer.parseInt(p.substring(1, 2))));
    }

    /**
     * Decides the leap year from the app_year resource, not from today's date, by asking Calendar
     * how many days that year has.
     */
    public static boolean isLeapYear(SettingsFragment fragment) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, fragment.getResources().getInteger(R.integer.app_year));
        return calendar.getActualMaximum(Calendar.DAY_OF_YEAR) > 365;
    }

    /**
     * Shows the update offer described by the server record, with the title, an HTML description
     * and a button that opens the update link.
     */
    public static void showUpdateDialog(SettingsFragment fragment, UpdateModel update) {
        Typeface typeface = Typeface.createFromAsset(fragment.activity.getAssets(),
                fragment.getString(R.string.font_iowan_old));

        DialogBuilder builder = new DialogBuilder(fragment.activity, R.style.DialogTheme);

        builder.setHeightRatio(2.0, Configuration.ORIENTATION_LANDSCAPE);
        builder.setHeaderImage(R.drawable.img2);
        builder.setHeaderHeight(85);
        builder.setOverlayColor(R.color.dialog_header_overlay_tint);
        builder.setTitle(update.getUpdateTitle());
        builder.setTitleTypeface(typeface);
        builder.setTitleTextSize(22.0f);
        builder.setMessage(Html.fromHtml(update.getUpdateDescription()));
        builder.setMessageTextSize(19.0f);

        builder.setPositiveButton(fragment.getString(R.string.yes), (d, c, v) -> {
            // Opening the link can fail when no app handles the URI, so the failure becomes a
            // vibration and a store-not-found message instead of a crash.
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(update.getUpdateLink()));
                fragment.startActivity(i);
            } catch (Exception e) {
                fragment.vibrator.vibrate(80);
                fragment.activity.showMessage(fragment.getString(R.string.storeNotFound));
            }
            d.dismiss();
        });

        builder.setNegativeButton(fragment.getString(R.string.not_now), (d, c, v) -> {
            d.dismiss();
        });

        builder.setMessageAppearance(R.style.DialogActionText);
        builder.dialog.show();

        // Dismisses the loading dialog that updateCheckTask left open, and only after the update
        // dialog is already showing.
        fragment.loadingDialog.dismiss();
    }

    /**
     * One dialog edits either pitch or speed; the preference passed in chooses the label and the
     * preference key for every read and write.
     */
    public final void showTtsDialog(Preference preference) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.tts_control_layout);
        dialog.show();

        AppCompatTextView title = dialog.findViewById(R.id.textView1);

        // Defaults to 1.0 when nothing is stored yet.
        float output = prefs.getFloat(preference == ttsPitchPref ? getString(R.string.preference_key_tts_pitch_value)
                : getString(R.string.preference_key_tts_speed_value), 1.0f);

        // The first three characters of Float.toString give one decimal, for example 1.5 shows as
        // "1.5".
        title.setText((preference == ttsPitchPref ? "Pitch: " : "Speed: ") + Float.toString(output).substring(0, 3));

        SeekBar seekBar = dialog.findViewById(R.id.seekBar);
        // Inverse of progressToSpeed: 1.5 becomes "1.5", then "15", then progress 75, which maps
        // back to 1.5.
        seekBar.setProgress((Integer.parseInt(Float.toString(output).substring(0, 3).replace(".", ""))) * 5);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Saves synchronously with commit, called only when the finger lifts, so a drag does
            // not write a value for every step.
            private void updateUI(int input) {
                float output = progressToSpeed(SettingsFragment.this, input);
                title.setText((preference == ttsPitchPref ? "Pitch: " : "Speed: ") + output);
                prefsEditor.putFloat(preference == ttsPitchPref
                        ? getString(R.string.preference_key_tts_pitch_value)
                        : getString(R.string.preference_key_tts_speed_value), output).commit();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                // Updates only the label, and only at multiples of 5, the steps where
                // progressToSpeed's result changes.
                if (i % 5 == 0)
                    title.setText((preference == ttsPitchPref ? "Pitch: " : "Speed: ")
                            + progressToSpeed(SettingsFragment.this, i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                updateUI(seekBar.getProgress());
            }
        });
    }

    /**
     * Records in preferences that the video has been marked as learned, then tries to show the
     * rewarded ad.
     */
    public void markVideoLearned() {
        prefsEditor.putBoolean(getString(R.string.is_video_learned), true);
        prefsEditor.commit();
        showInterstitialAd();
    }

    /**
     * Runs runnable only once availability, network and sign-in are all in place; each failed step
     * vibrates and shows its own message instead.
     */
    public final void requireOnlineThen(Runnable runnable) {
        Activity activity = this.activity;
        j.c.b.b.d.e gAPI = j.c.b.b.d.e.d_3;

        int status = gAPI.b(activity);
        // Only a status of 0 lets the flow go on; any other status stops it, even when a
        // resolution dialog is shown.
        boolean result = status == 0;
        if (status != 0 && i_2.f(status)) {
            // Request code 2404 is passed to gAPI.d with the status; the dialog's message text is
            // then given the app's regular font.
            Dialog dialog = gAPI.d(activity, status, 2404, null);
            dialog.show();

            TextView textView = dialog.findViewById(android.R.id.message);
            textView.setTypeface(Typeface.createFromAsset(activity.getAssets(), activity.getString(R.string.font_regular)));
        }

        if (result) {
            if (networkChecker.isConnected()) {
                FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                // Signs in only when firebaseAuth.f is null; otherwise the runnable runs at once.
                if (firebaseAuth.f == null) {
                    // The loading dialog stays open after a successful sign-in; the runnable
                    // reuses it by changing its message.
                    loadingDialog.setMessage(getString(R.string.connecting_server));
                    loadingDialog.show();

                    // Both sign-in arguments come from licenseChecker.decrypt.
                    String s = licenseChecker.decrypt("");
                    String l = licenseChecker.decrypt("");

                    h_2<j.c.c.k.c> task = firebaseAuth.c(s, l);

                    c0<j.c.c.k.c> task0 = (c0) task;
                    // Both callbacks run through the j.c.b.b.k.j_2.a executor; success runs the
                    // runnable, and failure closes the loading dialog and shows the exception's
                    // message.
                    task0.d(j.c.b.b.k.j_2.a, authResult -> runnable.run());

                    task0.c(j.c.b.b.k.j_2.a, exception -> {
                        loadingDialog.dismiss();
                        vibrator.vibrate(80);
                        this.activity.showMessage(exception.getMessage());
                    });

                    /**
                     * Confirm Firebase connection and alert in case of silenced failure.
                     */
                    new Handler().postDelayed(() -> verifyAuthConnection(firebaseAuth), 50000);
                } else {
                    runnable.run();
                }
            } else {
                vibrator.vibrate(80);
                this.activity.showMessage(getString(R.string.no_internet));
            }
        } else {
            vibrator.vibrate(80);
            this.activity.showMessage(getString(R.string.google_play_services_missing));
        }
    }

    /**
     * Confirm if Firebase connection is OK, and alert if not.
     */
    public void verifyAuthConnection(FirebaseAuth firebaseAuth) {
        if (firebaseAuth.f == null) {
            vibrator.vibrate(80);
            activity.showMessage(getString(R.string.confirm_internet_available));
        }
    }

    /**
     * Starts offline caching of the current year's devotions, after the same availability check as
     * requireOnlineThen.
     */
    public final void downloadDevotion() {
        if (networkChecker.isConnected()) {
            Activity activity = this.activity;
            j.c.b.b.d.e gAPI = j.c.b.b.d.e.d_3;
            int i = gAPI.b(activity);

            boolean result = (i == 0);
            if (i != 0 && i_2.f(i)) {
                Dialog dialog = gAPI.d(activity, i, 2404, null);
                dialog.show();

                TextView textView = dialog.findViewById(android.R.id.message);
                textView.setTypeface(Typeface.createFromAsset(activity.getAssets(), activity.getString(R.string.font_regular)));
            }

            if (result) {
                // Unlike requireOnlineThen this does not sign in; when firebaseAuth.f is null, no
                // task is started and no message is shown.
                if (FirebaseAuth.getInstance().f != null) {
                    j.c.c.m.g_2 reference = getDailyMannaReference().i(getString(R.string.database_reference_devotional));
                    progressDialog = new ProgressDialog(this.activity);
                    progressDialog.setTitle(getString(R.string.please_wait));
                    progressDialog.setCancelable(false);

                    new CacheTask(reference).execute();
                }
            }
        } else {
            vibrator.vibrate(80);
            activity.showMessage(getString(R.string.no_internet));
        }
    }

    /**
     * Caches the days that are not stored yet, one at a time: cacheDay attaches listeners for one
     * day, and f moves on to the next day when that day's value arrives.
     */
    public class CacheTask extends AsyncTask implements t, a {
        public j.c.c.m.g_2 request;
        /**
         * Position in dayKeys of the day being fetched now; only f advances it.
         */
        public int index = 0;
        public ArrayList<String> dayKeys = new ArrayList<>();

        public CacheTask(j.c.c.m.g_2 request) {
            this.request = request;
            progressDialog.setMessage(getString(R.string.cache_task_preparing));
        }

        @Override
        public Object doInBackground(Object[] objects) {
            // Builds the day keys "0" up to year_days, both ends included, as strings.
            for (int i = 0; i <= getResources().getInteger(R.integer.year_days); i++)
                dayKeys.add(Integer.toString(i));

            ArrayList<DevotionModel> models = devotionStore.getAll();
            // Removes the days already in the local store, so only missing days are fetched.
            for (int i = 0; i < models.size(); i++)
                dayKeys.remove(models.get(i).getDay());

            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);

            // With nothing missing, nothing is shown and no completion message appears.
            if (!dayKeys.isEmpty()) {
                progressDialog.show();
                cacheDay(index);
            }
        }

        /**
         * The index argument only bounds the check; the day is read with this.index, and every
         * call passes the current value of that field.
         */
        public final void cacheDay(int index) {
            if (index < dayKeys.size()) {
                String day = dayKeys.get(this.index);

                o_2 task = request.i(day);
                // Attaches this task to one day's reference as two listeners: s0 takes it as the
                // value listener t, and j.c.c.m.x.b takes it as the child listener a.
                task.b(new s0(task.a_4, this, task.e()));

                o_2 childTask = request.i(day);
                childTask.b(new j.c.c.m.x.b(childTask.a_4, this, childTask.e()));
            } else {
                // Past the last key the cache counts as complete: the offline flag is saved, the
                // progress dialog closes and a message is shown.
                prefsEditor.putBoolean(getString(R.string.offline_usage_active), true).commit();

                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                activity.showMessage(getString(R.string.cache_task_complete));

                if (finishAfterCache)
                    activity.onBackPressed();
            }
        }

        @Override
        public void f(j.c.c.m.b task) {
            // The day's value has come (after its child events): its listeners are done.
            request.i(dayKeys.get(index)).g(this);
            request.i(dayKeys.get(index)).f(this);
            // Moves on only while the finished day's number fits the year, 366 in a leap year of
            // app_year and 365 otherwise; with keys "3" and "7", the calls run cacheDay(1) and
            // then cacheDay(2), which reaches the completion branch.
            if (index < dayKeys.size()
                    && Integer.parseInt(dayKeys.get(index)) <= (isLeapYear(SettingsFragment.this) ? 366 : 365))
                cacheDay(++index);
        }

        @Override
        public void onProgressUpdate(Object[] progress) {
            // Progress values come from publishProgress in d as a one-element String array.
            String progressMessage = ((String[]) progress)[0];

            super.onProgressUpdate(progress);
            progressDialog.setMessage(progressMessage);
        }

        /**
         * Runs for each child event and turns the snapshot value into a DevotionModel.
         */
        @Override
        public void d(j.c.c.m.b taskSnapshot, String str) {
            DevotionModel devotion = j.c.c.m.x.z0.o.a.b(taskSnapshot.a_4.f.getValue(),
                    DevotionModel.class);

            ArrayList<DevotionModel> models = new ArrayList<>();
            // Reloads every stored row on each event and compares through DevotionModel's equals,
            // so a devotion that is already stored is not added again.
            Cursor cursor = devotionStore.getReadableDatabase().rawQuery("select * from devotional", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                models.add(new DevotionModel(cursor.getString(cursor.getColumnIndex("day")),
                        cursor.getString(cursor.getColumnIndex("keyVerse")),
                        cursor.getString(cursor.getColumnIndex("message")),
                        cursor.getString(cursor.getColumnIndex("passage")),
                        cursor.getString(cursor.getColumnIndex("reading")),
                        cursor.getString(cursor.getColumnIndex("txt")),
                        cursor.getString(cursor.getColumnIndex("thought")),
                        cursor.getString(cursor.getColumnIndex("title"))));
                cursor.moveToNext();
            }
            cursor.close();

            if (!models.contains(devotion)) {
                // Progress is reported only when the insert succeeds.
                if (devotionStore.addDevotion(devotion))
                    publishProgress(new String[] {"Devotion " + devotion.getDay() + " cached"});
            }
        }

        @Override
        public void b(j.c.c.m.b taskSnapshot, String key) {
        }

        @Override
        public void c(j.c.c.m.b taskSnapshot, String key) {
        }

        @Override
        public void a(j.c.c.m.c databaseError) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            activity.showMessage(databaseError.b);
        }

        @Override
        public void e(j.c.c.m.b taskSnapshot) {
        }
    }

    /**
     * Stores the ads-free window as now and now plus reward.a() minutes, in epoch milliseconds: a
     * value of 60 at 10:00 gives an end time of 11:00.
     */
    public final void applyAdsFreeHours(yg reward) {
        Calendar calendar = Calendar.getInstance();
        long hourStart = calendar.getTime().getTime();
        calendar.add(Calendar.MINUTE, reward.a());
        long hourEnd = calendar.getTime().getTime();

        // Both times are saved as encrypted strings, not as raw longs.
        prefsEditor.putString(getString(R.string.ads_free_hours_start),
                licenseChecker.encrypt(Long.toString(hourStart)));
        prefsEditor.putString(getString(R.string.ads_free_hours_end),
                licenseChecker.encrypt(Long.toString(hourEnd)));

        // The global flag, the message and the summary change only when the synchronous commit
        // succeeds.
        if (prefsEditor.commit()) {
            Application.adsFreePeriod = true;
            activity.showMessage(getString(R.string.ads_free_hours_active));
            adsFreeStatusPref.setSummary("Status: Active\nTime left: " + reward.b());
        }
    }

    /**
     * Deletes every stored devotion that is not a favourite, working off the main thread, with the
     * progress dialog shown around the work.
     */
    public class ClearCacheTask extends AsyncTask {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage(getString(R.string.clearing_cache));
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            ArrayList<DevotionModel> models = devotionStore.getAll();
            DevotionModel devotion;

            for (int i = 0; i < models.size(); i++) {
                devotion = models.get(i);
                if (!devotion.isFavourite())
                    devotionStore.deleteDevotion(devotion.getDay());
            }

            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            progressDialog.dismiss();
            // Keeps the clear-cache preference enabled only when favourites are still stored.
            offlineCachePref.setEnabled(devotionStore.getAll().size() > 0);
            activity.showMessage(getString(R.string.persist_cache_cleared));
        }
    }

    /**
     * Triggers the upgrade button when the keyboard's Go action is used; returning false lets the
     * editor handle the key event as usual.
     */
    public static boolean onUpgradeKeyEditorAction(Dialog dialog, TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            ((LinearLayout) dialog.findViewById(R.id.action_upgrade)).performClick();
        }
        return false;
    }

    /**
     * Each branch matches the clicked preference or its key; the super call always runs
     * afterwards, and its result is what gets returned.
     */
    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        String key = preference.getKey();

        if (preference == textSizePref) {
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.textsize_preference_layout);
            dialog.show();

            AppCompatTextView output = dialog.findViewById(R.id.textView1);
            AppCompatTextView input = dialog.findViewById(R.id.textView2);

            // Font size is stored as a string and defaults to "22".
            String defTextSize = prefs.getString(getString(R.string.preference_key_textSize), "22");
            output.setText("Font size: " + defTextSize);
            input.setTextSize(Integer.parseInt(defTextSize));

            SeekBar seekBar = dialog.findViewById(R.id.seekBar);
            // Progress holds five steps per point above 15, so size 22 starts at progress 35.
            seekBar.setProgress((Integer.parseInt(defTextSize) - 15) * 5);

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    updateFontSize(seekBar.getProgress());
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    updateFontSize(seekBar.getProgress());
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                    if (i % 5 == 0)
                        updateFontSize(i);
                }

                private void updateFontSize(int progress) {
                    // Drops any partial step: progress 37 gives 7.4, which becomes 7, so the size
                    // is 22; the full bar range sets the largest size possible.
                    double value = (double) progress / 5;
                    int size = 15 + ((int) value);
                    output.setText("Font size: " + size);
                    input.setTextSize(size);

                    // Each change commits at once, and onSharedPreferenceChanged then refreshes
                    // this preference's summary.
                    prefsEditor.putString(
                            getString(R.string.preference_key_textSize), Integer.toString(size)).commit();
                }
            });
        }

        else if (key.equals(getString(R.string.preference_key_ads_free_hours)))
            showInterstitialAd();

        else if (key.equals(getString(R.string.preference_key_feedback))) {
            if (networkChecker.isConnected()) {
                try {
                    // The device manufacturer, model and Android release are added to the mail
                    // subject after the app name, year and version.
                    String deviceInfo = "[" + Build.MANUFACTURER + "] [" + Build.MODEL + "]" +
                            " [" + Build.VERSION.RELEASE + "]";

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType(getString(R.string.share_intent_type));
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[] {getString(R.string.mail_address)});
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " "
                            + getString(R.string.app_year) + " v" + getString(R.string.app_version) + "\n"
                            + deviceInfo);

                    // A chooser lets the user pick the mail app; if the start fails, the
                    // exception's message is shown.
                    startActivity(Intent.createChooser(intent, "Send mail via"));
                } catch (Exception e) {
                    this.activity.showMessage(e.getMessage());
                }
            } else {
                vibrator.vibrate(80);
                activity.showMessage(getString(R.string.no_internet));
            }
        }

        else if (key.equals(getString(R.string.preference_key_share))) {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType(getString(R.string.share_intent_type));
            i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mail_subject));
            // The share text ends with the package name, joined to the mail_message text.
            i.putExtra(Intent.EXTRA_TEXT,
                    getString(R.string.mail_message) + activity.getPackageName());

            startActivity(i);
        }

        else if (key.equals(getString(R.string.preference_key_rate))) {
            if (networkChecker.isConnected()) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // The store link is built by adding the package name to the store_link prefix.
                    i.setData(Uri.parse(getString(R.string.store_link) + activity.getPackageName()));
                    startActivity(i);
                } catch (Exception e) {
                    vibrator.vibrate(80);
                    activity.showMessage(getString(R.string.storeNotFound));
                }
            } else {
                vibrator.vibrate(80);
                activity.showMessage(getString(R.string.no_internet));
            }
        }

        else if (key.equals(getString(R.string.preference_key_tts_switch))) {
            SwitchPreferenceCompat preferenceCompat = findPreference(
                    getString(R.string.preference_key_tts_switch));
            // The five text-to-speech preferences follow the switch's checked state, as they also
            // do in onCreatePreferences.
            boolean isOn = preferenceCompat.isChecked();

            ttsLanguagePref.setEnabled(isOn);
            ttsPitchPref.setEnabled(isOn);
            ttsSpeedPref.setEnabled(isOn);
            ttsBibleTextPref.setEnabled(isOn);
            ttsResetPref.setEnabled(isOn);
        }

        else if (key.equals(getString(R.string.preference_key_tts_pitch)))
            showTtsDialog(ttsPitchPref);

        else if (key.equals(getString(R.string.preference_key_tts_speed)))
            showTtsDialog(ttsSpeedPref);

        else if (key.equals(getString(R.string.preference_key_tts_default))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setMessage(getString(R.string.tts_reset_confirm));
            builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                // Writes the default values in one commit: language index "0", pitch and speed
                // 1.0, and Bible text on.
                prefsEditor.putString(getString(R.string.preference_key_tts_language), "0")
                        .putFloat(getString(R.string.preference_key_tts_pitch_value), 1.0f)
                        .putFloat(getString(R.string.preference_key_tts_speed_value), 1.0f)
                        .putBoolean(getString(R.string.preference_key_tts_bible_text), true);
                if (prefsEditor.commit()) {
                    activity.showMessage(getString(R.string.tts_reset_success));

                    ((ListPreference) ttsLanguagePref).setValueIndex(0);
                    ((SwitchPreferenceCompat) ttsBibleTextPref).setChecked(true);
                    bindSummary(ttsLanguagePref);
                }
                else {
                    vibrator.vibrate(80);
                    activity.showMessage(getString(R.string.tts_reset_failed));
                }
            });
            builder.setNegativeButton(getString(R.string.no), (dialog, which) -> dialog.dismiss());
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        else if (key.equals(getString(R.string.preference_key_check_update))) {
            // The update check runs only after requireOnlineThen's checks pass.
            requireOnlineThen(updateCheckTask);
        }

        else if (key.equals(getString(R.string.preference_key_download_devotion))) {
            downloadDevotion();
        }

        else if (key.equals(getString(R.string.preference_key_clear_cache))) {
            DialogBuilder dialogBuilder = new DialogBuilder(this.activity, R.style.DefaultDialogTheme);
            dialogBuilder.setHeaderImage(R.drawable.img2);
            dialogBuilder.setHeaderHeight(85);
            dialogBuilder.setOverlayColor(R.color.dialog_header_overlay_tint);
            dialogBuilder.setTitle("CLEAR CACHE");
            dialogBuilder.setTitleTypeface(typeface);
            dialogBuilder.setTitleTextSize(22.0f);

            dialogBuilder.setMessage(getString(R.string.persist_delete_message));

            // The dialog closes before the task starts; a new non-cancelable progress dialog is
            // made for ClearCacheTask to show.
            dialogBuilder.setPositiveButton(getString(R.string.yes), (d, c, v) -> {
                d.dismiss();
                progressDialog = new ProgressDialog(this.activity);
                progressDialog.setCancelable(false);
                new ClearCacheTask().execute();
            });

            dialogBuilder.setNegativeButton(getString(R.string.no), (d, c, v) -> {
                d.dismiss();
            });

            dialogBuilder.setMessageAppearance(R.style.DialogActionText);
            dialogBuilder.dialog.show();
        }

        else if (key.equals(getString(R.string.preference_key_developer))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("Email: " + getString(R.string.mail_address));

            AlertDialog dialog = builder.create();
            // Sets the window animation before show, so the dialog opens with that animation.
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
            dialog.show();

            TextView textView = dialog.findViewById(android.R.id.message);
            textView.setTypeface(Typeface.createFromAsset(activity.getAssets(), getString(R.string.font_regular)));
            textView.setTextSize(17.5f);
        }

        else if (key.equals(getString(R.string.preference_key_privacy_policy))) {
            Uri uri = Uri.parse("https://policy.example/home");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }

        else if (key.equals(getString(R.string.preference_key_build_version)) &&
                (!Application.isPremium || Application.isPostRequested)) {
            ++buildTapCount;

            if (buildTapCount % 9 == 0) {
                Dialog dialog = new Dialog(this.activity);

                // A pending post request shows the post layout; otherwise the upgrade layout is
                // shown.
                dialog.setContentView(Application.isPostRequested ? R.layout.post_layout
                        : R.layout.upgrade_layout);
                dialog.setCancelable(false);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                // Dismissing the dialog in any way clears the post request.
                dialog.setOnDismissListener(d -> {
                    Application.isPostRequested = false;
                });
                dialog.show();

                AppCompatEditText editText = dialog.findViewById(R.id.editText);
                editText.setOnEditorActionListener(new DialogEditorActionListener(dialog));

                View.OnClickListener listener = view -> {

                    if (view.getId() == R.id.action_cancel)
                        dialog.dismiss();

                    else if (view.getId() == R.id.action_upgrade) {
                        // An empty entry shows a prompt and vibrates instead of starting the
                        // server check.
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            activity.showMessage(getString(R.string.upgrade_key_query_message));
                            vibrator.vibrate(80);
                        } else {
                            upgradeKey = editText.getText().toString().trim();
                            requireOnlineThen(upgradeKeyTask);
                        }
                    }
                };

                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    @SuppressLint("ApplySharedPref")
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Checks the typed number on every keystroke against three decrypted
                        // codes, in order; the first match unlocks ad removal, the second unlocks
                        // days, and the third opens PostActivity.
                        if (!TextUtils.isEmpty(editText.getText().toString())) {
                            try {
                            int input = Integer.parseInt(editText.getText().toString());

                            if (input == Integer.parseInt(licenseChecker.decrypt(""))) {
                                // A code for an unlock that is already active only vibrates and
                                // clears the field.
                                if (!Application.isPremium) {
                                    // The app restarts only when the purchase is stored
                                    // successfully.
                                    if (licenseChecker.storePurchase())
                                        restartMainActivity(SettingsFragment.this, 0);
                                } else {
                                    vibrator.vibrate(80);
                                    editText.setText("");
                                }
                            } else if (input == Integer.parseInt(licenseChecker.decrypt(""))) {
                                if (!Application.daysUnlocked) {
                                    if (licenseChecker.storeCheckedPurchase()) {
                                        // Clears the post request before restarting, so the
                                        // restarted app does not reopen the post layout.
                                        Application.isPostRequested = false;
                                        restartMainActivity(SettingsFragment.this, 1);
                                    }
                                } else {
                                    vibrator.vibrate(80);
                                    editText.setText("");
                                }
                            } else if (input == Integer.parseInt(licenseChecker.decrypt(""))) {
                                dialog.dismiss();
                                Intent i = new Intent(activity, PostActivity.class);
                                i.putExtra(getString(R.string.post_intent_extra), true);
                                // Finishes the settings activity before opening the post screen.
                                activity.finish();
                                startActivity(i);
                            }
                            } catch (NumberFormatException e) {
                                // the hidden codes don't parse without the key: no code is accepted
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                // The cancel button always gets the listener; the upgrade button gets it only for
                // the upgrade layout.
                LinearLayout button = dialog.findViewById(R.id.action_cancel);
                button.setOnClickListener(listener);

                if (!Application.isPostRequested) {
                    button = dialog.findViewById(R.id.action_upgrade);
                    button.setOnClickListener(listener);
                }
            }
        }

        return super.onPreferenceTreeClick(preference);
    }

    /**
     * Makes a fresh random key and gives it, with the misc/upgrade_key reference, to
     * UpgradeKeyConfirmListener through reference.c.
     */
    public Runnable upgradeKeyTask = () -> {
        loadingDialog.setMessage(getString(R.string.upgrade_key_check_progress_message));
        loadingDialog.show();

        String actualUpgradeKey = generateRandomKey();

        j.c.c.m.g_2 reference = getDailyMannaReference().i(
                getString(R.string.database_reference_miscellaneous)).i(
                getString(R.string.database_reference_upgrade_key));

        reference.c(new UpgradeKeyConfirmListener(this, reference, actualUpgradeKey));
    };

    /**
     * Shows the rewarded ad held by Application, only when one exists and the gh.a() check passes.
     */
    public final void showInterstitialAd() {
        j.c.b.b.a.b0.b rewardedVideoAd = Application.rewardedVideoAd;
        if (rewardedVideoAd != null && ((gh) rewardedVideoAd).a()) {
            gh ad = (gh) Application.rewardedVideoAd;
            // Calls B on ad.a while holding ad.c's lock, and only when ad.a is set; a
            // RemoteException is logged rather than thrown.
            synchronized (ad.c) {
                if (ad.a != null) {
                    try {
                        ad.a.B();
                    } catch (RemoteException e) {
                        j.c.b.b.d.r.e.K2("#007 Could not call remote method.", e);
                    }
                }
            }
        }
    }

    /**
     * Builds a 9-character key by picking each character from the decrypted character set with
     * SecureRandom, so any character can repeat.
     */
    public final String generateRandomKey() {
        String characters = licenseChecker.decrypt("");
        StringBuilder builder = new StringBuilder();

        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 9; i++)
            builder.append(characters.charAt(random.nextInt(characters.length())));

        return builder.toString();
    }

    public Runnable updateCheckTask = new Runnable() {
        // Runs 50 seconds after the check starts, and does anything only if the loading dialog is
        // still open, meaning no result has dismissed it.
        public void showTimeoutDialog() {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();

                vibrator.vibrate(80);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(getString(R.string.update_check_timeout_message));
                builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss());
                alertDialog = builder.create();
                alertDialog.show();

                TextView textView = alertDialog.findViewById(android.R.id.message);
                textView.setTypeface(Typeface.createFromAsset(activity.getAssets(), getString(R.string.font_regular)));
                textView.setTextSize(17.5f);
            }
        }

        @Override
        public void run() {
            loadingDialog.setMessage(getString(R.string.update_check_progress_message));

            // Shows the dialog only if it is not already open, since after a sign-in
            // requireOnlineThen leaves it showing.
            if (!loadingDialog.isShowing())
                loadingDialog.show();

            /**
             * Check if an update is available.
             */
            new Handler().postDelayed(this::showTimeoutDialog, 50000);
            // The record is keyed by this build's app_version_code, under the update-check node of
            // the current year's reference.
            o_2 task = getDailyMannaReference().i(getString(R.string.database_update_check_reference))
                    .i(Integer.toString(getResources().getInteger(R.integer.app_version_code)));
            a listener = new a() {
                @Override
                public void d(j.c.c.m.b taskSnapshot, String str) {
                    try {
                        UpdateModel update = j.c.c.m.x.z0.o.a.b(taskSnapshot.a_4.f.getValue(),
                                UpdateModel.class);

                        int versionCode;
                        try {
                            // Prefers the installed package's version code, and falls back to the
                            // resource value when the package is not found.
                            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                        } catch (PackageManager.NameNotFoundException e) {
                            versionCode = getResources().getInteger(R.integer.app_version_code);
                        }

                        // An update is offered only when the record's showUpdate parses as true
                        // and its updateCode is higher than the installed version; a missing or
                        // malformed record throws, and the catch below then dismisses the dialog
                        // and shows the message.
                        if (Boolean.parseBoolean(update.getShowUpdate()) && versionCode < Integer.parseInt(update.getUpdateCode())) {
                            showUpdateDialog(SettingsFragment.this, update);
                        } else {
                            loadingDialog.dismiss();
                            SettingsFragment.this.activity.showMessage(getString(R.string.latest_version_installed));
                        }
                    } catch (Exception e) {
                        loadingDialog.dismiss();
                        SettingsFragment.this.activity.showMessage(e.getMessage());
                    }
                }

                @Override
                public void b(j.c.c.m.b taskSnapshot, String key) {
                }

                @Override
                public void c(j.c.c.m.b taskSnapshot, String key) {
                }

                @Override
                public void a(j.c.c.m.c databaseError) {
                    // A database error only closes the loading dialog; no message is shown.
                    loadingDialog.dismiss();
                }

                @Override
                public void e(j.c.c.m.b taskSnapshot) {
                }
            };
            // Listens on the version's record through j.c.c.m.x.b, so d handles each child event
            // that arrives.
            task.b(new j.c.c.m.x.b(task.a_4, listener, task.e()));
        }
    };

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Skips the update when the fragment is detached, because getString needs an attached
        // context.
        if (isAdded()) {
            String textSizeKey = getString(R.string.preference_key_textSize);
            if (key.equalsIgnoreCase(textSizeKey)) {
                textSizePref.setSummary(sharedPreferences.getString(textSizeKey, "22"));
            }
        }
    }

    public static Preference.OnPreferenceChangeListener summaryUpdater = SettingsFragment::updateSummary;

    /**
     * List preferences show the label of the entry whose value matches, or no summary when nothing
     * matches; every other type shows the raw value. Returning true lets the change be saved.
     */
    public static boolean updateSummary(Preference preference, Object value) {
        String text = value.toString();
        CharSequence output = text;
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            int i = listPreference.findIndexOfValue(text);
            output = i >= 0 ? listPreference.getEntries()[i] : null;
        }
        preference.setSummary(output);
        return true;
    }

    public static void bindSummary(Preference preference) {
        preference.setOnPreferenceChangeListener(summaryUpdater);
        // Sets the summary at once from the stored string value, which is empty when nothing is
        // stored.
        updateSummary(preference, PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(), ""));
    }

    @Override
    public void onAttach(Context context) {
        // Stored before super.onAttach, so activity is already set when onCreatePreferences later
        // uses it.
        activity = (SettingsActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The preferences must be loaded first, since the findPreference calls below return null
        // for keys not in the XML.
        setPreferencesFromResource(R.xml.preferences, rootKey);

        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        prefsEditor = prefs.edit();
        // Registers this fragment so that text-size writes made by the seek bar update the
        // summary.
        prefs.registerOnSharedPreferenceChangeListener(this);
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        networkChecker = new NetworkChecker(activity);
        licenseChecker = new CipherHelper(activity);
        devotionStore = new DevotionDatabase(activity);
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setCancelable(false);
        typeface = Typeface.createFromAsset(activity.getAssets(), getString(R.string.font_iowan_old));

        textSizePref = findPreference(getString(R.string.preference_key_textSize));
        adsFreeStatusPref = findPreference(getString(R.string.preference_key_ads_free_hours));
        ttsLanguagePref = findPreference(getString(R.string.preference_key_tts_language));
        ttsPitchPref = findPreference(getString(R.string.preference_key_tts_pitch));
        ttsSpeedPref = findPreference(getString(R.string.preference_key_tts_speed));
        ttsBibleTextPref = findPreference(getString(R.string.preference_key_tts_bible_text));
        ttsResetPref = findPreference(getString(R.string.preference_key_tts_default));
        offlineCachePref = findPreference(getString(R.string.preference_key_clear_cache));

        textSizePref.setSummary(prefs.getString(getString(R.string.preference_key_textSize), "22"));
        bindSummary(ttsLanguagePref);

        // Sets the starting enabled state of the text-to-speech preferences from the switch, as
        // the switch's click handler does later.
        boolean isOn = ((SwitchPreferenceCompat) findPreference(getString(R.string.preference_key_tts_switch))).isChecked();
        ttsLanguagePref.setEnabled(isOn);
        ttsPitchPref.setEnabled(isOn);
        ttsSpeedPref.setEnabled(isOn);
        ttsBibleTextPref.setEnabled(isOn);
        ttsResetPref.setEnabled(isOn);
    }

    /**
     * Resolves the shared root path, the daily_manna node and then the app_year node under it,
     * that downloads, update checks and upgrade checks all build on.
     */
    public final j.c.c.m.g_2 getDailyMannaReference() {
        return j.c.c.m.j_2.a().b().i(
                getString(R.string.database_reference_daily_manna))
                .i(getString(R.string.database_reference_app_year));
    }
}
