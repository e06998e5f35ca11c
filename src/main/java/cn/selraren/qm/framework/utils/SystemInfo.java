package cn.selraren.qm.framework.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.selraren.qm.framework.manager.ActivityStack;

/**
 * Wi-Fi, display, permission and phone helpers.
 */
public class SystemInfo {

    /**
     * The SSID of the current Wi-Fi connection as WifiInfo reports it (usually in quotes), or ""
     * when there is none.
     */
    public static String getWifiName(Context context) {
        WifiInfo info = getLocalFromWifiInfo(context);
        if (info == null || info.getSSID() == null) {
            return "";
        }
        return info.getSSID();
    }

    /**
     * The current Wi-Fi connection, read from WifiManager.
     */
    public static WifiInfo getLocalFromWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }

    /**
     * WifiInfo.getIpAddress keeps the first octet in the lowest byte: 0x0100A8C0 gives
     * "192.168.0.1".
     */
    public static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "."
                + ((ip >> 24) & 0xFF);
    }

    /**
     * Returns whether the permission is granted. When it is not, the permission is requested through
     * the context if it is an Activity, else through the screen on top; the caller has to try again
     * after the user answers.
     */
    public static boolean requestPermissions(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        Activity activity = context instanceof Activity ? (Activity) context
                : ActivityStack.getInstance().currentActivity();
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 0);
        }
        return false;
    }

    public static DisplayMetrics getDeviceDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Calls the number directly when CALL_PHONE is granted, otherwise opens the dialer with it.
     */
    public static void callPhone(Context context, String number) {
        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL,
                Uri.parse("tel:" + number));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
