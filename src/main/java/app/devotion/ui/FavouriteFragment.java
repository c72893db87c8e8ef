/*
 * Shows either the bookmarked devotions or all stored devotions in a RecyclerView. On every
 * onResume, it reloads the list, builds a fresh FavouriteAdapter over it and restores the scroll
 * position that the adapter saved in mainActivity.listPosition. After data changes, calls to
 * invalidateOptionsMenu lead to onPrepareOptionsMenu, which toggles the delete-all and jump
 * actions and the empty-state view. Delete-all asks for confirmation through a DialogBuilder whose
 * positive button clears every bookmark. The full list also gets a fast scroller when it holds at
 * least 100 entries.
 */
package app.devotion.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import dalrano.dclm.dm2020.DevotionModel;
import dalrano.dclm.dm2020.MainActivity;
import dalrano.dclm.dm2020.R;
import dalrano.dclm.dm2020.RecyclerViewFastScroller;

/**
 * One fragment serves both the bookmark list ("fav") and the full list ("per"), chosen by
 * comparing its tag.
 */
public class FavouriteFragment extends BaseFragment {


    public FavouriteAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Passed to the adapter as its models list, so removals made here or from adapter clicks
     * affect both.
     */
    public ArrayList<DevotionModel> devotions;
    public AppCompatTextView emptyText;
    public AppCompatImageView emptyIcon;
    public Typeface polyFont;

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException unless the host is MainActivity; mainActivity is set
        // before super.onAttach runs.
        MainActivity activity = (MainActivity) context;
        // register this fragment with the activity
        if ((Object) this instanceof DevotionFragment)
            activity.devotionFragment = (DevotionFragment) (Object) this;
        else
            activity.persistedFragment = this;
        mainActivity = activity;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required so that onPrepareOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.favourite, container, false);
        polyFont = Typeface.createFromAsset(mainActivity.getAssets(),
                getString(R.string.font_poly_regular));
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        emptyText = rootView.findViewById(R.id.textView);
        emptyIcon = rootView.findViewById(R.id.imageView1);
        if (getTag().equals("per")) {
            devotions = mainActivity.devotionStore.getAll();
            // The fast scroller is set up only for "per" lists of at least 100 entries. This list
            // is replaced by the one loaded in onResume.
            if (devotions.size() >= 100) {
                // The scroller inflates its own layout into itself, then its bubble and handle are
                // looked up from that layout.
                RecyclerViewFastScroller fastScroller = rootView.findViewById(R.id.fastscroller);
                fastScroller.setRecyclerView(recyclerView);
                LayoutInflater.from(fastScroller.getContext()).inflate(R.layout.recycler_view_fast_scroller_layout,
                        fastScroller, true);
                fastScroller.bubble = fastScroller.findViewById(R.id.fastscroller_bubble);
                Typeface bubbleFont = Typeface.createFromAsset(fastScroller.getContext().getAssets(),
                        fastScroller.getContext().getString(R.string.font_iowan_old));
                fastScroller.bubble.setTypeface(bubbleFont);
                if (fastScroller.bubble != null)
                    fastScroller.bubble.setVisibility(View.INVISIBLE);
                fastScroller.handle = fastScroller.findViewById(R.id.fastscroller_handle);
                fastScroller.setOnTouchListener(this::onFastScrollTouch);
            }
        }
        return rootView;
    }

    /**
     * Besides menu items, this refreshes the empty-state text and icon, so invalidateOptionsMenu
     * is what updates them after removals. adapter must already be set by onResume.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Delete-all shows only for a bookmark list that is not empty.
        menu.findItem(R.id.action_delete_all).setVisible(getTag().equals("fav")
                && adapter.getItemCount() != 0);
        // Jump always shows for the full list, and for the bookmark list only when it is empty.
        menu.findItem(R.id.action_jump).setVisible(getTag().equals("per") ||
                (getTag().equals("fav") && adapter.getItemCount() == 0));
        boolean empty = adapter.getItemCount() == 0;
        emptyText.setVisibility((empty) ? View.VISIBLE : View.GONE);
        emptyText.setText(getString(getTag().equals("fav") ?
                R.string.no_bookmark : R.string.no_persisted));
        emptyText.setTypeface(polyFont);
        emptyIcon.setImageResource(getTag().equals("fav") ? R.drawable.ic_star :
                R.drawable.ic_cloud);
        emptyIcon.setAlpha(getTag().equals("fav") ? 0.35F : 1.0F);
        emptyIcon.setVisibility(empty ? View.VISIBLE : View.GONE);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        mainActivity.progressBar.setVisibility(View.GONE);
        mainActivity.cloudIcon.setVisibility(View.GONE);
        if (getTag().equals("fav"))
            devotions = mainActivity.devotionStore.getBookmarked();
        else {
            devotions = mainActivity.devotionStore.getAll();
            // Sorts by numeric day, so "9" comes before "10", the reverse of plain string order.
            Collections.sort(devotions, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    DevotionModel m1 = (DevotionModel) o1;
                    DevotionModel m2 = (DevotionModel) o2;
                    return Integer.parseInt(m1.getDay()) - Integer.parseInt(m2.getDay());
                }
            });
        }
        // A new adapter sharing devotions replaces the previous one on each resume.
        adapter = new FavouriteAdapter(this, getContext(), devotions, getTag());
        recyclerView.setAdapter(adapter);
        // Restores the first visible position that the adapter stored when a card was opened.
        layoutManager.scrollToPosition(mainActivity.listPosition);
        mainActivity.invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete_all) {
            DialogBuilder builder = new DialogBuilder(mainActivity, R.style.DefaultDialogTheme);
            // set header assets
            builder.setHeaderImage(R.drawable.img2);
            builder.setHeaderHeight(85);
            builder.setOverlayColor(R.color.dialog_header_overlay_tint);
            // set title and message
            builder.setTitle(getString(R.string.delete_all));
            builder.setTitleTypeface(mainActivity.fontTitle);
            builder.setMessage(getString(R.string.delete_confirm));
            // set dialog builder buttons
            builder.setPositiveButton(getString(R.string.yes), this::onDeleteAllConfirmed);
            builder.setNegativeButton(getString(R.string.no), (dialog, ll, tv) -> dialog.dismiss());
            // Comes after both buttons so their labels exist to be styled.
            builder.setMessageAppearance(R.style.DialogActionText);
            builder.dialog.show();
        }
        // Reports the item as not consumed here.
        return false;
    }

    public void onDeleteAllConfirmed(Dialog dialog, LinearLayout layout, AppCompatTextView view) {
        dialog.dismiss();
        try {
            // If clearBookmarks throws, the list and adapter stay as they were, and a failure
            // snackbar and an 80 ms vibration follow.
            mainActivity.devotionStore.clearBookmarks();
            devotions.clear();
            adapter.notifyDataSetChanged();
            mainActivity.showSnackbar(mainActivity.contentFrame, getString(R.string.delete_all_succeed));
            // Leads to onPrepareOptionsMenu, which hides delete-all and shows the empty state.
            mainActivity.invalidateOptionsMenu();
        } catch (Exception e) {
            mainActivity.vibrator.vibrate(80L);
            mainActivity.showSnackbar(mainActivity.contentFrame, getString(R.string.delete_all_failed));
        }
    }

    public boolean onFastScrollTouch(View vw, MotionEvent me) {
        switch (me.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // Collapses the app bar with animation, then falls through to the shared break.
                mainActivity.appBar.setExpanded(false, true);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Returning false leaves every event unconsumed, so the scroller's own touch handling
        // still runs.
        return false;
    }

}
