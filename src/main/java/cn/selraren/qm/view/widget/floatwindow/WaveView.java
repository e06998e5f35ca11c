/*
 * Draws a circle that fits the view's smaller side. It fills the circle with two sine-topped
 * shapes at the current level and shift, then strokes an optional border around it. Level and
 * shift arrive through package-private setters, and each setter calls invalidate(), so every
 * change leads to a redraw. Colors and border can be set from outside. The border width also
 * shrinks the water circle, so the stroke stays inside the view.
 */
package cn.selraren.qm.view.widget.floatwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round ball filled with water up to a level, the surface drawn as two sine waves (a paler one
 * behind, shifted by a quarter wave). WaveHelper moves the level and the waves.
 */
public class WaveView extends View {
    /**
     * Wave height as a share of the ball's diameter.
     */
    private static final float AMPLITUDE_RATIO = 0.05f;

    /**
     * Fill for the back wave, drawn first.
     */
    private final Paint mBehindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fill for the front wave, drawn over the back one.
     */
    private final Paint mFrontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stroke for the ring around the ball; its width also sets how far the water circle is inset.
     */
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both paths are reset and reused on every draw, so onDraw builds no new Path objects.
     */
    private final Path mClipPath = new Path();
    private final Path mWavePath = new Path();

    /**
     * 0 is empty, 1 is full.
     */
    private float mWaterLevelRatio = 0.5f;
    /**
     * Horizontal shift of the waves, in wavelengths: 0 to 1 is one full period.
     */
    private float mWaveShiftRatio = 0f;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBehindPaint.setStyle(Paint.Style.FILL);
        mFrontPaint.setStyle(Paint.Style.FILL);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // A width of 0 means no ring, because onDraw strokes the border only when the width is
        // above 0.
        mBorderPaint.setStrokeWidth(0);
        setWaveColor(Color.parseColor("#281d91ff"), Color.parseColor("#3c1d91ff"));
    }

    public void setBorder(int width, int color) {
        mBorderPaint.setStrokeWidth(width);
        mBorderPaint.setColor(color);
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        mBehindPaint.setColor(behindWaveColor);
        mFrontPaint.setColor(frontWaveColor);
        invalidate();
    }

    void setWaterLevelRatio(float waterLevelRatio) {
        mWaterLevelRatio = waterLevelRatio;
        invalidate();
    }

    void setWaveShiftRatio(float waveShiftRatio) {
        mWaveShiftRatio = waveShiftRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Skips drawing until layout has given the view a size.
        if (width == 0 || height == 0) {
            return;
        }
        float borderWidth = mBorderPaint.getStrokeWidth();
        float cx = width / 2f;
        float cy = height / 2f;
        // The border width is subtracted so the ring, centred at radius + borderWidth/2, stays
        // inside the view. Example: 200x160 with border 4 gives radius 76. The stroke's centre
        // line is then at 78, covering 76 to 80.
        float radius = Math.min(width, height) / 2f - borderWidth;

        canvas.save();
        mClipPath.reset();
        mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // The clip trims the wave shapes, which are square and reach the view's bottom, to the
        // circle.
        canvas.clipPath(mClipPath);
        float diameter = radius * 2;
        float top = cy - radius;
        // Level 1 puts the surface at the circle's top and level 0 at its bottom. Example: radius
        // 76 in a 160-high view gives top 4, so level 0.5 gives waterTop = 4 + 152 * 0.5 = 80.
        float waterTop = top + diameter * (1 - mWaterLevelRatio);
        // Example: a diameter of 152 gives a peak-to-centre height of 7.6 px.
        float amplitude = diameter * AMPLITUDE_RATIO;
        // Adding 0.25 offsets the back wave by a quarter period. Its crests then fall where the
        // front wave crosses the mean level.
        drawWave(canvas, mBehindPaint, cx - radius, diameter, waterTop, amplitude, mWaveShiftRatio + 0.25f);
        drawWave(canvas, mFrontPaint, cx - radius, diameter, waterTop, amplitude, mWaveShiftRatio);
        // The clip is removed before the border is drawn, so the ring, which extends past the
        // radius, is not cut off.
        canvas.restore();

        if (borderWidth > 0) {
            canvas.drawCircle(cx, cy, radius + borderWidth / 2f, mBorderPaint);
        }
    }

    /**
     * Fills below one wavelength of sine across the ball, from left to left + length.
     */
    private void drawWave(Canvas canvas, Paint paint, float left, float length, float level, float amplitude, float shift) {
        mWavePath.reset();
        // Filling down to the view's bottom closes the shape under any level; the circular clip
        // then trims it.
        float bottom = getHeight();
        mWavePath.moveTo(left, bottom);
        // Forty steps give 41 points across exactly one wavelength. The shape at shift 1 matches
        // the shape at shift 0, so the wave animator can jump from 1 back to 0 without a visible
        // seam.
        int steps = 40;
        for (int i = 0; i <= steps; i++) {
            float x = left + length * i / steps;
            // A positive sine moves the point below the level line, because screen y grows
            // downward.
            double angle = 2 * Math.PI * ((float) i / steps + shift);
            mWavePath.lineTo(x, level + amplitude * (float) Math.sin(angle));
        }
        mWavePath.lineTo(left + length, bottom);
        mWavePath.close();
        canvas.drawPath(mWavePath, paint);
    }
}
