package cn.selraren.qm.broadcast;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;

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
import cn.selraren.qm.framework.utils.FileUtils;
import cn.selraren.qm.stub.StubServer;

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
