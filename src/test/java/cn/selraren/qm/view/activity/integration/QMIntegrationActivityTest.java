/*
 * Robolectric tests for the points centre. open starts the main screen, goes to the mine tab,
 * waits for three goods rows and the expected score, picks the third item and taps exchange; with
 * the score too low, this starts the centre, which is then built from that intent. The tests read
 * the task list and the score-record list, which share one RecyclerView switched by a radio
 * button, and check where each task tap leads, both with and without a login. open sets main and
 * centre, and the helpers list, row and tapTask read them.
 */
package cn.selraren.qm.view.activity.integration;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.R;
import cn.selraren.qm.view.activity.MainActivity;
import cn.selraren.qm.view.activity.person.PersonInfoActivity;
import cn.selraren.qm.view.web.WebShowActivity;
import database.entity.User;

import static cn.selraren.qm.AppTestSupport.post;
import static cn.selraren.qm.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The points centre, opened from the mine tab when the score is too little for a goods item. */
@RunWith(RobolectricTestRunner.class)
public class QMIntegrationActivityTest {

    private MainActivity main;
    private QMIntegrationActivity centre;

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
    }

    @Test
    public void tasksAndScoreRecordsComeFromTheServer() {
        User user = AppTestSupport.logIn("13900000911");
        // Fills every profile field and makes one exchange directly on the server, so the records
        // list has entries to show; the test expects seven in all.
        for (String field : new String[]{"sc_name", "sc_address", "job_name", "id_card", "nick_name"}) {
            post("/userAPI/updateUserInfo", "user_id", user.getUser_id(), "field_name", field, "field_value", "x");
        }
        post("/scoreFlowAPI/scoreToFlow", "user_id", user.getUser_id(), "goods_id", "2");
        // The score text on the mine tab must equal the passed value before the exchange is
        // tapped.
        open("15");
        assertEquals("我的陌宝", centre.getSupportActionBar().getTitle());
        assertEquals("15", ((TextView) centre.findViewById(R.id.tv_integration_num)).getText().toString());
        // Waits for the three task rows fetched from the server.
        waitFor("the tasks", 5000, () -> list().getChildCount() == 3);
        assertEquals("下载应用", row(0, R.id.iv_in_integration_title));
        assertEquals("+20陌宝", row(0, R.id.bt_in_integration_check));
        assertEquals("分享视频", row(2, R.id.iv_in_integration_title));

        ((RadioButton) centre.findViewById(R.id.rb_integration_desc)).setChecked(true);
        // The records tab reuses the same list, which fills once the records request returns.
        waitFor("the records", 5000, () -> list().getChildCount() > 0);
        // Checks the adapter count, which includes rows not laid out on screen.
        assertEquals(7, list().getAdapter().getItemCount());
        // Row 0 is the exchange made above, at -50; row 1 shows +5.
        assertEquals("兑换500MB流量", row(0, R.id.iv_desc_integration_title));
        assertEquals("-50", row(0, R.id.iv_desc_integration_money));
        assertEquals("+5", row(1, R.id.iv_desc_integration_money));
    }

    @Test
    public void aTaskTapGoesWhereItsKindSays() {
        User user = AppTestSupport.logIn("13900000912");
        open("10");
        waitFor("the tasks", 5000, () -> list().getChildCount() == 3);

        // Each task row leads somewhere different: row 2 opens a web page with the user id
        // appended, row 1 opens the profile, and row 0 finishes the centre.
        tapTask(2);
        Intent web = shadowOf(centre).getNextStartedActivity();
        assertEquals(WebShowActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AppTestSupport.server().baseUrl() + "/files/page.html?task=3&user_id=" + user.getUser_id(),
                web.getStringExtra("webUrl"));
        assertEquals("分享视频", web.getStringExtra("page_title"));

        tapTask(1);
        assertEquals(PersonInfoActivity.class.getName(),
                shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

        tapTask(0);
        assertTrue(centre.isFinishing());
        // Resuming main lets it act on the tab choice that the finished centre left for it.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_tab_integration)).isChecked());
    }

    @Test
    public void withoutALoginTheProfileTaskAndTheRecordsAreNotOffered() {
        // Without a login the mine tab shows a score of 0.
        open("0");
        waitFor("the tasks", 5000, () -> list().getChildCount() == 3);
        tapTask(1);
        // Without a login, the profile task asks the user to log in instead of opening the
        // profile.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // Counted so the check below proves that switching tabs sends no records request without a
        // login.
        int asked = AppTestSupport.server().requests("/scoreFlowAPI/findScoreRecordlList").size();
        ((RadioButton) centre.findViewById(R.id.rb_integration_desc)).setChecked(true);
        assertEquals(asked, AppTestSupport.server().requests("/scoreFlowAPI/findScoreRecordlList").size());
        // The list is left with no adapter after the switch.
        assertEquals(null, list().getAdapter());
    }

    /**
     * Starts the app, chooses the 1GB item on the mine tab once the score shows, and opens the
     * points centre the way the app does when the score is too little.
     */
    private void open(String score) {
        main = AppTestSupport.startMain();
        ((RadioButton) main.findViewById(R.id.rb_tab_mine)).setChecked(true);
        waitFor("the goods and the score", 5000, () -> main.findViewById(R.id.rv_exchange_rate) != null
                && ((RecyclerView) main.findViewById(R.id.rv_exchange_rate)).getChildCount() == 3
                && score.equals(((TextView) main.findViewById(R.id.tv_my_mb_detail)).getText().toString()));
        ((RecyclerView) main.findViewById(R.id.rv_exchange_rate)).findViewHolderForAdapterPosition(2)
                .itemView.performClick();
        // The chosen item costs more than the score, so exchange opens the centre instead of
        // exchanging.
        main.findViewById(R.id.btn_exchange).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        centre = Robolectric.buildActivity(QMIntegrationActivity.class, intent).setup().get();
    }

    private RecyclerView list() {
        return centre.findViewById(R.id.recycler_integration_wifi);
    }

    private String row(int position, int id) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so position must be
        // a visible row.
        return ((TextView) list().findViewHolderForAdapterPosition(position).itemView.findViewById(id))
                .getText().toString();
    }

    private void tapTask(int position) {
        // The tap goes to the row's check button, not to the row itself.
        list().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.bt_in_integration_check)
                .performClick();
    }
}
