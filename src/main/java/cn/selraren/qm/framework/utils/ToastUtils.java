package cn.selraren.qm.framework.utils;

import android.os.Looper;
import android.widget.Toast;

import cn.selraren.qm.BaseApplication;

/**
 * Toasts on the application context. Callable from any thread: off the main thread the toast is
 * posted to it.
 */
public class ToastUtils {

    public static void showToastByShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showToastByLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        final BaseApplication app = BaseApplication.getInstance();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, duration).show();
        } else {
            app.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, msg, duration).show();
                }
            });
        }
    }
}
