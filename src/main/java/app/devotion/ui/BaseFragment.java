/*
 * Shared base for the app's fragments. On attach it records the activity's current fragment and a
 * calendar pinned to the app's configured year. When the menu is prepared it shows or hides the
 * today, share, bookmark and text-to-speech items from that state and from the activity's flags.
 * The long-click listener built in the constructor sets Application.isPostRequested and vibrates
 * for 80 ms. mainActivity is read by the listener and the menu code but is never assigned here, so
 * a subclass must set it before either runs.
 */
package app.devotion.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import java.util.Calendar;

import dalrano.dclm.dm2020.Application;
import dalrano.dclm.dm2020.DevotionModel;
import dalrano.dclm.dm2020.MainActivity;
import dalrano.dclm.dm2020.R;

public class BaseFragment extends Fragment {

    public DevotionFragment listFragment;
    public View.OnLongClickListener longClickListener;
    public DevotionModel devotion;
    public View rootView;
    public MainActivity mainActivity;
    public Fragment currentFragment;
    public Calendar calendar;
    /**
     * The constructor fixes each array at six entries.
     */
    public AppCompatTextView contentViews[],headerViews[];



    public BaseFragment(){

        this.contentViews=new AppCompatTextView[6];
        this.headerViews=new AppCompatTextView[6];
        this.longClickListener=new View.OnLongClickListener(){


            @Override
            public boolean onLongClick(View view) {

                Application.isPostRequested = true;

                mainActivity.vibrator.vibrate(80);

                return true;
            }
        };
    }



    @Override
    public void onAttach(Context context) {

        // The context is cast to MainActivity, so attaching to any other host throws
        // ClassCastException; listFragment stays null unless the current fragment is a
        // DevotionFragment.
        this.currentFragment = ((MainActivity) context).currentFragment;
        if(this.currentFragment instanceof DevotionFragment)
            this.listFragment = (DevotionFragment) this.currentFragment;

        this.calendar=Calendar.getInstance();
        // Only the year is overridden and the day and time stay at the current moment, so
        // DAY_OF_YEAR below is today's day counted within the configured year.
        calendar.set(Calendar.YEAR,getResources().getInteger(R.integer.app_year));

        super.onAttach(context);
    }



    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        MenuItem today_devotion_menu = menu.findItem(R.id.action_today_devotion);

        boolean visible=true;

        // The today item is hidden only when all three checks hold: the current fragment is a
        // DevotionFragment, the activity's dayOfYear equals today's, and the list fragment's
        // calendar2 day equals its devotion's day number. For example, with 45, 45 and "45" it is
        // hidden; any mismatch keeps it visible.
        if(this.currentFragment instanceof DevotionFragment && this.mainActivity.dayOfYear == this.calendar.get(Calendar.DAY_OF_YEAR))
        if(this.listFragment.calendar2.get(Calendar.DAY_OF_YEAR) == Integer.parseInt(this.listFragment.devotion.getDay()))
            visible=false;


        today_devotion_menu.setVisible(visible);


        MenuItem shareItem = menu.findItem(R.id.action_share);
        shareItem.setVisible(this.currentFragment instanceof DevotionFragment && this.mainActivity.devotionLoaded);

        MenuItem bookMarkItem = menu.findItem(R.id.action_bookmark);
        bookMarkItem.setVisible(this.currentFragment instanceof DevotionFragment && this.mainActivity.devotionLoaded);

        // Text-to-speech counts as on when the preference was never saved.
        boolean ttsOn=MainActivity.prefs.getBoolean(this.getString(R.string.preference_key_tts_switch),true);

        MenuItem ttsMenu=menu.findItem(R.id.action_tts);
        ttsMenu.setVisible(ttsOn && this.currentFragment instanceof DevotionFragment && this.mainActivity.devotionLoaded);

    }

	
	@Override
    public void onResume() {
        super.onResume();
        // Forces onPrepareOptionsMenu to run again on the devotion screen, so the item visibility
        // follows loaded state that may have changed while paused.
        if(this.currentFragment instanceof DevotionFragment)
        this.mainActivity.invalidateOptionsMenu();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
    }
}
