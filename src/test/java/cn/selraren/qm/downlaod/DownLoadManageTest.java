/*
 * Downloads apps from the main screen's integration tab against the stub server and follows each
 * through queue, progress, pause, resume, install and open. The page's button text is read as the
 * download's state: waiting, a percentage while under way, resume after a pause, an install offer
 * once finished and an open offer once installed. A paused download keeps its bytes in a temp
 * file; the finished one is an APK that the app hands to the installer and deletes once the
 * package is added. The tests also check the action records the app posts to the server after a
 * download and after an install.
 */
package cn.selraren.qm.downlaod;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.R;
import cn.selraren.qm.framework.utils.FileUtils;
import cn.selraren.qm.framework.utils.ProgramUtils;
import cn.selraren.qm.view.activity.MainActivity;

import static cn.selraren.qm.AppTestSupport.waitFor;
import static cn.selraren.qm.downlaod.DownloadTestSupport.page;
import static cn.selraren.qm.downlaod.DownloadTestSupport.started;
import static cn.selraren.qm.downlaod.DownloadTestSupport.tapAgain;
import static cn.selraren.qm.downlaod.DownloadTestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Downloading apps from the integration tab: the queue, progress, pause and resume, install, open. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadManageTest {

    /**
     * Package names of the stub apps the server offers; the pages titled "天气" and "地图" download
     * these.
     */
    private static final String WEATHER = "com.example.stub.weather";
    private static final String MAP = "com.example.stub.map";

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
        // Downloads are reset before and after each test so a held or half-done download from one
        // test can't go on into the next.
        AppTestSupport.resetDownloads();
    }

    @After
    public void tearDown() {
        AppTestSupport.resetDownloads();
    }

    @Test
    public void downloadFromTheTabInstallsThenOpens() throws Exception {
        String userId = AppTestSupport.logIn("13900000711").getUser_id();
        ActivityController<MainActivity> main = DownloadTestSupport.startMain();
        View page = page(main.get(), "天气");
        page.findViewById(R.id.bt_page_download).performClick();
        // A tapped page first queues its download, and the button shows the waiting label before
        // any bytes arrive.
        assertEquals("等待下载", text(page, R.id.bt_page_download));

        // The installer intent is ACTION_VIEW with the APK type and the downloaded APK's path, and
        // the file holds exactly the bytes the server serves.
        Intent installer = started(Intent.ACTION_VIEW);
        File apk = FileUtils.getApkAbsolutePath(WEATHER);
        assertEquals(ProgramUtils.APK_TYPE, installer.getType());
        assertEquals(apk.getPath(), installer.getData().getPath());
        assertArrayEquals(DownloadTestSupport.served("app.apk"), Files.readAllBytes(apk.toPath()));
        waitFor("the finished page", 2000, () -> "安装送10陌宝".equals(text(page, R.id.bt_page_download)));
        // An action record of type 2 for resource "app1" marks the finished download; type 3 below
        // marks the install.
        waitFor("the download's record", 5000, () -> uploaded(userId, "app1", 2));

        DownloadTestSupport.install(WEATHER);
        // Once the package is added the APK is deleted and the toast reports its size; 195B means
        // the served app.apk is 195 bytes.
        assertFalse(apk.exists());
        assertTrue(ShadowToast.showedToast("程序包已删除为您节省195B空间"));
        waitFor("the install's record", 5000, () -> uploaded(userId, "app1", 3));
        // Pausing and resuming the screen makes the page read the installed state again, so it
        // offers to open the app.
        main.pause().resume();
        assertEquals("打开送5陌宝", text(page, R.id.bt_page_download));
        // The button was already tapped once, so tapAgain waits past the double-tap guard before
        // the tap that opens the app.
        tapAgain(page.findViewById(R.id.bt_page_download));
        assertEquals(WEATHER, started(Intent.ACTION_MAIN).getComponent().getPackageName());
    }

    @Test
    public void pauseKeepsWhatIsOnDiskAndResumeGoesOnFromIt() throws Exception {
        AppTestSupport.logIn("13900000712");
        ActivityController<MainActivity> main = DownloadTestSupport.startMain();
        Button button = (Button) page(main.get(), "地图").findViewById(R.id.bt_page_download);
        // The server stops each download after 100 bytes; of the 195-byte file that is 100 / 195 =
        // 51.3%, shown as "下载中 51%".
        AppTestSupport.server().holdDownloads(100);
        button.performClick();
        waitFor("the download under way", 5000, () -> "下载中 51%".contentEquals(button.getText()));
        tapAgain(button);
        waitFor("the paused download", 5000, () -> "继续下载".contentEquals(button.getText()));
        File temp = FileUtils.getTempAbsolutePath(MAP);
        // Pausing leaves exactly the 100 bytes received in the temp file.
        assertEquals(100, temp.length());

        // Marks what is on disk, so the finished file tells whether the download went on from it.
        byte[] onDisk = new byte[100];
        Arrays.fill(onDisk, (byte) 'x');
        Files.write(temp.toPath(), onDisk);
        // Once the server lets downloads through, a tap resumes; the button goes back to the
        // waiting label before it runs.
        AppTestSupport.server().releaseDownloads();
        tapAgain(button);
        assertEquals("等待下载", button.getText().toString());
        DownloadTestSupport.installer(MAP);
        byte[] expected = DownloadTestSupport.served("app.apk");
        // The expected file is the served bytes with the first 100 replaced by the marks, which
        // holds only if the resumed download asked for the rest from byte 100 and appended to the
        // temp file.
        System.arraycopy(onDisk, 0, expected, 0, 100);
        assertArrayEquals(expected, Files.readAllBytes(FileUtils.getApkAbsolutePath(MAP).toPath()));
        // On completion the temp file is gone and only the APK remains.
        assertFalse(temp.exists());
    }

    @Test
    public void twoDownloadsRunAtOnceAndAWaitingOneStartsWhenOneEnds() throws Exception {
        AppTestSupport.logIn("13900000713");
        ActivityController<MainActivity> main = DownloadTestSupport.startMain();
        String[] names = {"天气", "地图", "记账"};
        Button[] buttons = new Button[3];
        for (int i = 0; i < 3; i++) {
            buttons[i] = (Button) page(main.get(), names[i]).findViewById(R.id.bt_page_download);
        }
        // With downloads held at 100 bytes, the first two pages reach 51% while the third stays
        // waiting and has no temp file yet: at most two run at once.
        AppTestSupport.server().holdDownloads(100);
        for (Button button : buttons) {
            button.performClick();
        }
        waitFor("two downloads under way", 5000, () -> "下载中 51%".contentEquals(buttons[0].getText())
                && "下载中 51%".contentEquals(buttons[1].getText()));
        assertEquals("等待下载", buttons[2].getText().toString());
        assertFalse(FileUtils.getTempAbsolutePath("com.example.stub.notes").exists());

        // Releasing the held downloads lets the first two finish, which frees a slot for the
        // third.
        AppTestSupport.server().releaseDownloads();
        waitFor("all three downloaded", 5000, () -> FileUtils.getApkAbsolutePath(WEATHER).exists()
                && FileUtils.getApkAbsolutePath(MAP).exists()
                && FileUtils.getApkAbsolutePath("com.example.stub.notes").exists());
        // The third page's button moves on to the install offer on its own, once its APK is there.
        waitFor("the last page finished", 2000, () -> "安装送10陌宝".contentEquals(buttons[2].getText()));
    }

    /**
     * True when any recorded upload request has this user_id and its resActionRecord text contains
     * both the action_type and the res_id, matched as substrings of the JSON.
     */
    static boolean uploaded(String userId, String resId, int action) {
        for (Map<String, String> request : AppTestSupport.server().requests("/resAPI/uploadResActionRecord")) {
            String records = request.get("resActionRecord");
            if (userId.equals(request.get("user_id")) && records.contains("\"action_type\":" + action)
                    && records.contains("\"res_id\":\"" + resId + "\"")) {
                return true;
            }
        }
        return false;
    }
}
