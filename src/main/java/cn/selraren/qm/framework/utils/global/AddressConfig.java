package cn.selraren.qm.framework.utils.global;

/**
 * The server and device addresses, read from Java system properties on every call, so a test or a
 * person can point the app elsewhere before the request is made. Each caller passes the address
 * the code names as the default:
 * qm.api.base (Api.API_BASE_DOCTOR), qm.device.mac.url (Api.DEVICE_GET_MAC_ADDRESS),
 * qm.device.host and qm.device.port (ClientSocket's agent host and port).
 */
public class AddressConfig {

    public static final String KEY_API_BASE = "qm.api.base";
    public static final String KEY_DEVICE_MAC_URL = "qm.device.mac.url";
    public static final String KEY_DEVICE_HOST = "qm.device.host";
    public static final String KEY_DEVICE_PORT = "qm.device.port";

    /** Base URL of the HTTP API, without a trailing slash. */
    public static String getApiBase(String def) {
        return System.getProperty(KEY_API_BASE, def);
    }

    /** URL the router answers {"mac": ...} on. */
    public static String getDeviceMacUrl(String def) {
        return System.getProperty(KEY_DEVICE_MAC_URL, def);
    }

    /** Host of the device agent's TCP socket. */
    public static String getDeviceHost(String def) {
        return System.getProperty(KEY_DEVICE_HOST, def);
    }

    /** Port of the device agent's TCP socket. */
    public static int getDevicePort(int def) {
        return Integer.getInteger(KEY_DEVICE_PORT, def);
    }
}
