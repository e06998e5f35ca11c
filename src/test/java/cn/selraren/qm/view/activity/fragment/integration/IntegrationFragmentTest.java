/*
 * Checks the integration tab of the main screen against the test server: the pager of apps and its
 * blurred background, reloading, falling back to the stored app list offline, the network line,
 * the prompt button with and without a user, and sharing an app through WeChat. The pager's apps
 * come from the server's list request and are stored as ids under nav1, which a later main screen
 * falls back on when the list request fails. Offline cases point the API base property at a local
 * address where requests fail and restore it in a finally block.
 */
package cn.selraren.qm.view.activity.fragment.integration;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.R;
import cn.selraren.qm.downlaod.DownloadTestSupport;
import cn.selraren.qm.framework.shared.CustomShareDialog;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;
import cn.selraren.qm.framework.utils.global.GlobalConstantVariables;
import cn.selraren.qm.view.activity.MainActivity;
import cn.selraren.qm.view.activity.game.GameDownloadActivity;
import cn.selraren.qm.view.activity.login.LoginActivity;
import cn.selraren.qm.view.activity.wifiSet.SetWifiActivity;
import cn.selraren.qm.view.web.WebShowActivity;
import cn.selraren.qm.wxapi.WXEntryActivity;

import static cn.selraren.qm.AppTestSupport.waitFor;
import static cn.selraren.qm.downlaod.DownloadTestSupport.color;
import static cn.selraren.qm.downlaod.DownloadTestSupport.page;
import static cn.selraren.qm.downlaod.DownloadTestSupport.started;
import static cn.selraren.qm.downlaod.DownloadTestSupport.tapAgain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The integration tab: its pager, network line and prompt button, and sharing an app. */
@RunWith(RobolectricTestRunner.class)
public class IntegrationFragmentTest {

    /**
     * Path of the list request behind the pager; counting requests to it shows whether a reload
     * asked the server again.
     */
    private static final String LIST = "/configAPI/findSimpleResByNavModuleId";

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
        AppTestSupport.resetDownloads();
    }

    @After
    public void tearDown() {
        AppTestSupport.resetDownloads();
    }

    @Test
    public void pagerShowsTheServersAppsOverTheBlurredPageThenTheStoredOnesOffline() throws Exception {
        MainActivity main = DownloadTestSupport.startMain().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_resource);
        page(main, "记账");
        // The server's three apps show in its order and their ids are stored under nav1 in the
        // same order, so app1 is 天气, app2 is 地图 and app3 is 记账.
        assertEquals(Arrays.asList("天气", "地图", "记账"), names(pager));
        assertEquals(Arrays.asList("app1", "app2", "app3"), SharedPrefUtil.getInstance().getList("nav1"));
        View back = main.findViewById(R.id.linear_frame_back);
        // The page area's background becomes a bitmap once the blurred image is ready.
        waitFor("the blurred page", 5000, () -> back.getBackground() instanceof BitmapDrawable);
        Drawable first = back.getBackground();
        pager.setCurrentItem(1, true);
        for (int frame = 0; frame < 2; frame++) { // nothing draws here: the scroll is moved on as frames would
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            pager.computeScroll();
        }
        // A last short idle lets the page change settle before the background is compared with the
        // first one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor("the second page's background", 5000, () -> back.getBackground() != first);

        Object before = pager.getAdapter();
        int asked = AppTestSupport.server().requests(LIST).size();
        // The right-hand title button reloads: the pager gets a new adapter and the list is asked
        // for exactly once more.
        main.findViewById(R.id.tv_right_mine).performClick();
        waitFor("the reloaded pager", 5000, () -> pager.getAdapter() != before);
        assertEquals(asked + 1, AppTestSupport.server().requests(LIST).size());

        // Stored order app3, app1 with a failing list request gives the pages 记账 then 天气, so the
        // offline pager follows nav1 in its stored order.
        SharedPrefUtil.getInstance().putList("nav1", Arrays.asList("app3", "app1")).commit();
        String base = System.getProperty("qm.api.base");
        try {
            System.setProperty("qm.api.base", "http://127.0.0.1:9");
            MainActivity offline = Robolectric.buildActivity(MainActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
            // The failed request is given time to come back before the pager is read.
            Thread.sleep(500);
            waitFor("the failed reload", 1000, () -> true);
            assertEquals(Arrays.asList("记账", "天气"), names((ViewPager) offline.findViewById(R.id.vp_resource)));
        } finally {
            System.setProperty("qm.api.base", base);
        }
    }

    @Test
    public void aTabWithoutItsListLetsADownloadGoOn() throws Exception {
        AppTestSupport.logIn("13900000723");
        TextView button = (TextView) page(DownloadTestSupport.startMain().get(), "地图").findViewById(R.id.bt_page_download);
        // Downloads are held so this one stays under way at 51% while the second screen is built.
        AppTestSupport.server().holdDownloads(100);
        button.performClick();
        waitFor("the download under way", 5000, () -> "下载中 51%".contentEquals(button.getText()));
        // An empty nav1 with a failing list leaves the second screen's pager with no adapter, yet
        // the first screen's download still finishes once released.
        SharedPrefUtil.getInstance().putList("nav1", new ArrayList<String>()).commit();
        String base = System.getProperty("qm.api.base");
        MainActivity offline;
        try { // a second main screen that has no stored apps and whose list does not come
            System.setProperty("qm.api.base", "http://127.0.0.1:9");
            offline = Robolectric.buildActivity(MainActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
            Thread.sleep(500);
            waitFor("the failed list", 1000, () -> true);
        } finally {
            System.setProperty("qm.api.base", base);
        }
        AppTestSupport.server().releaseDownloads();
        waitFor("the finished page", 5000, () -> "安装送10陌宝".contentEquals(button.getText()));
        assertEquals(null, ((ViewPager) offline.findViewById(R.id.vp_resource)).getAdapter());
    }

    @Test
    public void networkLineFollowsTheConnection() {
        ActivityController<MainActivity> main = DownloadTestSupport.startMain();
        TextView line = (TextView) main.get().findViewById(R.id.tv_wifi_msg);
        assertEquals("未连接", line.getText().toString());
        // The icon color is checked with the text; each network state pairs a text with a color.
        assertEquals(0xff9e9e9e, color(line.getCompoundDrawables()[0]));
        // The screen reads this flag on resume, so each change is followed by a pause and resume.
        GlobalConstantVariables.IS_WIFI_QM = 3;
        main.pause().resume();
        assertEquals("4G ", line.getText().toString());
        assertEquals(0xff4caf50, color(line.getCompoundDrawables()[0]));
        GlobalConstantVariables.IS_WIFI_QM = 1;
        main.pause().resume();
        assertEquals("QM免费WiFi", line.getText().toString());
    }

    @Test
    public void withoutLoginTheButtonDownloadAndShareOpenLogin() {
        MainActivity main = DownloadTestSupport.startMain().get();
        TextView button = (TextView) main.findViewById(R.id.bt_prompt_login);
        // Without a user the button offers login with no prompt text, and the page's download and
        // share buttons also lead to login.
        assertEquals("马上登录", button.getText().toString());
        assertEquals("", ((TextView) main.findViewById(R.id.tv_prompt_msg)).getText().toString());
        button.performClick();
        started(LoginActivity.class);
        View page = page(main, "天气");
        page.findViewById(R.id.bt_page_download).performClick();
        started(LoginActivity.class);
        page.findViewById(R.id.bt_page_share).performClick();
        started(LoginActivity.class);
        // Tapping the page itself still opens the app's detail screen, with an empty user id.
        page.performClick();
        assertEquals("", started(GameDownloadActivity.class).getStringExtra("user_id"));
    }

    @Test
    public void loggedInTheButtonOffersTutorialWifiOrFlow() {
        AppTestSupport.logIn("13900000721");
        ActivityController<MainActivity> main = DownloadTestSupport.startMain();
        TextView button = (TextView) main.get().findViewById(R.id.bt_prompt_login);
        TextView prompt = (TextView) main.get().findViewById(R.id.tv_prompt_msg);
        // With a user and no WiFi found, the button offers the tutorial, opened in the web screen.
        assertEquals("查看|如何使用千陌WiFi", button.getText() + "|" + prompt.getText());
        button.performClick();
        assertEquals("http://static.vendor.example/help/wifi_prob.html ",
                started(WebShowActivity.class).getStringExtra("webUrl"));

        WifiManager wifi = (WifiManager) main.get().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // One scan result is enough for the button to offer connecting, which opens the WiFi
        // setting screen.
        shadowOf(wifi).setScanResults(Collections.singletonList(new ScanResult()));
        main.pause().resume();
        assertEquals("去连接|有免费wifi", button.getText() + "|" + prompt.getText());
        button.performClick();
        started(SetWifiActivity.class);

        // With the flag set to 1 the button asks the user to take flow, takes the expected color
        // and switches to the mine tab.
        GlobalConstantVariables.IS_WIFI_QM = 1;
        main.pause().resume();
        assertEquals("领流量|流量即将耗尽", button.getText() + "|" + prompt.getText());
        assertEquals(0xffff0033, color(button.getBackground()));
        button.performClick();
        assertTrue(((RadioButton) main.get().findViewById(R.id.rb_tab_mine)).isChecked());
    }

    @Test
    public void shareShowsTheBoardAndReportsWhatWeChatConfirms() throws Exception {
        String userId = AppTestSupport.logIn("13900000722").getUser_id();
        MainActivity main = DownloadTestSupport.startMain().get();
        TextView share = (TextView) page(main, "天气").findViewById(R.id.bt_page_share);
        assertEquals("分享送2陌宝", share.getText().toString());
        // The share button opens the share board; picking WeChat closes it, and with no WeChat
        // installed a toast says so.
        share.performClick();
        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue(board instanceof CustomShareDialog && board.isShowing());
        board.findViewById(R.id.tv_custom_share_wechat).performClick();
        assertFalse(board.isShowing());
        waitFor("WeChat's answer", 5000, () -> "您还没有安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));

        // A cancel answer toasts the cancel text and reports nothing; a success answer reports the
        // share once, with the app id and resource type 1, and toasts the reward.
        answerFromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(reports(userId).isEmpty());
        answerFromWeChat(BaseResp.ErrCode.ERR_OK);
        waitFor("the share report", 5000, () -> "分享成功，获得2陌宝".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, String>> reports = reports(userId);
        assertEquals(1, reports.size());
        assertEquals("app1|1", reports.get(0).get("res_id") + "|" + reports.get(0).get("res_type"));
    }

    /** What WeChat does once a person ends the share there: it opens the app's entry screen. */
    private static void answerFromWeChat(int errCode) {
        // The answer is carried as the response type and error code extras; the entry screen must
        // finish once it has handled them.
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra(WXAPIFactory.EXTRA_RESP_TYPE, 2).putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
    }

    private static List<Map<String, String>> reports(String userId) {
        // Keeps only the share reports the server received for this user.
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> request : AppTestSupport.server().requests("/resAPI/shareResource")) {
            if (userId.equals(request.get("user_id"))) {
                mine.add(request);
            }
        }
        return mine;
    }

    private static List<String> names(ViewPager pager) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Reads each page's app name from the adapter's data list, so the pager must already
            // have a PageAdapter set.
            names.add(((PageAdapter) pager.getAdapter()).datas.get(i).getRes_name());
        }
        return names;
    }
}
