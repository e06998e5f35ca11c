/*
 * Callbacks from ClientSocket: status 1, another status, or an exception.
 */
package cn.selraren.qm.agent;

import java.io.DataInputStream;

public interface WifiEventListener {
    void wifiSuccess(DataInputStream in_data);
    void wifiFailure();
    void wifiError();
}
