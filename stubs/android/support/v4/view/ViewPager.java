// Stand-in for the Android support library's ViewPager: holds the current page and its neighbours,
// lays the pages side by side with the page margin, follows a horizontal drag and settles on the
// nearest page, or on the next one once the drag passed a third of the width.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class ViewPager extends ViewGroup {
    public interface OnPageChangeListener {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }

    private final SparseArray<Object> items = new SparseArray<>();
    private final int touchSlop;
    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private int currentItem;
    private int pageMargin;
    private float downX;
    private float lastX;
    private boolean dragging;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        // Unlike the library, which destroys the old adapter's pages and resets to item 0, this
        // keeps the current item and pages already made.
        this.adapter = adapter;
        populate();
    }

    public void setPageMargin(int margin) {
        pageMargin = margin;
        requestLayout();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Jumps to the page; the stand-in does not animate. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        // With no adapter this throws, where the library's ViewPager returns without change.
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean selected = item != currentItem;
        currentItem = item;
        populate();
        scrollTo(item * pageWidth(), 0);
        if (selected && listener != null) {
            listener.onPageSelected(item);
        }
    }

    private int pageWidth() {
        return getWidth() + pageMargin;
    }

    private void populate() {
        if (adapter == null) {
            return;
        }
        for (int i = items.size() - 1; i >= 0; i--) {
            if (Math.abs(items.keyAt(i) - currentItem) > 1) {
                adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
                items.removeAt(i);
            }
        }
        int last = Math.min(adapter.getCount() - 1, currentItem + 1);
        for (int position = Math.max(0, currentItem - 1); position <= last; position++) {
            if (items.get(position) == null) {
                items.put(position, adapter.instantiateItem(this, position));
            }
        }
        adapter.finishUpdate(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            for (int j = 0; j < items.size(); j++) {
                if (adapter.isViewFromObject(child, items.valueAt(j))) {
                    int left = items.keyAt(j) * pageWidth();
                    child.layout(left, 0, left + r - l, b - t);
                }
            }
        }
        if (!dragging) {
            scrollTo(currentItem * pageWidth(), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = event.getX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDragPastSlop(event.getX());
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragPastSlop(x);
                if (dragging) {
                    int width = pageWidth();
                    int scrollX = Math.max(0, Math.min((adapter.getCount() - 1) * width, getScrollX() + (int) (lastX - x)));
                    scrollTo(scrollX, 0);
                    lastX = x;
                    if (listener != null) {
                        listener.onPageScrolled(scrollX / width, (scrollX % width) / (float) width, scrollX % width);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // The library chooses the target from fling velocity and distance, else by
                    // whether the page offset passed 0.4 or 0.6; this ignores velocity.
                    int target = Math.round(getScrollX() / (float) pageWidth());
                    if (target == currentItem && Math.abs(x - downX) > getWidth() / 3f) {
                        target += x < downX ? 1 : -1;
                    }
                    setCurrentItem(target, true);
                    if (listener != null) {
                        // The library reports the settling state 2 before idle; here the pager
                        // jumps and reports idle at once.
                        listener.onPageScrollStateChanged(0);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void startDragPastSlop(float x) {
        if (!dragging && Math.abs(x - downX) > touchSlop) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            if (listener != null) {
                listener.onPageScrollStateChanged(1);
            }
        }
    }
}
