package cn.selraren.qm.view.activity.launch;

/**
 * The device's answer to the MAC request, e.g. {"mac":"AA:BB:CC:DD:EE:FF"}.
 */
public class DeviceMAC {

    private String mac;

    public String getMac() {
        return mac;
    }
}
