package cn.selraren.qm.framework.utils;

import android.content.Context;
import android.os.Environment;

import cn.selraren.qm.BaseApplication;

import java.io.File;

/**
 * Where downloaded programs are kept, one pair of files per package name in the app's own
 * download directory: the finished APK, and the temp file a download writes until it is complete
 * (its length is the part already downloaded).
 */
public class FileUtils {

    /** The finished download for packageName. */
    public static File getApkAbsolutePath(String packageName) {
        return new File(getDownloadDir(), packageName + ".apk");
    }

    /** The partial download for packageName; it exists only while a download is unfinished. */
    public static File getTempAbsolutePath(String packageName) {
        return new File(getDownloadDir(), packageName + ".apk.tmp");
    }

    /**
     * The app's external download directory, or its internal files directory when no external
     * storage is available. Created if missing.
     */
    private static File getDownloadDir() {
        Context context = BaseApplication.getInstance();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
