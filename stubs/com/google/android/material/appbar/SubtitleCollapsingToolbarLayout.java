// Stand-in for SubtitleCollapsingToolbarLayout (not served): Material's CollapsingToolbarLayout; the app sets only its title.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;

public class SubtitleCollapsingToolbarLayout extends CollapsingToolbarLayout {
    public SubtitleCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
