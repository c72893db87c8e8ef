package dalrano.dclm.dm2020;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.widget.AppCompatTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void startLoadsTheDayFromTheDatabaseAndShowsIt() throws Exception {
        TestSupport.useDatabase(TestSupport.devotions(TestSupport.day(1, "First Day")));
        MainActivity activity = TestSupport.startMain();
        assertEquals("First Day", ((AppCompatTextView) activity.findViewById(R.id.topic)).getText().toString());
        assertEquals("First Day", activity.devotionStore.getByDay(1).getTitle());
    }
}
