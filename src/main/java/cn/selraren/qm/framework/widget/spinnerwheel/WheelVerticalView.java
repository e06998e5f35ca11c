/*
 * Draws a vertical wheel five rows tall, with the current item centred between two lines and other
 * rows fading with their distance from the centre. Item views come from the adapter once per index
 * and stay cached until the items change. The row height is measured once from item 0 at the
 * wheel's width, falling back to 40dp. onMeasure sets the width before asking for the row height,
 * and onDraw shifts each row by the scroll offset before drawing it through an alpha layer.
 */
package cn.selraren.qm.framework.widget.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * The up-and-down wheel: five item rows, the current item in the middle row between two lines.
 * Items further from the middle are drawn fainter.
 */
public class WheelVerticalView extends AbstractWheel {

    /**
     * Gives the measured height in rows; onDraw draws a window of one more row than this on each
     * side of centre.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint mLinePaint = new Paint();
    /**
     * 40dp in pixels, e.g. 80 px at density 2; the fallback row height, and a third of the width
     * when the parent leaves the width unspecified.
     */
    private final int mDefaultItemHeight;
    /**
     * 0 means not measured yet; getItemDimension fills it the first time items exist and item 0
     * measures to a positive height.
     */
    private int mItemHeight = 0;
    /**
     * Item views by index, reused while the adapter stays the same.
     */
    private SparseArray<View> mItemViews = new SparseArray<>();

    public WheelVerticalView(Context context) {
        this(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDefaultItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        mLinePaint.setColor(Color.parseColor("#ffdfdfdf"));
        mLinePaint.setStrokeWidth(1);
    }

    @Override
    protected int getMotionDelta(float x, float y) {
        // A vertical wheel scrolls by y movement only; x is ignored.
        return (int) y;
    }

    @Override
    protected int getItemDimension() {
        // A measured height of 0 leaves the field at 0, so the next call measures again.
        if (mItemHeight == 0 && getItemsCount() > 0) {
            View item = getItemView(0);
            // Zero before the first onMeasure, which gives an unspecified width spec instead.
            int width = getItemWidth();
            // A fixed height in the item layout is kept; otherwise the item takes its content's.
            item.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    ViewGroup.getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
                            item.getLayoutParams().height));
            mItemHeight = item.getMeasuredHeight();
        }
        return mItemHeight > 0 ? mItemHeight : mDefaultItemHeight;
    }

    @Override
    protected void onItemsChanged() {
        // Drops views built by the old adapter, so getItemView inflates fresh ones.
        mItemViews = new SparseArray<>();
        super.onItemsChanged();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = mDefaultItemHeight * 3;
        }
        // The width is set first, so the item height is measured at the wheel's width.
        setMeasuredDimension(width, 0);
        // E.g. row height 80 with padding 10 and 10 gives 420, which resolveSize then fits to the
        // parent's spec.
        int height = getItemDimension() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        int itemHeight = getItemDimension();
        int width = getItemWidth();
        // Top of the middle row; e.g. height 420, padding 10 and 10, row 80: 10 + (400 - 80) / 2 =
        // 170.
        int centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;

        // half is 3, so indices current-3 to current+3 are drawn, clamped to the item range. With
        // no items last is -1 and nothing is drawn.
        int half = VISIBLE_ITEMS / 2 + 1;
        int first = Math.max(0, mCurrentItem - half);
        int last = Math.min(count - 1, mCurrentItem + half);
        for (int i = first; i <= last; i++) {
            View item = getItemView(i);
            item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            item.layout(0, 0, width, itemHeight);
            // E.g. the row after the current one with offset -20: 170 + 80 - 20 = 230.
            float top = centerTop + (i - mCurrentItem) * itemHeight + mScrollingOffset;
            float distance = Math.abs(top - centerTop) / itemHeight;
            // Distance 1 gives 0.65 (alpha 165), 2 gives 0.3 (76), and 3 floors at 0.2 (51).
            int alpha = (int) (255 * Math.max(0.2f, 1f - distance * 0.35f));
            canvas.save();
            canvas.translate(getPaddingLeft(), top);
            // The layer fades the whole item as one; the two restores pop this layer and the
            // translate save.
            canvas.saveLayerAlpha(0, 0, width, itemHeight, alpha, Canvas.ALL_SAVE_FLAG);
            item.draw(canvas);
            canvas.restore();
            canvas.restore();
        }

        canvas.drawLine(getPaddingLeft(), centerTop, getWidth() - getPaddingRight(), centerTop, mLinePaint);
        canvas.drawLine(getPaddingLeft(), centerTop + itemHeight, getWidth() - getPaddingRight(),
                centerTop + itemHeight, mLinePaint);
    }

    private int getItemWidth() {
        return Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
    }

    private View getItemView(int index) {
        View view = mItemViews.get(index);
        if (view == null) {
            view = mViewAdapter.getItem(index, null, mItemsLayout);
            mItemViews.put(index, view);
        }
        return view;
    }
}
