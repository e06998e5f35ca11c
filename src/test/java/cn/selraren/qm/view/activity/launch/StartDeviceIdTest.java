/*
 * Checks that the app's start screen behaves by the Wi-Fi it finds. On the operator's network it
 * reads the device MAC and a device id, stores both and sends the id in the configuration request.
 * On any other network it skips that step. Each test names a Wi-Fi network, runs StartActivity
 * until it finishes and hands over to MainActivity, then checks the requests recorded by the
 * shared stub server, the stored preferences and the global IS_WIFI_QM flag.
 */
package cn.selraren.qm.view.activity.launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;
import cn.selraren.qm.framework.utils.global.GlobalConstantVariables;
import cn.selraren.qm.stub.StubServer;
import cn.selraren.qm.view.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start on the operator's Wi-Fi, where the device gives its MAC and the device id. */
@RunWith(RobolectricTestRunner.class)
public class StartDeviceIdTest {

    private StubServer server;

    @Before
    public void setUp() {
        // The stub server is shared, so requests from earlier tests stay recorded; the helpers
        // below compare against counts or take the latest entry for that reason.
        server = AppTestSupport.server();
        AppTestSupport.resetSingletons();
    }

    /** Runs the start to its end and returns the configuration request it sent. */
    private Map<String, String> start() {
        // With 3 configuration requests already recorded, this start must make the count 4, and
        // sent.get(3) is then the one it sent.
        int before = server.requests("/configAPI/initAppConfigInfo").size();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Finishing is the signal that the start sequence ran to its end; the wait gives up after
        // 10000 ms.
        AppTestSupport.waitFor("the start", 10000, start::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        List<Map<String, String>> sent = server.requests("/configAPI/initAppConfigInfo");
        assertEquals(before + 1, sent.size());
        return sent.get(before);
    }

    private String pref(String key) {
        // A missing key reads as "", so the checks on length treat "never stored" and "stored
        // empty" alike.
        return SharedPrefUtil.getInstance().getString(key, "");
    }

    @Test
    public void onTheOperatorsWifiTheMacAndDeviceIdComeFromTheDevice() {
        AppTestSupport.joinWifi("QM-WiFi-2F");
        Map<String, String> config = start();
        // The flag is 1 on the operator's Wi-Fi and 2 elsewhere, and the auto-login request
        // carries the same value as the string if_qmwifi.
        assertEquals(1, GlobalConstantVariables.IS_WIFI_QM);
        assertEquals(server.mac(), pref("device_mac"));
        assertTrue(pref("device_id").startsWith("dev"));
        assertEquals(pref("device_id"), config.get("device_id"));
        // The last auto-login request is taken because earlier starts may also have sent one.
        List<Map<String, String>> auto = server.requests("/userAPI/startupAutoLogin");
        assertEquals("1", auto.get(auto.size() - 1).get("if_qmwifi"));
    }

    @Test
    public void onOtherNetworksTheDeviceStepIsSkipped() {
        AppTestSupport.joinWifi("HomeNet");
        Map<String, String> config = start();
        assertEquals(2, GlobalConstantVariables.IS_WIFI_QM);
        assertNull(config.get("device_id"));
        // Neither the MAC nor the device id may have been stored with any content.
        assertFalse(pref("device_mac").length() > 0 || pref("device_id").length() > 0);
        List<Map<String, String>> auto = server.requests("/userAPI/startupAutoLogin");
        assertEquals("2", auto.get(auto.size() - 1).get("if_qmwifi"));
    }
}
