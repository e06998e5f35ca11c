/*
 * Callback that the Wi-Fi row list registers with WifiStateChangeReceiver when it starts joining a
 * network.
 */
package cn.selraren.qm.view.activity.wifiSet;

public interface WifiFunctionListener {
    void refreshChangeWifi();
}
