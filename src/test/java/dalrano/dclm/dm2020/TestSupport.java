package dalrano.dclm.dm2020;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import org.robolectric.Robolectric;

/** Shared steps of the tests: a database tree of the test's own, and MainActivity started as the device starts it. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Points the database stand-in at a new file holding json (single quotes stand for double quotes). */
    public static void useDatabase(String json) throws IOException {
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), json.replace('\'', '"'));
        System.setProperty("database.file", file.getAbsolutePath());
    }

    /** The tree of one 2020 day's post, as the devotional node holds it. */
    public static String day(int day, String title) {
        return "'" + day + "':{'post':{'day':'" + day + "','title':'" + title + "','text':'John 3:16',"
                + "'passage':'16 For God so loved the world','keyVerse':'Key " + day + "','message':'Message " + day
                + "','thought':'Thought " + day + "','reading':'Reading " + day + "'}}";
    }

    /** A tree with the given days and nothing else. */
    public static String devotions(String... days) {
        return "{'devotions':{'2020':{'devotional':{" + String.join(",", days) + "}}}}";
    }

    /** Starts MainActivity, sends the device's connectivity broadcast and lets the main looper run. */
    public static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle();
        return activity;
    }

    /** Runs the main looper's due tasks and those of the next seconds. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
