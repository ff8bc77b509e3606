package com.midenix.theme.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that shows part of the pages beside the current one: its side padding is left
 * unclipped, so the neighbours show in it.
 */
public class MultiViewPager extends ViewPager {

    public MultiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        int peek = (int) (48 * getResources().getDisplayMetrics().density);
        setClipToPadding(false);
        setPadding(peek, 0, peek, 0);
        setPageMargin(peek / 4);
    }
}
