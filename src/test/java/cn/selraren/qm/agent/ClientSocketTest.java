package cn.selraren.qm.agent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClientSocketTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
    }

    /**
     * A successful login sends ClientSocket's device-id message (cid from the login answer, the
     * Wi-Fi MAC and IP) to the device agent; its answer becomes the stored device_id.
     */
    @Test
    public void loginStoresTheDeviceIdTheAgentAnswers() {
        assertEquals("", SharedPrefUtil.getInstance().getString("device_id", ""));
        AppTestSupport.logIn("13900000401");
        AppTestSupport.waitFor("the agent's device id", 5000,
                () -> !SharedPrefUtil.getInstance().getString("device_id", "").isEmpty());
        String deviceId = SharedPrefUtil.getInstance().getString("device_id", "");
        assertTrue(deviceId, deviceId.matches("dev[0-9a-f]{16}"));
    }
}
