/*
 * Adds item spacing to a RecyclerView in one of two modes chosen by setmType. BLEND_TYPE puts 2 dp
 * on every side of each item. GRID_TYPE is the default, because mType starts at 0, and treats
 * items as a two-column grid. Even positions form the left column and odd positions the right;
 * outer edges get 6 dp, inner edges 1 dp, and positions 0 and 1 also get a 6 dp top.
 */
package cn.selraren.qm.view.activity.fragment.pleasure.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import cn.selraren.qm.R;

// RecyclerView 十字形 分割线
public class MarginDecoration extends RecyclerView.ItemDecoration {
    /**
     * Pixel sizes read once in the constructor from the dimension resources.
     */
    private int margin_6dp;
    private int margin_1dp;
    private int margin_2dp;

    // 设置 分割线类型
    // 网格类型 标记 0
    public static final int GRID_TYPE = 0;
    // 混合类型 标记 1
    public static final int BLEND_TYPE = 1;
    private int mType;
    private int curPostion = 0;

    public MarginDecoration(Context context) {
        margin_6dp = context.getResources().getDimensionPixelSize(R.dimen.item_margin_6dp);
        margin_1dp = context.getResources().getDimensionPixelSize(R.dimen.item_margin_1dp);
        margin_2dp = context.getResources().getDimensionPixelSize(R.dimen.item_margin_2dp);
    }

    public int getType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // The base call zeroes outRect, so any type other than the two constants leaves the item
        // without spacing.
        super.getItemOffsets(outRect, itemPosition, parent);
        switch (getType()) {
            case BLEND_TYPE:
                //推荐类型时
                outRect.set(margin_2dp, margin_2dp, margin_2dp, margin_2dp);
                break;
            case GRID_TYPE:
                // 如果 是左 边的话
                if (itemPosition % 2 == 0) {
                    if (itemPosition == 0 || itemPosition == 1) {
                        //(int left, int top, int right, int bottom)
                        outRect.set(margin_6dp, margin_6dp, margin_1dp, margin_1dp);
                    } else {
                        outRect.set(margin_6dp, margin_1dp, margin_1dp, margin_1dp);
                    }
                    // 单数在 右边
                } else {

                    if (itemPosition == 0 || itemPosition == 1) {
                        outRect.set(margin_1dp, margin_6dp, margin_6dp, margin_1dp);
                    } else {
                        outRect.set(margin_1dp, margin_1dp, margin_6dp, margin_1dp);
                    }
                }
                break;
        }
    }
}
