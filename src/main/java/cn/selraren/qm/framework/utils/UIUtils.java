package cn.selraren.qm.framework.utils;

import cn.selraren.qm.BaseApplication;

public class UIUtils {

    /**
     * A string resource read through the application context.
     */
    public static String getStringResources(int resId) {
        return BaseApplication.getInstance().getResources().getString(resId);
    }
}
