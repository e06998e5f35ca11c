package cn.selraren.qm;

import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

import cn.selraren.qm.stub.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: one stand-in server for the whole run, the app's static singletons cleared
 * before each test (Robolectric makes a new application and database for every test), and a wait
 * that runs the main looper until a condition holds, since the app's network replies and timers
 * come from other threads.
 */
public final class AppTestSupport {
    private static StubServer server;

    private AppTestSupport() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start();
        }
        pointAppAt(server);
        return server;
    }

    /**
     * Clears the static "instance" (SharedPrefUtil: "mInstance") fields of the app's singletons
     * (models, DBHelper, managers, preferences).
     */
    public static void resetSingletons() {
        String[] classes = {"cn.selraren.qm.db.DBHelper", "cn.selraren.qm.db.Model.AdvertModel",
                "cn.selraren.qm.db.Model.CityModel", "cn.selraren.qm.db.Model.FunctionListModel",
                "cn.selraren.qm.db.Model.IntegrationTempModel", "cn.selraren.qm.db.Model.MessageModel",
                "cn.selraren.qm.db.Model.ModelNavBusinessModel", "cn.selraren.qm.db.Model.ModelNavModel",
                "cn.selraren.qm.db.Model.ModelNavTopModel", "cn.selraren.qm.db.Model.ModelNavTopSubModel",
                "cn.selraren.qm.db.Model.RecordModel", "cn.selraren.qm.db.Model.ResourceTempModel",
                "cn.selraren.qm.db.Model.UserModel", "cn.selraren.qm.framework.manager.ActivityStack",
                "cn.selraren.qm.downlaod.ManageTaskPool",
                "cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil"};
        try {
            for (String name : classes) {
                for (Field f : Class.forName(name).getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())
                            && (f.getName().equals("instance") || f.getName().equals("mInstance"))) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        cn.selraren.qm.framework.utils.global.GlobalConstantVariables.IS_WIFI_QM = 6;
        // the receiver's statics outlive the test: a service an earlier test created (of an earlier
        // application, on its Wi-Fi) would still set IS_WIFI_QM, a screen it left would take the refresh
        cn.selraren.qm.broadcast.WifiStateChangeReceiver.setOnWifiStateChangeListener(null);
        cn.selraren.qm.broadcast.WifiStateChangeReceiver.cache.clear();
    }

    /**
     * Logs the phone in the way a person does: the login screen (built with the intent the app
     * sends), the SMS code the stand-in issued once the screen has it, then the login button;
     * returns the stored user once the screen has finished.
     */
    public static database.entity.User logIn(String phone) {
        cn.selraren.qm.view.activity.login.LoginActivity login = org.robolectric.Robolectric
                .buildActivity(cn.selraren.qm.view.activity.login.LoginActivity.class,
                        cn.selraren.qm.view.activity.login.LoginActivity.getIntent(
                                cn.selraren.qm.BaseApplication.getInstance()))
                .setup().get();
        ((android.widget.EditText) login.findViewById(R.id.et_login_input_phone)).setText(phone);
        android.view.View getCode = login.findViewById(R.id.tv_get_code);
        getCode.performClick();
        // the button is disabled once the reply to sendSmsCode arrived, so the code is the new one
        waitFor("the SMS code", 5000, () -> !getCode.isEnabled());
        ((android.widget.EditText) login.findViewById(R.id.et_login_input_code)).setText(server().smsCode(phone));
        clickText(login, "登录");
        waitFor("the login", 5000, login::isFinishing);
        return cn.selraren.qm.db.Model.UserModel.getInstance().getCurrentUser();
    }

    /** Runs the main looper until the condition holds, or fails after timeoutMillis. */
    public static void waitFor(String what, long timeoutMillis, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + timeoutMillis;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the launch screen until the config is stored, taps "skip" as a person may, and builds
     * the main screen with the intent the launch screen sent.
     */
    public static cn.selraren.qm.view.activity.MainActivity startMain() {
        cn.selraren.qm.view.activity.launch.StartActivity start = org.robolectric.Robolectric
                .buildActivity(cn.selraren.qm.view.activity.launch.StartActivity.class).setup().get();
        waitFor("the stored config", 10000,
                () -> !cn.selraren.qm.db.Model.ModelNavModel.getInstance().query().isEmpty());
        start.onClickJump(null);
        android.content.Intent next = shadowOf(start).getNextStartedActivity();
        return org.robolectric.Robolectric
                .buildActivity(cn.selraren.qm.view.activity.MainActivity.class, next).setup().get();
    }

    /**
     * What the user does elsewhere (on another phone): a form POST to the stand-in server. Fails
     * unless the server answers with the success code; returns its reply.
     */
    public static com.google.gson.JsonObject post(String path, String... fields) {
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(server().baseUrl() + path)
                .post(form.build()).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            com.google.gson.JsonObject reply = new com.google.gson.JsonParser().parse(response.body().string())
                    .getAsJsonObject();
            if (reply.get("code").getAsInt() != 1) {
                throw new AssertionError(path + " refused: " + reply);
            }
            return reply;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Clears what downloads and shares keep in statics: the download queues (their calls
     * cancelled), the progress observers, the package receiver's map, the WeChat/QQ share managers
     * and WeChat's share listener, and the flow listeners the tabs add; lets held stand-in
     * downloads go.
     */
    public static void resetDownloads() {
        server().releaseDownloads();
        try {
            for (Object call : staticMap("cn.selraren.qm.downlaod.DownloadingPool", "queueTemp").values()) {
                ((okhttp3.Call) call).cancel();
            }
            staticMap("cn.selraren.qm.downlaod.DownloadingPool", "queueTemp").clear();
            staticMap("cn.selraren.qm.downlaod.DownLoadManage", "queue").clear();
            staticMap("cn.selraren.qm.downlaod.DownLoadManage", "queueTemp").clear();
            cn.selraren.qm.broadcast.ProgramPackageStateReceiver.datas.clear();
            Field observers = cn.selraren.qm.downlaod.DownloadManageTask.class.getDeclaredField("observers");
            observers.setAccessible(true);
            ((java.util.List<?>) observers.get(null)).clear();
            Field flowListeners = cn.selraren.qm.view.activity.fragment.mine.GetFlowCount.class.getDeclaredField("listenList");
            flowListeners.setAccessible(true);
            ((java.util.List<?>) flowListeners.get(cn.selraren.qm.view.activity.fragment.mine.GetFlowCount.getInstance())).clear();
            String[][] statics = {{"cn.selraren.qm.framework.shared.WXSharedManager", "instance"},
                    {"cn.selraren.qm.framework.shared.QQSharedManager", "instance"},
                    {"cn.selraren.qm.wxapi.WXEntryActivity", "mSharedLisenter"}};
            for (String[] s : statics) {
                Field f = Class.forName(s[0]).getDeclaredField(s[1]);
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the first clickable view of the activity that shows exactly this text. */
    public static void clickText(android.app.Activity activity, String text) {
        android.view.View view = findClickableText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("nothing to click shows " + text);
        }
        view.performClick();
    }

    private static android.view.View findClickableText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && view.isClickable() && view.isShown()
                && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findClickableText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Presents a Wi-Fi connection with this SSID as the active network (the operator's Wi-Fi when
     * the SSID holds R.string.qm_wifi_name); the app may read the network state, as it is granted.
     */
    public static void joinWifi(String ssid) {
        android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        present(info, android.net.ConnectivityManager.TYPE_WIFI, 0);
    }

    /** Presents a mobile network of this subtype (TelephonyManager.NETWORK_TYPE_*) and no Wi-Fi. */
    public static void useMobile(int subtype) {
        present(org.robolectric.shadows.ShadowWifiInfo.newInstance(), android.net.ConnectivityManager.TYPE_MOBILE, subtype);
    }

    /** Presents no network at all. */
    public static void goOffline() {
        present(org.robolectric.shadows.ShadowWifiInfo.newInstance(), -1, 0);
    }

    private static void present(android.net.wifi.WifiInfo info, int type, int subtype) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_WIFI_STATE,
                android.Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf((android.net.wifi.WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE))
                .setConnectionInfo(info);
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(type < 0 ? null : org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                        android.net.NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
                        android.net.NetworkInfo.State.CONNECTED));
    }

    private static java.util.Map<?, ?> staticMap(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        return (java.util.Map<?, ?>) f.get(null);
    }

    /**
     * Runs the main looper until no gateway request is queued or running and their answers, and
     * the requests those answers start, are in.
     */
    public static void settle() {
        try {
            Field client = cn.selraren.qm.framework.okHttp.gateway.AbsGateway.class.getDeclaredField("client");
            client.setAccessible(true);
            okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.get(cn.selraren.qm.framework.okHttp.gateway.AbsGateway.getInstance())).dispatcher();
            waitFor("the requests", 5000, () -> {
                if (calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
                    return false;
                }
                shadowOf(Looper.getMainLooper()).idle();
                return calls.runningCallsCount() + calls.queuedCallsCount() == 0;
            });
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A pull on the list: the spinner shows and the layout's refresh listener runs, as after the gesture. */
    public static void pull(android.support.v4.widget.SwipeRefreshLayout layout) {
        try {
            Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            layout.setRefreshing(true);
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Sets the app's four address properties to this server again: a test class run in another
     * Robolectric sandbox (e.g. @GraphicsMode(NATIVE)) loads its own copy of this class and starts
     * its own server, which moves the properties there.
     */
    private static void pointAppAt(StubServer stub) {
        System.setProperty("qm.api.base", stub.baseUrl());
        System.setProperty("qm.device.mac.url", stub.baseUrl() + StubServer.MAC_PATH);
        System.setProperty("qm.device.host", "127.0.0.1");
        System.setProperty("qm.device.port", String.valueOf(stub.agentPort()));
    }
}
