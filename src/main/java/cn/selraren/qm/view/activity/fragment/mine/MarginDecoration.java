/*
 * Sets item spacing in a RecyclerView. Even positions get a top gap of margin_16dp and odd ones
 * margin_10dp, and the left and right gaps are 0, margin_5dp or margin_10dp depending on the
 * position. Positions 0–5 use a fixed table while currentPageCount is 0, and position 0 or 1 loses
 * its left gap when pageCount > 0. All other positions choose by itemPosition % 3. Laying out
 * position 5 with pageCount > 0 bumps currentPageCount, which sends later calls to the %3 table.
 */
package cn.selraren.qm.view.activity.fragment.mine;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import cn.selraren.qm.R;

public class MarginDecoration extends RecyclerView.ItemDecoration {
    /**
     * Pixel sizes are read once from dimens in the constructor and never change.
     */
    private int margin_10dp;
    private int margin_16dp;
    private int margin_5dp;

    /**
     * pageCount > 0 removes the left gap of the first column on page one. Once currentPageCount
     * leaves 0, nothing resets it, and page one takes the later pages' offsets, which are the same.
     */
    private int pageCount = 0;
    /**
     * Only ever incremented, in the position-5 case, and only while pageCount > 0.
     */
    private int currentPageCount = 0;

    public MarginDecoration(Context context) {
        margin_10dp = context.getResources().getDimensionPixelSize(R.dimen.item_margin_10dp);
        margin_16dp = context.getResources().getDimensionPixelSize(R.dimen.item_margin_16dp);
        margin_5dp = context.getResources().getDimensionPixelSize(R.dimen.item_margin_5dp);
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition,
                               RecyclerView parent) {
        // super zeroes outRect before a case sets it. Positions 6 and up take the later pages'
        // cases, whichever positions were laid out before them.
        super.getItemOffsets(outRect, itemPosition, parent);
        // Parity picks the top gap and % 3 picks the sides; e.g. position 7 is odd with 7 % 3 = 1,
        // giving left 0, top margin_10dp, right margin_5dp.
        switch (itemPosition % 2) {
            case 0:
                // Example: position 4 on the first pass gets left margin_5dp, top margin_16dp,
                // right margin_10dp, and the %3 table gives 4 the same.
                if (currentPageCount == 0 && itemPosition < 6){
                    switch (itemPosition){
                        case 0:
                            // With pageCount 0 position 0 gets a margin_10dp left gap instead of
                            // 0.
                            if (getPageCount() > 0){
                                outRect.set(0,margin_16dp,margin_5dp,0);
                            } else {
                                outRect.set(margin_10dp,margin_16dp,margin_5dp,0);
                            }
                            break;
                        case 2:
                            outRect.set(margin_5dp,margin_16dp,margin_5dp,0);
                            break;
                        case 4:
                            outRect.set(margin_5dp,margin_16dp,margin_10dp,0);
                            break;
                    }
                } else {
                    // Example: position 8 has 8 % 3 = 2, giving margin_5dp on both sides under a
                    // margin_16dp top.
                    switch (itemPosition%3){
                        case 0:
                            outRect.set(0,margin_16dp,margin_5dp,0);
                            break;
                        case 1:
                            outRect.set(margin_5dp,margin_16dp,margin_10dp,0);
                            break;
                        case 2:
                            outRect.set(margin_5dp,margin_16dp,margin_5dp,0);
                            break;
                    }
                }
                break;
            case 1:
                if (currentPageCount == 0 && itemPosition < 6){
                    switch (itemPosition){
                        case 1:
                            if (getPageCount() > 0){
                                outRect.set(0,margin_10dp,margin_5dp,0);
                            } else {
                                outRect.set(margin_10dp,margin_10dp,margin_5dp,0);
                            }
                            break;
                        case 3:
                            outRect.set(margin_5dp,margin_10dp,margin_5dp,0);
                            break;
                        case 5:
                            outRect.set(margin_5dp,margin_10dp,margin_10dp,0);
                            // Laying out position 5 with pageCount > 0 sends every later call,
                            // even for positions 0–5, to the %3 branch, which gives them the
                            // same offsets.
                            if (getPageCount() > 0){
                                currentPageCount++;
                            }
                            break;
                    }
                } else {
                    switch (itemPosition%3){
                        case 0:
                            outRect.set(margin_5dp,margin_10dp,margin_5dp,0);
                            break;
                        case 1:
                            outRect.set(0,margin_10dp,margin_5dp,0);
                            break;
                        case 2:
                            outRect.set(margin_5dp,margin_10dp,margin_10dp,0);
                            break;
                    }
                }
                break;
        }
    }
}
