/*
 * A ring progress view. It measures itself to a default of 150 dp unless the parent fixes or caps
 * the size. Inside the padded area it draws a 270-degree track, then an arc over it proportional
 * to the progress, then the centre text. Progress is clamped when set, and both setters call
 * invalidate() so the view redraws.
 */
package cn.selraren.qm.view.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * An open ring (270 degrees, the gap at the bottom) filled clockwise to the progress, 0 to 100,
 * with a text in its middle.
 */
public class ArcProgress extends View {
    /**
     * Full scale of the progress: 100 fills the whole track.
     */
    private static final int MAX = 100;
    /**
     * Sweep of the full track; the remaining 90 degrees form the gap.
     */
    private static final float ARC_ANGLE = 270f;

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private final int mUnfinishedColor = Color.parseColor("#ffe5e5e5");
    private final int mFinishedColor = Color.parseColor("#ff2290f9");
    /**
     * Ring thickness in pixels, derived from 8 dp.
     */
    private final float mStrokeWidth;
    /**
     * Size used when the parent leaves the choice to the view.
     */
    private final int mDefaultSize;

    private int mProgress = 0;
    private String mCenterText = "";

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converted from dp once, so the ring keeps the same physical thickness on every screen
        // density.
        mStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        mDefaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setStrokeWidth(mStrokeWidth);
        mTextPaint.setColor(Color.parseColor("#ff333333"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 26, getResources().getDisplayMetrics()));
    }

    public void setCenterText(String centerText) {
        mCenterText = centerText;
        invalidate();
    }

    /**
     * Values outside 0 to 100 are held to the nearest end.
     */
    public void setProgress(int progress) {
        // Example: 130 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the default when the spec is UNSPECIFIED, takes the smaller of the
        // default and the limit under AT_MOST, and uses the given size under EXACTLY.
        int width = resolveSize(mDefaultSize, widthMeasureSpec);
        int height = resolveSize(mDefaultSize, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring fits the smaller padded side, so it stays round in a view that is not square.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Half the stroke is subtracted because the stroke is centred on the arc path. Example:
        // size 150 with stroke 8 gives radius 71, so the stroke's outer edge lands exactly at 75.
        float radius = size / 2f - mStrokeWidth / 2f;
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // The ring starts at the lower left (135 degrees) and runs clockwise to the lower right.
        float startAngle = 90f + (360f - ARC_ANGLE) / 2f;
        mArcPaint.setColor(mUnfinishedColor);
        canvas.drawArc(mArcRect, startAngle, ARC_ANGLE, false, mArcPaint);
        if (mProgress > 0) {
            mArcPaint.setColor(mFinishedColor);
            // The float times int stays a float. Example: progress 37 gives 270 * 37 / 100 = 99.9
            // degrees of sweep.
            canvas.drawArc(mArcRect, startAngle, ARC_ANGLE * mProgress / MAX, false, mArcPaint);
        }

        // Centres the text vertically. Ascent is negative, so subtracting half of descent + ascent
        // moves the baseline below cy by half the glyph height.
        float baseline = cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(mCenterText, cx, baseline, mTextPaint);
    }
}
