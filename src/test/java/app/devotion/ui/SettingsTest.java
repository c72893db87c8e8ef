/*
 * Drives SettingsActivity under Robolectric, with AsyncTasks run inline and database contents set
 * through TestSupport.useDatabase. Preferences are clicked through onPreferenceTreeClick, and the
 * tests read back dialogs, toasts, started intents and the fragment's SharedPreferences. Each test
 * opens the screen with open, and some reopen it to prove values persist between visits. The
 * dialog, toast and started helpers return the latest item the shadows recorded, so each assertion
 * must follow the action that produced it.
 */
package app.devotion.ui;

import static dalrano.dclm.dm2020.TestSupport.offline;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import dalrano.dclm.dm2020.*;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, its preferences clicked as the framework clicks them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Set by open; a test that reopens the screen replaces both.
     */
    private SettingsActivity activity;
    private SettingsFragment fragment;

    /**
     * Static flags are reset because an earlier test in the process may have left them set. Every
     * test starts with two days in the database unless it sets its own.
     */
    @Before
    public void setUp() throws Exception {
        Application.isPremium = false;
        Application.isPostRequested = false;
        // Runnable::run makes each AsyncTask execute on the calling thread, so its result is in
        // place by the time click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestSupport.useDatabase(TestSupport.devotions(TestSupport.day(1, "First Day"), TestSupport.day(2, "Second Day")));
    }

    private void open() {
        open(null);
    }

    private void open(Intent intent) {
        // setup runs the activity through create, start and resume. The fragment is then read from
        // the field onCreate assigned, before TestSupport.idle.
        activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        fragment = activity.settingsFragment;
        TestSupport.idle();
    }

    private Preference pref(int key) {
        return fragment.findPreference(activity.getString(key));
    }

    private void click(int key) {
        // onPreferenceTreeClick is the entry point a tap on a preference reaches, so calling it
        // stands in for the user's tap.
        fragment.onPreferenceTreeClick(pref(key));
        TestSupport.idle();
    }

    /**
     * Reads the raw stored value through the fragment's preferences, so a value of any type
     * compares as its string form. def comes back when the key was never written. This overload
     * returns a string, while pref(key) returns the Preference itself.
     */
    private String pref(int key, String def) {
        Object value = fragment.prefs.getAll().get(activity.getString(key));
        return value == null ? def : value.toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static Intent started() {
        // Pops the next intent from the application's started queue. It gives null when none is
        // left, which the tests use to prove nothing was launched.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Dialog dialog() {
        // The latest dialog shown anywhere in the process, so a test must open a new one before
        // reading it.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void seek(int progress) {
        SeekBar bar = dialog().findViewById(R.id.seekBar);
        bar.setProgress(progress);
        // setProgress alone does not report a finger being lifted, so onStopTrackingTouch is
        // called by hand on the same bar.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void textSizeDialogStoresTheSizeAndDevotionPagesUseIt() throws Exception {
        open();
        click(R.string.preference_key_textSize);
        // The default size reads 22 before any change; progress 50 then shows 25.
        assertEquals("Font size: 22", text(dialog(), R.id.textView1));
        seek(50);
        assertEquals("Font size: 25", text(dialog(), R.id.textView1));
        // The size is stored as a string, and the preference summary shows the same value.
        assertEquals("25", pref(R.string.preference_key_textSize, null));
        assertEquals("25", pref(R.string.preference_key_textSize).getSummary());
        MainActivity main = TestSupport.startMain();
        // The main page draws the topic 5 above the stored size and the date at it: 30 and 25 for
        // a stored 25.
        assertEquals(30f, ((TextView) main.findViewById(R.id.topic)).getTextSize(), 0.01);
        assertEquals(25f, ((TextView) main.findViewById(R.id.date)).getTextSize(), 0.01);
    }

    @Test
    public void readAloudSwitchDialogsLanguageAndReset() {
        open();
        int[] keys = {R.string.preference_key_tts_language, R.string.preference_key_tts_pitch, R.string.preference_key_tts_speed,
                R.string.preference_key_tts_bible_text, R.string.preference_key_tts_default};
        // The first click leaves all five dependants disabled, and the second enables them again.
        pref(R.string.preference_key_tts_switch).performClick();
        for (int key : keys) assertFalse(pref(key).isEnabled());
        pref(R.string.preference_key_tts_switch).performClick();
        for (int key : keys) assertTrue(pref(key).isEnabled());

        click(R.string.preference_key_tts_pitch);
        assertEquals("Pitch: 1.0", text(dialog(), R.id.textView1));
        seek(75);
        // The values seen here fit progress ÷ 50: 75 gives 1.5, 25 gives 0.5, and 100 gives 2.0 in
        // the next test. The default of 1.0 sits at 50.
        assertEquals("Pitch: 1.5", text(dialog(), R.id.textView1));
        click(R.string.preference_key_tts_speed);
        seek(25);
        assertEquals("1.5", pref(R.string.preference_key_tts_pitch_value, null));
        assertEquals("0.5", pref(R.string.preference_key_tts_speed_value, null));

        ListPreference language = (ListPreference) pref(R.string.preference_key_tts_language);
        assertEquals("Device language", language.getSummary());
        language.performClick();
        TestSupport.idle();
        AlertDialog choice = (AlertDialog) dialog();
        // The chosen item is stored as its index string "1", while the summary shows its label.
        shadowOf(choice.getListView()).performItemClick(1);
        TestSupport.idle();
        assertEquals("1", pref(R.string.preference_key_tts_language, null));
        assertEquals("English (US)", language.getSummary());

        click(R.string.preference_key_tts_default);
        assertEquals("Reset the read-aloud settings?", text(dialog(), android.R.id.message));
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("Read-aloud settings reset", toast());
        assertEquals("0", pref(R.string.preference_key_tts_language, null));
        assertEquals("1.0", pref(R.string.preference_key_tts_pitch_value, null));
        assertEquals("1.0", pref(R.string.preference_key_tts_speed_value, null));
        assertEquals("Device language", language.getSummary());
    }

    @Test
    public void readAloudSettingsAreKeptAcrossVisitsAndResetCanBeDeclined() {
        open();
        pref(R.string.preference_key_tts_switch).performClick();
        click(R.string.preference_key_tts_speed);
        seek(100);
        click(R.string.preference_key_tts_default);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        open();
        // The switch turned off on the first visit still disables its dependants on the second.
        assertFalse(pref(R.string.preference_key_tts_pitch).isEnabled());
        assertFalse(pref(R.string.preference_key_tts_language).isEnabled());
        click(R.string.preference_key_tts_speed);
        assertEquals("Speed: 2.0", text(dialog(), R.id.textView1));
        // The dialog opens at the stored value: "2.0" puts the bar back at 100.
        assertEquals(100, ((SeekBar) dialog().findViewById(R.id.seekBar)).getProgress());
        assertEquals("2.0", pref(R.string.preference_key_tts_speed_value, null));
    }

    private static String update(String show, String code) {
        // Builds database JSON in single quotes with one update node. show and code are inserted
        // raw, so a caller can pass a code that isn't a number.
        return "{'devotions':{'2020':{'update_check':{'1':{'post':{'updateTitle':'Version 2','updateDescription':'Better',"
                + "'updateLink':'https://update.example/app','showUpdate':'" + show + "','updateCode':'" + code + "'}}}}}}";
    }

    @Test
    public void checkForUpdateShowsTheUpdateDialogWhenTheDatabaseHasANewerVersion() throws Exception {
        // showUpdate "true" with code "2" counts as newer, so the update dialog opens instead of a
        // toast. Its positive button starts a view intent carrying the update link.
        TestSupport.useDatabase(update("true", "2"));
        open();
        click(R.string.preference_key_check_update);
        assertEquals("Version 2", text(dialog(), R.id.dialog_title));
        assertEquals("Better", text(dialog(), R.id.dialog_message));
        dialog().findViewById(DialogBuilder.positiveLayoutId()).performClick();
        assertEquals("https://update.example/app", started().getDataString());
    }

    @Test
    public void checkForUpdateSaysLatestOrTimesOutOrAsksForInternet() throws Exception {
        // A hidden update ("false") and a code of "1" both end in the same toast, and the loading
        // dialog is closed either way.
        for (String[] node : new String[][] {{"true", "1"}, {"false", "2"}}) {
            TestSupport.useDatabase(update(node[0], node[1]));
            ShadowToast.reset();
            open();
            click(R.string.preference_key_check_update);
            assertEquals("You have the latest version", toast());
            assertFalse(fragment.loadingDialog.isShowing());
        }
        // No reopen here: the same fragment checks again against the new data. The toast carries
        // the message of the NumberFormatException that parsing "x" throws.
        TestSupport.useDatabase(update("true", "x"));
        click(R.string.preference_key_check_update);
        assertEquals("For input string: \"x\"", toast());
        assertFalse(fragment.loadingDialog.isShowing());

        // A database with no update node gives no answer, so the loading dialog stays up until the
        // timeout message shows within 50 seconds of looper time.
        TestSupport.useDatabase(TestSupport.devotions(TestSupport.day(1, "First Day")));
        open();
        click(R.string.preference_key_check_update);
        assertTrue(fragment.loadingDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertEquals("The update check timed out. Please try again.", text(dialog(), android.R.id.message));

        // After offline(), the same click gives only the no-connection toast.
        offline();
        ShadowToast.reset();
        click(R.string.preference_key_check_update);
        assertEquals("No internet connection", toast());
    }

    @Test
    public void downloadCachesMissingDaysThenClearCacheKeepsBookmarks() throws Exception {
        TestSupport.useDatabase(TestSupport.devotions(TestSupport.day(1, "First Day"), TestSupport.day(2, "Second Day"),
                TestSupport.day(3, "Third Day"), TestSupport.day(366, "Last Day")));
        // a new user: the day shown at start is not cached, nothing is stored when the settings open
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_cache_devotion", false).commit();
        // Opening settings through the main menu checks that the intent really targets
        // SettingsActivity, and that same intent then starts it.
        shadowOf(TestSupport.startMain()).clickMenuItem(R.id.action_settings);
        Intent settings = started();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        open(settings);
        // Day 2 gets a device-only copy first, so the download can be seen keeping days already
        // stored instead of overwriting them.
        fragment.devotionStore.addDevotion(new DevotionModel("2", "k", "m", "p", "r", "t", "th", "Device Copy"));
        // the download ends by marking offline usage active: by then the last day is stored
        boolean[] lastDayStoredBeforeTheEnd = {false};
        SharedPreferences.OnSharedPreferenceChangeListener end = (prefs, key) -> lastDayStoredBeforeTheEnd[0] =
                key.equals(activity.getString(R.string.offline_usage_active)) && fragment.devotionStore.getByDay(366) != null;
        // The listener rewrites its flag on every preference change, so the final value is true
        // only if the offline flag was the last key written and day 366 was already stored then.
        fragment.prefs.registerOnSharedPreferenceChangeListener(end);
        click(R.string.preference_key_download_devotion);
        // Ten seconds of looper time lets the download's posted steps run to the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ProgressDialog progress = fragment.progressDialog;
        // The progress message names the last day, and the dialog is already closed.
        assertEquals("Devotion 366 cached", shadowOf(progress).getMessage().toString());
        assertFalse(progress.isShowing());
        assertTrue(lastDayStoredBeforeTheEnd[0]);
        assertEquals("All devotions are available offline", toast());
        assertEquals("true", pref(R.string.offline_usage_active, null));
        // Day 3 came from the database, while day 2 keeps its device copy's title.
        assertEquals("Third Day", fragment.devotionStore.getByDay(3).getTitle());
        assertEquals("Device Copy", fragment.devotionStore.getByDay(2).getTitle());
        assertTrue(pref(R.string.preference_key_clear_cache).isEnabled());

        // Bookmarking day 2 is what lets it survive the clear: afterwards only day 2 remains.
        fragment.devotionStore.bookmark("2");
        click(R.string.preference_key_clear_cache);
        // The negative button deletes nothing, so all four rows remain.
        dialog().findViewById(DialogBuilder.negativeLayoutId()).performClick();
        assertEquals(4, fragment.devotionStore.getAll().size());
        click(R.string.preference_key_clear_cache);
        dialog().findViewById(DialogBuilder.positiveLayoutId()).performClick();
        TestSupport.idle();
        assertEquals("Offline copies cleared", toast());
        assertEquals("[2]", fragment.devotionStore.getDays().toString());
        assertTrue(pref(R.string.preference_key_clear_cache).isEnabled());
        // the download listens no more: a day posted again stays off the device
        j.c.c.m.g_2 third = j.c.c.m.j_2.a().b().i("devotions/2020/devotional/3");
        third.a_4.c(third.b, java.util.Collections.singletonMap("post", new j.c.c.m.z.n_2(null)));
        third.a_4.c(third.b, java.util.Collections.singletonMap("post", new j.c.c.m.z.n_2(java.util.Map.of("day", "3"))));
        TestSupport.idle();
        assertNull(fragment.devotionStore.getByDay(3));

        offline();
        // Offline, the download only toasts, and the stored days are unchanged.
        click(R.string.preference_key_download_devotion);
        assertEquals("No internet connection", toast());
        assertEquals("[2]", fragment.devotionStore.getDays().toString());
    }

    @Test
    public void aboutEntriesStartMailShareStoreAndPolicyAndShowTheDeveloper() {
        open();
        click(R.string.preference_key_feedback);
        // The feedback entry starts a chooser wrapping a mail intent with one recipient.
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // Share sends a text intent, rate opens the app's store page, and the privacy entry opens
        // the policy page. The developer entry shows a dialog instead of starting anything.
        click(R.string.preference_key_share);
        assertEquals("Read the day's devotion with this app: https://example.com/apps/details?id=dalrano.dclm.dm2020",
                started().getStringExtra(Intent.EXTRA_TEXT));
        click(R.string.preference_key_rate);
        assertEquals("https://example.com/apps/details?id=dalrano.dclm.dm2020", started().getDataString());
        click(R.string.preference_key_privacy_policy);
        assertEquals("https://policy.example/home", started().getDataString());
        click(R.string.preference_key_developer);
        assertEquals("Email: feedback@example.com", text(dialog(), android.R.id.message));

        offline();
        // Only feedback and rate are checked offline; each toasts and starts nothing.
        for (int key : new int[] {R.string.preference_key_feedback, R.string.preference_key_rate}) {
            ShadowToast.reset();
            click(key);
            assertEquals("No internet connection", toast());
            assertNull(started());
        }
    }

    private Dialog tapBuildVersion(int times) {
        // The dialog is compared by identity with the one from before the taps, so a dialog comes
        // back only when the taps showed a new one.
        Dialog before = dialog();
        for (int i = 0; i < times; i++) click(R.string.preference_key_build_version);
        return dialog() == before ? null : dialog();
    }

    @Test
    public void nineTapsOnBuildVersionOpenTheUpgradeDialogThatRefusesCodesAndKeys() {
        open();
        // Eight taps open nothing and the ninth opens the upgrade dialog, so the count carries
        // across calls on one screen.
        assertNull(tapBuildVersion(8));
        Dialog upgrade = tapBuildVersion(1);
        upgrade.findViewById(R.id.action_upgrade).performClick();
        // An empty code is refused at once, with the dialog still open.
        assertEquals("Please enter a code", toast());
        ((EditText) upgrade.findViewById(R.id.editText)).setText("1234");
        // Typing alone neither closes the dialog nor starts anything.
        assertTrue(upgrade.isShowing());
        assertNull(started());
        upgrade.findViewById(R.id.action_upgrade).performClick();
        TestSupport.idle();
        // A code that is not an accepted key gives the invalid-key toast, leaves premium off and
        // starts nothing.
        assertEquals("Invalid upgrade key", toast());
        assertFalse(Application.isPremium);
        assertNull(started());
    }

    @Test
    public void upgradeDialogGoKeyCancelAndPremiumUsers() {
        open();
        Dialog upgrade = tapBuildVersion(9);
        ((EditText) upgrade.findViewById(R.id.editText)).onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("Please enter a code", toast());
        upgrade.findViewById(R.id.action_cancel).performClick();
        assertFalse(upgrade.isShowing());
        // After cancel, nine more taps open a new dialog.
        assertNotNull(tapBuildVersion(9));
        Application.isPremium = true;
        // A premium user gets no dialog from nine taps.
        assertNull(tapBuildVersion(9));
    }

    @Test
    public void aLongPressOnTheDateAsksForThePostEntryWhoseCodeIsRefused() throws Exception {
        // The long press is made on a main page started before settings opens.
        TestSupport.startMain().findViewById(R.id.date).performLongClick();
        Application.isPremium = true;
        open();
        while (started() != null) ;
        Dialog post = tapBuildVersion(9);
        // After that long press, even a premium user's nine taps open a dialog, and this one has
        // no upgrade button.
        assertNull(post.findViewById(R.id.action_upgrade));
        ((EditText) post.findViewById(R.id.editText)).setText("1234");
        assertTrue(post.isShowing());
        // Typing a code there keeps the dialog open and starts nothing.
        assertNull(started());
    }
}
