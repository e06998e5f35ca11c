/*
 * Wi-Fi screen that shows the current connection type and lists nearby networks the user can join.
 * initViewData looks up the views, gives itself to the WifiSetCustomLinear list as its
 * WifiFunctionListener, then runs wifiSetDeal. wifiSetDeal fills the current-network label and,
 * when location permission is granted, passes the Wi-Fi scan results to the list. When a connect
 * starts, the list registers this activity with WifiStateChangeReceiver, and refreshChangeWifi
 * closes the screen.
 */
package cn.selraren.qm.view.activity.wifiSet;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.TextView;

import cn.selraren.qm.BaseApplication;
import cn.selraren.qm.R;
import cn.selraren.qm.framework.utils.SystemInfo;
import cn.selraren.qm.framework.utils.global.GlobalConstantVariables;
import cn.selraren.qm.view.activity.BasicActivity;

import java.util.List;

public class SetWifiActivity extends BasicActivity implements WifiFunctionListener {
    WifiSetCustomLinear llCustomSet;

    TextView tvCurNetwork;
    TextView tvCurNetworkDesc;


    public static Intent getIntent(Activity activity) {
        return new Intent(activity, SetWifiActivity.class);
    }

    @Override
    protected void initViewDataBinding(Bundle bundle) {
        getViewDataBinding(R.layout.activity_set_wifi);
    }

    @Override
    protected void initViewData() {
        setToolbarTitle("wifi");
        setToolbarNavigationIcon(R.drawable.ic_left_return);
        llCustomSet = findViewById(R.id.ll_wifi_custom_set);
        tvCurNetwork = findViewById(R.id.tv_show_cur_network);
        tvCurNetworkDesc = findViewById(R.id.tv_show_cur_network_desc);

        llCustomSet.setInstance(this);
        wifiSetDeal();
    }

    @Override
    public void onClickLeftMenu() {
        finish();
    }

    /**
     * 处理wifi设置逻辑
     */
    private void wifiSetDeal() {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        // Nothing is filled in unless the Wi-Fi state permission check passes, so the labels keep
        // whatever the layout gives them.
        if (SystemInfo.requestPermissions(this, Manifest.permission.ACCESS_WIFI_STATE)) {
            String cur_network = "";
            // Both Wi-Fi modes show the SSID from SystemInfo, and the cellular modes show a
            // generation label. Any other mode leaves the name empty, since there is no default
            // case.
            switch (GlobalConstantVariables.IS_WIFI_QM) {
                case GlobalConstantVariables.INTERNET_QM_WIFI:
                case GlobalConstantVariables.INTERNET_WIFI:
                    cur_network = SystemInfo.getWifiName(BaseApplication.getInstance());
                    break;
                case GlobalConstantVariables.INTERNET_4G:
                    cur_network = "4G ";
                    break;
                case GlobalConstantVariables.INTERNET_3G:
                    cur_network = "3G ";
                    break;
                case GlobalConstantVariables.INTERNET_2G:
                    cur_network = "2G ";
                    break;
            }
            tvCurNetwork.setText(getString(R.string.wifi_cur_connect_show, cur_network));
            /**
             * 查看附近
             */
            if (SystemInfo.requestPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // Scan results are read only after the coarse location check passes; otherwise the
                // list stays unfilled and the description keeps its layout text.
                List<ScanResult> scanResults = wifiManager.getScanResults();
                llCustomSet.setInstance(this);
                // setViewAlls returns true only if at least one scanned SSID matched the app's
                // network name. With no match, including an empty scan, the list is replaced by
                // the empty image.
                boolean hasRows = llCustomSet.setViewAlls(scanResults, wifiManager);
                if (hasRows) {
                    tvCurNetworkDesc.setText(getString(R.string.wifi_enable_check_around));
                } else {
                    tvCurNetworkDesc.setText(getString(R.string.wifi_not_check_around));
                    llCustomSet.setEmpty();
                }

            }


        }


    }

    /**
     * The list adds this activity to WifiStateChangeReceiver's cache when a connect starts; this
     * implementation just closes the screen.
     */
    @Override
    public void refreshChangeWifi() {
        finish();
    }
}
