/*
 * Drives the mine tab of MainActivity under Robolectric against the local test server from
 * AppTestSupport. Each test logs a user in and often changes that user's server state with direct
 * posts. It then starts the activity and switches to the tab through showMine. Results are checked
 * through views, the latest dialog or toast, started intents, or the server's own records. waitFor
 * polls each condition for up to 5 seconds, because the screen's answers arrive asynchronously.
 * arc reads the progress view's private centre text by reflection, since the flow figure shown
 * there is not exposed.
 */
package cn.selraren.qm.view.activity.fragment.mine;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.R;
import cn.selraren.qm.downlaod.DownloadTestSupport;
import cn.selraren.qm.framework.utils.global.GlobalConstantVariables;
import cn.selraren.qm.view.activity.MainActivity;
import cn.selraren.qm.view.activity.integration.QMIntegrationActivity;
import cn.selraren.qm.view.widget.progress.ArcProgress;
import database.entity.User;

import static cn.selraren.qm.AppTestSupport.post;
import static cn.selraren.qm.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab: flow and score, the goods, the free flow, buying, exchanging, auto-exchange. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * The activity most recently started; grid, text, arc and chooseItem all look views up in it,
     * so a test that starts the screen again must reassign it before calling showMine.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Called before every test, ahead of any logIn or post, which go to this server.
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
    }

    @Test
    public void flowAndScoreComeFromTheServerAndGoToTheDrawer() throws Exception {
        User user = AppTestSupport.logIn("13900000901");
        // 100 MB claimed on another phone before the app starts
        post("/scoreFlowAPI/getFreeFlow", "user_id", user.getUser_id(), "goods_id", "1");
        main = AppTestSupport.startMain();
        showMine();
        // The free 100 MB claimed above reaches the arc as "100.00MB"; the score of 10 is the one
        // a fresh login carries.
        waitFor("the flow", 5000, () -> "100.00MB".equals(arc()));
        // Claiming free flow costs no score, so the login's 10 is unchanged.
        assertEquals("10", text(R.id.tv_my_mb_detail));
        assertEquals("10陌宝", text(R.id.ic_mine_integration));
        assertEquals("100.00MB流量", text(R.id.ic_mine_flow));

        // score earned elsewhere shows when the tab is chosen again
        post("/userAPI/updateUserInfo", "user_id", user.getUser_id(), "field_name", "id_card",
                "field_value", "110101199001011234");
        ((RadioButton) main.findViewById(R.id.rb_tab_travel)).setChecked(true);
        // Leaving for the travel tab and choosing mine again makes the tab ask the server again.
        showMine();
        // 30 is the login's 10 plus 20 for the id_card field, matching the sum given at earnFifty.
        waitFor("the new score", 5000, () -> "30".equals(text(R.id.tv_my_mb_detail)));
        assertEquals("30陌宝", text(R.id.ic_mine_integration));
    }

    @Test
    public void todaysFreeFlowIsClaimedFromTheGoodsGrid() throws Exception {
        AppTestSupport.logIn("13900000902");
        main = AppTestSupport.startMain();
        showMine();
        // Three goods: item 0 is the free 100MB, item 1 is offered for score or money.
        assertEquals(3, grid().getAdapter().getItemCount());
        assertEquals("100MB", itemText(0, R.id.tv_rate_size));
        assertEquals("陌宝兑换或购买", itemText(1, R.id.tv_rate_explain));
        Button free = main.findViewById(R.id.btn_free_receive);
        // The button becomes clickable only once the answer about today's free flow has arrived.
        waitFor("today's free flow on offer", 5000, free::isClickable);

        free.performClick();
        waitFor("the claimed flow", 5000, () -> "100.00MB".equals(arc()));
        assertEquals("领取成功", dialogText(R.id.tv_success_dialog));
        // After a claim the button stays unclickable for the rest of the day.
        assertFalse(free.isClickable());
        assertEquals("100.00MB流量", text(R.id.ic_mine_flow));
    }

    @Test
    public void aSecondClaimTheSameDayIsRefusedWithTheServersMessage() throws Exception {
        User user = AppTestSupport.logIn("13900000903");
        main = AppTestSupport.startMain();
        showMine();
        Button free = main.findViewById(R.id.btn_free_receive);
        waitFor("today's free flow on offer", 5000, free::isClickable);
        // The claim is made on the server after the button was enabled, so the screen still offers
        // it and the click meets the server's refusal.
        post("/scoreFlowAPI/getFreeFlow", "user_id", user.getUser_id(), "goods_id", "1");

        free.performClick();
        waitFor("the refusal", 5000, () -> "今天已经领取过了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(free.isClickable());
        // The refusal also hides the loading cover.
        assertEquals(View.GONE, main.findViewById(R.id.animator_loading).getVisibility());
    }

    @Test
    public void buyingByWeChatOrAlipayLeavesTheOrderUnpaidAndTheFlowAsItWas() throws Exception {
        User user = AppTestSupport.logIn("13900000904");
        main = AppTestSupport.startMain();
        showMine();
        waitFor("the score", 5000, () -> "10".equals(text(R.id.tv_my_mb_detail)));
        // the answer on today's free flow hides the loading cover too: let it come before buying
        Button free = main.findViewById(R.id.btn_free_receive);
        waitFor("today's free flow on offer", 5000, free::isClickable);
        chooseItem(1);
        Button buy = main.findViewById(R.id.btn_purchase);
        // Item 1 is sold for 5 yuan.
        assertEquals("5元", buy.getText().toString());

        buy.performClick();
        // The latest dialog is the payment chooser opened by the buy button.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_weixin_pay).performClick();
        waitFor("WeChat's answer", 5000, () -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        // the loading cover stays until it is tapped away
        View cover = main.findViewById(R.id.animator_loading);
        assertEquals(View.VISIBLE, cover.getVisibility());
        cover.performClick();
        assertEquals(View.GONE, cover.getVisibility());

        buy.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_zfb_pay).performClick();
        waitFor("Alipay's answer", 5000, () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, cover.getVisibility());

        List<String> orders = new ArrayList<>();
        for (JsonObject order : AppTestSupport.server().orders()) {
            if (order.get("user_id").getAsString().equals(user.getUser_id())) {
                orders.add(order.get("goods_id") + "/" + order.get("pay_model").getAsString() + "/" + order.get("paid"));
            }
        }
        // Each entry reads goods_id/pay_model/paid, in the order placed: the WeChat attempt
        // recorded pay_model 2, the Alipay one 1. goods_id is printed as a raw JSON element, so a
        // string id would show in quotes.
        assertEquals("[2/2/false, 2/1/false]", orders.toString());
        // Neither unpaid order credited flow on the server.
        assertEquals(0, post("/scoreFlowAPI/findScoreAndFlow", "user_id", user.getUser_id())
                .getAsJsonObject("result").get("flow_size").getAsLong());
        // With no flow the arc shows a bare "0", not "0.00MB".
        assertEquals("0", arc());
    }

    @Test
    public void aPurchaseTheNetworkDropsSaysSoAndHidesTheLoadingCover() throws Exception {
        AppTestSupport.logIn("13900000909");
        main = AppTestSupport.startMain();
        showMine();
        waitFor("today's free flow on offer", 5000, main.findViewById(R.id.btn_free_receive)::isClickable);
        chooseItem(1);
        main.findViewById(R.id.btn_purchase).performClick();
        // The base is switched only after the chooser opens, so just the order request goes to an
        // address where the call fails.
        System.setProperty("qm.api.base", "http://127.0.0.1:9");
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_weixin_pay).performClick();
        waitFor("the failure", 5000, () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Restored so later requests in this JVM reach the test server again.
        System.setProperty("qm.api.base", AppTestSupport.server().baseUrl());
        assertEquals(View.GONE, main.findViewById(R.id.animator_loading).getVisibility());
    }

    @Test
    public void enoughScoreIsExchangedForFlow() throws Exception {
        User user = AppTestSupport.logIn("13900000905");
        // Leaves the user with 60 score.
        earnFifty(user);
        // 5 more, so that what is left differs from the score stored at the login (10)
        post("/userAPI/updateUserInfo", "user_id", user.getUser_id(), "field_name", "nick_name", "field_value", "小陌");
        main = AppTestSupport.startMain();
        showMine();
        // 65 = earnFifty's 60 plus 5 for the nick_name.
        waitFor("the score", 5000, () -> "65".equals(text(R.id.tv_my_mb_detail)));
        chooseItem(1);
        Button exchange = main.findViewById(R.id.btn_exchange);
        // Item 1 costs 50 score.
        assertEquals("50陌宝", exchange.getText().toString());

        exchange.performClick();
        // The confirm dialog shows what item 1 gives (500MB) for its price (50).
        assertEquals("500MB", dialogText(R.id.tv_flow_count));
        assertEquals("50陌宝", dialogText(R.id.tv_need_mb));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exchange_dialog).performClick();
        // 65 - 50 = 15 left, and the flow becomes 500.00MB.
        waitFor("the new figures", 5000, () -> "15".equals(text(R.id.tv_my_mb_detail)) && "500.00MB".equals(arc()));
        assertEquals("兑换成功", dialogText(R.id.tv_success_dialog));
        assertEquals("15陌宝", text(R.id.ic_mine_integration));
        // The drawer's entry opens the points centre with the score it shows.
        main.findViewById(R.id.ic_mine_integration).performClick();
        // The points centre is started with the score currently shown, 15, as its "integration"
        // extra.
        assertEquals(15, shadowOf(main).getNextStartedActivity().getIntExtra("integration", -1));
    }

    @Test
    public void tooLittleScoreOffersThePointsCentre() throws Exception {
        User user = AppTestSupport.logIn("13900000906");
        main = AppTestSupport.startMain();
        showMine();
        waitFor("the score", 5000, () -> "10".equals(text(R.id.tv_my_mb_detail)));
        // Item 2 costs more than the 10 held, so its exchange button offers the points centre
        // instead.
        chooseItem(2);
        Button exchange = main.findViewById(R.id.btn_exchange);
        assertEquals("陌宝不足,去赚陌宝", exchange.getText().toString());

        exchange.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(QMIntegrationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(user.getUser_id(), next.getStringExtra("user_id"));
        // The user's id and current score travel in the intent.
        assertEquals(10, next.getIntExtra("integration", -1));
    }

    @Test
    public void anExchangeTheServerRefusesShowsItsMessageAndTheFiguresAgain() throws Exception {
        User user = AppTestSupport.logIn("13900000907");
        earnFifty(user);
        main = AppTestSupport.startMain();
        showMine();
        // 60 = earnFifty's total.
        waitFor("the score", 5000, () -> "60".equals(text(R.id.tv_my_mb_detail)));
        chooseItem(1);
        // the score is spent on another phone while this screen still shows 60
        post("/scoreFlowAPI/scoreToFlow", "user_id", user.getUser_id(), "goods_id", "2");

        main.findViewById(R.id.btn_exchange).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exchange_dialog).performClick();
        // The other exchange left 60 - 50 = 10, so the server reports 50 - 10 = 40 short.
        waitFor("the refusal", 5000, () -> "陌宝不足，还差40陌宝".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the screen reloads the server's figures: 10 score and the 500MB that
        // the other exchange bought.
        waitFor("the figures", 5000, () -> "10".equals(text(R.id.tv_my_mb_detail)) && "500.00MB".equals(arc()));
        // Lets pending answers land before checking that the cover is hidden.
        AppTestSupport.settle();
        assertEquals(View.GONE, main.findViewById(R.id.animator_loading).getVisibility());
    }

    @Test
    public void theAutoExchangeSwitchIsKeptByTheServer() throws Exception {
        User user = AppTestSupport.logIn("13900000908");
        main = AppTestSupport.startMain();
        showMine();
        SwitchButton on = main.findViewById(R.id.sbtn_auto_exchange);
        // A new user's switch starts off.
        assertFalse(on.isChecked());
        on.performClick();
        waitFor("the switch stored", 5000, () -> "自动兑换已打开".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh activity reads the switch from the server, so seeing it on proves it was stored.
        main = AppTestSupport.startMain();
        showMine();
        SwitchButton off = main.findViewById(R.id.sbtn_auto_exchange);
        waitFor("the switch shown on return", 5000, off::isChecked);
        off.performClick();
        waitFor("the switch stored", 5000, () -> "自动兑换已关闭".equals(ShadowToast.getTextOfLatestToast()));
        // The server holds 2 for the switch once it is turned off.
        assertEquals(2, post("/scoreFlowAPI/findScoreAndFlow", "user_id", user.getUser_id())
                .getAsJsonObject("result").get("isAutoExchange").getAsInt());
    }

    @Test
    public void aSwitchTheDeviceDropsAfterTheScreenIsLeftTurnsBack() throws Exception {
        AppTestSupport.logIn("13900000910");
        // This start returns the controller, so the screen can be paused, stopped and destroyed
        // later.
        ActivityController<MainActivity> screen = DownloadTestSupport.startMain();
        main = screen.get();
        showMine();
        // With IS_WIFI_QM at 1 the switch's click connects to the port in qm.device.port, which
        // this socket listens on.
        GlobalConstantVariables.IS_WIFI_QM = 1;
        // Port 0 takes any free port; the backlog is 1, enough for the single request.
        try (ServerSocket device = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("qm.device.port", String.valueOf(device.getLocalPort()));
            // accept gives up after 5 seconds if the click never connects.
            device.setSoTimeout(5000);
            SwitchButton on = main.findViewById(R.id.sbtn_auto_exchange);
            on.performClick();
            Socket request = device.accept();
            // The screen is torn down while the request is still open; closing the socket
            // afterwards drops it, and the switch must then fall back to off.
            screen.pause().stop().destroy();
            request.close();
            waitFor("the switch turned back", 5000, () -> !on.isChecked());
        }
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Chooses the mine tab and waits until its goods are laid out and the refresh that the flow
     * figures ask for has had its answers.
     */
    private void showMine() {
        ((RadioButton) main.findViewById(R.id.rb_tab_mine)).setChecked(true);
        // All three goods must be laid out as children, so chooseItem and itemText find their view
        // holders.
        waitFor("the goods", 5000, () -> grid() != null && grid().getChildCount() == 3);
        AppTestSupport.settle();
    }

    private RecyclerView grid() {
        return main.findViewById(R.id.rv_exchange_rate);
    }

    private void chooseItem(int position) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, which showMine
        // rules out for the three goods.
        grid().findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private String itemText(int position, int id) {
        return ((TextView) grid().findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private String arc() throws Exception {
        // The centre text is a private field of ArcProgress, read by reflection.
        Field text = ArcProgress.class.getDeclaredField("mCenterText");
        text.setAccessible(true);
        return (String) text.get(main.findViewById(R.id.arc_progress));
    }

    /** Fills four profile fields on the server (10 + 20 + 10 + 10 + 10 = 60 score in all). */
    private static void earnFifty(User user) throws Exception {
        // id_card gives 20 and each other field 10: 50 in all, on top of the login's 10.
        String[][] fields = {{"id_card", "110101199001011234"}, {"sc_name", "一中"}, {"sc_address", "北京"},
                {"job_name", "工程师"}};
        for (String[] field : fields) {
            post("/userAPI/updateUserInfo", "user_id", user.getUser_id(), "field_name", field[0], "field_value", field[1]);
        }
    }
}
