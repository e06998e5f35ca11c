package cn.selraren.qm.framework.umeng;

import android.app.Activity;
import android.app.Application;

import cn.selraren.qm.framework.utils.LogUtils.LogInfo;

/**
 * Local stand-in for the wrapper around the Umeng analytics SDK, which no package registry
 * serves here. It sends nothing anywhere; it only logs the calls so they keep working.
 */
public class UmengWrapper {

    private static final String TAG = "UmengWrapper";

    public static void init(Application application) {
        LogInfo.d(TAG, "init " + application.getPackageName());
    }

    public static void onResume(Activity activity) {
        LogInfo.d(TAG, "onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        LogInfo.d(TAG, "onPause " + activity.getClass().getSimpleName());
    }
}
