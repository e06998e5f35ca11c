/*
 * Drives the Wi-Fi settings screen under Robolectric, with a shadowed WifiManager and connectivity
 * broadcasts standing in for the radio. Before each test, setUp resets the app's shared state,
 * grants the Wi-Fi and coarse-location permissions, and keeps the WifiManager that around() fills
 * with scan results. The first test reaches the screen through the main screen's prompt, the way a
 * user does. It checks which networks are listed, that a tap enables the already saved
 * configuration, and that joining that network sets GlobalConstantVariables.IS_WIFI_QM to 1 and
 * closes the screen. The second test checks the empty state on mobile data.
 */
package cn.selraren.qm.view.activity.wifiSet;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.R;
import cn.selraren.qm.framework.utils.global.GlobalConstantVariables;
import cn.selraren.qm.view.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetWifiActivityTest {
    private WifiManager wifi;

    @Before
    public void setUp() {
        AppTestSupport.server();
        // Runs after server() and before any screen is built, so no singleton keeps state from an
        // earlier test.
        AppTestSupport.resetSingletons();
        Context app = RuntimeEnvironment.getApplication();
        // Wi-Fi state permissions come with the install; location is the one the user grants.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Shared by around() and by the assertions on enabled and configured networks.
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    /** The phone joined a network: the system's connectivity broadcast reaches the app's receiver. */
    private static void networkChanged() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast now, so every receiver has run before the
        // caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Replaces the whole scan list with one bare ScanResult per SSID, in argument order; only SSID
     * is set.
     */
    private void around(String... ssids) {
        List<ScanResult> scans = new ArrayList<>();
        for (String ssid : ssids) {
            ScanResult scan = new ScanResult();
            scan.SSID = ssid;
            scans.add(scan);
        }
        shadowOf(wifi).setScanResults(scans);
    }

    private static String text(SetWifiActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheNetworkAndTheOperatorsAroundAndConnectsToASavedOne() {
        AppTestSupport.joinWifi("Home");
        networkChanged();
        around("Home", "QM-WiFi-A", "QM-WiFi-B");
        WifiConfiguration saved = new WifiConfiguration();
        // Quoted, the form WifiConfiguration keeps SSIDs in; the screen must find and reuse this
        // entry.
        saved.SSID = "\"QM-WiFi-B\"";
        wifi.addNetwork(saved);
        AppTestSupport.logIn("15970110051");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView prompt = main.findViewById(R.id.bt_prompt_login);
        // Polls for up to 5000 ms until the prompt shows this text, since the main screen sets it
        // after startup.
        AppTestSupport.waitFor("the prompt", 5000, () -> "去连接".equals(prompt.getText().toString()));
        // Without this, getNextStartedActivity could return an intent started during setup instead
        // of the one from the click.
        shadowOf(main).clearNextStartedActivities();
        prompt.performClick();
        SetWifiActivity screen = Robolectric.buildActivity(SetWifiActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals("当前网络：\"Home\"", text(screen, R.id.tv_show_cur_network));
        assertEquals("附近可连接的免费WiFi", text(screen, R.id.tv_show_cur_network_desc));
        ViewGroup rows = screen.findViewById(R.id.ll_wifi_custom_set);
        // The scan holds three SSIDs but only two rows appear; "Home" is not listed.
        assertEquals(2, rows.getChildCount());
        assertEquals("QM-WiFi-A", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_wifi_name)).getText().toString());
        TextView join = rows.getChildAt(1).findViewById(R.id.tv_wifi_connect);
        join.performClick();
        assertEquals("正在连接", join.getText().toString());
        // The pair's first element is the network id of the last enableNetwork call.
        int enabled = shadowOf(wifi).getLastEnabledNetwork().first;
        assertEquals(1, wifi.getConfiguredNetworks().stream()
                .filter(c -> c.networkId == enabled && "\"QM-WiFi-B\"".equals(c.SSID)).count());
        // Still one entry, so tapping reused the saved configuration instead of adding a
        // duplicate.
        assertEquals(1, wifi.getConfiguredNetworks().size());

        // Joining the tapped network and broadcasting the change is what makes the screen finish.
        AppTestSupport.joinWifi("QM-WiFi-B");
        networkChanged();
        assertEquals(1, GlobalConstantVariables.IS_WIFI_QM);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void onMobileDataWithNoOperatorNetworkAroundTheEmptyViewShows() {
        AppTestSupport.useMobile(TelephonyManager.NETWORK_TYPE_LTE);
        networkChanged();
        around("Home");
        SetWifiActivity screen = Robolectric.buildActivity(SetWifiActivity.class).setup().get();

        // The expected text ends with a space.
        assertEquals("当前网络：4G ", text(screen, R.id.tv_show_cur_network));
        assertEquals("附近没有可连接的免费WiFi", text(screen, R.id.tv_show_cur_network_desc));
        ViewGroup rows = screen.findViewById(R.id.ll_wifi_custom_set);
        // The single child is the empty view, so it has no connect button.
        assertEquals(1, rows.getChildCount());
        assertNull(rows.getChildAt(0).findViewById(R.id.tv_wifi_connect));
    }
}
