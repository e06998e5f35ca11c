/*
 * Tests the pleasure tab of MainActivity against the test server. openTab starts the activity,
 * taps the tab, runs the main looper and waits for the linear list to hold its advert row, page
 * 1's four resources and the load-more footer. The public static helpers row, text, scrollToEnd,
 * waitRows and waitToast work on any RecyclerView. Row counts are written as sums of advert,
 * resources and footer. Clicks and displays are checked through started intents, toasts and the
 * records kept by RecordModel.
 */
package cn.selraren.qm.view.activity.fragment.pleasure;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.R;
import cn.selraren.qm.db.Model.AdvertModel;
import cn.selraren.qm.db.Model.RecordModel;
import cn.selraren.qm.view.activity.MainActivity;
import cn.selraren.qm.view.activity.game.GameDownloadActivity;
import cn.selraren.qm.view.activity.please.VideoActivity;
import cn.selraren.qm.view.web.ActivitiesWebActivity;
import database.entity.Record;
import database.entity.ResourceTemp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pleasure tab from the app's start: its titles from the stored configuration, the linear list
 * (advert row, pages, clicks) and the activities list; CategoryActivityTest opens the module grid.
 * The stand-in's catalogue puts 7 resources under "推荐" (4 a page), 2 modules under "分类" and 5
 * activities under "活动".
 */
@RunWith(RobolectricTestRunner.class)
public class PleasureFragmentTest {
    private MainActivity main;
    /**
     * Set by openTab, so each test calls openTab before using it.
     */
    private RecyclerView linear;

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
    }

    /** From the start to the tab, whose first layout, the linear list, shows the advert and page 1. */
    private void openTab() {
        main = AppTestSupport.startMain();
        ((RadioButton) main.findViewById(R.id.rb_tab_pleasure)).performClick();
        // Runs the work posted by the tab change, so the fragment's views exist before they are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        linear = main.findViewById(R.id.rv_linear);
        // 1 advert row, 4 resources of page 1 and the footer.
        waitRows(linear, 1 + 4 + 1);
    }

    private View title(int index) {
        return ((ViewGroup) main.findViewById(R.id.ll_title_indicator)).getChildAt(index);
    }

    /** Waits until the list holds this many rows, the load-more footer included. */
    public static void waitRows(final RecyclerView list, final int count) {
        AppTestSupport.waitFor(count + " rows", 5000,
                () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    public static View row(RecyclerView list, int position) {
        // Scrolls and then idles so the row is laid out and bound; otherwise
        // findViewHolderForAdapterPosition could return null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Scrolls to the footer, which asks for the next page. */
    public static void scrollToEnd(RecyclerView list) {
        // The last position is the footer; laying it out starts the next page's request.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitToast(final String text) {
        AppTestSupport.waitFor("the toast " + text, 5000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns the first record of type 5 for that ad space with the given action, or null. The
     * tests use action 1 after showing the advert and 2 after clicking it.
     */
    private static Record advertRecord(int action) {
        for (Record record : RecordModel.getInstance().getAll()) {
            if (record.getType() == 5 && "xlappad003".equals(record.getAd_space_num())
                    && record.getAction_type() == action) {
                return record;
            }
        }
        return null;
    }

    @Test
    public void tabShowsTheStoredNavigationAndPagesTheLinearList() {
        openTab();
        // One title per navigation entry: three.
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.ll_title_indicator)).getChildCount());
        assertEquals("活动", ((TextView) title(2).findViewById(R.id.tv_indicator_title)).getText().toString());
        assertEquals(View.VISIBLE, row(linear, 0).findViewById(R.id.tv_advertising).getVisibility());
        assertEquals("天气", text(linear, 1, R.id.tv_recommend_title));
        assertEquals("120", text(linear, 1, R.id.tv_action_count));
        assertEquals("2'", text(linear, 4, R.id.tv_video_time));

        scrollToEnd(linear);
        // Page 2 adds the remaining 3 resources: 7 in all.
        waitRows(linear, 1 + 7 + 1);
        assertEquals("答题赢陌宝", text(linear, 7, R.id.tv_recommend_title));
        scrollToEnd(linear);
        // A third request brings nothing, so a toast appears and the count stays at 1 + 7 + 1.
        waitToast("没有更多数据");
        assertEquals(1 + 7 + 1, linear.getAdapter().getItemCount());
    }

    @Test
    public void aVideoRowDrawnInAnAppRowsViewShowsItsDurationAndNoDownloadIcon() {
        openTab();
        RecyclerView.ViewHolder appRow = linear.findViewHolderForAdapterPosition(1);
        // what the list does when it reuses the app row's view for the video in row 4
        linear.getAdapter().bindViewHolder(appRow, 4);
        TextView time = appRow.itemView.findViewById(R.id.tv_video_time);
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals("2'", time.getText().toString());
        // Four nulls means no compound drawable at all, so no download icon is left over from the
        // app row.
        assertArrayEquals(new Drawable[4],
                ((TextView) appRow.itemView.findViewById(R.id.tv_action_count)).getCompoundDrawables());
    }

    @Test
    public void theAdvertAnswerLeavesARowThatNowShowsAResource() throws InterruptedException {
        openTab();
        RecyclerView.ViewHolder advertRow = linear.findViewHolderForAdapterPosition(0);
        // The count before rebinding, so the wait below can see the new request.
        int asked = AppTestSupport.server().requests("/adAPI/findADRes").size();
        linear.getAdapter().bindViewHolder(advertRow, 0);
        // the list reuses the advert row's view for row 1 before the advert's answer comes
        linear.getAdapter().bindViewHolder(advertRow, 1);
        SimpleDraweeView picture = advertRow.itemView.findViewById(R.id.sdv_linear_recommend);
        // each image set on the view gives its controller a new id
        String app1 = ((AbstractDraweeController) picture.getController()).getId();
        AppTestSupport.waitFor("the advert request", 5000,
                () -> AppTestSupport.server().requests("/adAPI/findADRes").size() > asked);
        // Gives the advert answer time to arrive, then idles to apply it; an unchanged controller
        // id shows the answer did not replace row 1's image.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app1, ((AbstractDraweeController) picture.getController()).getId());
    }

    @Test
    public void aSecondLinearTabShowsAndPagesItsOwnModule() {
        // a second linear tab, on the videos module (5 videos), opened after the first one's pages
        JsonArray tops = AppTestSupport.server().navigation().get(1).getAsJsonObject().getAsJsonArray("topNavList");
        // A layout_type 3 entry with an empty module list, appended to the second navigation
        // entry's top list; removed in finally so other tests see the unchanged navigation.
        JsonObject videos = new JsonObject();
        videos.addProperty("nav_id", "mod2");
        videos.addProperty("nav_name", "影视");
        videos.addProperty("layout_type", 3);
        videos.addProperty("order_num", 4);
        videos.add("moduleInfoList", new JsonArray());
        tops.add(videos);
        try {
            openTab();
            scrollToEnd(linear);
            waitRows(linear, 1 + 7 + 1);
            scrollToEnd(linear);
            waitToast("没有更多数据");

            title(3).performClick();
            // The new tab starts again at page 1 of its own module: 4 videos.
            waitRows(linear, 1 + 4 + 1);
            assertEquals("城市风光", text(linear, 1, R.id.tv_recommend_title));
            scrollToEnd(linear);
            // Page 2 brings the fifth video.
            waitRows(linear, 1 + 5 + 1);
            assertEquals("音乐现场", text(linear, 5, R.id.tv_recommend_title));
        } finally {
            tops.remove(videos);
        }
    }

    @Test
    public void advertRowRecordsItsDisplayAndItsClick() {
        openTab();
        // Row 0 was first drawn before the advert was stored; drawn again it shows the stored one.
        AppTestSupport.waitFor("the stored advert", 5000, () -> AdvertModel.getInstance()
                .queryResourceByParentId("xlappad003").getRes_id() != null);
        scrollToEnd(linear);
        waitRows(linear, 1 + 7 + 1);
        // Scrolling back rebinds row 0 with the stored advert, which records its display.
        row(linear, 0);
        assertEquals("ad3", advertRecord(1).getRes_id());

        row(linear, 0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivitiesWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AppTestSupport.server().baseUrl() + "/files/page.html?ad=3", web.getStringExtra("webUrl"));
        assertNotNull(advertRecord(2));
    }

    @Test
    public void rowsOpenTheScreenOfTheirType() {
        openTab();
        row(linear, 1).performClick();
        Intent app = shadowOf(main).getNextStartedActivity();
        assertEquals(GameDownloadActivity.class.getName(), app.getComponent().getClassName());
        assertEquals("app1", ((ResourceTemp) app.getSerializableExtra("mResourceTemp")).getRes_id());
        Record click = null;
        for (Record record : RecordModel.getInstance().getAll()) {
            // Keeps the last type-2 record, so the click just made.
            click = record.getType() == 2 ? record : click;
        }
        assertEquals("app1", click.getRes_id());
        assertEquals(4, (int) click.getClick_type());

        row(linear, 2).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("vid1", video.getStringExtra("mResid"));

        scrollToEnd(linear);
        waitRows(linear, 1 + 7 + 1);
        row(linear, 7).performClick();
        // Row 7's resource has no action, so it shows a toast instead of opening a screen.
        assertEquals("没告诉我该怎么做", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedRowsShowBeforeTheNetworkAnswers() {
        openTab();
        // A second start, after the first has stored page 1.
        MainActivity again = AppTestSupport.startMain();
        ((RadioButton) again.findViewById(R.id.rb_tab_pleasure)).performClick();
        // Adds the fragment without turning the looper, so no network answer can be applied.
        again.getSupportFragmentManager().executePendingTransactions();
        // No looper turn since: the page-1 answer cannot have been applied yet.
        RecyclerView list = again.findViewById(R.id.rv_linear);
        // Measured and laid out by hand, so view holders exist without a looper turn.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
        assertEquals(1 + 4 + 1, list.getAdapter().getItemCount());
        assertEquals("天气", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_recommend_title)).getText().toString());
    }

    @Test
    public void pullingStartsThePagesAgain() {
        openTab();
        scrollToEnd(linear);
        waitRows(linear, 1 + 7 + 1);
        scrollToEnd(linear);
        waitToast("没有更多数据");

        row(linear, 0);
        AppTestSupport.pull(main.findViewById(R.id.srl_linear_refresh));
        // A pull starts again from page 1.
        waitRows(linear, 1 + 4 + 1);
        scrollToEnd(linear);
        waitRows(linear, 1 + 7 + 1);
    }

    @Test
    public void activitiesListPagesOnItsOwn() {
        openTab();
        title(2).performClick();
        RecyclerView list = main.findViewById(R.id.rv_activities);
        // Page 1 of the activities: 4 items and the footer.
        waitRows(list, 4 + 1);
        assertEquals("签到有礼", text(list, 0, R.id.tv_fg_active_title));
        assertEquals("每日签到领陌宝", text(list, 0, R.id.tv_fg_active_description));

        // Each page takes the place of the one before.
        scrollToEnd(list);
        // Page 2 holds only the fifth activity, and it replaces page 1.
        waitRows(list, 1 + 1);
        assertEquals("答题赢陌宝", text(list, 0, R.id.tv_fg_active_title));
        waitToast("没有更多数据");
        row(list, 0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivitiesWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AppTestSupport.server().baseUrl() + "/files/page.html?act=5", web.getStringExtra("webUrl"));

        // Pulling brings page 1 back.
        AppTestSupport.pull(main.findViewById(R.id.srl_activities_refresh));
        waitRows(list, 4 + 1);
        assertEquals("签到有礼", text(list, 0, R.id.tv_fg_active_title));
    }
}
