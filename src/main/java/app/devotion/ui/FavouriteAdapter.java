/*
 * Binds devotion models to cards that show a date, a title, the text and a star, and supplies
 * month labels to a fast scroller. The mode string selects the star's behavior. In "fav" mode, the
 * star removes the row and offers an undo snackbar. In any other mode, it toggles the bookmark
 * through devotionStore. Tapping a card opens that day's devotion through MainActivity.showPage.
 * Clicks work directly on the owning FavouriteFragment's devotions list and adapter, which
 * onResume makes the same list and the same adapter as this one.
 */
package app.devotion.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import dalrano.dclm.dm2020.DevotionModel;
import dalrano.dclm.dm2020.MainActivity;
import dalrano.dclm.dm2020.R;
import dalrano.dclm.dm2020.RecyclerViewFastScroller;

public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.ViewHolder>
        implements RecyclerViewFastScroller.SectionNameProvider {

    public FavouriteFragment fragment;
    public String mode;
    public Context context;
    public DevotionDatabase database;
    public Calendar calendar;
    /**
     * Assigned the very same object as calendar in the constructor, so date binding and section
     * names both move one shared Calendar.
     */
    public Calendar displayCalendar;
    public ArrayList<DevotionModel> models;
    public Typeface regularFont, polyFont;
    public MainActivity activity;

    // Create a view holder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatTextView dateView, titleView, textView;
        public AppCompatImageButton favouriteButton;
        public RelativeLayout imageButtonLayout;
        public CardView cardView;

        public ViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cardView);
            cardView.setOnClickListener(this);
            dateView = view.findViewById(R.id.textView1);
            titleView = view.findViewById(R.id.textView2);
            textView = view.findViewById(R.id.textView3);
            imageButtonLayout = view.findViewById(R.id.imageButtonLayout);
            imageButtonLayout.setOnClickListener(this);
            favouriteButton = view.findViewById(R.id.imageButton);
            favouriteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view == cardView) {
                // get pressed database model
                int day = Integer.parseInt(models.get(getAdapterPosition()).getDay());
                // The day is stored on the activity and also passed in the bundle to the page
                // opened next.
                activity.dayOfYear = day;
                Bundle bundle = new Bundle();
                bundle.putInt(context.getString(R.string.fragment_bundle_day), day);
                // Saved here so that the list is scrolled back to this position when
                // FavouriteFragment.onResume rebuilds it.
                fragment.mainActivity.listPosition = ((LinearLayoutManager)fragment.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                activity.showingSubPage = true;
                activity.showPage(0, true, bundle);
                if (activity.noInternetSnackbar != null && activity.noInternetSnackbar.isShown())
                    activity.noInternetSnackbar.dismiss();
                if (activity.timeoutSnackbar != null && activity.timeoutSnackbar.isShown())
                    activity.timeoutSnackbar.dismiss();
            } else if (view == imageButtonLayout || view == favouriteButton) {
                // In bookmark mode the star removes the row rather than toggling it.
                if (mode.equals("fav")) {
                    int position = getAdapterPosition();
                    DevotionModel model = fragment.devotions.get(position);
                    // The fragment's tag is checked separately from mode; for an adapter built by
                    // onResume, the two are the same string.
                    if (fragment.getTag().equals("fav")) {
                        // uncached devotions are deleted, cached ones only lose the bookmark
                        if (!MainActivity.prefs.getBoolean(
                                fragment.mainActivity.getString(R.string.preference_key_cacheDevotion), true))
                            fragment.mainActivity.devotionStore.deleteDevotion(fragment.devotions.get(position).getDay());
                        else
                            fragment.mainActivity.devotionStore.unbookmark(fragment.devotions.get(position).getDay());
                        // Removing from fragment.devotions also shrinks models, because they are
                        // one list, so getItemCount already reflects the removal when it is
                        // notified.
                        fragment.devotions.remove(position);
                        fragment.adapter.notifyItemRangeRemoved(position, 1);
                        // Triggers the fragment's onPrepareOptionsMenu, which shows the empty
                        // state once the last bookmark is gone.
                        fragment.mainActivity.invalidateOptionsMenu();
                        String removed = fragment.getString(R.string.bookmark_removed);
                        String undo = fragment.getString(R.string.undo);
                        // The undo listener receives the removed model and the position it was
                        // removed from.
                        UndoListener undoListener = new UndoListener(fragment, model, position);
                        Snackbar snackbar = Snackbar.make(fragment.mainActivity.contentFrame, removed, Snackbar.LENGTH_LONG);
                        snackbar.getView().setBackgroundColor(
                                ContextCompat.getColor(fragment.mainActivity, R.color.colorPrimaryDark));
                        snackbar.setAction(undo, undoListener);
                        snackbar.show();
                    }
                } else {
                    // rotate bookmark
                    int position = getAdapterPosition();
                    final Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate);
                    // fillAfter keeps the star at its final rotation once the animation ends.
                    animation.setFillAfter(true);
                    favouriteButton.startAnimation(animation);
                    // When built by FavouriteFragment.onResume, models and fragment.devotions are the
                    // same list, so the flag set below is visible through models.
                    DevotionModel model = models.get(position);
                    // The store call comes before the flag change, so if it throws the model keeps
                    // its old flag, and only the failure snackbar and an 80 ms vibration follow.
                    try {
                        String message;
                        if (model.isFavourite()) {
                            fragment.mainActivity.devotionStore.unbookmark(model.getDay());
                            fragment.devotions.get(position).setIsFavourite(false);
                            message = fragment.getString(R.string.bookmark_removed);
                        } else {
                            fragment.mainActivity.devotionStore.bookmark(model.getDay());
                            fragment.devotions.get(position).setIsFavourite(true);
                            message = fragment.getString(R.string.bookmark_added);
                        }
                        fragment.mainActivity.showSnackbar(fragment.mainActivity.contentFrame, message);
                        // Rebinding this row redraws the star; in this mode, onBindViewHolder
                        // takes the state from DevotionDatabase.getByDay, not from the model's
                        // flag.
                        fragment.adapter.notifyItemRangeChanged(position, 1, null);
                        fragment.mainActivity.invalidateOptionsMenu();
                    } catch (Exception e) {
                        fragment.mainActivity.showSnackbar(fragment.mainActivity.contentFrame,
                                fragment.getString(R.string.add_bookmark_failed));
                        fragment.mainActivity.vibrator.vibrate(80L);
                    }
                }
            }
        }
    }

    /**
     * The context must be the MainActivity, or the cast throws ClassCastException. Fonts and a
     * DevotionDatabase are created for each adapter, and the fragment creates a new adapter on
     * every resume.
     */
    public FavouriteAdapter(FavouriteFragment fragment, Context context, ArrayList<DevotionModel> models, String mode) {
        this.fragment = fragment;
        this.mode = mode;
        this.context = context;
        this.models = models;
        this.database = new DevotionDatabase(context);
        this.activity = (MainActivity) context;
        this.regularFont = Typeface.createFromAsset(context.getAssets(),
                context.getString(R.string.font_regular));
        this.polyFont = Typeface.createFromAsset(context.getAssets(),
                context.getString(R.string.font_poly_regular));
        this.calendar = Calendar.getInstance();
        // Only the year is fixed here; binding and getSectionName then set the day of year, e.g.
        // day 32 falls in February of the app_year year.
        this.calendar.set(Calendar.YEAR, context.getResources().getInteger(R.integer.app_year));
        this.displayCalendar = calendar;
    }

    @Override
    public FavouriteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.favourite_recycler_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TextView dateView = holder.dateView;
        // get the day of devotion
        int day = Integer.parseInt(models.get(position).getDay());
        // set the day's devotion date
        calendar.set(Calendar.DAY_OF_YEAR, day);
        // get the date
        Date date = calendar.getTime();
        // format the date for the current locale
        DateFormat dateFormat = new SimpleDateFormat("E, MMM dd, yyyy",
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                        context.getResources().getConfiguration().getLocales().get(0) :
                        context.getResources().getConfiguration().locale
        );
        // The pattern gives weekday, abbreviated month, two-digit day and year. It uses the
        // configuration's first locale on API 24 and later, and the older single locale field
        // before that.
        dateView.setText(dateFormat.format(date));
        dateView.setTypeface(polyFont);
        holder.titleView.setText(models.get(position).getTitle());
        holder.titleView.setTypeface(regularFont);
        holder.textView.setText(models.get(position).getText());
        holder.textView.setTypeface(regularFont);
        // Bookmark mode always shows the marked star; otherwise each bind queries the database for
        // that day's favourite flag.
        holder.favouriteButton.setImageResource(mode.equals("fav") ? R.drawable.ic_star_marked :
                database.getByDay(Integer.parseInt(models.get(holder.getAdapterPosition()).getDay())).isFavourite() ?
                        R.drawable.ic_star_marked : R.drawable.ic_star);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public String getSectionName(int position) {
        // Moves the shared calendar to the row's day and returns its upper-cased short month, e.g.
        // day 32 gives "FEB" in an English locale.
        displayCalendar.set(Calendar.DAY_OF_YEAR, Integer.parseInt(models.get(position).getDay()));
        return displayCalendar.getDisplayName(
                Calendar.MONTH, Calendar.SHORT, activity.getCurrentLocale()
        ).toUpperCase();
    }
}
