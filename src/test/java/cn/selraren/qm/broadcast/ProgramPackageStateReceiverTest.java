package cn.selraren.qm.broadcast;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.downlaod.DownLoadManage;
import cn.selraren.qm.framework.utils.DensityUtil;
import cn.selraren.qm.framework.utils.FileUtils;
import cn.selraren.qm.framework.utils.ProgramUtils;
import cn.selraren.qm.stub.StubServer;
import database.entity.ResourceTemp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Packages installed, replaced or removed, as the manifest's receiver hears of them. */
@RunWith(RobolectricTestRunner.class)
public class ProgramPackageStateReceiverTest {

    private static final String ACTIONS = "/resAPI/uploadResActionRecord";

    private StubServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        AppTestSupport.resetSingletons();
    }

    private void packageChanged(String action, String pkg) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action, Uri.parse("package:" + pkg));
        // Robolectric registers the manifest's receivers with their actions only, leaving out
        // <data android:scheme="package"/>, so sendBroadcast matches none with a package: URI;
        // the intent goes to the receiver it registered from the manifest, as the system's would.
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(intent);
        assertEquals(1, receivers.size());
        receivers.get(0).onReceive(app, intent);
        AppTestSupport.waitFor("the broadcast", 1000, () -> true);
    }

    private boolean recorded(int from, int action) {
        List<JsonObject> records = server.records(ACTIONS);
        return records.subList(from, records.size()).stream().anyMatch(r -> "app1".equals(r.get("res_id").getAsString())
                && r.get("action_type").getAsInt() == action);
    }

    @Test
    public void installedAfterADownloadIsRecordedAndItsApkRemoved() {
        AppTestSupport.logIn("13800000951");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        int from = server.records(ACTIONS).size();
        // a download started from a list, with the resource as the server lists it
        String pkg = "com.example.stub.weather";
        ResourceTemp res = new ResourceTemp();
        res.setRes_id("app1");
        res.setRes_type(1);
        res.setPackage_name(pkg);
        res.setRes_url(server.baseUrl() + "/files/app.apk");
        DownLoadManage.add(pkg, res);
        File apk = FileUtils.getApkAbsolutePath(pkg);
        AppTestSupport.waitFor("the download", 10000, () -> apk.exists() && recorded(from, 2));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProgramUtils.APK_TYPE, install.getType());

        String saved = "程序包已删除为您节省" + DensityUtil.getFormatSize(apk.length()) + "空间";
        packageChanged(Intent.ACTION_PACKAGE_ADDED, pkg);
        assertFalse(apk.exists());
        // the download record's reply may toast after this one: look among all shown toasts
        assertTrue(ShadowToast.showedToast(saved));
        AppTestSupport.waitFor("the install record", 5000, () -> recorded(from, 3));
    }

    @Test
    public void replacedRemovesTheApkAndRemovedKeepsOne() throws IOException {
        int from = server.records(ACTIONS).size();
        File apk = FileUtils.getApkAbsolutePath("com.example.stub.notes");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[2048]);
        }
        packageChanged(Intent.ACTION_PACKAGE_REMOVED, "com.example.stub.notes");
        assertTrue(apk.exists());
        packageChanged(Intent.ACTION_PACKAGE_REPLACED, "com.example.stub.notes");
        assertFalse(apk.exists());
        assertEquals("程序包已删除为您节省2.00KB空间", ShadowToast.getTextOfLatestToast());
        assertEquals(from, server.records(ACTIONS).size());
    }
}
