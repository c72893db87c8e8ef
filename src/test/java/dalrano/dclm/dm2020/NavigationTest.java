/*
 * Robolectric tests of MainActivity's navigation: the drawer pages and their count badges, the
 * order back presses take through drawer, fragments and exit prompt, the offline state switched by
 * connectivity broadcasts, and a load that times out and is then retried. reset runs before each
 * test and points TestSupport's database at a two-day set, so days 1 and 2 are always present. The
 * private helpers do the repeated work: they open the drawer without animation, click a row by its
 * label, let the drawer's slide settle and read a row's trailing badge.
 */
package dalrano.dclm.dm2020;

import static dalrano.dclm.dm2020.TestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.devotion.ui.DevotionFragment;
import app.devotion.ui.FavouriteFragment;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Before
    public void reset() throws Exception {
        // These Application fields are static and outlive a single test in the same process, so
        // they are cleared here. Otherwise one test's selected or loaded devotion could decide
        // which day the next test opens on.
        Application.selectedDevotion = null;
        Application.loadedDevotion = null;
        TestSupport.useDatabase(TestSupport.devotions(TestSupport.day(1, "First Day"), TestSupport.day(2, "Second Day")));
    }

    @Test
    public void drawerShowsItsPagesWithCountsAndOpensEach() {
        MainActivity activity = TestSupport.startMain();
        // A single bookmark makes the Favourites badge read "1". The Offline copies badge is
        // asserted to read "1" as well, though the bookmark is the only change made here.
        activity.devotionStore.bookmark("1");
        View row = openDrawerRow(activity, "Favourites");
        assertEquals("1", badge(row));
        assertEquals("1", badge(openDrawerRow(activity, "Offline copies")));

        // Both lists are FavouriteFragment instances. They are told apart only by fragment tag,
        // "per" for offline copies and "fav" for favourites, and by the collapsing toolbar title.
        click(activity, "Offline copies");
        assertTrue(activity.currentFragment instanceof FavouriteFragment);
        assertEquals("per", activity.currentFragment.getTag());
        assertEquals("Offline copies", activity.collapsingToolbar.getTitle().toString());
        click(activity, "Favourites");
        assertEquals("fav", activity.currentFragment.getTag());
        click(activity, "Home");
        assertTrue(activity.currentFragment instanceof DevotionFragment);
        // Settings is not a fragment: the click starts SettingsActivity, and Robolectric records
        // the intent instead of launching it, so the test reads the next started activity.
        click(activity, "Settings");
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, "Remove ads");
        assertTrue(activity.carrierDialog.isShowing());
        assertEquals("PAY WITH", activity.carrierDialog.title.getText().toString());
    }

    @Test
    public void backClosesTheDrawerLeavesAnEntryAndTheListThenPromptsToExit() {
        MainActivity activity = TestSupport.startMain();
        // The drawer is opened with animate false so it is open at once, and the first back press
        // is spent closing it rather than navigating.
        activity.drawer.a.o.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        assertFalse(drawerOpen(activity));

        click(activity, "Offline copies");
        RecyclerView list = ((FavouriteFragment) activity.currentFragment).recyclerView;
        // Opening the first offline copy replaces the list with a DevotionFragment. The next two
        // back presses unwind this: first back to the list with its title, then to the home page.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView).performClick();
        TestSupport.idle();
        assertTrue(activity.currentFragment instanceof DevotionFragment);
        activity.onBackPressed();
        TestSupport.idle();
        assertTrue(activity.currentFragment instanceof FavouriteFragment);
        assertEquals("Offline copies", activity.collapsingToolbar.getTitle().toString());
        activity.onBackPressed();
        TestSupport.idle();
        assertTrue(activity.currentFragment instanceof DevotionFragment);
        assertEquals(0L, activity.drawer.b());
        // With the home page showing, a further back press does not finish the activity but shows
        // the "Exit the app?" prompt. The main looper is idled so the prompt is attached before
        // find searches for it.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(find(activity.getWindow().getDecorView(), "Exit the app?").isShown());
    }

    @Test
    public void connectivityBroadcastsSwitchTheOfflineStateAndLoad() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(manager);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // The disconnected network is set before the activity starts, so MainActivity comes up
        // offline: its snackbar shows, the cloud icon is visible and no fragment is created.
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        MainActivity activity = TestSupport.startMain();
        assertTrue(activity.noInternetSnackbar.isShown());
        assertEquals(View.VISIBLE, activity.cloudIcon.getVisibility());
        assertEquals(null, activity.currentFragment);

        // Restoring the earlier network info and sending the connectivity broadcast is what tells
        // the running activity it is online. It then hides both offline cues and loads day 1.
        network.setActiveNetworkInfo(online);
        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        TestSupport.idle();
        assertFalse(activity.noInternetSnackbar.isShown());
        assertEquals(View.GONE, activity.cloudIcon.getVisibility());
        assertEquals("First Day", ((TextView) activity.findViewById(R.id.topic)).getText().toString());
    }

    @Test
    public void aLoadWithoutAnswerTimesOutAndRetryLoadsAgain() throws Exception {
        MainActivity activity = TestSupport.startMain();
        // The file named by the database.file system property is moved aside so the next load gets
        // no answer. It is moved back before Retry is pressed.
        Path tree = Paths.get(System.getProperty("database.file"));
        Path away = Paths.get(tree + ".away");
        Files.move(tree, away);

        shadowOf(activity).clickMenuItem(R.id.action_jump);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so (2020, 0, 2) is 2 January, day 2, which cannot
        // load while the file is away.
        picker.updateDate(2020, 0, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.loading);
        // Idling 44 seconds and then one more checks the timeout boundary: there is no timeout
        // snackbar after 44 s, and "Connection timed out" shows by 45 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(44));
        assertFalse(activity.timeoutSnackbar != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(find(activity.getWindow().getDecorView(), "Connection timed out").isShown());
        assertEquals(View.VISIBLE, activity.cloudIcon.getVisibility());

        Files.move(away, tree);
        // Retry asks again for the same day, so "Second Day" appears and timeoutPending is
        // cleared.
        find(activity.getWindow().getDecorView(), "Retry").performClick();
        TestSupport.idle();
        assertEquals("Second Day", ((TextView) activity.findViewById(R.id.topic)).getText().toString());
        assertFalse(activity.timeoutPending);
    }

    /**
     * Returns the parent of the label whose text matches name. That parent is the row that takes
     * the click and also holds the badge.
     */
    private static View openDrawerRow(MainActivity activity, String name) {
        activity.drawer.a.o.openDrawer(GravityCompat.START, false);
        TestSupport.idle();
        return (View) find(activity.drawer.a.p, name).getParent();
    }

    /**
     * Every drawer click must also leave the drawer closed, so each navigation step checks this as
     * well.
     */
    private static void click(MainActivity activity, String name) {
        openDrawerRow(activity, name).performClick();
        assertFalse(drawerOpen(activity));
    }

    /** Draws to let the drawer's slide settle; whether it is open. */
    private static boolean drawerOpen(MainActivity activity) {
        for (int i = 0; i < 3; i++) {
            // The bitmap is 1 by 1 because only the act of drawing matters here, not the pixels.
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            TestSupport.idle();
        }
        return activity.drawer.a.o.isDrawerOpen(GravityCompat.START);
    }

    /**
     * The badge is taken to be the row's last child. A row whose last child is not a TextView
     * fails with a ClassCastException.
     */
    private static String badge(View row) {
        ViewGroup group = (ViewGroup) row;
        return ((TextView) group.getChildAt(group.getChildCount() - 1)).getText().toString();
    }
}
