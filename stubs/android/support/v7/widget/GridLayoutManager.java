// Stand-in for the Android support library's GridLayoutManager: its count is the grid's columns.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        setSpanCount(spanCount);
    }

    /**
     * Unlike the library, counts below one are not rejected.
     */
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        if (view != null) {
            view.setNumColumns(spanCount);
            view.requestLayout();
        }
    }
}
