/*
 * Single callback WifiStateChangeReceiver fires after each connectivity change it handles.
 */
package cn.selraren.qm.broadcast;

/*
* WIFI状态改变时的接口
* */
public interface OnWifiStateChangeListener {
    void OnChanged();
}
