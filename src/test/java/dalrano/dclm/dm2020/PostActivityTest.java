/*
 * Robolectric tests of PostActivity, the editor for one day's devotion post. They cover loading
 * today's post and a picked day, refusing years other than 2020, finishing without the "post"
 * extra, and posting only with the administrator key stored in the database. They also check that
 * the key is remembered and that a changed key is followed, plus the draft, clear and format menu
 * actions. Each test builds the activity with start over a JSON tree, drives it through views,
 * date pickers, dialogs and the action-bar menu, and reads fields and toasts. yes answers a
 * confirmation and returns its message; stored reads a field of the current day's post back from
 * the database.
 */
package dalrano.dclm.dm2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.auth.FirebaseAuth;

import j.c.c.m.b;
import j.c.c.m.c;
import j.c.c.m.j_2;
import j.c.c.m.t;
import j.c.c.m.z.n_2;

import java.util.Calendar;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.devotion.ui.DialogBuilder;

@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {

    private PostActivity activity;
    private int today;

    @Before
    public void reset() {
        // Reset to null so that the first test's assertNotNull on it can only pass if starting
        // PostActivity sets it again.
        FirebaseAuth.getInstance().f = null;
        // Today's day of year is computed as if the year were 2020, so it equals the day number
        // the editor opens on. For example, 1 March gives 61 in leap year 2020.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 2020);
        today = calendar.get(Calendar.DAY_OF_YEAR);
    }

    @Test
    public void loadsTodaysPostAndAnotherDayPicked() throws Exception {
        // A second day that always differs from today: 10, or 11 when today is day 10.
        int other = today == 10 ? 11 : 10;
        start(TestSupport.devotions(TestSupport.day(today, "Today"), TestSupport.day(other, "Other")), true);
        assertNotNull(FirebaseAuth.getInstance().f);
        assertEquals("Today", field(0));
        assertEquals("Reading " + today, field(6));
        assertEquals(activity.formatDate(today), ((TextView) activity.findViewById(R.id.date)).getText().toString());
        assertFalse(activity.progressDialog.isShowing());

        // pick passes the day number as a day of January, which equals the day of year only for
        // days 1 to 31. other and empty are at most 11, so this holds.
        pick(2020, 0, other);
        assertEquals("Other", field(0));
        assertEquals(activity.formatDate(other), ((TextView) activity.findViewById(R.id.date)).getText().toString());

        // empty differs from today and is missing from the tree, so picking it gives "Post not
        // found" and clears the fields.
        int empty = today == 3 ? 4 : 3;
        pick(2020, 0, empty);
        assertEquals("Post not found", ShadowToast.getTextOfLatestToast());
        assertEquals("", field(0));

        // A date outside 2020 is refused with a toast, and dayOfYear keeps the last accepted day.
        pick(2019, 0, other);
        assertEquals("Please choose a day in 2020", ShadowToast.getTextOfLatestToast());
        assertEquals(empty, activity.dayOfYear);
    }

    @Test
    public void closesWithoutThePostExtraOrOnBackWithEmptyFields() throws Exception {
        // Without the extra the activity finishes inside onCreate, which is why start builds it
        // only through create in that case.
        start(TestSupport.devotions(TestSupport.day(today, "Today")), false);
        assertTrue(activity.isFinishing());

        // An empty tree still opens the editor but reports the missing post. Back with every field
        // empty then finishes without any confirmation.
        start(TestSupport.devotions(), true);
        assertEquals("Post not found", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void postsWithTheDatabaseKeyAfterTheWarnings() throws Exception {
        start(tree("Key-1", TestSupport.day(today, "Today")), true);
        // Emptying field 1 first raises the empty-field warning and then the HTML check. With no
        // key typed, the post stops at "Please enter administrator key".
        activity.fieldViews[1].setText("");
        activity.findViewById(R.id.btn_post).performClick();
        assertTrue(yes().contains("field(s) is empty"));
        assertEquals("Have you ensured that your post is formatted in HTML?", yes());
        assertEquals("Please enter administrator key", ShadowToast.getTextOfLatestToast());

        activity.fieldViews[1].setText("Edited");
        // A wrong key leaves the stored text at its original "John 3:16".
        assertEquals("Invalid administrator key", post("wrong"));
        assertEquals("John 3:16", stored("text"));

        // The right key stores the edited text and the day number, reloads field 1 and leaves
        // field 7, the key field, empty.
        assertEquals("Post successfully updated", post("Key-1"));
        assertEquals("Edited", stored("text"));
        assertEquals(Integer.toString(today), stored("day"));
        assertEquals("Edited", field(1));
        assertEquals("", field(7));
    }

    @Test
    public void refusesWhileTheDatabaseHoldsNoKey() throws Exception {
        // A null key makes tree leave out the miscellaneous branch, so the database holds no key
        // at all.
        start(tree(null, TestSupport.day(today, "Today")), true);
        activity.fieldViews[1].setText("Edited");
        assertEquals("Access key not yet obtained", post("Key-1"));
        assertEquals("John 3:16", stored("text"));
    }

    @Test
    public void remembersTheKeyAfterAPost() throws Exception {
        start(tree("K+1", TestSupport.day(today, "Today")), true);
        assertEquals("Post successfully updated", post("K+1"));
        activity.fieldViews[1].setText("Again");
        // After a successful post, an empty key field uses the remembered key. post confirms the
        // extra empty-field warning that the empty key raises.
        assertEquals("Post successfully updated", post(""));
        assertEquals("Again", stored("text"));

        // the key changes while the editor is open: the remembered one is refused, the new one posts
        j_2.a().b().a_4.c("devotions/2020/miscellaneous/post_update_key", Collections.singletonMap("", new n_2("K+2")));
        TestSupport.idle();
        activity.fieldViews[1].setText("Third");
        assertEquals("Invalid administrator key", post(""));
        assertEquals("Again", stored("text"));
        assertEquals("Post successfully updated", post("K+2"));
        assertEquals("Third", stored("text"));
    }

    @Test
    public void draftsClearAndFormat() throws Exception {
        start(TestSupport.devotions(TestSupport.day(today, "<b>Bold</b>")), true);
        assertMenu(true, false);
        menu(R.id.action_save_draft);
        assertEquals("Draft saved", ShadowToast.getTextOfLatestToast());
        assertMenu(false, true);

        menu(R.id.action_clear_data);
        assertEquals("Are you sure you want to clear all data fields?", yes());
        assertEquals("", field(0) + field(6));
        menu(R.id.action_load_draft);
        assertEquals("<b>Bold</b>", field(0));
        assertEquals("Reading " + today, field(6));

        menu(R.id.action_delete_draft);
        assertEquals("Are you sure you want to delete draft?", yes());
        assertEquals("Draft deleted", ShadowToast.getTextOfLatestToast());
        assertMenu(true, false);

        assertTrue(optionsMenu().findItem(R.id.action_format).isVisible());
        menu(R.id.action_format);
        assertEquals("Bold", field(0));
        menu(R.id.action_format);
        assertEquals("<b>Bold</b>", field(0));

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(yes().contains("unsaved data will be discarded"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Adds an optional key branch by cutting the last three closing braces of
     * TestSupport.devotions' output and closing them again after it. With key "Key-1" the tail
     * becomes ",'miscellaneous':{'post_update_key':'Key-1'}}}}".
     */
    private String tree(String key, String... days) {
        String misc = key == null ? "" : ",'miscellaneous':{'post_update_key':'" + key + "'}";
        String devotions = TestSupport.devotions(days);
        return devotions.substring(0, devotions.length() - 3) + misc + "}}}";
    }

    /** Posts with the key typed, confirming the empty-field warning (an empty key) and the HTML check. */
    private String post(String key) {
        activity.fieldViews[7].setText(key);
        activity.findViewById(R.id.btn_post).performClick();
        // An empty key adds one dialog before the HTML check, so two confirmations are given. The
        // toast read last is the outcome of the post.
        if (key.isEmpty()) yes();
        yes();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Reads devotions/2020/devotional/<dayOfYear>/post/<name>. The anonymous listener's f copies
     * the snapshot value into a one-element array, and the idle lets that callback run first; if
     * it never runs, null is returned.
     */
    private Object stored(String name) {
        Object[] value = new Object[1];
        j_2.a().b().i("devotions/2020/devotional/" + activity.dayOfYear + "/post/" + name).c(new t() {
            @Override
            public void f(b snapshot) {
                value[0] = snapshot.a();
            }

            @Override
            public void a(c error) {
            }
        });
        TestSupport.idle();
        return value[0];
    }

    /** The menu of the window's action bar, as the user sees it. */
    private Menu optionsMenu() {
        return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    /**
     * Idles first so the rebuilt menu is what gets read. Save shows alone while no draft exists;
     * load and delete show only once one is saved.
     */
    private void assertMenu(boolean save, boolean saved) {
        TestSupport.idle();
        assertEquals(save, optionsMenu().findItem(R.id.action_save_draft).isVisible());
        assertEquals(saved, optionsMenu().findItem(R.id.action_load_draft).isVisible());
        assertEquals(saved, optionsMenu().findItem(R.id.action_delete_draft).isVisible());
    }

    /**
     * Idles before and after so the action runs on the current menu and its dialog or toast has
     * appeared by the time the caller checks.
     */
    private void menu(int id) {
        TestSupport.idle();
        optionsMenu().performIdentifierAction(id, 0);
        TestSupport.idle();
    }

    /**
     * Each call replaces the database and builds a new activity, so a test may call start twice.
     * With extra true, setup runs the full lifecycle to resumed.
     */
    private void start(String json, boolean extra) throws Exception {
        TestSupport.useDatabase(json);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PostActivity.class);
        if (extra) intent.putExtra("post", true);
        // as on a device, an activity finished in onCreate goes no further
        activity = extra ? Robolectric.buildActivity(PostActivity.class, intent).setup().get()
                : Robolectric.buildActivity(PostActivity.class, intent).create().get();
        TestSupport.idle();
    }

    private String field(int index) {
        return activity.fieldViews[index].getText().toString();
    }

    private void pick(int year, int month, int day) {
        activity.findViewById(R.id.date).performClick();
        // The latest dialog is the date picker opened by the click on the date view.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    /**
     * Reads the latest dialog's message, presses the positive layout given by DialogBuilder and
     * idles. It returns the message so callers can check which confirmation they answered.
     */
    private String yes() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
        dialog.findViewById(DialogBuilder.positiveLayoutId()).performClick();
        TestSupport.idle();
        return message;
    }
}
