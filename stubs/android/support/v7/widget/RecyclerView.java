// Stand-in for the Android support library's RecyclerView (no registry here serves the support
// library): a GridLayout that, on setAdapter, creates and binds a holder for every item and adds its
// view, in the layout manager's columns, with each decoration's offsets as the cell's margins.
// It recycles nothing and only the members the app calls are here.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends GridLayout {

    private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layout) {
        setColumnCount(layout instanceof GridLayoutManager ? ((GridLayoutManager) layout).spanCount : 1);
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
    }

    /**
     * A null adapter throws here, unlike the library, which accepts it to clear the list.
     */
    public void setAdapter(Adapter adapter) {
        removeAllViews();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            holder.position = position;
            adapter.onBindViewHolder(holder, position);

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.setMargins(0, 0, 0, 0);
            Rect offsets = new Rect();
            for (ItemDecoration decoration : decorations) {
                // Gets a new empty State, unlike the library's populated one.
                decoration.getItemOffsets(offsets, holder.itemView, this, new State());
                params.setMargins(params.leftMargin + offsets.left, params.topMargin + offsets.top,
                        params.rightMargin + offsets.right, params.bottomMargin + offsets.bottom);
            }
            addView(holder.itemView, params);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ItemDecoration {

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    public static class State {
    }
}
