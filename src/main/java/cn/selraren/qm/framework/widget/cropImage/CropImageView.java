package cn.selraren.qm.framework.widget.cropImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows an image fitted to the view with a crop frame over it. Dragging inside the frame moves
 * it; dragging a corner resizes it about the opposite corner. The frame keeps its aspect ratio
 * and stays on the image.
 */
public class CropImageView extends View {

    private static final int MOVE = 1;
    private static final int RESIZE = 2;

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mShadePaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mHandleRadius;
    private final float mMinFrameSize;

    private Bitmap mBitmap;
    /**
     * Width over height of the frame; 0 until an image is set.
     */
    private float mAspect = 0f;
    /**
     * Where the image is drawn, and the frame, in view coordinates.
     */
    private final RectF mImageRect = new RectF();
    private final RectF mFrame = new RectF();

    private int mMode = 0;
    private float mLastX;
    private float mLastY;
    private float mFixedX;
    private float mFixedY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mHandleRadius = 24 * density;
        mMinFrameSize = 48 * density;
        mShadePaint.setColor(Color.parseColor("#99000000"));
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * density);
    }

    /**
     * The image to crop, and the frame's shape as aspectX:aspectY; 0 for either keeps the
     * image's own shape.
     */
    public void setImage(Bitmap bitmap, int aspectX, int aspectY) {
        mBitmap = bitmap;
        if (aspectX > 0 && aspectY > 0) {
            mAspect = (float) aspectX / aspectY;
        } else {
            mAspect = (float) bitmap.getWidth() / bitmap.getHeight();
        }
        layoutFrame();
        invalidate();
    }

    /**
     * The frame in the image's own pixels.
     */
    public Rect getCropRect() {
        float scale = mBitmap.getWidth() / mImageRect.width();
        Rect rect = new Rect(Math.round((mFrame.left - mImageRect.left) * scale),
                Math.round((mFrame.top - mImageRect.top) * scale),
                Math.round((mFrame.right - mImageRect.left) * scale),
                Math.round((mFrame.bottom - mImageRect.top) * scale));
        rect.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        return rect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutFrame();
    }

    /**
     * Fits the image to the view and puts the largest frame that fits in four fifths of it in
     * the middle.
     */
    private void layoutFrame() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (mBitmap == null || width <= 0 || height <= 0) {
            return;
        }
        float scale = Math.min((float) width / mBitmap.getWidth(), (float) height / mBitmap.getHeight());
        float imageWidth = mBitmap.getWidth() * scale;
        float imageHeight = mBitmap.getHeight() * scale;
        float left = getPaddingLeft() + (width - imageWidth) / 2f;
        float top = getPaddingTop() + (height - imageHeight) / 2f;
        mImageRect.set(left, top, left + imageWidth, top + imageHeight);

        float frameWidth = imageWidth * 0.8f;
        float frameHeight = frameWidth / mAspect;
        if (frameHeight > imageHeight * 0.8f) {
            frameHeight = imageHeight * 0.8f;
            frameWidth = frameHeight * mAspect;
        }
        mFrame.set(mImageRect.centerX() - frameWidth / 2f, mImageRect.centerY() - frameHeight / 2f,
                mImageRect.centerX() + frameWidth / 2f, mImageRect.centerY() + frameHeight / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, null, mImageRect, mBitmapPaint);
        // Shade the image outside the frame.
        canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, mFrame.top, mShadePaint);
        canvas.drawRect(mImageRect.left, mFrame.bottom, mImageRect.right, mImageRect.bottom, mShadePaint);
        canvas.drawRect(mImageRect.left, mFrame.top, mFrame.left, mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame.right, mFrame.top, mImageRect.right, mFrame.bottom, mShadePaint);
        canvas.drawRect(mFrame, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMode = 0;
                float[][] corners = {{mFrame.left, mFrame.top}, {mFrame.right, mFrame.top},
                        {mFrame.left, mFrame.bottom}, {mFrame.right, mFrame.bottom}};
                for (int i = 0; i < corners.length; i++) {
                    if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= mHandleRadius) {
                        // The opposite corner stays where it is.
                        mFixedX = corners[3 - i][0];
                        mFixedY = corners[3 - i][1];
                        mMode = RESIZE;
                        break;
                    }
                }
                if (mMode == 0 && mFrame.contains(x, y)) {
                    mMode = MOVE;
                }
                mLastX = x;
                mLastY = y;
                return mMode != 0;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MOVE) {
                    moveFrame(x - mLastX, y - mLastY);
                } else if (mMode == RESIZE) {
                    resizeFrame(x, y);
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMode = 0;
                return true;
            default:
                return true;
        }
    }

    private void moveFrame(float dx, float dy) {
        dx = Math.max(mImageRect.left - mFrame.left, Math.min(mImageRect.right - mFrame.right, dx));
        dy = Math.max(mImageRect.top - mFrame.top, Math.min(mImageRect.bottom - mFrame.bottom, dy));
        mFrame.offset(dx, dy);
    }

    /**
     * Sets the frame between the fixed corner and the finger, as large as the finger reaches
     * while keeping the aspect ratio, no smaller than the minimum and no larger than the image
     * allows on that side.
     */
    private void resizeFrame(float x, float y) {
        float signX = x >= mFixedX ? 1 : -1;
        float signY = y >= mFixedY ? 1 : -1;
        float width = Math.max(Math.abs(x - mFixedX), Math.abs(y - mFixedY) * mAspect);
        float maxWidth = signX > 0 ? mImageRect.right - mFixedX : mFixedX - mImageRect.left;
        float maxHeight = signY > 0 ? mImageRect.bottom - mFixedY : mFixedY - mImageRect.top;
        width = Math.min(width, Math.min(maxWidth, maxHeight * mAspect));
        width = Math.max(width, Math.min(mMinFrameSize, Math.min(maxWidth, maxHeight * mAspect)));
        float height = width / mAspect;
        float otherX = mFixedX + signX * width;
        float otherY = mFixedY + signY * height;
        mFrame.set(Math.min(mFixedX, otherX), Math.min(mFixedY, otherY),
                Math.max(mFixedX, otherX), Math.max(mFixedY, otherY));
    }
}
