/*
 * Starts MainActivity under Robolectric with a one-day database, stores more days on the device,
 * and exercises the drawer's favourites and offline-copy lists and the fullscreen reader. Lists
 * are measured and laid out by hand at a fixed size, so their row holders exist for lookup and
 * click. Static state on MainActivity and Application is reset before each test, because scroll
 * position and loaded devotions would otherwise carry over.
 */
package dalrano.dclm.dm2020;

import static dalrano.dclm.dm2020.TestSupport.find;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.devotion.ui.DialogBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Before
    public void reset() {
        // A scroll position left by the fullscreen test would otherwise move the next test's page.
        MainActivity.scrollPosition = null;
        Application.fullscreenLaunched = false;
        Application.loadedDevotion = null;
        Application.selectedDevotion = null;
    }

    private MainActivity start(int... cached) throws Exception {
        // The database holds only day 1; the days passed in are added to the local store after the
        // main page has started.
        TestSupport.useDatabase(TestSupport.devotions(TestSupport.day(1, "Day 1")));
        MainActivity activity = TestSupport.startMain();
        for (int day : cached)
            activity.devotionStore.addDevotion(new DevotionModel("" + day, "K", "M", "P", "R", "T", "Th", "Day " + day));
        return activity;
    }

    /** Opens a drawer page and lays its list out. */
    private RecyclerView open(MainActivity activity, long page) {
        activity.drawer.c(page, true);
        TestSupport.idle();
        return laidOut(activity);
    }

    private RecyclerView laidOut(MainActivity activity) {
        // A fixed 480 × 4000 layout makes the RecyclerView bind its rows; before a layout,
        // findViewHolderForAdapterPosition finds no holder.
        View root = activity.persistedFragment.rootView;
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        return activity.persistedFragment.recyclerView;
    }

    private View row(RecyclerView list, int i, int id) {
        // id 0 selects the whole row view and any other id a child inside it. The row must have
        // been laid out first.
        View item = list.findViewHolderForAdapterPosition(i).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    private String title(RecyclerView list, int i) {
        return ((TextView) row(list, i, R.id.textView2)).getText().toString();
    }

    private String topic(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.topic)).getText().toString();
    }

    @Test
    public void favouritesRemoveWithUndoAndOpenADay() throws Exception {
        MainActivity activity = start(2, 3);
        activity.devotionStore.bookmark("1");
        activity.devotionStore.bookmark("3");
        // Page 1 lists the two bookmarked days, 1 and 3, with day 1 first.
        RecyclerView list = open(activity, 1L);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Day 1", title(list, 0));
        // The star on the first row removes day 1 from favourites; idling lets the removal run
        // before counting.
        row(list, 0, R.id.imageButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(activity.isFavourite(1));
        // Undo, found by its text in the window, restores the bookmark.
        find(activity.getWindow().getDecorView(), "Undo").performClick();
        TestSupport.idle();
        // Laid out again so the restored row has a holder to read.
        list = laidOut(activity);
        assertEquals("Day 1", title(list, 0));
        assertTrue(activity.isFavourite(1));
        // The second row is now day 3, and clicking the row shows that day on the main page.
        row(list, 1, 0).performClick();
        TestSupport.idle();
        assertEquals("Day 3", topic(activity));
    }

    @Test
    public void deleteAllAsksThenClearsAndTheEmptyListsShowTheirIconAndText() throws Exception {
        MainActivity activity = start(2);
        activity.devotionStore.bookmark("2");
        open(activity, 1L);
        // The first attempt is declined, and the bookmark stays.
        shadowOf(activity).clickMenuItem(R.id.action_delete_all);
        ShadowDialog.getLatestDialog().findViewById(DialogBuilder.negativeLayoutId()).performClick();
        assertTrue(activity.isFavourite(2));
        shadowOf(activity).clickMenuItem(R.id.action_delete_all);
        ShadowDialog.getLatestDialog().findViewById(DialogBuilder.positiveLayoutId()).performClick();
        TestSupport.idle();
        assertEquals(0, activity.persistedFragment.adapter.getItemCount());
        assertTrue(activity.devotionStore.getBookmarked().isEmpty());
        // Delete all removes bookmarks only; both stored rows remain.
        assertEquals(2, activity.devotionStore.getAll().size());
        // The empty favourites list shows its own star icon and text.
        assertEquals(View.VISIBLE, activity.persistedFragment.emptyIcon.getVisibility());
        assertEquals("No favourites yet", activity.persistedFragment.emptyText.getText().toString());
        assertEquals(R.drawable.ic_star, shadowOf(activity.persistedFragment.emptyIcon.getDrawable()).getCreatedFromResId());
        // Removing both rows empties the offline page, which shows the cloud icon and its own
        // text.
        activity.devotionStore.deleteDevotion("1");
        activity.devotionStore.deleteDevotion("2");
        open(activity, 2L);
        assertEquals(View.VISIBLE, activity.persistedFragment.emptyIcon.getVisibility());
        assertEquals("No offline copies yet", activity.persistedFragment.emptyText.getText().toString());
        assertEquals(R.drawable.ic_cloud, shadowOf(activity.persistedFragment.emptyIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void offlineCopiesAreSortedByDayToggleTheStarAndOpenTheDay() throws Exception {
        // Days are stored as 10, 9, 2 with day 1 already there.
        MainActivity activity = start(10, 9, 2);
        RecyclerView list = open(activity, 2L);
        // Rows come out in numeric day order, 1, 2, 9, 10, not the text order that would put "10"
        // before "9".
        assertEquals("Day 1", title(list, 0));
        assertEquals("Day 9", title(list, 2));
        assertEquals("Day 10", title(list, 3));
        // The star toggles the bookmark on and off for the same row.
        row(list, 2, R.id.imageButton).performClick();
        assertTrue(activity.isFavourite(9));
        row(list, 2, R.id.imageButton).performClick();
        assertFalse(activity.isFavourite(9));
        row(list, 3, 0).performClick();
        TestSupport.idle();
        assertEquals("Day 10", topic(activity));
    }

    @Test
    public void theFastScrollerShowsFromAHundredEntriesWithTheMonthBubble() throws Exception {
        // Days 2 to 99 plus day 1 give 99 rows, one short of the count that shows the handle.
        MainActivity activity = start(java.util.stream.IntStream.rangeClosed(2, 99).toArray());
        open(activity, 2L);
        assertNull(((RecyclerViewFastScroller) activity.findViewById(R.id.fastscroller)).handle);
        // The hundredth row; reopening the page rebuilds the list and the scroller gets its
        // handle.
        activity.devotionStore.addDevotion(new DevotionModel("100", "K", "M", "P", "R", "T", "Th", "Day 100"));
        open(activity, 2L);
        RecyclerViewFastScroller scroller = activity.findViewById(R.id.fastscroller);
        long now = SystemClock.uptimeMillis();
        // x at the right edge falls inside the handle's column, so the down event starts a drag.
        // The bubble shows the section name of the row under y 2000, a day in February.
        scroller.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, scroller.getWidth() - 1, 2000, 0));
        assertEquals(View.VISIBLE, scroller.bubble.getVisibility());
        assertEquals("FEB", scroller.bubble.getText().toString());
    }

    @Test
    public void aDoubleTapReadsTheDayInFullscreenAndBackKeepsTheScroll() throws Exception {
        // The message is repeated 400 times so the page is tall enough to scroll to 100 and to
        // 150.
        TestSupport.useDatabase(TestSupport.devotions(TestSupport.day(1, "Day 1").replace("Message 1", "Long message. ".repeat(400))));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        TestSupport.idle();
        // Text size 30 and the theme switch are stored after start, so the fullscreen page must
        // read them when it opens.
        MainActivity.prefs.edit().putString(activity.getString(R.string.preference_key_textSize), "30")
                .putBoolean(activity.getString(R.string.preference_key_theme), true).commit();
        activity.devotionFragment.scrollView.scrollTo(0, 100);
        View page = activity.findViewById(R.id.linearLayout1);
        // Two clicks with no idle between them count as a double tap and start the fullscreen
        // page.
        page.performClick();
        page.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), intent.getComponent().getClassName());
        // The main page is paused and stopped as it would be behind the fullscreen page, and it
        // restarts at the end.
        main.pause().stop();
        ActivityController<FullscreenActivity> fullscreen = Robolectric.buildActivity(FullscreenActivity.class, intent).setup();
        TestSupport.idle();
        FullscreenActivity full = fullscreen.get();
        TextView topic = full.findViewById(R.id.topic);
        assertEquals("Day 1", topic.getText().toString());
        // The size is divided by scaledDensity to compare in sp: a stored 30 gives a topic of 35.
        assertEquals(35f, topic.getTextSize() / full.getResources().getDisplayMetrics().scaledDensity, 0.01);
        assertEquals(android.graphics.Color.WHITE, topic.getCurrentTextColor());
        assertEquals(0xff0d0d0d, ((android.graphics.drawable.ColorDrawable) full.container.getBackground()).getColor());
        // The fullscreen page opens at the main page's offset, and the 150 set below is the offset
        // the main page shows after it resumes.
        assertEquals(100, full.nestedScrollView.getScrollY());
        // A tap on the passage text opens a dialog holding the verse.
        full.findViewById(R.id.text).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "16 For God so loved the world"));
        ShadowDialog.getLatestDialog().dismiss();
        full.nestedScrollView.scrollTo(0, 150);
        // A double tap on the fullscreen page finishes it.
        full.findViewById(R.id.linearLayout1).performClick();
        full.findViewById(R.id.linearLayout1).performClick();
        assertTrue(full.isFinishing());
        main.restart().start().resume();
        TestSupport.idle();
        assertEquals(150, activity.devotionFragment.scrollView.getScrollY());
    }

    @Test
    public void withoutCachingTheStarDeletesTheRowAndUndoAddsItBackBookmarked() throws Exception {
        MainActivity activity = start(2);
        activity.devotionStore.bookmark("2");
        // With caching off, the star on the favourites list deletes the row instead of only
        // unbookmarking it.
        MainActivity.prefs.edit().putBoolean(activity.getString(R.string.preference_key_cacheDevotion), false).commit();
        RecyclerView list = open(activity, 1L);
        row(list, 0, R.id.imageButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.devotionStore.getByDay(2));
        find(activity.getWindow().getDecorView(), "Undo").performClick();
        // Undo brings the row back already bookmarked, and the list shows it again.
        assertTrue(activity.isFavourite(2));
        assertEquals(1, activity.persistedFragment.adapter.getItemCount());
    }

    @Test
    public void tapsASecondApartDoNotOpenFullscreenAndAnUncachedDayOpensAsLoaded() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(RuntimeEnvironment.getApplication().getString(R.string.preference_key_cacheDevotion), false).commit();
        MainActivity activity = start();
        // With caching off, day 1 is shown but never stored, so the fullscreen page must take it
        // from the loaded devotion.
        assertNull(activity.devotionStore.getByDay(1));
        View page = activity.findViewById(R.id.linearLayout1);
        page.performClick();
        // The idle between the first two taps puts them too far apart to count as a double tap;
        // the third tap, right after the second, does count.
        TestSupport.idle();
        page.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        page.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        FullscreenActivity full = Robolectric.buildActivity(FullscreenActivity.class, intent).setup().get();
        assertEquals("Day 1", ((TextView) full.findViewById(R.id.topic)).getText().toString());
    }
}
