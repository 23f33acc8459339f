// Stand-in for the Android support library's RecyclerView, on the platform GridView: its adapter
// bridges the RecyclerView adapter, keeps each ViewHolder on its item view and applies the item
// decorations' offsets as the item view's padding; the layout manager sets the column count.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends GridView {
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private LayoutManager layout;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The argument is ignored in this stub, unlike the library's RecyclerView, which stores it as
     * its fixed-size flag.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        layout.view = this;
        setNumColumns(layout.spanCount);
        if (isAttachedToWindow()) {
            layout.onAttachedToWindow(this);
        }
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
    }

    public void setAdapter(final Adapter adapter) {
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = convertView != null ? (ViewHolder) convertView.getTag()
                        : adapter.onCreateViewHolder(RecyclerView.this, 0);
                holder.position = position;
                adapter.onBindViewHolder(holder, position);
                Rect offsets = new Rect();
                Rect sum = new Rect();
                for (ItemDecoration decoration : decorations) {
                    decoration.getItemOffsets(offsets, holder.itemView, RecyclerView.this);
                    sum.left += offsets.left;
                    sum.top += offsets.top;
                    sum.right += offsets.right;
                    sum.bottom += offsets.bottom;
                }
                // The summed offsets replace the item view's own padding in this stub, unlike the
                // library, which keeps decoration offsets as separate insets around the view.
                holder.itemView.setPadding(sum.left, sum.top, sum.right, sum.bottom);
                return holder.itemView;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (layout != null) {
            layout.onAttachedToWindow(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (layout != null) {
            layout.onDetachedFromWindow(this, new Recycler());
        }
    }

    public abstract static class Adapter {
        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            itemView.setTag(this);
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView view;
        int spanCount = 1;

        public void onAttachedToWindow(RecyclerView view) {
        }

        public void onDetachedFromWindow(RecyclerView view, Recycler recycler) {
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        }
    }

    public static final class Recycler {
    }
}
