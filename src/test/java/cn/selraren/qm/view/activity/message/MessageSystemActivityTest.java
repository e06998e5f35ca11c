/*
 * Tests the system message list, reached from the main screen's message icon for a logged-in
 * phone. The first test waits for the two messages served by the stub, checks the first row's
 * texts and arrow, and opens the row in WebShowActivity. It then waits for the read request and
 * pulls to refresh. The stored copy of that message must end with status 2 and the spinner must
 * stop. The second test empties the server's list for the user and checks that the empty view
 * stays shown and nothing is stored. setUp resets shared singletons so each test starts from a
 * clean model.
 */
package cn.selraren.qm.view.activity.message;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.R;
import cn.selraren.qm.databinding.ItemSystemMessageBinding;
import cn.selraren.qm.db.Model.MessageModel;
import cn.selraren.qm.view.activity.MainActivity;
import cn.selraren.qm.view.web.WebShowActivity;
import database.entity.Message;
import database.entity.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageSystemActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
    }

    /** The drawer's message entry of the main screen, for the logged-in phone. */
    private static MessageSystemActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clearing the recorded starts first makes the next started activity the one launched by
        // the message icon, not anything MainActivity opened during setup.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.ic_mine_message).performClick();
        return Robolectric.buildActivity(MessageSystemActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * The pull gesture ends in the widget's spin-up animation, which does not run here; what the
     * widget then does is call the screen's OnRefreshListener, so the test calls it.
     */
    private static String texts(View view) {
        // Collects every TextView's text depth-first, each followed by "|"; a row holding title,
        // time and body gives "title|time|body|", and views that are neither text nor groups add
        // nothing.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void messagesAreListedAndOneOpenedIsMarkedReadOnTheNextRefresh() {
        User user = AppTestSupport.logIn("15970110031");
        MessageSystemActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.recycler_message);
        // The list is ready once an adapter is set and two rows are laid out.
        AppTestSupport.waitFor("the messages", 5000, () -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals(View.GONE, screen.findViewById(R.id.relative_empty).getVisibility());
        View first = list.getChildAt(0);
        ItemSystemMessageBinding row = DataBindingUtil.getBinding(first);
        // The first row must show the title, time and body in that order.
        assertTrue(texts(first).contains("欢迎使用|2026-01-01 09:00|注册即送陌宝，陌宝可兑换流量。|"));
        assertEquals(View.VISIBLE, row.ivMessageRight.getVisibility());

        first.performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebShowActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("欢迎使用", page.getStringExtra("page_title"));
        // The stub server forms each message's record id from the user id and "-msg1".
        String id = user.getUser_id() + "-msg1";
        AppTestSupport.waitFor("the read mark", 5000, () -> AppTestSupport.server().requests("/userAPI/readMsg")
                .stream().anyMatch(r -> id.equals(r.get("msg_record_id"))));

        AppTestSupport.pull(screen.findViewById(R.id.swipe_refresh_widget));
        // After the refresh, the locally stored copy of the opened message must carry status 2.
        AppTestSupport.waitFor("the refreshed list", 5000, () -> {
            for (Message m : MessageModel.getInstance().queryMessage()) {
                if (id.equals(m.getMsg_record_id())) {
                    return Integer.valueOf(2).equals(m.getStatus());
                }
            }
            return false;
        });
        AppTestSupport.waitFor("the spinner stopped", 5000,
                () -> !((SwipeRefreshLayout) screen.findViewById(R.id.swipe_refresh_widget)).isRefreshing());
    }

    @Test
    public void withNoMessagesTheEmptyViewStays() {
        User user = AppTestSupport.logIn("15970110032");
        // Clearing the server's message list for this user makes the reply come back empty.
        AppTestSupport.server().messages(user.getUser_id()).clear();
        MessageSystemActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.relative_empty).getVisibility());
        // Waits until the spinner has stopped and the list request for this user has reached the
        // server.
        AppTestSupport.waitFor("the reply", 5000,
                () -> !((SwipeRefreshLayout) screen.findViewById(R.id.swipe_refresh_widget)).isRefreshing()
                        && AppTestSupport.server().requests("/userAPI/findMsgRecordList").stream()
                        .anyMatch(r -> user.getUser_id().equals(r.get("user_id"))));
        // Another 500 ms lets any late update of the list run before the empty view is checked
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.relative_empty).getVisibility());
        assertTrue(MessageModel.getInstance().queryMessage().isEmpty());
    }
}
