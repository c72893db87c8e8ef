/*
 * Runs DevotionDatabase against the Robolectric application context, opening a new store before
 * each test, and checks its row rules. A new row starts unbookmarked and an update keeps the
 * bookmark. A day may hold several rows, and bookmark and delete act on every row of that day.
 */
package app.devotion.ui;

import static org.junit.Assert.*;

import java.util.Arrays;

import dalrano.dclm.dm2020.DevotionModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DevotionDatabaseTest {

    private DevotionDatabase store;

    @Before
    public void open() {
        store = new DevotionDatabase(RuntimeEnvironment.getApplication());
    }

    /**
     * Only the day and the title vary; the sixth argument is the value getText returns.
     */
    private static DevotionModel day(int day, String title) {
        return new DevotionModel("" + day, "Key", "Message", "Passage", "Reading", "John 3:16", "Thought", title);
    }

    @Test
    public void newRowsStartUnbookmarkedAndUpdatesKeepTheBookmark() {
        assertTrue(store.addDevotion(day(7, "First")));
        assertFalse(store.getByDay(7).isFavourite());
        assertNull(store.getByDay(8));
        store.bookmark("7");
        // The update replaces the content while the bookmark set just before survives, as the last
        // assertions show.
        store.updateDevotion(day(7, "Second"));
        assertEquals("Second", store.getByDay(7).getTitle());
        assertEquals("John 3:16", store.getByDay(7).getText());
        assertTrue(store.getByDay(7).isFavourite());
        store.unbookmark("7");
        assertFalse(store.getByDay(7).isFavourite());
    }

    @Test
    public void listsDaysBookmarksAndDeletesByDay() {
        assertTrue(store.getAll().isEmpty());
        // clearBookmarks reports true even when the table is empty.
        assertTrue(store.clearBookmarks());
        store.addDevotion(day(10, "Ten"));
        store.addDevotion(day(9, "Nine"));
        // A second row for day 10 is added, not merged: getAll counts three while getDays lists
        // day 10 once.
        store.addDevotion(day(10, "Ten again"));
        assertEquals(3, store.getAll().size());
        assertEquals(Arrays.asList(10, 9), store.getDays());
        store.bookmark("9");
        assertEquals(1, store.getBookmarked().size());
        assertEquals("Nine", store.getBookmarked().get(0).getTitle());
        // Bookmarking day 10 marks both of its rows, so the count jumps from 1 to 3.
        store.bookmark("10");
        assertEquals(3, store.getBookmarked().size());
        assertTrue(store.clearBookmarks());
        assertTrue(store.getBookmarked().isEmpty());
        assertEquals(3, store.getAll().size());
        // deleteDevotion returns the number of rows removed: both day-10 rows, then 0 on a repeat.
        assertEquals(2, store.deleteDevotion("10"));
        assertEquals(0, store.deleteDevotion("10"));
        assertEquals(Arrays.asList(9), store.getDays());
    }
}
