package cn.selraren.qm.agent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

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

    /**
     * The flow message (65558 with the phone, the MAC and the IP, as GetFlowCount sends it) gives
     * one outcome: the flow, and no error from the client's closing write.
     */
    @Test
    public void theFlowRequestGivesOneOutcome() {
        AppTestSupport.logIn("13900000402");
        List<String> outcomes = new ArrayList<>();
        LinkedList<Object> request = new LinkedList<>(
                Arrays.asList((byte) 0, 65558, "13900000402", "02:00:00:00:00:00", "10.0.2.15"));
        new ClientSocket(request, new WifiEventListener() {
            @Override
            public void wifiSuccess(DataInputStream in_data) {
                try {
                    outcomes.add("flow " + in_data.readLong());
                    // the app's listener goes on to a gateway call before the client's last write
                    Thread.sleep(200);
                } catch (IOException | InterruptedException e) {
                    outcomes.add(e.toString());
                }
            }

            @Override
            public void wifiFailure() {
                outcomes.add("failure");
            }

            @Override
            public void wifiError() {
                outcomes.add("error");
            }
        }).run();
        assertEquals(Collections.singletonList("flow 0"), outcomes);
    }
}
