/*
 * Drives the connectivity receiver declared in the manifest and checks the network kind it keeps
 * in GlobalConstantVariables.IS_WIFI_QM and the device values it stores in shared preferences.
 * Each test moves the emulated network with AppTestSupport (a Wi-Fi by SSID, a mobile network
 * type, or offline), broadcasts CONNECTIVITY_ACTION, then reads the static value and the
 * preferences. The codes the tests expect are 1 for the operator's Wi-Fi, 2 for another Wi-Fi, 3
 * to 5 for the listed mobile types and 6 for offline or an unlisted mobile type.
 */
package cn.selraren.qm.broadcast;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;
import cn.selraren.qm.framework.utils.global.GlobalConstantVariables;
import cn.selraren.qm.view.activity.launch.StartActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The connectivity change the manifest's receiver gets. */
@RunWith(RobolectricTestRunner.class)
public class WifiStateChangeReceiverTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
    }

    private void networkChanged() {
        // The same plain connectivity intent serves every change; the receiver works out the
        // network from the state the helpers set, not from extras.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestSupport.waitFor("the broadcast", 1000, () -> true);
    }

    /**
     * A missing key reads as "", so the asserts compare against "" for "never stored".
     */
    private String pref(String key) {
        return SharedPrefUtil.getInstance().getString(key, "");
    }

    @Test
    public void joiningTheOperatorsWifiSetsItAndFetchesTheDeviceId() {
        // started elsewhere: the start stored the cid, and no device was there to ask
        AppTestSupport.joinWifi("HomeNet");
        // The launch screen runs to its end on a plain Wi-Fi first; this leaves a stored cid but
        // no device id, so any device id seen later comes from the network change.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppTestSupport.waitFor("the start", 10000, start::isFinishing);
        assertEquals("", pref("device_id"));
        assertTrue(pref("key_auto_cid").length() > 0);

        // Only the change to the operator's Wi-Fi asks the device agent; the id arrives after the
        // broadcast returns, so it is polled for up to 5000 ms.
        AppTestSupport.joinWifi("QM-WiFi");
        networkChanged();
        assertEquals(1, GlobalConstantVariables.IS_WIFI_QM);
        AppTestSupport.waitFor("the device id", 5000, () -> pref("device_id").startsWith("dev"));
        // The stored MAC must be the one the stub server reports.
        assertEquals(AppTestSupport.server().mac(), pref("device_mac"));
    }

    @Test
    public void otherNetworksSetTheirKindAndAskNoDevice() {
        // A cid is stored up front so that the missing device id below is due to the network kind,
        // not to a missing cid.
        SharedPrefUtil.getInstance().putString("key_auto_cid", "cid-t").commit();
        AppTestSupport.joinWifi("HomeNet");
        networkChanged();
        assertEquals(2, GlobalConstantVariables.IS_WIFI_QM);
        // Each pair is a mobile network type and the code it must give: LTE gives 3, HSDPA 4, EDGE
        // 5.
        int[][] mobile = {{TelephonyManager.NETWORK_TYPE_LTE, 3}, {TelephonyManager.NETWORK_TYPE_HSDPA, 4},
                {TelephonyManager.NETWORK_TYPE_EDGE, 5}};
        for (int[] m : mobile) {
            AppTestSupport.useMobile(m[0]);
            networkChanged();
            assertEquals(m[1], GlobalConstantVariables.IS_WIFI_QM);
        }
        AppTestSupport.goOffline();
        networkChanged();
        // Offline gives 6, and none of these networks stored a device MAC or id.
        assertEquals(6, GlobalConstantVariables.IS_WIFI_QM);
        assertEquals("", pref("device_mac"));
        assertEquals("", pref("device_id"));
    }

    @Test
    public void leavingTheOperatorsWifiForAnUnlistedMobileNetworkIsNoLongerTakenForIt() {
        AppTestSupport.joinWifi("QM-WiFi");
        networkChanged();
        assertEquals(1, GlobalConstantVariables.IS_WIFI_QM);
        // HSPAP is not among the listed mobile types, so the code falls to 6, as when offline,
        // instead of staying at 1 from the Wi-Fi.
        AppTestSupport.useMobile(TelephonyManager.NETWORK_TYPE_HSPAP);
        networkChanged();
        assertEquals(6, GlobalConstantVariables.IS_WIFI_QM);
    }
}
