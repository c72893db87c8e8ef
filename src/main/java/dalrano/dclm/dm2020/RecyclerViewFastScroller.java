/*
 * Keeps a handle and a bubble in step with a RecyclerView in both directions. List scrolling turns
 * the scroll offset into a fraction of this view's height. Dragging turns the touch Y into a
 * fraction of the item count and jumps the list there. The handle's selected state is the shared
 * flag that tells the scroll listener to stand aside during a drag. Until the owner sets handle
 * and bubble, scrolls are ignored and touches go to LinearLayout.
 */
package dalrano.dclm.dm2020;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.devotion.ui.ScrollerHideListener;

/**
 * A fast scroller beside a RecyclerView: dragging the handle scrolls the list and shows the
 * section name of the adapter in the bubble; scrolling the list moves the handle. The owner
 * inflates the bubble and the handle into it and sets both fields.
 */
public class RecyclerViewFastScroller extends LinearLayout {

    public interface SectionNameProvider {
        String getSectionName(int position);
    }

    public TextView bubble;
    public View handle;
    public RecyclerView recyclerView;
    public ObjectAnimator currentAnimator;

    public RecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClipChildren(false);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // while the handle is dragged it follows the finger, not the list
                if (handle == null || bubble == null || handle.isSelected()) return;
                // range is the scrollable distance. With content 5000 and a visible extent of
                // 1000, range is 4000; an offset of 1000 gives 0.25, so an 800-pixel scroller
                // centres the handle at y 200. A list that fits (range 0) pins the handle to the
                // top.
                int range = view.computeVerticalScrollRange() - view.computeVerticalScrollExtent();
                float proportion = range > 0 ? (float) view.computeVerticalScrollOffset() / range : 0f;
                setPositions(proportion * getHeight());
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (handle == null || bubble == null) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // only a touch in the handle's column starts a drag
                if (event.getX() < handle.getX()) return false;
                // Cancel runs before alpha and visibility are set, so whatever the cancelled fade
                // does as it ends is overridden by the two lines after it.
                if (currentAnimator != null) currentAnimator.cancel();
                bubble.setAlpha(1f);
                bubble.setVisibility(VISIBLE);
                // Selected marks the drag: the scroll listener skips its update while it is set,
                // because scrollListTo below moves the list itself.
                handle.setSelected(true);
                // and moves to the touch at once
            case MotionEvent.ACTION_MOVE:
                setPositions(event.getY());
                scrollListTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handle.setSelected(false);
                // A 100 ms fade of the bubble only; the handle stays where it was released.
                currentAnimator = ObjectAnimator.ofFloat(bubble, "alpha", 1f, 0f).setDuration(100);
                currentAnimator.addListener(new ScrollerHideListener(this));
                currentAnimator.start();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setPositions(float y) {
        int height = getHeight();
        // The handle is centred on y and the bubble's bottom edge sits at y, both kept inside this
        // view. With height 800 and a 40-pixel handle, y 10 gives 10 − 20 = −10, clamped to 0.
        handle.setY(clamp(y - handle.getHeight() / 2f, 0, height - handle.getHeight()));
        bubble.setY(clamp(y - bubble.getHeight(), 0, height - bubble.getHeight()));
    }

    public void scrollListTo(float y) {
        RecyclerView.Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) return;
        int itemCount = adapter.getItemCount();
        float proportion = getHeight() > 0 ? y / getHeight() : 0f;
        // With 365 items and height 800, a touch at 400 gives 0.5 × 365 = 182.5, truncated to
        // position 182. A touch at the very bottom gives 365, clamped to 364.
        int position = (int) clamp(proportion * itemCount, 0, itemCount - 1);
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        // Adapters that don't give section names leave the bubble's text as it was.
        if (adapter instanceof SectionNameProvider) {
            bubble.setText(((SectionNameProvider) adapter).getSectionName(position));
        }
    }

    /**
     * When max is below min, as when the view is shorter than the child, min wins: 0 with max −10
     * gives 0.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }
}
