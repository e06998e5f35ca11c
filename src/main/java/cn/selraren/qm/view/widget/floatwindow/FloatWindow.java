/*
 * Keeps one view floating over other apps in a system overlay window and lets the user drag it.
 * setFloatView must come before show(): it places the view at the right edge, halfway down, and
 * installs a gesture detector that turns drags into new window positions and passes taps and long
 * presses to the listener. show() adds the window once, and on Android 6 and later only when
 * overlays are allowed; dismiss() removes it. The listener is static, so every FloatWindow shares
 * the one set last.
 */
package cn.selraren.qm.view.widget.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * A small window floating over every app (the flow ball), added to the WindowManager by the
 * service. It can be dragged about; taps and long presses go to the one listener the application
 * sets. Showing it needs the overlay permission (SYSTEM_ALERT_WINDOW); without it, show() does
 * nothing.
 */
public class FloatWindow {

    /**
     * Static and possibly null; while it is null, taps and long presses are ignored but dragging
     * still works.
     */
    private static OnFloatWindowClickListener mClickListener;

    private Context mContext;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private View mFloatView;
    /**
     * Guards addView and removeView so each runs once per show and dismiss, and lets drags skip
     * updateViewLayout while the window is not added.
     */
    private boolean isShowing = false;

    public FloatWindow(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();
        // From Android 8 apps must use TYPE_APPLICATION_OVERLAY for such windows; older versions
        // use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        mLayoutParams.format = PixelFormat.RGBA_8888;
        // Touches outside the ball go to the windows below, and it never takes the keyboard.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // With LEFT | TOP gravity, x and y are pixel offsets from the screen's top-left corner.
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public static void setOnFloatWindowClickListener(OnFloatWindowClickListener listener) {
        mClickListener = listener;
    }

    /**
     * The view starts at the right edge, halfway down the screen.
     */
    public void setFloatView(View view) {
        mFloatView = view;
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // Measured without limits to learn the view's natural width before it is attached; e.g. a
        // 1080 px wide screen and a 120 px view give x = 960.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mLayoutParams.x = metrics.widthPixels - view.getMeasuredWidth();
        mLayoutParams.y = metrics.heightPixels / 2;

        final GestureDetector detector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            private int startX;
            private int startY;

            @Override
            public boolean onDown(MotionEvent e) {
                // Saves the window position at touch down, so each scroll sets it from the total
                // finger travel since down instead of adding up per-event deltas. Returning true
                // lets the detector follow the rest of the gesture.
                startX = mLayoutParams.x;
                startY = mLayoutParams.y;
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mClickListener != null) {
                    mClickListener.onClicked(e);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mClickListener != null) {
                    mClickListener.onLongClicked(e);
                }
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
                // Raw coordinates are relative to the screen; e.g. starting at x 960 and moving
                // the finger 100 px left gives x 860.
                mLayoutParams.x = startX + (int) (move.getRawX() - down.getRawX());
                mLayoutParams.y = startY + (int) (move.getRawY() - down.getRawY());
                if (isShowing) {
                    mWindowManager.updateViewLayout(mFloatView, mLayoutParams);
                }
                return true;
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's result decides whether the view consumes each touch.
                return detector.onTouchEvent(event);
            }
        });
    }

    public void show() {
        if (isShowing) {
            return;
        }
        // Without the overlay permission show() returns quietly and isShowing stays false, so a
        // later call can try again once it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(mContext)) {
            return;
        }
        mWindowManager.addView(mFloatView, mLayoutParams);
        isShowing = true;
    }

    public void dismiss() {
        if (isShowing) {
            mWindowManager.removeView(mFloatView);
            isShowing = false;
        }
    }

    public interface OnFloatWindowClickListener {
        void onClicked(MotionEvent e);

        void onLongClicked(MotionEvent e);
    }
}
