/*
 * Static wrappers over android.util.Log that write a log entry only while the private isLog flag
 * is true. Each level has two overloads: one takes an explicit tag, the other uses the fixed TAG.
 * When logging is off, every method returns 0 and writes nothing.
 */
package cn.selraren.qm.framework.utils.LogUtils;

import android.util.Log;

public class LogInfo {
    /**
     * Gates every method in the class. It starts false, so calls return 0 until it is changed.
     */
    private static boolean isLog = false;
    private static String TAG = "Logger";

    public static int v(String tag, String msg) {
        // When logging is on, returns whatever Log.v returns.
        return (!isLog ? 0 : Log.v(tag, msg));
    }

    public static int v(String msg) {
        return (!isLog ? 0 : Log.v(TAG, msg));
    }

    public static int d(String tag, String msg) {
        return (!isLog ? 0 : Log.d(tag, msg));
    }

    public static int d(String msg) {
        return (!isLog ? 0 : Log.d(TAG, msg));
    }

    public static int i(String tag, String msg) {
        return (!isLog ? 0 : Log.i(tag, msg));
    }

    public static int i(String msg) {
        return (!isLog ? 0 : Log.i(TAG, msg));
    }

    public static int w(String tag, String msg) {
        return (!isLog ? 0 : Log.w(tag, msg));
    }

    public static int w(String msg) {
        return (!isLog ? 0 : Log.w(TAG, msg));
    }

    public static int e(String tag, String msg) {
        return (!isLog ? 0 : Log.e(tag, msg));
    }

    public static int e(String msg) {
        return (!isLog ? 0 : Log.e(TAG, msg));
    }
}
