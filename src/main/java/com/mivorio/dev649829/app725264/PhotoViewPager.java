/*
 * A ViewPager that adds setPage, a plain pass-through to setCurrentItem, and an activePage view
 * field that this class never sets itself.
 */
package com.mivorio.dev649829.app725264;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
    View activePage;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPage(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }
}
