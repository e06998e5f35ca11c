/*
 * Tests the category list screen that the pleasure tab's grid opens. setUp starts the main screen,
 * selects the pleasure tab and its second title indicator. openTile clicks a grid tile and builds
 * CategoryActivity from the intent the main screen queued. The row helpers shared from
 * PleasureFragmentTest wait for rows, read texts, scroll and wait for toasts. Every expected row
 * count adds one footer row to the data rows, so 4 + 1 is a first page of four.
 */
package cn.selraren.qm.view.activity.please;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.R;
import cn.selraren.qm.db.Model.RecordModel;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;
import cn.selraren.qm.view.activity.MainActivity;
import cn.selraren.qm.view.activity.game.GameDownloadActivity;
import database.entity.Record;
import database.entity.ResourceTemp;

import static cn.selraren.qm.view.activity.fragment.pleasure.PleasureFragmentTest.row;
import static cn.selraren.qm.view.activity.fragment.pleasure.PleasureFragmentTest.scrollToEnd;
import static cn.selraren.qm.view.activity.fragment.pleasure.PleasureFragmentTest.text;
import static cn.selraren.qm.view.activity.fragment.pleasure.PleasureFragmentTest.waitRows;
import static cn.selraren.qm.view.activity.fragment.pleasure.PleasureFragmentTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The category list as the pleasure tab's grid opens it. The stand-in puts the 3 apps under
 * "游戏" (tile 0) and the 5 videos under "影视" (tile 1), 4 a page.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {
    /**
     * Built once per test in setUp. openTile and launchActivity both start from it, so one test
     * can open several category screens.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
        main = AppTestSupport.startMain();
        ((RadioButton) main.findViewById(R.id.rb_tab_pleasure)).performClick();
        // Idling lets the tab's views appear before ll_title_indicator is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) main.findViewById(R.id.ll_title_indicator)).getChildAt(1).performClick();
    }

    private CategoryActivity openTile(int tile) {
        row((RecyclerView) main.findViewById(R.id.rv_blend), tile).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent carries the tile's module, so the category screen is opened exactly as the
        // grid would open it.
        return Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheModuleRowsPageByPageAndRefreshes() {
        CategoryActivity category = openTile(1);
        RecyclerView list = category.findViewById(R.id.rv_category);
        // The first page of tile 1: four videos plus the footer.
        waitRows(list, 4 + 1);
        assertEquals("城市风光", text(list, 0, R.id.tv_recommend_title));
        assertEquals("300", text(list, 0, R.id.tv_action_count));
        assertEquals("1'", text(list, 0, R.id.tv_video_time));

        // Scrolling to the end loads the next page, which holds only the fifth video, so there are
        // 5 + 1 rows.
        scrollToEnd(list);
        waitRows(list, 5 + 1);
        assertEquals("音乐现场", text(list, 4, R.id.tv_recommend_title));
        // A further scroll finds no more data and shows the toast instead of adding rows.
        scrollToEnd(list);
        waitToast("没有更多数据");

        row(list, 0);
        // Pulling sf_category reloads from the first page, back to 4 + 1. Scrolling again still
        // loads page two, so the paging state was reset.
        AppTestSupport.pull(category.findViewById(R.id.sf_category));
        waitRows(list, 4 + 1);
        scrollToEnd(list);
        waitRows(list, 5 + 1);
    }

    @Test
    public void aVideoRowOpensTheVideoScreenAndAnAppRowTheAppScreen() {
        CategoryActivity videos = openTile(1);
        RecyclerView list = videos.findViewById(R.id.rv_category);
        waitRows(list, 4 + 1);
        row(list, 1).performClick();
        Intent video = shadowOf(videos).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // Row 1 of tile 1 is vid2, passed to the video screen under "mResid".
        assertEquals("vid2", video.getStringExtra("mResid"));
        Record click = null;
        // Keeps the last record of type 2, which is the one this click stored.
        for (Record record : RecordModel.getInstance().getAll()) {
            click = record.getType() == 2 ? record : click;
        }
        assertEquals("vid2", click.getRes_id());

        // The main screen still shows the grid, so tile 0 can be opened from the same activity.
        CategoryActivity apps = openTile(0);
        assertEquals("游戏", apps.getSupportActionBar().getTitle().toString());
        list = apps.findViewById(R.id.rv_category);
        waitRows(list, 3 + 1);
        row(list, 2).performClick();
        Intent app = shadowOf(apps).getNextStartedActivity();
        assertEquals(GameDownloadActivity.class.getName(), app.getComponent().getClassName());
        // Unlike video rows, which pass only an id, app rows pass the whole ResourceTemp as a
        // Serializable.
        assertEquals("app3", ((ResourceTemp) app.getSerializableExtra("mResourceTemp")).getRes_id());
    }

    @Test
    public void aVideoRowDrawnInAnAppRowsViewShowsItsDuration() {
        // "top1" mixes apps and videos: app1, vid1, ...
        CategoryActivity.launchActivity(main, "top1", "推荐");
        CategoryActivity mixed = Robolectric.buildActivity(CategoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = mixed.findViewById(R.id.rv_category);
        waitRows(list, 4 + 1);
        // The holder at position 0, which was made for an app row.
        RecyclerView.ViewHolder appRow = list.findViewHolderForAdapterPosition(0);
        // what the list does when it reuses the app row's view for the video in row 1
        list.getAdapter().bindViewHolder(appRow, 1);
        TextView time = appRow.itemView.findViewById(R.id.tv_video_time);
        // Binding a video into the app row's view must make the duration visible and fill it in.
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals("1'", time.getText().toString());
    }

    @Test
    public void anEmptyFirstPageTakesAwayTheStoredRows() {
        // Waits for tile 1's rows so that they are stored under "mod2" in the shared preferences,
        // ready to be copied below.
        waitRows((RecyclerView) openTile(1).findViewById(R.id.rv_category), 4 + 1);
        // the rows a module had on an earlier visit; the server now has none in it
        SharedPrefUtil.getInstance().putList("gone", SharedPrefUtil.getInstance().getList("mod2")).commit();
        CategoryActivity.launchActivity(main, "gone", "空");
        CategoryActivity empty = Robolectric.buildActivity(CategoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = empty.findViewById(R.id.rv_category);
        waitToast("没有更多数据");
        // Only the footer remains on screen and in the adapter: the empty answer replaced the
        // stored rows.
        AppTestSupport.waitFor("the footer alone", 5000, () -> list.getChildCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
