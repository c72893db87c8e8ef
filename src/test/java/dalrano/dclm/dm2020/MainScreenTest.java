/*
 * Robolectric tests that drive MainActivity against a test database seeded by TestSupport,
 * checking what the devotion screen shows and how its menu behaves. Each test seeds data with
 * useDatabase, starts the activity with startMain, and runs queued work with idle. After offline()
 * is called, later loads can only succeed from a stored copy of the day. Static state on
 * Application and MainActivity outlives a test, so reset clears it first. Several checks depend on
 * the device's current month and day mapped into 2020.
 */
package dalrano.dclm.dm2020;

import static dalrano.dclm.dm2020.TestSupport.offline;
import static dalrano.dclm.dm2020.TestSupport.day;
import static dalrano.dclm.dm2020.TestSupport.devotions;
import static dalrano.dclm.dm2020.TestSupport.idle;
import static dalrano.dclm.dm2020.TestSupport.startMain;
import static dalrano.dclm.dm2020.TestSupport.useDatabase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import j.c.c.m.g_2;
import j.c.c.m.j_2;
import j.c.c.m.z.n_2;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.devotion.ui.DialogBuilder;
import app.devotion.ui.SpeechAwareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Expected date heading for day 1; 1 January 2020 fell on a Wednesday.
     */
    private static final String DAY1 = "Wednesday, January 01, 2020";
    /**
     * Day 1 with HTML tags, an entity and stray question marks in its fields, so that tests can
     * check the cleaned text on screen, in the passage dialog and in the shared text.
     */
    private static final String RICH = "{'devotions':{'2020':{'devotional':{'1':{'post':{'day':'1','title':'First <b>Day</b>',"
            + "'text':'John 3:16','passage':'16. For God<br/>so <i>loved</i> the world?.','keyVerse':'John 3?:16',"
            + "'message':'Hope?, faith&hellip;','thought':'Thought 1','reading':'Reading 1'}}}}}}";

    /**
     * These statics keep their values across tests in one JVM. Without clearing them, a day
     * selected or loaded in one test, or the unlock flag, would carry into the next.
     */
    @Before
    public void reset() {
        Application.selectedDevotion = null;
        Application.loadedDevotion = null;
        Application.daysUnlocked = false;
        MainActivity.scrollPosition = null;
    }

    /**
     * Returns the view's text as a plain String, so any styling from HTML is dropped before
     * comparing.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs pending work after the click, so that whatever the menu item triggers has finished
     * before the caller asserts.
     */
    private static void menu(MainActivity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    /**
     * Searches the whole decor view rather than just the devotion views, so messages added
     * elsewhere in the window are found too.
     */
    private static boolean shows(MainActivity activity, String text) {
        return TestSupport.shows(activity.getWindow().getDecorView(), text);
    }

    /**
     * Uses the real jump dialog and its OK button, as a user would. The month is zero-based as in
     * Calendar, so (2020, 0, 2) means 2 January.
     */
    private static void pickDate(MainActivity activity, int year, int month, int dayOfMonth) {
        shadowOf(activity).clickMenuItem(R.id.action_jump);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, dayOfMonth);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Turns a 2020 day of year into a month and day. For 60, setting DAY_OF_YEAR from 1 January
     * gives 29 February, because 2020 is a leap year.
     */
    private static void pickDay(MainActivity activity, int dayOfYear) {
        Calendar day = Calendar.getInstance();
        day.set(2020, Calendar.JANUARY, 1);
        day.set(Calendar.DAY_OF_YEAR, dayOfYear);
        pickDate(activity, 2020, day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Today's month and day placed in 2020, as a day of year. On 1 March this is 61 (31 + 29 + 1),
     * whatever the current year is.
     */
    private static int today2020() {
        Calendar now = Calendar.getInstance();
        now.set(Calendar.YEAR, 2020);
        return now.get(Calendar.DAY_OF_YEAR);
    }

    @Test
    public void startLoadsTheDayFromTheDatabaseAndShowsIt() throws Exception {
        // The first start is online, so the day is both shown and stored; the offline start below
        // relies on that stored copy.
        useDatabase(devotions(day(1, "First Day")));
        MainActivity activity = startMain();
        assertEquals(DAY1, text(activity, R.id.date));
        assertEquals("First Day", text(activity, R.id.topic));
        // The shown Bible text gets " (KJV)" appended to the stored value.
        assertEquals("John 3:16 (KJV)", text(activity, R.id.text));
        assertEquals("Key 1", text(activity, R.id.key_verse));
        assertEquals("Message 1", text(activity, R.id.message));
        assertEquals("Thought 1", text(activity, R.id.daily_thought));
        assertEquals("Reading 1", text(activity, R.id.daily_bible_reading));
        assertEquals("First Day", activity.devotionStore.getByDay(1).getTitle());

        // Started again offline: the cached copy.
        offline();
        // Clearing the selection makes the second start load the day again instead of reusing the
        // one already selected.
        Application.selectedDevotion = null;
        MainActivity again = startMain();
        assertEquals("First Day", text(again, R.id.topic));
        assertEquals("Reading 1", text(again, R.id.daily_bible_reading));
    }

    @Test
    public void aMissingDaySaysSoAndOfflineWithoutCopyShowsTheCloud() throws Exception {
        // Only day 2 exists, so the day this start opens is not found. The cloud icon and the "not
        // available" message show, and nothing is stored.
        useDatabase(devotions(day(2, "Second Day")));
        MainActivity missing = startMain();
        assertEquals(View.VISIBLE, missing.cloudIcon.getVisibility());
        assertTrue(shows(missing, "This day's devotion is not available yet"));
        assertTrue(missing.devotionStore.getDays().isEmpty());

        // Offline with no stored copy, the start shows the no-internet snackbar and keeps the
        // cloud icon.
        offline();
        MainActivity activity = startMain();
        assertEquals(View.VISIBLE, activity.cloudIcon.getVisibility());
        assertTrue(shows(activity, "No internet connection"));
        assertTrue(activity.noInternetSnackbar.isShown());
    }

    @Test
    public void theBibleTextAndItsHeadingOpenThePassage() throws Exception {
        useDatabase(RICH);
        MainActivity activity = startMain();
        // The stray question mark is gone from the key verse, and the entity in the message shows
        // as an ellipsis character.
        assertEquals("John 3:16", text(activity, R.id.key_verse));
        assertEquals("Hope, faith\u2026", text(activity, R.id.message));
        // Both the Bible text and its heading must open the same passage dialog. The title is
        // upper-cased, <br/> becomes a newline, and the tags and trailing "?." are removed.
        for (int id : new int[]{R.id.text, R.id.header_text}) {
            activity.findViewById(id).performClick();
            idle();
            DialogBuilder dialog = activity.devotionFragment.dialog;
            assertTrue(dialog.dialog.isShowing());
            assertEquals("JOHN 3:16", dialog.title.getText().toString());
            assertEquals("16. For God\nso loved the world", dialog.message.getText().toString());
            // The dialog is dismissed here, so the isShowing check on the second pass can only
            // pass if the heading really opens it again.
            dialog.dialog.dismiss();
        }
    }

    @Test
    public void jumpShowsACachedDayLoadsAnotherAndRefusesFarDaysAndOtherYears() throws Exception {
        // far is three days past today, one more than the two days ahead the app allows. Math.min
        // keeps the seeded day inside 2020.
        int far = today2020() + 3;
        useDatabase(devotions(day(1, "First Day"), day(2, "Second Day"), day(Math.min(far, 366), "Far Day")));
        MainActivity activity = startMain();

        // Day 2 was not loaded at start, so it comes from the database and is stored afterwards.
        pickDate(activity, 2020, 0, 2);
        assertEquals("Second Day", text(activity, R.id.topic));
        assertEquals("Thursday, January 02, 2020", text(activity, R.id.date));
        assertEquals("Second Day", activity.devotionStore.getByDay(2).getTitle());

        // More than two days ahead of today (the 2020 date of the device's day): refused unless unlocked.
        // On 29-31 December no 2020 day is that far ahead, and the last day loads.
        if (far <= 366) {
            // The pick is refused with a toast, and the shown day stays at 2. Unlocking then lets
            // the same pick through.
            pickDay(activity, far);
            assertEquals("That devotion is not available yet", ShadowToast.getTextOfLatestToast());
            assertEquals(2, activity.dayOfYear);
            Application.daysUnlocked = true;
        }
        pickDay(activity, Math.min(far, 366));
        assertEquals("Far Day", text(activity, R.id.topic));

        // Offline, day 1 shows from its stored copy. Day 3 was never stored, so picking it shows
        // the snackbar and dayOfYear stays at 1.
        offline();
        pickDate(activity, 2020, 0, 1);
        assertEquals("First Day", text(activity, R.id.topic));
        pickDate(activity, 2020, 0, 3);
        assertTrue(activity.noInternetSnackbar.isShown());
        assertEquals(1, activity.dayOfYear);

        // A date outside 2020 is refused before any load, and both the day and the topic are
        // unchanged.
        pickDate(activity, 2019, 11, 31);
        assertEquals("Please choose a day in 2020", ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.dayOfYear);
        assertEquals("First Day", text(activity, R.id.topic));
    }

    /**
     * With caching off, a later change to day 1 in the database must not reach the screen while
     * day 2 is shown.
     */
    @Test
    public void aChangeToTheDayLeftBehindStaysOffTheScreen() throws Exception {
        useDatabase(devotions(day(1, "First Day"), day(2, "Second Day")));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_cache_devotion", false).commit();
        MainActivity activity = startMain();
        pickDate(activity, 2020, 0, 2);
        assertEquals("Second Day", text(activity, R.id.topic));
        // Day 1's post at devotions/2020/devotional/1/post gets the message "Changed" after the
        // screen has moved to day 2. Day 2's topic and message must survive this.
        g_2 firstPost = j_2.a().b().i("devotions/2020/devotional/1/post");
        firstPost.a_4.c(firstPost.b, Collections.singletonMap("message", new n_2("Changed")));
        idle();
        assertEquals("Second Day", text(activity, R.id.topic));
        assertEquals("Message 2", text(activity, R.id.message));
    }

    @Test
    public void todayReturnsToTodaysDevotion() throws Exception {
        int today = today2020();
        // A neighbouring day inside 2020: the day before today (for example, 44 when today is 45),
        // or day 2 when today is day 1.
        int other = today == 1 ? 2 : today - 1;
        useDatabase(devotions(day(other, "Other Day"), day(today, "Today")));
        MainActivity activity = startMain();
        pickDay(activity, other);
        assertEquals("Other Day", text(activity, R.id.topic));
        // The Today item is visible only while another day is shown. Choosing it hides the item
        // again, reloads today's devotion and sets the heading from formatDayDate.
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_today_devotion).isVisible());
        menu(activity, R.id.action_today_devotion);
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.action_today_devotion).isVisible());
        assertEquals(today, activity.dayOfYear);
        assertEquals("Today", text(activity, R.id.topic));
        assertEquals(activity.formatDayDate(today), text(activity, R.id.date));

        // Both days were stored by the online loads, so moving away from today and back again
        // works offline.
        offline();
        pickDay(activity, other);
        assertEquals("Other Day", text(activity, R.id.topic));
        menu(activity, R.id.action_today_devotion);
        assertEquals("Today", text(activity, R.id.topic));
    }

    @Test
    public void shareSendsTheFormattedDevotion() throws Exception {
        useDatabase(RICH);
        MainActivity activity = startMain();
        String tail = "KEY VERSE:\nJohn 3:16\n\nMESSAGE:\nHope, faith...\n\nTHOUGHT FOR THE DAY:\nThought 1\n\n"
                + "THE BIBLE IN ONE YEAR:\nReading 1\n\nGet the app: https://example.com/apps/details?id=dalrano.dclm.dm2020";
        // The topic is upper-cased in the header. In the tail, the ellipsis entity in the message
        // becomes three dots.
        String head = "Daily Devotion 2020\n\nDATE: " + DAY1 + "\n\nTOPIC: FIRST DAY\n\nTEXT: John 3:16\n";

        menu(activity, R.id.action_share);
        // Sharing goes through a chooser, so the text sits in the intent wrapped under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(head + "16. For God\nso loved the world\n\n" + tail, share.getStringExtra(Intent.EXTRA_TEXT));

        // With the Bible reference preference off, the passage is left out and only its blank line
        // remains between TEXT and KEY VERSE.
        MainActivity.prefs.edit().putBoolean(activity.getString(R.string.preference_key_share_bible_reference), false).commit();
        menu(activity, R.id.action_share);
        share = shadowOf(activity.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(head + "\n" + tail, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bookmarkAddsAndRemovesTheShownDay() throws Exception {
        useDatabase(devotions(day(1, "First Day")));
        MainActivity activity = startMain();
        // Each tap flips the favourite flag on the stored day, shows a message and updates the
        // item's checked state to match.
        menu(activity, R.id.action_bookmark);
        assertTrue(activity.devotionStore.getByDay(1).isFavourite());
        assertTrue(shows(activity, "Added to favourites"));
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_bookmark).isChecked());

        menu(activity, R.id.action_bookmark);
        assertFalse(activity.devotionStore.getByDay(1).isFavourite());
        assertTrue(shows(activity, "Removed from favourites"));
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.action_bookmark).isChecked());
    }

    @Test
    public void bookmarkStoresADayThatWasNotCached() throws Exception {
        useDatabase(devotions(day(1, "First Day")));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_cache_devotion", false).commit();
        MainActivity activity = startMain();
        assertEquals("First Day", text(activity, R.id.topic));
        // With caching off, the shown day is not stored, so bookmarking must store it before it
        // can mark it as a favourite.
        assertNull(activity.devotionStore.getByDay(1));
        menu(activity, R.id.action_bookmark);
        assertTrue(activity.devotionStore.getByDay(1).isFavourite());
        assertTrue(shows(activity, "Added to favourites"));
    }

    /** The device's speech engine: speaking from the first utterance until stopped. */
    private static class Engine extends TextToSpeech {
        Engine(MainActivity activity) {
            // The activity is both the context and the init listener, so calling onInit on the
            // shadow reaches the activity.
            super(activity, activity);
        }

        @Override
        public boolean isSpeaking() {
            // Counts as speaking once anything has been spoken and until stop is called. This is
            // what lets a second tap on read-aloud stop the reading.
            return !shadowOf(this).getSpokenTextList().isEmpty() && !shadowOf(this).isStopped();
        }
    }

    @Test
    public void readAloudSpeaksTheDevotionWithTheSavedPitchAndSpeedAndStops() throws Exception {
        // The dot after 16 gives the passage a verse number for the reader to announce.
        useDatabase(devotions(day(1, "First Day")).replace("'16 For God", "'16. For God"));
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        // Language "1" leads to Locale.US below. Pitch 1.5 and speed 0.5 arrive at the engine as
        // 150 and 50, the float times 100.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_tts_language", "1").putFloat("pref_tts_pitch_value", 1.5f)
                .putFloat("pref_tts_speed_value", 0.5f).commit();
        MainActivity activity = startMain();
        // The engine is replaced before init, so isSpeaking follows the spoken list; onInit with
        // SUCCESS marks it ready.
        SpeechAwareActivity.speech = new Engine(activity);
        shadowOf(SpeechAwareActivity.speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        menu(activity, R.id.action_tts);

        ShadowTextToSpeech engine = shadowOf(SpeechAwareActivity.speech);
        List<String> spoken = engine.getSpokenTextList();
        // The devotion is read in five utterances: the heading and text reference, the passage,
        // the key verse, the message, and the thought with the reading.
        assertEquals(5, spoken.size());
        assertEquals(DAY1 + ". Topic. First Day. Text is taken from John 3 verse 16.", spoken.get(0));
        // the passage's first verse number, two digits, is read once as a verse
        assertEquals("Verse 16. For God so loved the world", spoken.get(1));
        assertEquals("Key verse reads. Key 1. Message.", spoken.get(2));
        assertEquals("Message 1.", spoken.get(3));
        assertEquals("Thought for the day. Thought 1. Bible in one year. Reading 1", spoken.get(4));
        assertEquals(Locale.US, engine.getCurrentLanguage());
        // The pitch and rate that were applied are read back from the engine's mParams bundle
        // through reflection.
        Bundle params = ReflectionHelpers.getField(SpeechAwareActivity.speech, "mParams");
        assertEquals(150, params.getInt("pitch"));
        assertEquals(50, params.getInt("rate"));

        // The second tap stops the engine, and nothing more is spoken.
        menu(activity, R.id.action_tts);
        assertTrue(engine.isStopped());
        assertEquals(5, engine.getSpokenTextList().size());
    }

    @Test
    public void readAloudMarksALaterVerseThatHoldsTheFirstNumber() throws Exception {
        // The first verse number 16 also appears after verse 6. The expected string shows both
        // numbers announced, with "Verse 16." joined to its text without a space.
        useDatabase(devotions(day(1, "First Day")).replace("'16 For God", "'6. Light<br/>16. For God"));
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        MainActivity activity = startMain();
        SpeechAwareActivity.speech = new Engine(activity);
        shadowOf(SpeechAwareActivity.speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        menu(activity, R.id.action_tts);
        assertEquals("Verse 6. LightVerse 16.For God so loved the world",
                shadowOf(SpeechAwareActivity.speech).getSpokenTextList().get(1));
    }

    /**
     * Each step removes one cause of failure in turn. A passage of only "16" cannot be read. With
     * Bible text off, the language is not yet available. Once it is, the engine is not
     * initialised. After init, the passage utterance is empty because the Bible text is skipped.
     */
    @Test
    public void readAloudSaysWhenItCannotSpeak() throws Exception {
        useDatabase(devotions(day(1, "First Day")).replace("16 For God so loved the world", "16"));
        MainActivity activity = startMain();
        menu(activity, R.id.action_tts);
        assertTrue(shows(activity, "Could not read this devotion aloud"));

        MainActivity.prefs.edit().putBoolean("pref_tts_bible_text", false).commit();
        menu(activity, R.id.action_tts);
        assertTrue(shows(activity, "The read-aloud language is not supported on this device"));

        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        menu(activity, R.id.action_tts);
        assertEquals("Read aloud is not ready", ShadowToast.getTextOfLatestToast());

        shadowOf(SpeechAwareActivity.speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        menu(activity, R.id.action_tts);
        assertEquals("", shadowOf(SpeechAwareActivity.speech).getSpokenTextList().get(1));
    }
}
