/*
 * Cleans up after a fast-scroller hide animation: whether it ends or is cancelled, the bubble
 * becomes invisible and currentAnimator is cleared.
 */
package app.devotion.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import dalrano.dclm.dm2020.RecyclerViewFastScroller;

public class ScrollerHideListener extends AnimatorListenerAdapter {

    public final RecyclerViewFastScroller scroller;
    public ScrollerHideListener( RecyclerViewFastScroller fastScroller )
    {
        super();
        scroller = fastScroller;
    }

    @Override
    public void onAnimationCancel( Animator animation )
    {
        super.onAnimationCancel( animation );
        scroller.bubble.setVisibility( View.INVISIBLE );
        scroller.currentAnimator = null;
    }

    @Override
    public void onAnimationEnd( Animator animation )
    {
        super.onAnimationEnd( animation );
        scroller.bubble.setVisibility( View.INVISIBLE );
        scroller.currentAnimator = null;
    }
}
