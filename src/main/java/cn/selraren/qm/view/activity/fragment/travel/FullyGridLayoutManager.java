package cn.selraren.qm.view.activity.fragment.travel;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that shows all its rows at once, for a RecyclerView stacked with others in a vertical
 * LinearLayout. The RecyclerView is added with a wrap_content height, and the support library's
 * auto-measure then lays out every row; the grid itself never scrolls, so the scrolling parent
 * gets the vertical drags.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
