package cn.selraren.qm.downlaod;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.Predicate;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.R;
import cn.selraren.qm.broadcast.ProgramPackageStateReceiver;
import cn.selraren.qm.framework.manager.NoDoubleClickListener;
import cn.selraren.qm.framework.utils.FileUtils;
import cn.selraren.qm.framework.widget.AnimDownloadProgressButton;
import cn.selraren.qm.view.activity.MainActivity;
import cn.selraren.qm.view.activity.launch.StartActivity;

import static org.robolectric.Shadows.shadowOf;

/** What the tab, download, detail and record tests share: the app's start, pages, intents, installs. */
public final class DownloadTestSupport {

    private DownloadTestSupport() {
    }

    /** Runs the launch screen and builds the main screen with the intent it sends. */
    public static ActivityController<MainActivity> startMain() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppTestSupport.waitFor("the launch screen", 10000, start::isFinishing);
        return Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup();
    }

    /** The tab's page of the app with this name, once the pager shows it. */
    public static View page(MainActivity main, String name) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_resource);
        View[] found = new View[1];
        AppTestSupport.waitFor("the page of " + name, 5000, () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (name.equals(text(pager.getChildAt(i), R.id.tv_page_name))) {
                    found[0] = pager.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** What the detail screen's download button shows (it draws its own text). */
    public static String text(AnimDownloadProgressButton button) throws Exception {
        Field f = AnimDownloadProgressButton.class.getDeclaredField("mCurrentText");
        f.setAccessible(true);
        return String.valueOf(f.get(button));
    }

    /** The colour of a placeholder shape (backgrounds and icons are solid shapes). */
    public static int color(Drawable drawable) {
        return ((GradientDrawable) drawable).getColor().getDefaultColor();
    }

    /** Taps a view again once the app's double-tap guard lets it. */
    public static void tapAgain(View view) throws InterruptedException {
        Thread.sleep(NoDoubleClickListener.MIN_CLICK_DELAY_TIME + 50);
        view.performClick();
    }

    public static Intent started(String action) {
        return started(action, intent -> action.equals(intent.getAction()));
    }

    public static Intent started(Class<?> activity) {
        return started(activity.getSimpleName(), intent -> intent.getComponent() != null
                && activity.getName().equals(intent.getComponent().getClassName()));
    }

    /** The installer the app starts for the downloaded APK of this package. */
    public static Intent installer(String packageName) {
        String apk = FileUtils.getApkAbsolutePath(packageName).getPath();
        return started("the installer of " + packageName, intent -> Intent.ACTION_VIEW.equals(intent.getAction())
                && apk.equals(intent.getData().getPath()));
    }

    /** The next activity the app started that is wanted; those started before it are dropped. */
    private static Intent started(String what, Predicate<Intent> wanted) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        AppTestSupport.waitFor("an intent for " + what, 5000, () -> {
            while (app.peekNextStartedActivity() != null && !wanted.test(app.peekNextStartedActivity())) {
                app.getNextStartedActivity();
            }
            return app.peekNextStartedActivity() != null;
        });
        return app.getNextStartedActivity();
    }

    public static byte[] served(String name) throws Exception {
        return Files.readAllBytes(new File("stubs/server/files", name).toPath());
    }

    /**
     * What the system does once the installer ran: the package manager knows the package (with a
     * launcher activity) and PACKAGE_ADDED goes to the app's receiver. Robolectric registers the
     * manifest's receivers with their actions only (no data scheme), so it is handed to the
     * registered receiver itself.
     */
    public static void install(String packageName) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
        int delivered = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof ProgramPackageStateReceiver
                    && wrapper.intentFilter.hasAction(Intent.ACTION_PACKAGE_ADDED)) {
                wrapper.broadcastReceiver.onReceive(app, added);
                delivered++;
            }
        }
        if (delivered != 1) {
            throw new AssertionError("PACKAGE_ADDED reached " + delivered + " receivers");
        }
        AppTestSupport.waitFor("the broadcast's work", 1000, () -> true);
    }
}
