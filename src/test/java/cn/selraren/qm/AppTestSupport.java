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

    /** Clears the static "instance" fields of the app's singletons (models, DBHelper, managers). */
    public static void resetSingletons() {
        String[] classes = {"cn.selraren.qm.db.DBHelper", "cn.selraren.qm.db.Model.AdvertModel",
                "cn.selraren.qm.db.Model.CityModel", "cn.selraren.qm.db.Model.FunctionListModel",
                "cn.selraren.qm.db.Model.IntegrationTempModel", "cn.selraren.qm.db.Model.MessageModel",
                "cn.selraren.qm.db.Model.ModelNavBusinessModel", "cn.selraren.qm.db.Model.ModelNavModel",
                "cn.selraren.qm.db.Model.ModelNavTopModel", "cn.selraren.qm.db.Model.ModelNavTopSubModel",
                "cn.selraren.qm.db.Model.RecordModel", "cn.selraren.qm.db.Model.ResourceTempModel",
                "cn.selraren.qm.db.Model.UserModel", "cn.selraren.qm.framework.manager.ActivityStack",
                "cn.selraren.qm.downlaod.ManageTaskPool"};
        try {
            for (String name : classes) {
                for (Field f : Class.forName(name).getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && f.getName().equals("instance")) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        cn.selraren.qm.framework.utils.global.GlobalConstantVariables.IS_WIFI_QM = 6;
    }

    /**
     * Logs the phone in the way a person does: the login screen, the SMS code the stand-in issued,
     * then commit; returns once the user is stored.
     */
    public static database.entity.User logIn(String phone) {
        cn.selraren.qm.view.activity.login.LoginActivity login = org.robolectric.Robolectric
                .buildActivity(cn.selraren.qm.view.activity.login.LoginActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.et_login_input_phone)).setText(phone);
        login.findViewById(R.id.tv_get_code).performClick();
        waitFor("the SMS code", 5000, () -> server().smsCode(phone) != null);
        ((android.widget.EditText) login.findViewById(R.id.et_login_input_code)).setText(server().smsCode(phone));
        login.onClickCommit(null);
        waitFor("the stored user", 5000, () -> phone.equals(
                cn.selraren.qm.db.Model.UserModel.getInstance().getCurrentUser().getUser_phone()));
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
