/*
 * Robolectric tests for the splash screen and its start-up work: advert display and storage, the
 * skip countdown, the one-time city import, storing the navigation configuration, update prompts
 * and forced login. start builds the splash while a lifecycle callback is registered for that
 * build only. The callback attaches a text watcher to the skip button and runs a hook right after
 * onCreate, before the looper has run anything; the watcher collects the button's texts in
 * skipTexts. startAndGoOn waits for the splash to finish and returns the screen it started.
 * offline points the API base at an unreachable address and drops the network for its body. Tests
 * that change the stub server's startup reply put the values back in finally.
 */
package cn.selraren.qm.view.activity.launch;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.R;
import cn.selraren.qm.db.DBHelper;
import cn.selraren.qm.db.Model.AdvertModel;
import cn.selraren.qm.db.Model.FunctionListModel;
import cn.selraren.qm.db.Model.ModelNavBusinessModel;
import cn.selraren.qm.db.Model.ModelNavModel;
import cn.selraren.qm.db.Model.ModelNavTopModel;
import cn.selraren.qm.db.Model.ModelNavTopSubModel;
import cn.selraren.qm.db.Model.RecordModel;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;
import cn.selraren.qm.view.activity.MainActivity;
import cn.selraren.qm.view.activity.login.LoginActivity;
import cn.selraren.qm.view.web.WebAdvertActivity;

import database.entity.Advert;
import database.entity.Record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Written by the watcher and read by tests after their waits; cleared at each start, so it
     * holds the texts of one start only.
     */
    private final List<String> skipTexts = new ArrayList<>();

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
        // Granted for every test, so each splash starts with the same permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);
    }

    /**
     * Builds the splash as the launcher does. onCreated runs right after its onCreate, before the
     * main looper has run anything (the countdown's messages, the server's replies); every text the
     * skip button shows from then on is kept in skipTexts (this start's only).
     */
    private StartActivity start(final Consumer<StartActivity> onCreated) {
        // Cleared first so a second start within one test does not mix its texts with the first.
        skipTexts.clear();
        Application app = RuntimeEnvironment.getApplication();
        Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPostCreated(Activity activity, Bundle state) {
                if (activity instanceof StartActivity) {
                    ((TextView) activity.findViewById(R.id.advert_jump)).addTextChangedListener(new TextWatcher() {
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        public void afterTextChanged(Editable s) {
                            // Every change is recorded, including the first text the countdown
                            // sets.
                            skipTexts.add(s.toString());
                        }
                    });
                    // The hook runs before setup moves the activity on to start and resume.
                    onCreated.accept((StartActivity) activity);
                }
            }

            public void onActivityCreated(Activity activity, Bundle state) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        };
        // Registered only for this build and removed in finally, so later activities never get the
        // watcher, even if setup throws.
        app.registerActivityLifecycleCallbacks(callbacks);
        try {
            return Robolectric.buildActivity(StartActivity.class).setup().get();
        } finally {
            app.unregisterActivityLifecycleCallbacks(callbacks);
        }
    }

    /** Starts the splash and waits until it has gone on to the next screen, which it returns. */
    private Intent startAndGoOn() {
        StartActivity splash = start(a -> { });
        // Allows up to 15 seconds, because the countdown runs from 3 to 0 before the splash goes
        // on.
        AppTestSupport.waitFor("the splash to go on", 15000, splash::isFinishing);
        // Returns the first intent the splash started.
        return shadowOf(splash).getNextStartedActivity();
    }

    private static void assertStarts(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Runs body with the server unreachable and the phone off every network. */
    private static void offline(Runnable body) {
        // Saved so finally can restore the API base.
        String base = System.getProperty("qm.api.base");
        // An address the app's requests cannot reach.
        System.setProperty("qm.api.base", "http://127.0.0.1:1");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            body.run();
        } finally {
            System.setProperty("qm.api.base", base);
        }
    }

    private static long cities() {
        // Counts stored cities; the tests expect 24 after an import.
        return DBHelper.getInstance().getDaoSession().getCityDao().count();
    }

    // Job 2: the splash shows the advert kept from the last start, fetches and stores the server's,
    // and a tap on the advert opens its page.
    @Test
    public void splashShowsTheKeptAdvertStoresTheServersAndATapOpensItsPage() {
        String base = AppTestSupport.server().baseUrl();
        // An advert for the same ad space, stored before the start, so the splash has one to show
        // before the server replies.
        Advert kept = new Advert();
        kept.setRes_belong("xlappad004");
        kept.setRes_id("kept4");
        kept.setRes_name("上次的广告");
        kept.setAd_img(base + "/files/img.png?kept");
        kept.setLink_url(base + "/files/page.html?kept");
        AdvertModel.getInstance().insertOrUpdate(kept);

        // A one-element array lets the lambda hand the value out.
        final String[] loading = new String[1];
        StartActivity splash = start(a -> {
            // Read inside the hook, before the looper runs, to see which image the splash first
            // asked the loader for.
            loading[0] = ImageLoader.getInstance().getLoadingUriForView((ImageView) a.findViewById(R.id.img_start_bg));
            // Tapping during creation opens the kept advert's page and writes the records checked
            // below.
            a.findViewById(R.id.img_start_bg).performClick();
        });
        // Checked with startsWith because the loader's key for a view is the URI followed by a
        // size suffix.
        assertTrue(loading[0], loading[0].startsWith(kept.getAd_img()));
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertStarts(WebAdvertActivity.class, page);
        // Two records are expected, with action types 1 and 2; the second carries the kept
        // advert's resource id and ad space.
        List<Record> records = RecordModel.getInstance().getDataByActionType(5);
        assertEquals(Arrays.asList(1, 2), Arrays.asList(records.get(0).getAction_type(), records.get(1).getAction_type()));
        assertEquals("kept4", records.get(1).getRes_id());
        assertEquals("xlappad004", records.get(1).getAd_space_num());

        // The server's advert replaces the kept one for the same ad space once its reply is
        // stored.
        AppTestSupport.waitFor("the server's advert", 10000,
                () -> "ad4".equals(AdvertModel.getInstance().queryResourceByParentId("xlappad004").getRes_id()));
        assertEquals(base + "/files/page.html?ad=4",
                AdvertModel.getInstance().queryResourceByParentId("xlappad004").getLink_url());

        // The page opened is the kept advert's, because the tap came before the server's advert
        // arrived.
        WebAdvertActivity web = Robolectric.buildActivity(WebAdvertActivity.class, page).setup().get();
        assertEquals(kept.getLink_url(), shadowOf((android.webkit.WebView) web.findViewById(R.id.myWebView)).getLastLoadedUrl());
        assertEquals("上次的广告", web.getSupportActionBar().getTitle());
    }

    // Job 2: the countdown counts down on the skip button; at 0 the app goes on by itself.
    @Test
    public void countdownRunsOnTheSkipButtonThenTheAppGoesOn() {
        assertStarts(MainActivity.class, startAndGoOn());
        // The watcher saw exactly four texts, counting down from 3 to 0, in order.
        assertEquals(Arrays.asList("3s 跳过", "2s 跳过", "1s 跳过", "0s 跳过"), skipTexts);
    }

    // Job 2: skip jumps at once, and the countdown reaching 0 later starts nothing more.
    @Test
    public void skipJumpsAtOnceAndTheCountdownDoesNotJumpAgain() {
        // A full first start stores the configuration, which the splash needs before it will go
        // on.
        startAndGoOn();
        // Skip is tapped inside the hook, before any countdown tick.
        StartActivity splash = start(a -> a.findViewById(R.id.advert_jump).performClick());
        assertStarts(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
        // Lets the countdown reach 0 on the finished splash, then checks that no second start
        // followed.
        AppTestSupport.waitFor("the countdown", 10000, () -> skipTexts.contains("0s 跳过"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    // Job 3: the first start imports assets/city.json; the next start does not import again.
    @Test
    public void citiesAreImportedOnTheFirstStartOnly() {
        startAndGoOn();
        // The first start fills the city table, and a preference flag marks the import as done.
        AppTestSupport.waitFor("the cities", 10000, () -> cities() == 24);
        assertTrue(SharedPrefUtil.getInstance().getBoolean("single^?^%Top", false));
        // With the table emptied, a count still at 0 after the next start shows that no second
        // import ran.
        DBHelper.getInstance().getDaoSession().getCityDao().deleteAll();
        startAndGoOn();
        assertEquals(0, cities());
    }

    // Job 5: with no configuration yet and no network, the splash says so and stays; the cities
    // are imported all the same, and that is kept for the next start. Once a configuration is
    // stored, a start without network goes on with it.
    @Test
    public void withoutConfigurationAndNetworkTheSplashSaysSoAndStays() {
        // Everything inside runs with no server and no network.
        offline(() -> {
            StartActivity splash = start(a -> { });
            AppTestSupport.waitFor("the countdown", 10000, () -> skipTexts.contains("0s 跳过"));
            assertEquals("没有获取到配置文件, 请检查网络", ShadowToast.getTextOfLatestToast());
            // After the countdown ends the splash stays, with no next screen.
            assertFalse(splash.isFinishing());
            assertNull(shadowOf(splash).getNextStartedActivity());
            // The city import runs even without a configuration.
            AppTestSupport.waitFor("the cities", 10000, () -> cities() == 24);
        });
        DBHelper.getInstance().getDaoSession().getCityDao().deleteAll();
        // An online start stores the configuration and goes on; the flag kept by the offline start
        // stops a second import.
        assertStarts(MainActivity.class, startAndGoOn());
        assertEquals(0, cities());
        // With a configuration now stored, a start without network goes on too.
        offline(() -> assertStarts(MainActivity.class, startAndGoOn()));
    }

    // Job 5: the configuration reply fills the navigation tables, and the next start's reply
    // replaces them (a module the server dropped is gone).
    @Test
    public void configurationIsStoredInTheNavigationTables() {
        startAndGoOn();
        // These counts match the stub server's navigation reply.
        assertEquals(4, ModelNavModel.getInstance().query().size());
        assertEquals(3, ModelNavTopModel.getInstance().getAll().size());
        assertEquals(Arrays.asList("mod1", "mod2"), Arrays.asList(
                ModelNavTopSubModel.getInstance().getDateByNavModuleId("top2").get(0).getModule_id(),
                ModelNavTopSubModel.getInstance().getDateByNavModuleId("top2").get(1).getModule_id()));
        assertEquals(2, ModelNavBusinessModel.getInstance().queryAll().size());
        assertEquals(3, FunctionListModel.getInstance().queryResourceByParentId("bus2").size());
        assertEquals("bus1", FunctionListModel.getInstance().queryResourceByParentId("bus1").get(0).getFun_belong());

        // Takes the module list of the second top entry in the server's second navigation item;
        // the removal changes the live reply, so finally puts the module back.
        JsonArray modules = AppTestSupport.server().navigation().get(1).getAsJsonObject()
                .getAsJsonArray("topNavList").get(1).getAsJsonObject().getAsJsonArray("moduleInfoList");
        JsonElement dropped = modules.remove(1);
        try {
            startAndGoOn();
            // Only one sub-module row remains, so the new reply replaced the table rather than
            // adding to it.
            assertEquals(1, ModelNavTopSubModel.getInstance().getAll().size());
        } finally {
            modules.add(dropped);
        }
    }

    // Job 4: an optional update is offered with a close button; closing it goes on.
    @Test
    public void optionalUpdateCanBeClosedAndTheAppGoesOn() {
        // Update status 2 gives an optional offer; finally sets the status back to 0 and clears
        // the text so later tests get no prompt.
        AppTestSupport.server().startup().addProperty("update_status", 2);
        AppTestSupport.server().startup().addProperty("update_info", "修复了一些问题");
        try {
            StartActivity splash = start(a -> { });
            AppTestSupport.waitFor("the update prompt", 10000, () -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("修复了一些问题", ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());
            // Waits for the configuration to be stored as well, so closing the prompt can go on to
            // the main screen.
            AppTestSupport.waitFor("the configuration", 10000, () -> !ModelNavModel.getInstance().query().isEmpty());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_update_close).getVisibility());
            dialog.findViewById(R.id.iv_update_close).performClick();
            assertFalse(dialog.isShowing());
            assertStarts(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        } finally {
            AppTestSupport.server().startup().addProperty("update_status", 0);
            AppTestSupport.server().startup().addProperty("update_info", "");
        }
    }

    // Job 4: a forced update has no close button; "update" downloads the APK and hands it to the
    // installer.
    @Test
    public void forcedUpdateHasNoCloseAndHandsTheDownloadToTheInstaller() throws Exception {
        // Status 3 gives the forced prompt; it is set back to 0 in finally.
        AppTestSupport.server().startup().addProperty("update_status", 3);
        try {
            StartActivity splash = start(a -> { });
            AppTestSupport.waitFor("the update prompt", 10000, () -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, dialog.findViewById(R.id.iv_update_close).getVisibility());
            AppTestSupport.waitFor("the configuration", 10000, () -> !ModelNavModel.getInstance().query().isEmpty());
            dialog.findViewById(R.id.bt_update_sure).performClick();
            // The browser with the download address, the main screen and, once downloaded, the
            // installer (the download and the jump run side by side).
            final List<Intent> started = new ArrayList<>();
            AppTestSupport.waitFor("the download", 10000, () -> {
                // Drains every queued started intent on each poll; three are expected in all, in
                // no fixed order.
                for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) {
                    started.add(i);
                }
                return started.size() == 3;
            });
            // The browser intent is the one with data but no MIME type.
            Intent browser = started.stream().filter(i -> i.getType() == null && i.getData() != null).findFirst().get();
            assertEquals(AppTestSupport.server().baseUrl() + "/files/app.apk", browser.getDataString());
            assertTrue(started.stream().anyMatch(i -> i.getComponent() != null
                    && MainActivity.class.getName().equals(i.getComponent().getClassName())));
            // The installer intent is the one that carries a MIME type.
            Intent install = started.stream().filter(i -> i.getType() != null).findFirst().get();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            File file = new File(install.getData().getPath());
            // The downloaded file must match the stub server's APK byte for byte.
            assertTrue(Arrays.equals(Files.readAllBytes(new File("stubs/server/files/app.apk").toPath()),
                    Files.readAllBytes(file.toPath())));
        } finally {
            AppTestSupport.server().startup().addProperty("update_status", 0);
        }
    }

    // A start that the server answers with force_auth 1 goes to the login screen when nobody is
    // logged in.
    @Test
    public void forcedLoginWithoutAUserGoesToTheLoginScreen() {
        // force_auth 1, with nobody logged in, sends the splash to the login screen; it is set
        // back to 0 afterwards.
        AppTestSupport.server().startup().addProperty("force_auth", 1);
        try {
            assertStarts(LoginActivity.class, startAndGoOn());
        } finally {
            AppTestSupport.server().startup().addProperty("force_auth", 0);
        }
    }
}
