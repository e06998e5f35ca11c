/*
 * Tests the video detail screen as the lists open it. open queues the intent through
 * launchtVideoActivity on the main screen, builds the activity with setup, and waits until the
 * title shows the expected name. The click helper idles the main looper after each tap, and
 * actionRecord finds the last action record the server received for a resource. The tests cover
 * shown details and playback, the binding's view layout, collecting and sharing for users who are
 * and are not logged in, and the viewing record sent when the screen is left.
 */
package cn.selraren.qm.view.activity.please;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.R;
import cn.selraren.qm.databinding.ActivityVideoBinding;
import cn.selraren.qm.framework.shared.QQSharedManager;
import cn.selraren.qm.framework.shared.WXSharedManager;
import cn.selraren.qm.view.activity.MainActivity;
import cn.selraren.qm.view.activity.login.LoginActivity;

import static cn.selraren.qm.view.activity.fragment.pleasure.PleasureFragmentTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video screen, opened with the intent the lists send (VideoActivity.launchtVideoActivity) from
 * the main screen the app starts into.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    /**
     * Assigned in each test by startMain, after logIn where a user is needed, because
     * launchtVideoActivity needs an activity to start from.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
        // The share managers are kept for the app's life; each test starts with none.
        for (Class<?> manager : new Class<?>[]{QQSharedManager.class, WXSharedManager.class}) {
            // getDeclaredField throws if either manager has no "instance" field, which fails
            // setUp.
            Field instance = manager.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Opens the video of resId and waits until its details are shown. */
    private ActivityController<VideoActivity> open(String resId, String name) {
        VideoActivity.launchtVideoActivity(main, resId);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // setup runs create, start and resume. The controller is returned so a test can later
        // pause and stop the screen.
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        final TextView title = controller.get().findViewById(R.id.tv_video_name);
        // The details arrive after a server call, so the test waits up to 5 seconds for the title.
        AppTestSupport.waitFor("the details", 5000, () -> name.equals(title.getText().toString()));
        return controller;
    }

    private static String text(VideoActivity video, int id) {
        return ((TextView) video.findViewById(id)).getText().toString();
    }

    private static void click(VideoActivity video, int id) {
        video.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject actionRecord(String resId) {
        JsonObject found = null;
        for (JsonObject record : AppTestSupport.server().records("/resAPI/uploadResActionRecord")) {
            // Keeps the last matching record. If no record has this res_id, null is returned.
            found = resId.equals(record.get("res_id").getAsString()) ? record : found;
        }
        return found;
    }

    @Test
    public void showsTheDetailsAndPlaysTheServedVideo() {
        main = AppTestSupport.startMain();
        VideoActivity video = open("vid2", "美食探店").get();
        assertEquals("短片 • 2'", text(video, R.id.tv_summary));
        assertEquals("一段示例视频。", text(video, R.id.tv_video_detail).trim());
        assertEquals("0", text(video, R.id.tv_collect));

        click(video, R.id.iv_player);
        VideoView player = video.findViewById(R.id.videoView);
        // Tapping the play button starts the VideoView and hides the cover mask.
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, video.findViewById(R.id.sdv_mask).getVisibility());
        // The video path is the server's base URL plus the served file's path.
        assertEquals(AppTestSupport.server().baseUrl() + "/files/video.mp4", shadowOf(player).getVideoPath());
    }

    @Test
    public void theBindingsMaskIsTheCoverOverTheVideo() {
        main = AppTestSupport.startMain();
        VideoActivity video = open("vid2", "美食探店").get();
        // Gets the data binding from the first child of the content frame, which is the inflated
        // layout.
        ActivityVideoBinding binding = DataBindingUtil.getBinding(
                ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0));
        // The mask layout is a view distinct from the video layout, and it is the parent of both
        // the cover image and the play button.
        assertNotSame(binding.videoLayout, binding.llMask);
        assertSame(binding.llMask, video.findViewById(R.id.sdv_mask).getParent());
        assertSame(binding.llMask, video.findViewById(R.id.iv_player).getParent());
    }

    @Test
    public void collectingAsksForALoginThenTheCountFollows() {
        main = AppTestSupport.startMain();
        VideoActivity video = open("vid3", "旅行日记").get();
        // Without a logged-in user, both collect and share start LoginActivity instead of acting.
        click(video, R.id.tv_collect);
        assertEquals(LoginActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        click(video, R.id.tv_share);
        assertEquals(LoginActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());

        AppTestSupport.logIn("13800008001");
        String before = text(video, R.id.tv_collect);
        // A second screen for the same video, opened after login, so both screens start from the
        // same uncollected state.
        VideoActivity other = open("vid3", "旅行日记").get();
        click(video, R.id.tv_collect);
        waitToast("收藏成功");
        // A successful collect raises the shown count by exactly 1.
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), text(video, R.id.tv_collect));

        // The other screen still thinks it is not collected: the server refuses and says why.
        click(other, R.id.tv_collect);
        waitToast("已经收藏过了");
        // After the refusal, the second screen's count stays unchanged.
        assertEquals(before, text(other, R.id.tv_collect));

        // Tapping again on the first screen cancels the collect and brings the count back to its
        // first value.
        click(video, R.id.tv_collect);
        waitToast("取消成功");
        assertEquals(before, text(video, R.id.tv_collect));
    }

    @Test
    public void sharingGoesToTheStandInsWhichAreNotInstalled() {
        // Logged in before the main screen is built, so sharing opens the share board instead of
        // the login screen.
        AppTestSupport.logIn("13800008002");
        main = AppTestSupport.startMain();
        VideoActivity video = open("vid1", "城市风光").get();
        click(video, R.id.tv_share);
        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue(board.isShowing());
        board.findViewById(R.id.tv_custom_share_wechat).performClick();
        // Choosing WeChat closes the board, then shows the toast saying the client is missing.
        assertFalse(board.isShowing());
        waitToast(video.getString(R.string.toast_not_wechat_client));

        click(video, R.id.tv_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_share_qq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Neither share reached the server: no recorded shareResource request has vid1 in any of
        // its values.
        for (Map<String, String> shared : AppTestSupport.server().requests("/resAPI/shareResource")) {
            assertFalse(shared.containsValue("vid1"));
        }
    }

    @Test
    public void leavingSendsTheViewingRecordOfAUser() {
        AppTestSupport.logIn("13800008003");
        main = AppTestSupport.startMain();
        ActivityController<VideoActivity> controller = open("vid4", "运动时刻");
        click(controller.get(), R.id.iv_player);
        // Pausing and then stopping is how leaving the screen is simulated; this triggers the
        // viewing record.
        controller.pause().stop();
        AppTestSupport.waitFor("the viewing record", 5000, () -> actionRecord("vid4") != null);
        JsonObject record = actionRecord("vid4");
        // The record must carry action_type 1, type 3, res_type 2, and an action_length below
        // 60000 for this short viewing.
        assertEquals(1, record.get("action_type").getAsInt());
        assertEquals(3, record.get("type").getAsInt());
        assertEquals(2, record.get("res_type").getAsInt());
        assertTrue(record.get("action_length").getAsLong() < 60000);
    }

    @Test
    public void leavingSendsNothingWithoutAUser() throws InterruptedException {
        main = AppTestSupport.startMain();
        ActivityController<VideoActivity> controller = open("vid5", "音乐现场");
        click(controller.get(), R.id.iv_player);
        controller.pause().stop();
        // Gives any background send half a second and then drains the main looper before checking
        // that no record exists.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, actionRecord("vid5"));
    }
}
