/*
 * Drives LoginActivity through its phone field, get-code button and login button against the stub
 * server. The success path watches the 60-second resend countdown run out. It then logs in with
 * the code the server issued and checks the stored user, the saved verify reply, the stored cid
 * and the start of MainActivity. The failure path checks the toast for each rejected input and
 * that no user is stored and no screen is opened. setUp resets shared singletons and builds a
 * fresh screen from LoginActivity.getIntent before every test.
 */
package cn.selraren.qm.view.activity.login;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.R;
import cn.selraren.qm.db.Model.UserModel;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;
import cn.selraren.qm.view.activity.MainActivity;
import database.entity.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login;

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
        login = Robolectric.buildActivity(LoginActivity.class, LoginActivity.getIntent(
                org.robolectric.RuntimeEnvironment.getApplication())).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void codeCountsDownThenVerifyStoresTheUserAndOpensMain() {
        String phone = "13800000701";
        TextView getCode = login.findViewById(R.id.tv_get_code);
        type(R.id.et_login_input_phone, phone);
        getCode.performClick();
        // The button turning disabled is the sign that the code request went out and the countdown
        // began.
        AppTestSupport.waitFor("the code sent", 5000, () -> !getCode.isEnabled());
        // A frame drawn before the first tick moves Robolectric's clock on by 15 ms, so 59 shows.
        assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("(60|59)秒后重新获取"));
        // Idling 61 seconds runs the clock past the whole 60-second countdown, so the button text
        // resets and the button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // The stub server records the code it issued for this phone, so the test enters the right
        // one.
        type(R.id.et_login_input_code, AppTestSupport.server().smsCode(phone));
        AppTestSupport.clickText(login, "登录");
        AppTestSupport.waitFor("the user", 5000, login::isFinishing);
        User user = UserModel.getInstance().getCurrentUser();
        assertEquals(phone, user.getUser_phone());
        // The "verify" preference holds the login reply as JSON; its user id must match the
        // current user, and its cid must be stored again under key_auto_cid.
        VerifyResponse verify = new com.google.gson.Gson().fromJson(
                SharedPrefUtil.getInstance().getString("verify", ""), VerifyResponse.class);
        assertEquals(verify.getUser_id(), user.getUser_id());
        assertEquals(verify.getCid(), SharedPrefUtil.getInstance().getString("key_auto_cid", ""));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void badPhoneEmptyCodeAndWrongCodeEachSaySoAndLogNobodyIn() {
        // Ten digits, one short of a valid number, must give the phone-error toast and must send
        // no code request for that number.
        type(R.id.et_login_input_phone, "1380000070");
        login.findViewById(R.id.tv_get_code).performClick();
        assertEquals(login.getString(R.string.toast_loading_phone_error), ShadowToast.getTextOfLatestToast());
        assertTrue(AppTestSupport.server().requests("/userAPI/sendSmsCode").stream()
                .noneMatch(r -> "1380000070".equals(r.get("user_phone"))));

        String phone = "13800000702";
        type(R.id.et_login_input_phone, phone);
        // Logging in with a valid phone but no code must give the empty-code toast.
        AppTestSupport.clickText(login, "登录");
        assertEquals(login.getString(R.string.toast_loading_code_empty), ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.tv_get_code).performClick();
        AppTestSupport.waitFor("the code sent", 5000, () -> !login.findViewById(R.id.tv_get_code).isEnabled());
        String code = AppTestSupport.server().smsCode(phone);
        // Picks a code that cannot be right: 111111 when the real code is 000000, otherwise
        // 000000.
        type(R.id.et_login_input_code, code.equals("000000") ? "111111" : "000000");
        AppTestSupport.clickText(login, "登录");
        AppTestSupport.waitFor("the refusal", 5000, () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the loading dialog must be gone.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A null user id on the current user means nobody was logged in.
        assertNull(UserModel.getInstance().getCurrentUser().getUser_id());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
