package cn.selraren.qm;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a phone does, for a person to watch: the stand-in server and device
 * agent, then the launcher activity, after which the app goes its own way. Each screen it reaches
 * is printed with the texts it shows (as they change: the splash's countdown) and a picture of it
 * is saved under target/app-run/; once it stays on the main screen, its four tabs are shown in
 * turn. Run with {@code mvn -B test -Dtest=AppRun}; the normal suite skips it (surefire only picks
 * up classes named Test*, *Test, *Tests and *TestCase).
 *
 * <p>Robolectric loads and instruments the Android classes the first time they run, which takes
 * longer than the splash's three seconds; so the app is first started once without output, and
 * then started again on a new application, database and preferences (Robolectric makes them anew
 * for each test method), which is the run that is shown: a first run of the app, on a warm runtime.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppRun {

    /** How long the app is left alone on a screen that starts no other. */
    private static final long STAY_MILLIS = 6000;

    private final File dir = new File("target/app-run");
    private boolean show;
    private int pictures;
    private String toast;

    @Test
    public void a_warmUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
        run();
    }

    @Test
    public void b_run() throws Exception {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
        show = true;
        dir.mkdirs();
        for (File old : dir.listFiles()) {
            old.delete();
        }
        run();
    }

    private void run() throws Exception {
        // A phone grants the permissions of protection level "normal" at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = start(launch);
        Dialog dialog = null;
        while (true) {
            String name = activity.getClass().getSimpleName();
            String shown = null;
            boolean pictured = false;
            long reached = System.currentTimeMillis();
            Intent next = null;
            while (next == null && !activity.isFinishing() && System.currentTimeMillis() < reached + STAY_MILLIS) {
                idle();
                String texts = texts(activity.getWindow().getDecorView());
                if (!texts.equals(shown)) {
                    shown = texts;
                    print("    " + texts);
                }
                if (!pictured && System.currentTimeMillis() > reached + 1000) {
                    pictured = true;
                    picture(name, activity.getWindow().getDecorView());
                }
                String toast = ShadowToast.getTextOfLatestToast();
                if (toast != null && !toast.equals(this.toast)) {
                    this.toast = toast;
                    print("    toast: " + toast);
                }
                Dialog latest = ShadowDialog.getLatestDialog();
                if (latest != null && latest != dialog && latest.isShowing()) {
                    dialog = latest;
                    print("    dialog: " + texts(latest.getWindow().getDecorView()));
                    picture(name + " dialog", latest.getWindow().getDecorView());
                }
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (!pictured) {
                picture(name, activity.getWindow().getDecorView());
            }
            if (next != null && next.getComponent() != null) {
                activity = start(next);
            } else if (next != null) {
                print("--> outside the app: " + next);
            } else if (activity.isFinishing()) {
                print("<-- " + name + " closed");
                return;
            } else {
                print("The app stays on " + name + ".");
                if (activity.findViewById(R.id.rg_main_special_price) != null) {
                    tabs(activity);
                }
                return;
            }
        }
    }

    /** Shows the main screen's four tabs in turn, as a person tapping them. */
    private void tabs(Activity main) throws Exception {
        int[] tabs = {R.id.rb_tab_integration, R.id.rb_tab_pleasure, R.id.rb_tab_travel, R.id.rb_tab_mine};
        for (int i = 0; i < tabs.length; i++) {
            TextView button = (TextView) main.findViewById(tabs[i]);
            button.performClick();
            long end = System.currentTimeMillis() + 2000;
            while (System.currentTimeMillis() < end) {
                idle();
            }
            String name = main.getClass().getSimpleName() + " tab " + (i + 1);
            print("[" + name + " " + button.getText() + "] " + texts(main.getWindow().getDecorView()));
            picture(name, main.getWindow().getDecorView());
        }
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        print("==> " + type.getSimpleName() + " (" + intent + ")");
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets 100 ms pass, on the app's clock too (animations, delayed messages), as on a phone. */
    private static void idle() throws InterruptedException {
        long start = System.currentTimeMillis();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(System.currentTimeMillis() - start));
    }

    private void print(String line) {
        if (show) {
            System.out.println(line);
        }
    }

    /** Saves a picture of the view as it is drawn now. */
    private void picture(String name, View root) throws Exception {
        if (!show || root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        // Drawables animated on a phone's render thread (the radio buttons) are shown as they end.
        root.jumpDrawablesToCurrentState();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, String.format("%02d-%s.png", ++pictures, name.replaceAll("\\W+", "_")));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("    picture: " + file.getPath());
    }

    /** The texts of the visible TextViews, in layout order. */
    private static String texts(View root) {
        Set<String> texts = new LinkedHashSet<>();
        collect(root, texts);
        return texts.toString();
    }

    private static void collect(View view, Set<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
