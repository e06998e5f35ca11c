/*
 * Drives the main screen under Robolectric against the test server: its tabs, the side drawer with
 * and without a user, the redirect to login on the operator's WiFi, the login bonus prompt, and
 * leaving with a report of time used. setUp resets the singletons, creates the background network
 * service the application started, waits for the launch screen to finish, and builds MainActivity
 * from the intent that launch screen started. Tests that need a user go through logInFromDrawer,
 * which pauses the screen around AppTestSupport.logIn and waits for the service to store the
 * user's flow before resuming.
 */
package cn.selraren.qm.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.R;
import cn.selraren.qm.db.Model.IntegrationTempModel;
import cn.selraren.qm.framework.TimedNetworkService;
import cn.selraren.qm.view.activity.collection.CollectionActivity;
import cn.selraren.qm.view.activity.downloadRecord.DownloadRecordActivity;
import cn.selraren.qm.view.activity.fragment.integration.IntegrationFragment;
import cn.selraren.qm.view.activity.fragment.mine.MineFragment;
import cn.selraren.qm.view.activity.fragment.pleasure.PleasureFragment;
import cn.selraren.qm.view.activity.fragment.travel.TravelFragment;
import cn.selraren.qm.view.activity.integration.QMIntegrationActivity;
import cn.selraren.qm.view.activity.launch.StartActivity;
import cn.selraren.qm.view.activity.login.LoginActivity;
import cn.selraren.qm.view.activity.message.MessageSystemActivity;
import cn.selraren.qm.view.activity.person.PersonInfoActivity;
import cn.selraren.qm.view.activity.setting.SettingActivity;
import cn.selraren.qm.view.web.WebShowActivity;
import database.entity.IntegrationTemp;
import database.entity.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Created in setUp from the intent the application already sent, and destroyed in tearDown so
     * it does not outlive the test.
     */
    private ServiceController<TimedNetworkService> service;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Clock time just before MainActivity is built; together with made it brackets the screen's
     * creation, so the reported use time can be checked from both sides.
     */
    private long shown;
    private long made;

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
        // the service the application started, as it runs beside the screens
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service = Robolectric.buildService(TimedNetworkService.class, started).create();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // MainActivity is built from the intent StartActivity starts, so the launch screen has to
        // finish first; it gets up to ten seconds.
        AppTestSupport.waitFor("the start", 10000, start::isFinishing);
        shown = System.currentTimeMillis();
        // setup() takes the activity through create, start and resume; shown and made are read on
        // either side of this call.
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        main = controller.get();
        made = System.currentTimeMillis();
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private Class<?> shownFragment() {
        // The condition holds at once, so this call is only a pass through waitFor before the
        // fragment manager is read.
        AppTestSupport.waitFor("the fragment", 2000, () -> true);
        // The fragment counted as shown is the first one that is added and not hidden; null is
        // returned if there is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f.getClass();
            }
        }
        return null;
    }

    /**
     * Clicks the view and returns the class name of the activity the click started, or null if it
     * started none; each call takes one started intent off the queue.
     */
    private String opened(int id) {
        main.findViewById(id).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Logs in from the drawer, as a person does, and comes back to the main screen once the
     * service has fetched the new user's score and flow.
     */
    private User logInFromDrawer(String phone) {
        assertEquals(LoginActivity.class.getName(), opened(R.id.ic_mine_avatar));
        // Pausing and stopping stands for leaving the main screen for the login screen, so the
        // restart afterwards runs the screen's return path with a user in place.
        controller.pause().stop();
        User user = AppTestSupport.logIn(phone);
        // The service fetches score and flow for the new user; the test waits until a flow size is
        // stored, which the drawer text and the later back press rely on.
        AppTestSupport.waitFor("the user's flow", 5000,
                () -> IntegrationTempModel.getInstance().getCurrentIntegration().getFlow_size() != null);
        controller.restart().start().resume();
        return user;
    }

    @Test
    public void tabsSwitchFragmentsAndTitles() {
        // The integration tab is the one selected when the screen opens.
        assertEquals(IntegrationFragment.class, shownFragment());
        ((RadioButton) main.findViewById(R.id.rb_tab_pleasure)).setChecked(true);
        assertEquals(PleasureFragment.class, shownFragment());
        // Each tab sets the title bar its own way: the pleasure tab hides it, travel and mine set
        // their own centre text, and the integration tab hides the centre text and shows the
        // right-hand one.
        assertEquals(View.GONE, main.findViewById(R.id.relation_title_bg).getVisibility());
        ((RadioButton) main.findViewById(R.id.rb_tab_travel)).setChecked(true);
        assertEquals(TravelFragment.class, shownFragment());
        assertEquals("及时出行", text(R.id.tv_center_mine));
        ((RadioButton) main.findViewById(R.id.rb_tab_mine)).setChecked(true);
        assertEquals(MineFragment.class, shownFragment());
        assertEquals("换流量", text(R.id.tv_center_mine));
        ((RadioButton) main.findViewById(R.id.rb_tab_integration)).setChecked(true);
        assertEquals(IntegrationFragment.class, shownFragment());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_center_mine).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_right_mine).getVisibility());
    }

    @Test
    public void drawerWithoutUserSendsToLoginAndOpensTheOpenEntries() {
        // Without a login the drawer shows the not-logged-in text, and each of the five entries
        // that need a user sends to the login screen.
        assertEquals("未登录", text(R.id.tv_mine_phone));
        for (int id : new int[]{R.id.ic_mine_avatar, R.id.rl_mine_profit, R.id.ic_mine_integration,
                R.id.ic_mine_collection, R.id.ic_mine_message}) {
            assertEquals(LoginActivity.class.getName(), opened(id));
        }
        // These three entries open their own screens without a user.
        assertEquals(WebShowActivity.class.getName(), opened(R.id.ic_mine_use));
        assertEquals(DownloadRecordActivity.class.getName(), opened(R.id.ic_mine_download));
        assertEquals(SettingActivity.class.getName(), opened(R.id.ic_mine_setting));
        // The flow entry opens no screen; it switches to the mine tab instead.
        main.findViewById(R.id.ic_mine_flow).performClick();
        assertTrue(((RadioButton) main.findViewById(R.id.rb_tab_mine)).isChecked());
        // no flow known: back leaves at once, reporting nothing
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void onTheOperatorsWifiWithoutUserTheMainScreenGivesWayToLogin() {
        AppTestSupport.joinWifi("QM-WiFi");
        // The WiFi check runs on resume, so the pause and resume after joining the network make
        // the screen start login and finish itself.
        controller.pause().resume();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void loginEarningScoreShowsTheBonusThenTheUserInTheDrawer() {
        User user = logInFromDrawer("13800000801");
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        TextView number = prompt.findViewById(R.id.tv_integration_number);
        // The bonus must be a positive whole number followed by the unit text: 15 with the unit
        // passes, 0 does not.
        assertTrue(number.getText().toString().matches("[1-9]\\d*陌宝"));
        prompt.findViewById(R.id.bt_take_it).performClick();
        assertFalse(prompt.isShowing());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_tab_mine)).isChecked());
        // A second resume must not raise another prompt, so the latest dialog is still the one
        // already taken.
        controller.pause().resume();
        assertSame(prompt, ShadowDialog.getLatestDialog());

        // After the prompt the drawer shows the user's phone, and the flow and score from the
        // stored integration formatted with the same strings the screen uses.
        assertEquals(user.getUser_phone(), text(R.id.tv_mine_phone));
        IntegrationTemp flow = IntegrationTempModel.getInstance().getCurrentIntegration();
        assertEquals(main.getString(R.string.flow_format_mine, flow.getFlow_size_str()), text(R.id.ic_mine_flow));
        assertEquals(main.getString(R.string.integration_format_mine, flow.getScore()), text(R.id.ic_mine_integration));
        assertTrue(((android.widget.ImageView) main.findViewById(R.id.ic_mine_avatar)).getDrawable() != null);

        // With a user, these entries open their own screens instead of login.
        assertEquals(PersonInfoActivity.class.getName(), opened(R.id.ic_mine_avatar));
        assertEquals(QMIntegrationActivity.class.getName(), opened(R.id.ic_mine_integration));
        assertEquals(CollectionActivity.class.getName(), opened(R.id.ic_mine_collection));
        assertEquals(MessageSystemActivity.class.getName(), opened(R.id.ic_mine_message));
    }

    @Test
    public void backWithLowFlowAsksThenReportsTheTimeUsed() {
        User user = logInFromDrawer("13800000802");
        // The login bonus prompt is dismissed first so that the next dialog read is the one the
        // back press opens.
        ShadowDialog.getLatestDialog().dismiss();
        long asked = System.currentTimeMillis();
        main.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // With low flow, back asks first rather than finishing; confirming finishes the screen and
        // sends a leave report in the background.
        assertFalse(main.isFinishing());
        ask.findViewById(R.id.bt_leave_dialog_sure).performClick();
        assertTrue(main.isFinishing());
        AppTestSupport.waitFor("the report", 5000, () -> AppTestSupport.server().requests("/userAPI/leaveApp")
                .stream().anyMatch(r -> user.getUser_id().equals(r.get("user_id"))));
        List<Map<String, String>> sent = AppTestSupport.server().requests("/userAPI/leaveApp");
        // The most recent leave report is checked. Creation happened between shown and made and
        // the leave after asked, so with shown 1000, made 1200, asked 5000 and a check at 5300 the
        // reported value must lie between 3800 and 4300.
        long used = Long.parseLong(sent.get(sent.size() - 1).get("use_length"));
        // the time since the screen was made, in milliseconds
        assertTrue(used >= asked - made && used <= System.currentTimeMillis() - shown);
    }
}

