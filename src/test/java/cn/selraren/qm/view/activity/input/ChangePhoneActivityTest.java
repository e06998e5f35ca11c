/*
 * Robolectric tests for the change-phone screen, opened the way the profile screen opens it. Each
 * test logs in, waits until a device id is stored in shared preferences, and builds the screen
 * from the intent that the profile's phone click started. One test requests a code, reads from the
 * stub server the code it sent to the new number, and commits; it expects the stored user to keep
 * its id and take both the new number and the stored device id. The other test checks refusals
 * made on the device and a refusal from the server.
 */
package cn.selraren.qm.view.activity.input;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.R;
import cn.selraren.qm.db.Model.UserModel;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;
import cn.selraren.qm.view.activity.person.PersonInfoActivity;
import database.entity.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
    }

    /** Logs in, waits for the device id the Wi-Fi device hands out, then opens the screen from the profile. */
    private static ChangePhoneActivity open(String phone) {
        AppTestSupport.logIn(phone);
        // The device id arrives asynchronously after login, and the first test compares the stored
        // user's device id with it, so it must be present first.
        AppTestSupport.waitFor("the device id", 5000,
                () -> !SharedPrefUtil.getInstance().getString("device_id", "").isEmpty());
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        // Clearing earlier started intents makes getNextStartedActivity return the one that the
        // phone click starts.
        shadowOf(info).clearNextStartedActivities();
        info.onClickPhone(null);
        return Robolectric.buildActivity(ChangePhoneActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
    }

    private static void type(ChangePhoneActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void theNewNumberIsVerifiedAndTheAccountsNewDetailsStored() {
        ChangePhoneActivity screen = open("15970110021");
        // Kept so the user id can be compared after the change.
        User before = UserModel.getInstance().getCurrentUser();

        type(screen, R.id.et_new_phone, "15970110022");
        screen.findViewById(R.id.tv_change_get_code).performClick();
        AppTestSupport.waitFor("the code sent", 5000, () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        TextView getCode = screen.findViewById(R.id.tv_change_get_code);
        // The get-code view stays disabled while its countdown runs.
        assertFalse(getCode.isEnabled());
        // A frame drawn before the first tick moves Robolectric's clock on by 15 ms, so 59 shows.
        assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("(60|59)秒后重新获取"));

        // The stub server returns the code it sent for that number, so the test types the real
        // code.
        type(screen, R.id.et_change_input_code, AppTestSupport.server().smsCode("15970110022"));
        screen.onClickCommitModify(null);
        // The screen finishes only after the change is accepted and stored, so waiting on
        // isFinishing waits for that reply.
        AppTestSupport.waitFor("the new details stored", 5000, screen::isFinishing);
        User after = UserModel.getInstance().getCurrentUser();
        assertEquals("15970110022", after.getUser_phone());
        assertEquals(before.getUser_id(), after.getUser_id());
        assertEquals(SharedPrefUtil.getInstance().getString("device_id", ""), after.getDevice_id());
    }

    @Test
    public void wrongInputIsRefusedWithItsMessage() throws InterruptedException {
        ChangePhoneActivity screen = open("15970110023");
        // Counted first so the check at the end proves that none of the refused inputs reached the
        // server.
        int codes = AppTestSupport.server().requests("/userAPI/sendSmsCode").size();

        // A seven-digit number is refused before any request is sent.
        type(screen, R.id.et_new_phone, "1597011");
        screen.findViewById(R.id.tv_change_get_code).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // The number now equals the logged-in one; committing without a code is refused first, and
        // the later get-code tap reports that the number has not changed.
        type(screen, R.id.et_new_phone, "15970110023");
        screen.onClickCommitModify(null);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        Thread.sleep(650); // the button takes no second tap within 600 ms
        screen.findViewById(R.id.tv_change_get_code).performClick();
        assertEquals("手机号未改变", ShadowToast.getTextOfLatestToast());
        assertEquals(codes, AppTestSupport.server().requests("/userAPI/sendSmsCode").size());

        // A wrong code: the server refuses it and the stored user stays as it was.
        type(screen, R.id.et_new_phone, "15970110024");
        type(screen, R.id.et_change_input_code, "000000");
        screen.onClickCommitModify(null);
        // Waits until the server has received the verify request for the new number.
        AppTestSupport.waitFor("the refusal", 5000,
                () -> AppTestSupport.server().requests("/userAPI/verifyPhone").stream()
                        .anyMatch(r -> "15970110024".equals(r.get("user_phone"))));
        AppTestSupport.waitFor("the reply", 1000, () -> true);
        // After the refusal the screen stays open and the stored phone number is unchanged.
        assertFalse(screen.isFinishing());
        assertEquals("15970110023", UserModel.getInstance().getCurrentUser().getUser_phone());
    }
}
