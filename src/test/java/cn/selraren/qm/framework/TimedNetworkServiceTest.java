/*
 * Tests the background service the application starts: it uploads stored event records to three
 * endpoints and deletes them, keeps them when an upload fails, and on the operator's Wi-Fi shows a
 * floating ball with the day's flow. Each test builds the service from the intent the application
 * queued, with Robolectric's ServiceController, and tearDown destroys it. Overlay drawing is
 * allowed in setup so the ball's window can be added, and the ball is found among the window
 * manager's views.
 */
package cn.selraren.qm.framework;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.R;
import cn.selraren.qm.db.Model.RecordModel;
import cn.selraren.qm.framework.okHttp.Result;
import cn.selraren.qm.framework.okHttp.ResultCallback;
import cn.selraren.qm.framework.okHttp.gateway.AbsGateway;
import cn.selraren.qm.framework.utils.global.AddressConfig;
import cn.selraren.qm.stub.StubServer;
import cn.selraren.qm.view.EventOperatorListener;
import cn.selraren.qm.view.activity.launch.StartActivity;
import database.entity.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimedNetworkServiceTest {

    /**
     * The action types of the stored records and the upload endpoints; each list is used as a
     * whole, and the types are the ones the advert, show and click events below store.
     */
    private static final int[] TYPES = {5, 1, 2};
    private static final String[] PATHS = {"/resAPI/uploadADResActionRecord", "/resAPI/uploadResViewRecord",
            "/resAPI/uploadResClickRecord"};

    private StubServer server;
    /**
     * Kept so tearDown can destroy the service; it stays null when a test never started one.
     */
    private ServiceController<TimedNetworkService> service;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        AppTestSupport.resetSingletons();
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    /** The service the application started, created as the system does; its timers start at once. */
    private TimedNetworkService startService() {
        // The next service the application started must be this one; startCommand(0, 1) gives
        // flags 0 and start id 1, as a first start.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TimedNetworkService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(TimedNetworkService.class, started).create().startCommand(0, 1);
        return service.get();
    }

    /**
     * Each test uses its own resource id so uploaded() can tell this test's records from others
     * the stub server holds.
     */
    private void record(String id) {
        // what the screens record: an advert shown, a resource shown, a resource clicked
        EventOperatorListener.recordAdvertEvent(1, "xlappad001", "", id);
        EventOperatorListener.recordShowEvent(1, "", id, 1);
        EventOperatorListener.recordClickEvent(1, id, 1);
    }

    /**
     * The lazy list is closed once checked, since it keeps a database cursor open.
     */
    private boolean stored(int type) {
        de.greenrobot.dao.query.LazyList<?> rows = RecordModel.getInstance().getDataByActionType(type);
        boolean any = !rows.isEmpty();
        rows.close();
        return any;
    }

    private boolean uploaded(String path, String id) {
        // Records without a res_id are skipped instead of being read.
        return server.records(path).stream().anyMatch(r -> r.has("res_id") && id.equals(r.get("res_id").getAsString()));
    }

    @Test
    public void storedRecordsAreUploadedAndThenDeleted() {
        record("t-rec-1");
        startService();
        // All three types gone from the table means each upload was answered and its rows deleted;
        // each endpoint must then hold this id.
        AppTestSupport.waitFor("the uploads", 5000, () -> !stored(5) && !stored(1) && !stored(2));
        for (String path : PATHS) {
            assertTrue(path, uploaded(path, "t-rec-1"));
        }
    }

    @Test
    public void recordsTheServerDidNotTakeStayForTheNextRun() throws InterruptedException {
        record("t-rec-2");
        String base = System.getProperty(AddressConfig.KEY_API_BASE);
        // Port 1 on the local host has nothing listening, so the service's first upload fails; the
        // finally block puts the stub server's base back even if the start throws, so later calls
        // reach it again.
        System.setProperty(AddressConfig.KEY_API_BASE, "http://127.0.0.1:1");
        TimedNetworkService running;
        try {
            running = startService();
            // its first run, at once, finds no server there
            Thread.sleep(1500);
        } finally {
            System.setProperty(AddressConfig.KEY_API_BASE, base);
        }
        // After the failed run the records of all three types are still stored.
        assertTrue(stored(5) && stored(1) && stored(2));
        // the next minute's run, as the timer makes it
        for (int type : TYPES) {
            running.uploadRecord("", type);
        }
        AppTestSupport.waitFor("the uploads", 5000, () -> !stored(5) && !stored(1) && !stored(2));
        for (String path : PATHS) {
            assertTrue(path, uploaded(path, "t-rec-2"));
        }
    }

    /**
     * The ball is the window-manager view that holds tv_flow_count; null means no ball is shown,
     * which the last test uses for "gone".
     */
    private View ball() {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE))).getViews();
        for (View v : views) {
            if (v.findViewById(R.id.tv_flow_count) != null) {
                return v;
            }
        }
        return null;
    }

    private static String text(View ball, int id) {
        return ((TextView) ball.findViewById(id)).getText().toString();
    }

    @Test
    public void onTheOperatorsWifiTheBallShowsTheFlowAndATapBringsTheAppForward() {
        User user = AppTestSupport.logIn("13800000901");
        // Activities started during login are cleared so the intent read after the tap is the one
        // the tap started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // the user takes the free 100MB of the day
        final boolean[] taken = {false};
        // Taking the free flow before the service starts gives the user 100MB, which the ball must
        // then show as "100.00MB"; the wait makes sure the server answered first.
        AbsGateway.getInstance().getFreeFlow(user.getUser_id(), "1", null, new ResultCallback<Result<String>>() {
            @Override
            public void onResponse(Result<String> response) {
                taken[0] = true;
            }
        });
        AppTestSupport.waitFor("the free flow", 5000, () -> taken[0]);
        AppTestSupport.joinWifi("QM-WiFi");
        startService();
        View ball = ball();
        assertNotNull(ball);
        // The flow reaches the ball after the service starts, so its text is polled.
        AppTestSupport.waitFor("the flow on the ball", 5000, () -> "100.00MB".equals(text(ball, R.id.tv_flow_count)));
        assertEquals("领流量", text(ball, R.id.tv_flow_prompt));

        // A down and an up at the same point, 50 ms apart, make a tap rather than a drag.
        long now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // The tap starts the launch screen from the service, outside any activity, which takes
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void theBallLeavesWithTheOperatorsWifiAndComesBackWithIt() {
        AppTestSupport.joinWifi("QM-WiFi");
        startService();
        assertNotNull(ball());
        // One connectivity intent serves both changes; the receiver reads the network from the
        // state the helpers set.
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        AppTestSupport.joinWifi("HomeNet");
        RuntimeEnvironment.getApplication().sendBroadcast(change);
        AppTestSupport.waitFor("the broadcast", 1000, () -> true);
        // Moving to another Wi-Fi removes the ball's view from the window manager.
        assertNull(ball());
        AppTestSupport.joinWifi("QM-WiFi");
        RuntimeEnvironment.getApplication().sendBroadcast(change);
        // Back on the operator's Wi-Fi the ball comes back after the broadcast returns, so it is
        // polled.
        AppTestSupport.waitFor("the ball back", 1000, () -> ball() != null);
    }
}
