/*
 * Watches connectivity broadcasts. When the current Wi-Fi name contains the app's configured
 * device name text, it registers the phone with that device. It then marks the global network
 * state as the device Wi-Fi, notifies the single static listener and the first cached
 * WifiFunctionListener, and looks up the device MAC, using the stored one or fetching and storing
 * it over HTTP. socketGetDevice sends the MAC, a stored cid and the phone's Wi-Fi IP through
 * ClientSocket on the thread pool and stores the device_id the device replies with. On any other
 * network it classifies the connection type into the same global field.
 */
package cn.selraren.qm.broadcast;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.selraren.qm.BaseApplication;
import cn.selraren.qm.R;
import cn.selraren.qm.agent.ClientSocket;
import cn.selraren.qm.agent.WifiEventListener;
import cn.selraren.qm.framework.ThreadPool;
import cn.selraren.qm.framework.okHttp.gateway.AbsGateway;
import cn.selraren.qm.framework.utils.ListUtils;
import cn.selraren.qm.framework.utils.LogUtils.LogInfo;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;
import cn.selraren.qm.framework.utils.SystemInfo;
import cn.selraren.qm.framework.utils.UIUtils;
import cn.selraren.qm.framework.utils.global.GlobalConstantVariables;
import cn.selraren.qm.view.activity.launch.DeviceMAC;
import cn.selraren.qm.view.activity.wifiSet.WifiFunctionListener;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class WifiStateChangeReceiver extends BroadcastReceiver {
    String NET_CHANGED_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Only one listener is held; setting another replaces it, and null turns notification off.
     */
    private static OnWifiStateChangeListener mOnWifiStateChangeListener;
    public static List<WifiFunctionListener> cache = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(NET_CHANGED_ACTION)) {
            String wifiName = SystemInfo.getWifiName(context);
            LogInfo.d("--------------------WifiStateChangeReceiver------连接到网络：" + wifiName);
            // This is a substring test, so any network name containing the resource text matches;
            // an empty or null name falls to the else branch.
            if (!TextUtils.isEmpty(wifiName) && wifiName.contains(UIUtils.getStringResources(R.string.qm_wifi_name))) {
                // The MAC lookup and socket request finish asynchronously, so IS_WIFI_QM is set
                // and listeners are notified before the device_id is stored.
                geeDeviceMAC();
                GlobalConstantVariables.IS_WIFI_QM = GlobalConstantVariables.INTERNET_QM_WIFI;
                if (mOnWifiStateChangeListener != null) {
                    mOnWifiStateChangeListener.OnChanged();
                }
                // Only the first cached listener is refreshed, then the whole list is cleared; if
                // the first element is null the list is kept.
                if (!ListUtils.isEmpty(cache)) {
                    WifiFunctionListener bean = cache.get(0);
                    if (bean != null) {
                        bean.refreshChangeWifi();
                        cache.clear();
                    }
                }
            } else {
                // The network type is updated before the listener fires, so OnChanged sees the new
                // value.
                getNetworkType(context);
                if (mOnWifiStateChangeListener != null) {
                    mOnWifiStateChangeListener.OnChanged();
                }
            }
        }
    }

    public static void setOnWifiStateChangeListener(OnWifiStateChangeListener onWifiStateChangeListener) {
        mOnWifiStateChangeListener = onWifiStateChangeListener;
    }

    /**
     * 获取联网网络类别
     *
     * @param context
     */
    public static void getNetworkType(Context context) {
        // Without the permission, IS_WIFI_QM keeps its previous value.
        if (SystemInfo.requestPermissions(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is connected.
            if (info == null) {
                GlobalConstantVariables.IS_WIFI_QM = GlobalConstantVariables.INTERNET_UNKNOWN;
                return;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                GlobalConstantVariables.IS_WIFI_QM = GlobalConstantVariables.INTERNET_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Only the listed subtypes are classified: LTE gives 4G, UMTS/HSDPA/EVDO give 3G,
                // CDMA/GPRS/EDGE give 2G. Any other, for example HSPA, falls to default and is
                // marked unknown.
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        GlobalConstantVariables.IS_WIFI_QM = GlobalConstantVariables.INTERNET_4G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        GlobalConstantVariables.IS_WIFI_QM = GlobalConstantVariables.INTERNET_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        GlobalConstantVariables.IS_WIFI_QM = GlobalConstantVariables.INTERNET_2G;
                        break;
                    default:
                        GlobalConstantVariables.IS_WIFI_QM = GlobalConstantVariables.INTERNET_UNKNOWN;
                        break;
                }
            } else {
                GlobalConstantVariables.IS_WIFI_QM = GlobalConstantVariables.INTERNET_UNKNOWN;
            }
        }
    }

    public void geeDeviceMAC() {
        // A MAC stored from an earlier connection skips the HTTP request entirely.
        String mac = SharedPrefUtil.getInstance().getString("device_mac", "");
        if (!TextUtils.isEmpty(mac)) {
            socketGetDevice(mac);
            return;
        }
        // HTTP failures are ignored, so nothing is stored and no socket request is made.
        AbsGateway.getInstance().deviceGetMacAddress(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    LogInfo.d("----------------mac-------> response： " + response.toString());
                    // Returning here still reaches finally, so the response is closed on every
                    // path.
                    if (response.code() != HttpURLConnection.HTTP_OK) {
                        return;
                    }
                    String str = response.body().string();
                    LogInfo.d("--------------------mac---> response.body： " + str);
                    DeviceMAC mResult = null;
                    // A blank body is skipped. Parse errors and a null result are caught below and
                    // only logged.
                    if (!TextUtils.isEmpty(str.trim())) {
                        mResult = BaseApplication.getInstance().getGson().fromJson(str, DeviceMAC.class);
                        if (!TextUtils.isEmpty(mResult.getMac())) {
                            // The MAC is stored before the socket call, so later connections use
                            // the cached value even if that call fails.
                            SharedPrefUtil.getInstance().putString("device_mac", mResult.getMac()).commit();
                            socketGetDevice(mResult.getMac());
                        }
                    }
                } catch (Exception e) {
                    LogInfo.e("parse exception is: " + e.toString());
                } finally {
                    response.close();
                }
            }
        });
    }

    protected void socketGetDevice(String mac) {
        String cid = SharedPrefUtil.getInstance().getString("key_auto_cid", "");
        // Without a stored cid, nothing is sent to the device.
        if (!TextUtils.isEmpty(cid)) {
            final LinkedList<Object> mData = new LinkedList<>();
            // ClientSocket writes these in order: one byte, one 4-byte int, then cid, mac and IP
            // as UTF strings; the device reads them in that sequence.
            mData.add((byte) 0);
            mData.add(65584);
            mData.add(cid);
            WifiInfo info = SystemInfo.getLocalFromWifiInfo(BaseApplication.getInstance());
            mData.add(mac);
            mData.add(SystemInfo.intToIp(info.getIpAddress()));
            // The thread pool keeps the blocking socket work off the thread that delivers
            // broadcasts.
            ThreadPool.execute(new ClientSocket(mData, new WifiEventListener() {
                @Override
                public void wifiSuccess(DataInputStream in_data) {
                    try {
                        // The reply string follows the status byte 1. An empty id is not stored,
                        // so any earlier device_id remains.
                        String device_id = in_data.readUTF();
                        if(!TextUtils.isEmpty(device_id)) {
                            SharedPrefUtil sharedPrefUtil = SharedPrefUtil.getInstance(BaseApplication.getInstance());
                            sharedPrefUtil.putString("device_id", device_id);
                            sharedPrefUtil.commit();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void wifiFailure() {

                }
                @Override
                public void wifiError() {
                }

            }));
        }
    }
}
