package com.mivorio.dev649829.app725264;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Centres the tiles across the grid: the width the columns leave spare is split evenly around them.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public GridSpacingDecoration(Context context) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        // Falls back to one column so the division below never divides by zero.
        int columns = parent.getNumColumns() > 0 ? parent.getNumColumns() : 1;
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int tileWidth = view.getMeasuredWidth() - view.getPaddingLeft() - view.getPaddingRight();
        // Example: a 1080 px grid with 3 tiles of 300 leaves 180 spare, so each side gets 180 / 6
        // = 30.
        int spare = Math.max(0, parent.getWidth() - columns * tileWidth);
        outRect.set(spare / (2 * columns), 0, spare / (2 * columns), 0);
    }
}
