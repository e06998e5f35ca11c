/*
 * Checks the download record screen, which lists the apps whose ids are stored under the
 * download_record preference and shows each one's download state from the files on disk and the
 * running tasks. openWith logs in, starts the main screen, turns the pager to a page, stores the
 * given ids and opens the screen from the drawer; reopen builds a fresh screen after the record or
 * files change. Rows are found by app name, and shown joins a row's state, percent, progress value
 * and button text with bars so one string captures the whole row.
 */
package cn.selraren.qm.view.activity.downloadRecord;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.R;
import cn.selraren.qm.downlaod.DownLoadManage;
import cn.selraren.qm.downlaod.DownloadTestSupport;
import cn.selraren.qm.framework.utils.FileUtils;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;
import cn.selraren.qm.view.activity.MainActivity;

import static cn.selraren.qm.AppTestSupport.waitFor;
import static cn.selraren.qm.downlaod.DownloadTestSupport.started;
import static cn.selraren.qm.downlaod.DownloadTestSupport.tapAgain;
import static cn.selraren.qm.downlaod.DownloadTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The download record screen, opened from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRecordActivityTest {

    /**
     * Package names of the three apps the server lists; temp files, apk files and download tasks
     * are looked up by them.
     */
    private static final String WEATHER = "com.example.stub.weather";
    private static final String MAP = "com.example.stub.map";
    private static final String NOTES = "com.example.stub.notes";

    private MainActivity main;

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

    /** Logs in, starts the app, keeps these downloads on record and opens the screen from the drawer. */
    private ActivityController<DownloadRecordActivity> openWith(String phone, String... resIds) {
        AppTestSupport.logIn(phone);
        main = DownloadTestSupport.startMain().get();
        DownloadTestSupport.page(main, "记账");
        // The ids are stored before reopen builds the screen, which is when the test expects them
        // read.
        SharedPrefUtil.getInstance().putList("download_record", Arrays.asList(resIds)).commit();
        return reopen();
    }

    private ActivityController<DownloadRecordActivity> reopen() {
        main.findViewById(R.id.ic_mine_download).performClick();
        // The record screen is built from the intent the drawer click started.
        return Robolectric.buildActivity(DownloadRecordActivity.class, started(DownloadRecordActivity.class)).setup();
    }

    private static View row(DownloadRecordActivity screen, String name) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_download_record);
        View[] found = new View[1];
        // Rows may not be laid out yet, so the lookup polls for up to two seconds; the one-element
        // array carries the match out of the lambda.
        waitFor("the row of " + name, 2000, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (name.equals(text(list.getChildAt(i), R.id.iv_download_record_title))) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** State, percent, progress bar and button of a row. */
    private static String shown(View row) {
        return text(row, R.id.iv_download_record_state) + "|" + text(row, R.id.iv_download_record_percent) + "|"
                + ((ProgressBar) row.findViewById(R.id.iv_download_record_progress)).getProgress() + "|"
                + text(row, R.id.bt_download_record);
    }

    @Test
    public void listsEveryKnownDownloadWithItsState() throws Exception {
        DownloadRecordActivity empty = openWith("13900000741").get();
        // With no ids stored, the empty view shows.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.relative_empty).getVisibility());

        SharedPrefUtil.getInstance().putList("download_record", Arrays.asList("app1", "app2", "app3")).commit();
        // The map app gets a 100-byte temp file and the notes app a full served apk; the weather
        // app gets no file.
        Files.write(FileUtils.getTempAbsolutePath(MAP).toPath(), new byte[100]);
        Files.write(FileUtils.getApkAbsolutePath(NOTES).toPath(), DownloadTestSupport.served("app.apk"));
        DownloadRecordActivity screen = reopen().get();
        assertEquals(View.GONE, screen.findViewById(R.id.relative_empty).getVisibility());
        // No file gives an empty state at 0% with the download offer, the partial file shows
        // paused at 51%, and the complete apk shows finished at 100% with the install offer.
        assertEquals("|0%|0|下载送5陌宝", shown(row(screen, "天气")));
        assertEquals("暂停中|51%|51|继续下载", shown(row(screen, "地图")));
        assertEquals("下载完成|100%|100|安装送10陌宝", shown(row(screen, "记账")));
    }

    @Test
    public void anEmptyScreenLetsADownloadFromTheTabGoOn() {
        DownloadRecordActivity empty = openWith("13900000744").get();
        // The download starts from the integration tab's page while the record screen, opened with
        // no ids, stays behind it.
        View button = DownloadTestSupport.page(main, "地图").findViewById(R.id.bt_page_download);
        button.performClick();
        DownloadTestSupport.installer(MAP);
        waitFor("the finished page", 2000, () -> "安装送10陌宝".equals(((TextView) button).getText().toString()));
        // A download finished from the tab does not show up on a record screen that was empty when
        // built.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.relative_empty).getVisibility());
    }

    @Test
    public void aTapMovesEachDownloadOn() throws Exception {
        ActivityController<DownloadRecordActivity> controller = openWith("13900000742", "app1", "app2", "app3");
        DownloadRecordActivity screen = controller.get();
        View weather = row(screen, "天气");
        View map = row(screen, "地图");
        View notes = row(screen, "记账");
        // The server holds downloads partway, so the first two stall at 51% and stay running.
        AppTestSupport.server().holdDownloads(100);
        weather.findViewById(R.id.bt_download_record).performClick();
        // A tap queues the download first; it shows waiting at 0% before any bytes arrive.
        assertEquals("等待下载|0%|0|暂停", shown(weather));
        map.findViewById(R.id.bt_download_record).performClick();
        waitFor("two downloads under way", 5000, () -> shown(weather).equals("下载中|51%|51|暂停")
                && shown(map).equals("下载中|51%|51|暂停"));
        // With two downloads running, the third tap only queues it; tapping again pauses it before
        // it starts, and its task state reads 0.
        notes.findViewById(R.id.bt_download_record).performClick();
        assertEquals("等待下载|0%|0|暂停", shown(notes));
        tapAgain(notes.findViewById(R.id.bt_download_record));
        assertEquals("暂停|0%|0|继续", shown(notes));
        assertEquals(0, DownLoadManage.getDownloadTaskState(NOTES));

        // Pausing a running download ends its task and keeps the 100 bytes already written in the
        // temp file, which the wait checks.
        tapAgain(weather.findViewById(R.id.bt_download_record));
        assertEquals("暂停|51%|51|继续", shown(weather));
        waitFor("the cancelled download", 5000, () -> DownLoadManage.getDownloadTask(WEATHER) == null
                && FileUtils.getTempAbsolutePath(WEATHER).length() == 100);
        // Once the server lets downloads through, a tap resumes from the kept 51%, waits, then
        // runs to finished.
        AppTestSupport.server().releaseDownloads();
        tapAgain(weather.findViewById(R.id.bt_download_record));
        assertEquals("等待下载|51%|51|暂停", shown(weather));
        DownloadTestSupport.installer(WEATHER);
        waitFor("the finished download", 5000, () -> shown(weather).equals("下载完成|100%|100|安装"));

        // Tapping the finished row starts the installer; after the install the row offers to open
        // the app, and that tap starts the app's main activity.
        tapAgain(weather.findViewById(R.id.bt_download_record));
        DownloadTestSupport.installer(WEATHER);
        DownloadTestSupport.install(WEATHER);
        controller.pause().resume();
        assertEquals("下载完成|100%|100|打开送5陌宝", shown(row(screen, "天气")));
        tapAgain(row(screen, "天气").findViewById(R.id.bt_download_record));
        assertEquals(WEATHER, started(Intent.ACTION_MAIN).getComponent().getPackageName());
    }

    @Test
    public void deleteRemovesTheRecordAndItsFile() throws Exception {
        DownloadRecordActivity screen = openWith("13900000743", "app1", "app2", "app3").get();
        File apk = FileUtils.getApkAbsolutePath(NOTES);
        File temp = FileUtils.getTempAbsolutePath(MAP);
        Files.write(apk.toPath(), DownloadTestSupport.served("app.apk"));
        Files.write(temp.toPath(), new byte[100]);

        row(screen, "记账").performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the confirmation and leaves all three records.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the closed dialog", 1000, () -> !dialog.isShowing());
        assertEquals(3, SharedPrefUtil.getInstance().getList("download_record").size());
        row(screen, "记账").performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation names the app being removed.
        assertEquals("确定移除记账", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the removal", 1000, () -> !confirm.isShowing());
        // Confirming drops the notes app's id from the stored record and deletes its apk.
        assertEquals(Arrays.asList("app1", "app2"), SharedPrefUtil.getInstance().getList("download_record"));
        assertFalse(apk.exists());

        // Removing the map row deletes its partial temp file too, and the list comes down to the
        // one remaining row.
        row(screen, "地图").performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the second removal", 1000, () -> !temp.exists());
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_download_record);
        waitFor("the shorter list", 2000, () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
    }
}
