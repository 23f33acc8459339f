/*
 * Picks the grid's column count from the RecyclerView's measured width on tablets, and uses the
 * caller's count unchanged elsewhere. setSpanCount records the caller's count, onAttachedToWindow
 * keeps a weak handle to the view and recomputes from that count, and onDetachedFromWindow drops
 * the handle. When the view has not been measured yet, the computation is retried once from a
 * global layout listener after the next layout pass.
 */
package com.mivorio.dev649829.app725264;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Starts empty, so computeSpanCount returns its argument unchanged until the manager is
     * attached.
     */
    protected WeakReference<RecyclerView> recyclerView = new WeakReference<RecyclerView>(null);
    protected int requestedSpanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Example: view width 1200, screen width 1280, requested 4 gives a target of 320; 4 columns
     * are 300 wide (off by 20), 5 are 240 (off by 80), and the growing gap stops the loop, so the
     * result is 4.
     */
    protected final int computeSpanCount(int spanCount) {
        RecyclerView rv = recyclerView.get();
        if (rv != null) {
            // A width of 0 means the view has not been laid out yet, so the requested count is
            // returned for now.
            if (rv.getWidth() == 0) {
                rv.getViewTreeObserver().addOnGlobalLayoutListener(new ColumnLayoutListener(rv));
            } else {
                Context context = rv.getContext();
                if (ScreenUtils.isTablet(context)) {
                    // Try up to 9 extra columns and keep the count whose column width
                    // is closest to the width derived from the screen size.
                    int initialSpanCount = spanCount;
                    int totalWidth = rv.getWidth();
                    int desirableColumnWidth = ScreenUtils.getScreenWidth(context) / spanCount;
                    int minimumDifference = Integer.MAX_VALUE;
                    int lastDifference = minimumDifference;
                    for (int i = 0; i < 9; i += 1) {
                        int columnWidth = totalWidth / (initialSpanCount + i);
                        int difference = Math.abs(columnWidth - desirableColumnWidth);
                        if (difference < minimumDifference) {
                            minimumDifference = difference;
                            spanCount = initialSpanCount + i;
                        } else if (difference > lastDifference) {
                            break;
                        }
                        lastDifference = difference;
                    }
                }
            }
        }
        return spanCount;
    }

    @SuppressWarnings("deprecation")
    protected final class ColumnLayoutListener
            implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public ColumnLayoutListener(RecyclerView recyclerView) {
            super();
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // The listener removes itself first, so it runs only once per deferred
                // computation.
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // Recomputes from the stored request rather than the current count, so repeated passes
            // always start from the same base.
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(requestedSpanCount));
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = new WeakReference<RecyclerView>(view);
        super.setSpanCount(computeSpanCount(requestedSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // With the handle cleared, later computations return the requested count unchanged.
        recyclerView = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Stores the caller's value; computed counts go straight to the base class.
        requestedSpanCount = spanCount;
    }
}
