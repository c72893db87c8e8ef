/*
 * Restores a devotion removed from the favourites list. On click, if the favourites screen is
 * still showing, it adds the devotion back to the store, or updates it when its day is already
 * cached. On success it re-bookmarks the devotion, reinserts it at the stored index in the
 * fragment's list and adapter, and refreshes the menu. On failure it vibrates. Either way it
 * reports the result in a snackbar. Clicks made after leaving the favourites screen do nothing.
 */
package app.devotion.ui;

import android.view.View;

import dalrano.dclm.dm2020.DevotionModel;
import dalrano.dclm.dm2020.MainActivity;
import dalrano.dclm.dm2020.R;

public class UndoListener implements View.OnClickListener {
    public final FavouriteFragment host;
    public final DevotionModel devotion;
    public final int index;

    @Override
    public void onClick(View v) {

        if(this.host.mainActivity.currentFragment instanceof FavouriteFragment){

            boolean success=false;


            int day=Integer.parseInt(this.devotion.getDay());

            if(!this.host.mainActivity.isDayCached(day)){
                boolean added = this.host.mainActivity.devotionStore.addDevotion(this.devotion);

                if(added)
                    success=true;

            }else{

                this.host.mainActivity.devotionStore.updateDevotion(devotion);
                success=true;
            }


            String message;
            if(success){

                    this.host.mainActivity.devotionStore.bookmark(this.devotion.getDay());

                    // index must lie within 0 to the list's size, or add throws
                    // IndexOutOfBoundsException before the adapter is notified.
                    this.host.devotions.add(this.index, this.devotion);
                    this.host.adapter.notifyItemInserted(index);

                    this.host.mainActivity.invalidateOptionsMenu();

                message=this.host.getString(R.string.devotion_re_added);

            }
            else{

                this.host.mainActivity.vibrator.vibrate(80);

                message=this.host.getString(R.string.devotion_re_added_failed);
            }


            this.host.mainActivity.showSnackbar(this.host.mainActivity.contentFrame, message);
        }


    }

    public UndoListener(FavouriteFragment host, DevotionModel devotion, int index){

        this.host=host;
        this.devotion=devotion;
        this.index=index;
    }
}
