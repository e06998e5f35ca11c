/*
 * Robolectric tests for the app detail screen reached from the integration tab. Each test opens
 * the tab through DownloadTestSupport, taps an app's page to capture the started intent, and
 * builds GameDownloadActivity from that intent. The tests check the shown details, the screenshot
 * pager, the download button's label in each file and install state, and a full download that ends
 * with the app launched. Downloads are reset before and after every test, because the tests write
 * temp and APK files and a download record that would otherwise carry over.
 */
package cn.selraren.qm.view.activity.game;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.R;
import cn.selraren.qm.downlaod.DownloadTestSupport;
import cn.selraren.qm.framework.utils.FileUtils;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;
import cn.selraren.qm.framework.widget.AnimDownloadProgressButton;
import cn.selraren.qm.view.activity.MainActivity;
import cn.selraren.qm.view.activity.login.LoginActivity;
import cn.selraren.qm.view.activity.pager.ImagePagerActivity;

import static cn.selraren.qm.AppTestSupport.waitFor;
import static cn.selraren.qm.downlaod.DownloadTestSupport.page;
import static cn.selraren.qm.downlaod.DownloadTestSupport.started;
import static cn.selraren.qm.downlaod.DownloadTestSupport.tapAgain;
import static cn.selraren.qm.downlaod.DownloadTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app detail screen, opened from the integration tab. */
@RunWith(RobolectricTestRunner.class)
public class GameDownloadActivityTest {

    /**
     * Package name of the sample app; the temp path, the APK path and the expected launch package
     * all come from it.
     */
    private static final String NOTES = "com.example.stub.notes";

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

    /** The intent the tab sends when a person taps the app's page. */
    private static Intent detailOf(MainActivity main, String name) {
        // Clicking the page makes the tab start the detail screen, and started returns that
        // intent.
        page(main, name).performClick();
        return started(GameDownloadActivity.class);
    }

    private static ActivityController<GameDownloadActivity> open(Intent intent) {
        // setup() drives the activity through to resumed, so the button label is set before it is
        // read.
        return Robolectric.buildActivity(GameDownloadActivity.class, intent).setup();
    }

    private static AnimDownloadProgressButton button(GameDownloadActivity detail) {
        return (AnimDownloadProgressButton) detail.findViewById(R.id.bt_download_click);
    }

    @Test
    public void showsTheAppAndOpensItsScreenshots() throws Exception {
        // Counted before opening, so the wait below sees the detail screen's own request.
        int asked = AppTestSupport.server().requests("/configAPI/findResById").size();
        GameDownloadActivity detail = open(detailOf(DownloadTestSupport.startMain().get(), "记账")).get();
        assertEquals("游戏详情", detail.getSupportActionBar().getTitle().toString());
        assertEquals("记账", detail.activityGameDownloadBinding.tvTitleResource.getText().toString());
        assertEquals("随手记账", detail.activityGameDownloadBinding.tvDescriptionResource.getText().toString());
        assertEquals("一个示例应用。", detail.activityGameDownloadBinding.tvDesc.getText().toString().trim());
        assertEquals("下载送5陌宝", text(button(detail)));
        assertEquals(detail.getString(R.string.integration_format, 5),
                ((TextView) detail.findViewById(R.id.tv_show_coat)).getText().toString());
        waitFor("the server's copy", 5000,
                () -> AppTestSupport.server().requests("/configAPI/findResById").size() > asked);

        RecyclerView shots = (RecyclerView) detail.findViewById(R.id.recycler_resource_list);
        // Waits for the three screenshot cells; tapping the second one passes position 1 and the
        // full list of images to the pager.
        waitFor("the screenshots", 2000, () -> shots.getChildCount() == 3);
        shots.getChildAt(1).performClick();
        Intent pager = started(ImagePagerActivity.class);
        assertEquals(1, pager.getIntExtra("position", -1));
        ArrayList<String> images = pager.getStringArrayListExtra("datas");
        assertEquals(3, images.size());
        assertTrue(images.get(1).endsWith("/files/img.png"));

        // Nobody is logged in during this test, so the button sends the user to the login screen
        // instead of downloading.
        button(detail).performClick();
        started(LoginActivity.class);
    }

    @Test
    public void buttonShowsEachCaseOfTheDownload() throws Exception {
        AppTestSupport.logIn("13900000731");
        MainActivity main = DownloadTestSupport.startMain().get();
        Intent intent = detailOf(main, "记账");
        // Each open builds a fresh activity from the same intent, so the label reflects the files
        // on disk at that moment: none, a partial temp file, a finished APK, then an installed
        // package.
        assertEquals("下载送5陌宝", text(button(open(intent).get())));
        File temp = FileUtils.getTempAbsolutePath(NOTES);
        Files.write(temp.toPath(), new byte[100]);
        assertEquals("继续下载", text(button(open(intent).get())));
        // The temp file is removed so only the APK remains for the next open.
        temp.delete();
        Files.write(FileUtils.getApkAbsolutePath(NOTES).toPath(), DownloadTestSupport.served("app.apk"));
        assertEquals("安装送10陌宝", text(button(open(intent).get())));
        DownloadTestSupport.install(NOTES);
        assertEquals("打开送5陌宝", text(button(open(intent).get())));

        // With the server holding downloads, the map app's transfer stays under way long enough to
        // read its waiting, in-progress and paused labels.
        AppTestSupport.server().holdDownloads(100);
        Intent mapIntent = detailOf(main, "地图");
        AnimDownloadProgressButton map = button(open(mapIntent).get());
        map.performClick();
        assertEquals("等待下载", text(map));
        waitFor("the download under way", 5000, () -> "下载中 51%".equals(text(map)));
        // A second detail screen for the same app shows the in-progress label without a
        // percentage.
        assertEquals("下载中", text(button(open(mapIntent).get())));
        // A further tap on the running download ends in the same label that a partial temp file
        // gives.
        tapAgain(map);
        waitFor("the paused download", 5000, () -> "继续下载".equals(text(map)));
    }

    @Test
    public void downloadFromTheDetailScreenInstallsThenOpens() throws Exception {
        AppTestSupport.logIn("13900000732");
        ActivityController<GameDownloadActivity> controller = open(detailOf(DownloadTestSupport.startMain().get(), "记账"));
        AnimDownloadProgressButton button = button(controller.get());
        button.performClick();
        assertEquals("等待下载", text(button));
        // The app id is added to the stored download list as soon as the tap is taken.
        assertTrue(SharedPrefUtil.getInstance().getList("download_record").contains("app3"));
        DownloadTestSupport.installer(NOTES);
        waitFor("the finished download", 2000, () -> "安装送10陌宝".equals(text(button)));

        DownloadTestSupport.install(NOTES);
        // Pausing and resuming makes the screen check the package again, so the label switches to
        // its open form.
        controller.pause().resume();
        assertEquals("打开送5陌宝", text(button));
        // With the package installed, one more tap starts the app's main launch intent.
        tapAgain(button);
        assertEquals(NOTES, started(Intent.ACTION_MAIN).getComponent().getPackageName());
    }
}
