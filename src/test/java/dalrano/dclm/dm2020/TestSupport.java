/*
 * Gives each test its own JSON database file and starts MainActivity under Robolectric, then lets
 * the test drive the main looper and search the view tree. useDatabase writes the text that day
 * and devotions build, swapping their single quotes for double quotes, and names the file in the
 * database.file system property. startMain takes the activity through setup, sends the
 * connectivity broadcast and idles the looper. offline changes the shadow connectivity manager,
 * and find and shows walk the views depth first.
 */
package dalrano.dclm.dm2020;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the tests: a database tree of the test's own, and MainActivity started as the device starts it. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Points the database stand-in at a new file holding json (single quotes stand for double quotes). */
    public static void useDatabase(String json) throws IOException {
        File file = File.createTempFile("database", ".json");
        // The file is removed when the test JVM exits, so temporary files don't pile up across
        // runs.
        file.deleteOnExit();
        // Every single quote becomes a double quote, so text placed inside the JSON must not
        // itself hold an apostrophe.
        Files.writeString(file.toPath(), json.replace('\'', '"'));
        // A system property is global to the JVM: the last call wins for everything that reads it
        // afterwards.
        System.setProperty("database.file", file.getAbsolutePath());
    }

    /** The tree of one 2020 day's post, as the devotional node holds it. */
    public static String day(int day, String title) {
        // The result is a key-value pair without braces, meant to be joined inside devotions. For
        // example, day 3 titled Hope gives
        // '3':{'post':{'day':'3','title':'Hope',...,'keyVerse':'Key 3',...}}, and the day appears
        // both as the key and as text.
        return "'" + day + "':{'post':{'day':'" + day + "','title':'" + title + "','text':'John 3:16',"
                + "'passage':'16 For God so loved the world','keyVerse':'Key " + day + "','message':'Message " + day
                + "','thought':'Thought " + day + "','reading':'Reading " + day + "'}}";
    }

    /** A tree with the given days and nothing else. */
    public static String devotions(String... days) {
        // For example, devotions(day(1,"A"), day(2,"B")) nests both pairs under
        // devotions/2020/devotional. With no days, the devotional node is an empty object.
        return "{'devotions':{'2020':{'devotional':{" + String.join(",", days) + "}}}}";
    }

    /** Starts MainActivity, sends the device's connectivity broadcast and lets the main looper run. */
    public static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The action is given as a literal string, so any receiver registered for it during setup
        // runs before the looper is idled.
        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle();
        return activity;
    }

    /** Runs the main looper's due tasks and those of the next seconds. */
    public static void idle() {
        // Advances the paused main looper's clock by two seconds and runs everything due by then,
        // including the tasks the stubs post to the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Takes the device offline: no active network. */
    public static void offline() {
        // With a null active network, getActiveNetworkInfo returns null, which is the usual sign
        // of no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    /** The first text view under view that reads text, or null. */
    public static TextView find(View view, String text) {
        // The whole text must match exactly, and hidden views match too, unlike in shows.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** True when a shown text view under view reads text (snackbars and dialogs included). */
    public static boolean shows(View view, String text) {
        // isShown needs the view and all its ancestors to be visible and attached, so text in a
        // dismissed dialog or a hidden snackbar doesn't count.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
