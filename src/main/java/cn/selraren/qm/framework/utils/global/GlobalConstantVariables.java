/*
 * Holds app-wide settings as static fields: server, device-gateway and protocol URLs, the default
 * database name, the image cache folder, network-type codes and service contact values. Two
 * helpers sit among them: one returns a URL as given, and one builds a timestamped image file
 * path.
 */
package cn.selraren.qm.framework.utils.global;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 全局变量
 */
public class GlobalConstantVariables {

    /**
     * This mutable network state starts at INTERNET_UNKNOWN. That constant is declared further
     * down, but because it is a compile-time constant its value of 6 is already in place here.
     */
    public static int IS_WIFI_QM = GlobalConstantVariables.INTERNET_UNKNOWN;

    public static String APP_DEVICE_GATEWAY = "http://192.168.18.1/";
    public static String USER_PROTOCOL_URL = "http://static.provider.example/userprotocol/qmapp.html";//用户协议url协议地址

    public static String getUrlAbsolute(String url) {
        // Returns the argument unchanged, with no gateway prefix added.
        return url;
    }

    public static String APP_SERVER_GATEWAY = "http://203.0.113.10:8083/";

    public static final String DEF_DB_NAME = "qm_travel";//数据库名(默认)

    public static final String IMAGE_LOADER_CACHE_PATH = "cn.selraren.qm/image";//图片缓存的路径

    public static String getImagePath(Context context) {
        // Asks Universal Image Loader's StorageUtils for the app's own cache directory under
        // IMAGE_LOADER_CACHE_PATH.
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, IMAGE_LOADER_CACHE_PATH);
        // The file name is the current time in milliseconds. For example, at 12345 ms the path
        // ends in 12345.jpg, so two calls within the same millisecond return the same path.
        return cacheDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
    }

    /**
     * These network-type codes run from 1 to 6; IS_WIFI_QM holds one of them.
     */
    public static final int INTERNET_QM_WIFI = 1;
    public static final int INTERNET_WIFI = 2; // Wi-Fi网络
    public static final int INTERNET_4G = 3; // 4G网络
    public static final int INTERNET_3G = 4; // 3G网络
    public static final int INTERNET_2G = 5; // 2G网络
    public static final int INTERNET_UNKNOWN = 6; // 未知网络

    public static final String PLATFORM = "Android"; //平台标识

    public static final String SERVER_PHONE = "400-000-0000";//平台服务电话
    public static final String SERVER_QQ = "1000000001";//平台服务QQ
    public static final String SERVER_WECHAT = "10000000001";//平台服务微信

}
