/*
 * Checks the collections screen against the test server: a user's collected resource is listed and
 * opens the video screen, an empty list shows the empty view until a pull to refresh brings one,
 * and removing the last one empties the list again. Collections are made and removed by posting
 * straight to the server before the screen is opened or refreshed, and each screen is reached
 * through the main screen's drawer entry so it gets the intent the app builds.
 */
package cn.selraren.qm.view.activity.collection;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.R;
import cn.selraren.qm.view.activity.MainActivity;
import cn.selraren.qm.view.activity.please.VideoActivity;

import static cn.selraren.qm.view.activity.fragment.pleasure.PleasureFragmentTest.row;
import static cn.selraren.qm.view.activity.fragment.pleasure.PleasureFragmentTest.text;
import static cn.selraren.qm.view.activity.fragment.pleasure.PleasureFragmentTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The collections screen, opened from the main screen's drawer by a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
    }

    /** The user collects a resource on the stand-in, as the video screen asks it to. */
    private static CollectionActivity open() {
        // Builds the collection screen from the intent the drawer click started; call it after
        // logging in, since without a user the entry opens login instead.
        MainActivity main = AppTestSupport.startMain();
        main.findViewById(R.id.ic_mine_collection).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(CollectionActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheUsersCollectionsAndOpensOne() {
        // The collection is made on the server before the screen opens, so the first load already
        // has it.
        AppTestSupport.post("/resAPI/collectResource", "user_id", AppTestSupport.logIn("13800008101").getUser_id(),
                "res_id", "vid3");
        CollectionActivity collections = open();
        assertEquals("我的收藏", collections.getSupportActionBar().getTitle().toString());
        RecyclerView list = collections.findViewById(R.id.recycler_collection);
        waitRows(list, 1);
        assertEquals(View.GONE, collections.findViewById(R.id.relative_empty).getVisibility());
        // A row's title is the resource name with its length on a second line, followed by the
        // number the row shows for it.
        assertEquals("旅行日记\n1'00\"", text(list, 0, R.id.tv_collect_title));
        assertEquals("300", text(list, 0, R.id.tv_collect_num));

        row(list, 0).performClick();
        Intent video = shadowOf(collections).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("vid3", video.getStringExtra("mResid"));
    }

    @Test
    public void showsTheEmptyViewUntilARefreshBringsACollection() throws InterruptedException {
        String userId = AppTestSupport.logIn("13800008102").getUser_id();
        CollectionActivity collections = open();
        // The empty view follows the server's answer, so the test waits until this user's list was
        // asked for, then sleeps and idles the main looper so the reply is handled.
        AppTestSupport.waitFor("the collections answer", 5000, () -> AppTestSupport.server()
                .requests("/resAPI/findCollectResourceList").stream().anyMatch(r -> userId.equals(r.get("user_id"))));
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, collections.findViewById(R.id.relative_empty).getVisibility());

        // A collection made after the screen opened shows only after a pull to refresh, which must
        // also end the refreshing state.
        AppTestSupport.post("/resAPI/collectResource", "user_id", userId, "res_id", "vid5");
        android.support.v4.widget.SwipeRefreshLayout refresh = collections.findViewById(R.id.swipe_refresh_widget);
        AppTestSupport.pull(refresh);
        RecyclerView list = collections.findViewById(R.id.recycler_collection);
        waitRows(list, 1);
        assertEquals("音乐现场\n1'00\"", text(list, 0, R.id.tv_collect_title));
        assertEquals(View.GONE, collections.findViewById(R.id.relative_empty).getVisibility());
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void removingTheLastCollectionEmptiesTheList() {
        String userId = AppTestSupport.logIn("13800008103").getUser_id();
        AppTestSupport.post("/resAPI/collectResource", "user_id", userId, "res_id", "vid4");
        CollectionActivity collections = open();
        RecyclerView list = collections.findViewById(R.id.recycler_collection);
        waitRows(list, 1);

        // Removing on the server and refreshing brings the list down to zero rows and the empty
        // view back.
        AppTestSupport.post("/resAPI/removeCollectResource", "user_id", userId, "res_id", "vid4");
        AppTestSupport.pull(collections.findViewById(R.id.swipe_refresh_widget));
        waitRows(list, 0);
        assertEquals(View.VISIBLE, collections.findViewById(R.id.relative_empty).getVisibility());
    }
}
