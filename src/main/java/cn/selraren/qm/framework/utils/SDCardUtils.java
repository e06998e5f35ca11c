package cn.selraren.qm.framework.utils;

import android.os.Environment;

public class SDCardUtils {

    /**
     * Whether external storage is mounted and writable.
     */
    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
