/*
 * Keeps a state, a progress value and a text, and onDraw paints them fresh on each frame; every
 * setter only stores its value and calls invalidate. setState and the attach and detach callbacks
 * start or cancel one shared ValueAnimator, whose updates move mDotsPhase and redraw while the
 * button is WAITING. setProgressText clamps progress and builds the text, but does not change the
 * state, so setState(DOWNLOADING) is needed for the fill to follow it.
 */
package cn.selraren.qm.framework.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 下载按钮: a rounded button that shows its text in one of three states. NORMAL fills the button
 * with the background colour; DOWNLOADING fills it up to the progress over a pale track, with the
 * text drawn white over the filled part and in the background colour over the rest; WAITING fills
 * it and adds three pulsing dots after the text. The colour comes from setBackgroundColor, which
 * here colours the drawn button instead of replacing the view's background.
 */
public class AnimDownloadProgressButton extends TextView {

    /**
     * Any state other than these three is drawn like NORMAL, since onDraw only tests for
     * DOWNLOADING and WAITING.
     */
    public static final int NORMAL = 0;
    public static final int DOWNLOADING = 1;
    public static final int WAITING = 2;

    private static final int DEFAULT_COLOR = 0xFF2290F9;
    /**
     * Alpha of the track behind the progress, out of 255.
     */
    private static final int TRACK_ALPHA = 0x4D;

    private int mState = NORMAL;
    private int mButtonColor = DEFAULT_COLOR;
    /**
     * Ranges from 0 to 100 and is read only while the state is DOWNLOADING.
     */
    private float mProgress;
    /**
     * Never null, because onDraw calls toString on it; setCurrentText turns null into "".
     */
    private CharSequence mCurrentText = "";

    private Paint mFillPaint;
    private Paint mTextPaint;
    private RectF mRect = new RectF();
    private ValueAnimator mDotsAnimator;
    /**
     * Runs from 0 to 1 over each 1200 ms cycle of the animator.
     */
    private float mDotsPhase;

    public AnimDownloadProgressButton(Context context) {
        super(context);
        init();
    }

    public AnimDownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnimDownloadProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this after super, so text given in the layout becomes the first
     * mCurrentText.
     */
    private void init() {
        mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFillPaint.setStyle(Paint.Style.FILL);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        if (getText() != null) {
            mCurrentText = getText();
        }
    }

    public int getState() {
        return mState;
    }

    /**
     * Repeating the current state does nothing, so the animator is never restarted mid-cycle.
     */
    public void setState(int state) {
        if (mState != state) {
            mState = state;
            if (state == WAITING) {
                startDots();
            } else {
                stopDots();
            }
            invalidate();
        }
    }

    public void setCurrentText(CharSequence text) {
        mCurrentText = text == null ? "" : text;
        invalidate();
    }

    /**
     * Shows text followed by the percentage, and fills the button up to progress (0 to 100).
     */
    public void setProgressText(String text, int progress) {
        // Clamped before it is used in both the text and the fill: 150 gives "text 100%" and a
        // full bar.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        mProgress = progress;
        mCurrentText = text + " " + progress + "%";
        invalidate();
    }

    /**
     * 按钮颜色
     */
    @Override
    public void setBackgroundColor(int color) {
        // Does not call super, so the view's real background stays as it was.
        mButtonColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2f;
        mRect.set(0, 0, width, height);
        mTextPaint.setTextSize(getTextSize());
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // Centres the text vertically, because ascent is negative: a height of 100 with ascent -30
        // and descent 8 gives a baseline at 50 + 11 = 61.
        float textY = height / 2f - (metrics.descent + metrics.ascent) / 2f;
        String text = mCurrentText.toString();

        if (mState == DOWNLOADING) {
            mFillPaint.setColor(mButtonColor);
            mFillPaint.setAlpha(TRACK_ALPHA);
            // The track is the button colour at alpha 0x4D over the whole width.
            canvas.drawRoundRect(mRect, radius, radius, mFillPaint);

            // A width of 200 at 40% gives a right edge of 80.
            float right = width * mProgress / 100f;
            mTextPaint.setColor(mButtonColor);
            canvas.drawText(text, width / 2f, textY, mTextPaint);

            // The clip limits the solid fill and the white text to the left of right, so they
            // cover the coloured text there and the two halves of the text meet at the edge.
            canvas.save();
            canvas.clipRect(0, 0, right, height);
            // setColor also resets the alpha to the colour's own, which undoes the track alpha.
            mFillPaint.setColor(mButtonColor);
            canvas.drawRoundRect(mRect, radius, radius, mFillPaint);
            mTextPaint.setColor(Color.WHITE);
            canvas.drawText(text, width / 2f, textY, mTextPaint);
            canvas.restore();
        } else {
            mFillPaint.setColor(mButtonColor);
            canvas.drawRoundRect(mRect, radius, radius, mFillPaint);
            mTextPaint.setColor(Color.WHITE);
            canvas.drawText(text, width / 2f, textY, mTextPaint);
            if (mState == WAITING) {
                // The dots start at the right edge of the centred text.
                drawDots(canvas, width / 2f + mTextPaint.measureText(text) / 2f, height / 2f);
            }
        }
    }

    /**
     * Three dots after the text, each brightening in turn as the animation runs.
     */
    private void drawDots(Canvas canvas, float startX, float centerY) {
        float dotRadius = getTextSize() / 8f;
        float gap = dotRadius * 3f;
        for (int i = 0; i < 3; i++) {
            // The phase, times three, sweeps over the dot centres at 0.5, 1.5 and 2.5. At phase
            // 0.5 the middle dot gets alpha 255 and its neighbours get 85, and no dot drops below
            // 76.
            float distance = Math.abs(mDotsPhase * 3f - i - 0.5f);
            int alpha = (int) (255 * Math.max(0.3f, 1f - distance / 1.5f));
            // setAlpha must follow setColor, or the colour's opaque alpha would win.
            mFillPaint.setColor(Color.WHITE);
            mFillPaint.setAlpha(alpha);
            canvas.drawCircle(startX + gap * (i + 1), centerY, dotRadius, mFillPaint);
        }
    }

    private void startDots() {
        // Built once and reused, so later calls never add a second update listener.
        if (mDotsAnimator == null) {
            mDotsAnimator = ValueAnimator.ofFloat(0f, 1f);
            mDotsAnimator.setDuration(1200);
            mDotsAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mDotsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mDotsPhase = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        if (!mDotsAnimator.isStarted()) {
            mDotsAnimator.start();
        }
    }

    private void stopDots() {
        if (mDotsAnimator != null) {
            // Cancelling leaves mDotsPhase at its last value; the next start begins the cycle
            // again.
            mDotsAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops redraws of a view that is off screen; onAttachedToWindow restarts them if the
        // state is still WAITING.
        stopDots();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mState == WAITING) {
            startDots();
        }
    }
}
