/*
 * Vertical layout that turns Wi-Fi scan results into one row for each network whose SSID contains
 * the app's network name, each row with a connect button. Tapping connect looks up the SSID among
 * the device's saved networks. If it is found, the layout registers the listener with
 * WifiStateChangeReceiver, disconnects and enables that network. The isWifi flag and
 * curConnectTextView are shared by all rows: one tap locks every button until a 30-second
 * background timer posts to the handler, which restores the tapped label and clears the flag.
 */
package cn.selraren.qm.view.activity.wifiSet;

import android.Manifest;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selraren.qm.R;
import cn.selraren.qm.broadcast.WifiStateChangeReceiver;
import cn.selraren.qm.framework.ThreadPool;
import cn.selraren.qm.framework.manager.NoDoubleClickListener;
import cn.selraren.qm.framework.utils.ListUtils;
import cn.selraren.qm.framework.utils.SystemInfo;

import java.util.List;

public class WifiSetCustomLinear extends LinearLayout {

    Context mContext;
    /**
     * Listener set by the hosting screen; it is used only to register with
     * WifiStateChangeReceiver, and that step is skipped while it is null.
     */
    WifiFunctionListener instance;
    TextView curConnectTextView;
    /**
     * True while a connect attempt is pending; taps on any row are ignored until the timer message
     * clears it.
     */
    boolean isWifi=false;

    public WifiSetCustomLinear(Context context) {
        super(context);
        init(context);
    }

    public WifiSetCustomLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WifiSetCustomLinear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setInstance(WifiFunctionListener listener) {
        this.instance = listener;
    }

    private void init(Context mContext) {
        this.mContext = mContext;
        setOrientation(VERTICAL);
    }

    /**
     * Removes all rows and shows a single empty-state image instead.
     */
    public void setEmpty() {
        removeAllViews();
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wifi_empty_img, null);
        addView(convertView);
    }

    public boolean setViewAlls(List<ScanResult> mList, WifiManager wifiManager) {
        removeAllViews();
        boolean hasRows = false;
        // A null or empty list leaves the layout empty and returns false, and the calling screen
        // then calls setEmpty.
        if (ListUtils.isEmpty(mList)) {
            return hasRows;
        }

        for (int i = 0, length = mList.size(); i < length; i++) {
            ScanResult sr = mList.get(i);
            String ssid = sr.SSID;
            // Matching is a substring test, so any SSID containing the app's network name
            // qualifies, and the same SSID seen twice in a scan gives two rows.
            if (!ssid.contains(mContext.getString(R.string.qm_wifi_name))) {
                continue;
            }
            View convertView = getView(ssid, wifiManager);
            addView(convertView);
            hasRows=true;
        }
        return hasRows;
    }

    public View getView(String ssid, WifiManager wifiManager) {

        View childView = LayoutInflater.from(mContext).inflate(R.layout.item_linear_wifi_info, null);
        TextView tvWifiName = childView.findViewById(R.id.tv_wifi_name);
        TextView tvWifiConnect = childView.findViewById(R.id.tv_wifi_connect);
        tvWifiName.setText(ssid);
        setListener(tvWifiConnect, wifiManager, ssid);
        return childView;
    }

    private void setListener(final TextView textView, final WifiManager wifiManager, final String ssid) {
        textView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Further taps, on this row or any other, return here until the timer resets the
                // flag.
                if(isWifi){
                    return;
                }
                isWifi=true;
                // The timer starts before the permission check and the lookup, so the label is
                // restored after 30 seconds even when no saved network matches and nothing is
                // joined.
                timerTaskAsync();
                // Remembered so the handler knows which row's label to reset.
                curConnectTextView = textView;
                curConnectTextView.setText(mContext.getString(R.string.wifi_am_connect));

                if (SystemInfo.requestPermissions(mContext, Manifest.permission.CHANGE_WIFI_STATE)) {
                    // Only networks already saved on the device can be joined; tapping an SSID
                    // with no saved configuration connects nothing.
                    List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
                    WifiConfiguration wifiConfiguration = getWifiConfiguration(wifiConfigurations, ssid);
                    if (wifiConfiguration != null) {
                        wifiManager.disconnect();
                        if (instance != null) {
                            // The cache is cleared first so this list's listener is the only one
                            // registered.
                            WifiStateChangeReceiver.cache.clear();
                            WifiStateChangeReceiver.cache.add(instance);
                        }

                        // The saved network is joined by its own id, with its stored credentials.
                        // Passing true to enableNetwork disables the other configured networks
                        // while connecting.
                        int networkID = wifiConfiguration.networkId;
                        wifiManager.enableNetwork(networkID, true);
                    }

                }
            }
        });
    }

    // 30 秒后恢复"连接"按钮状态
    private void timerTaskAsync() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(30000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Message code 291 is the only one the handler reacts to; sending it moves the
                // label reset onto the thread that created this view, where views may be changed.
                handler.sendEmptyMessage(291);
            }
        });

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 291) {
                curConnectTextView.setText(mContext.getString(R.string.wifi_connect));
                isWifi=false;
            }
        }
    };

    private WifiConfiguration getWifiConfiguration(List<WifiConfiguration> wifiConfigurations, String SSID) {
        if (!ListUtils.isEmpty(wifiConfigurations)) {
            for (WifiConfiguration wifiC : wifiConfigurations) {
                // Saved configurations hold the SSID wrapped in double quotes, so the scanned SSID
                // is quoted before comparing. The first match wins, and null is returned if none
                // match.
                if (wifiC != null && wifiC.SSID != null && wifiC.SSID.equals("\"" + SSID + "\"")) {
                    return wifiC;
                }
            }
        }
        return null;
    }

}
