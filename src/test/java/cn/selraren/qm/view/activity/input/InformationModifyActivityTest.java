/*
 * Robolectric tests for the single-field edit screen that the profile opens for each personal
 * detail. A profile click starts an intent; save builds the edit screen from it, types a value and
 * taps the save menu item. The test then waits for the screen to finish, which marks an accepted
 * update. The tests check the update requests sent to the stub server, the stored user's fields
 * and the profile's refreshed binding. They also check that the score toast shows only on a
 * field's first save, and that an empty nickname and a malformed ID card are refused on the
 * device.
 */
package cn.selraren.qm.view.activity.input;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.R;
import cn.selraren.qm.databinding.ActivityPersonInfoBinding;
import cn.selraren.qm.db.Model.UserModel;
import cn.selraren.qm.view.activity.person.PersonInfoActivity;
import database.entity.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InformationModifyActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
    }

    /** Opens the edit screen the profile started, types the value and saves it. */
    private static InformationModifyActivity save(PersonInfoActivity info, String value) {
        // Consumes the intent that the last profile click started, so each call must follow
        // exactly one click.
        Intent next = shadowOf(info).getNextStartedActivity();
        InformationModifyActivity modify = Robolectric.buildActivity(InformationModifyActivity.class, next).setup().get();
        ((EditText) modify.findViewById(R.id.et_inout_information)).setText(value);
        // Saving goes through the toolbar menu item, as a user's tap would.
        shadowOf(modify).clickMenuItem(R.id.action_save);
        return modify;
    }

    private static String lastField() {
        // Reads the most recent update request; this fails if none has been sent.
        List<Map<String, String>> sent = AppTestSupport.server().requests("/userAPI/updateUserInfo");
        // Formats the request as name=value, for example nick_name=小红 after the second nickname
        // save.
        return sent.get(sent.size() - 1).get("field_name") + "=" + sent.get(sent.size() - 1).get("field_value");
    }

    @Test
    public void eachFieldIsSavedAndTheGrantedScoreShownOnce() {
        AppTestSupport.logIn("15970110011");
        ActivityController<PersonInfoActivity> profile = Robolectric.buildActivity(PersonInfoActivity.class).setup();
        PersonInfoActivity info = profile.get();
        // Cleared so save reads only the intents that this test's clicks start.
        shadowOf(info).clearNextStartedActivities();

        info.onClickName(null);
        InformationModifyActivity modify = save(info, "小明");
        assertEquals("修改昵称", modify.getSupportActionBar().getTitle());
        AppTestSupport.waitFor("the nickname saved", 5000, modify::isFinishing);
        // The first save of a field shows the score it grants.
        assertEquals("成功赠送：5陌宝", ShadowToast.getTextOfLatestToast());
        assertEquals("小明", UserModel.getInstance().getCurrentUser().getNick_name());
        // Pausing and resuming the profile, then idling the main looper, lets the profile reload
        // the stored user into its binding before it is read.
        profile.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The binding is found from any view inside the profile layout.
        ActivityPersonInfoBinding shown = DataBindingUtil.findBinding(info.findViewById(R.id.iv_person_avatar));
        assertEquals("小明", shown.tvValueName.getText().toString());

        // The same field again: prefilled, saved, and no score this time.
        ShadowToast.reset();
        // ShadowToast was reset just before, so a null latest toast below means no toast was shown
        // for this save.
        info.onClickName(null);
        // peek leaves the intent queued, so save can still consume it.
        Intent again = shadowOf(info).peekNextStartedActivity();
        assertEquals("小明", again.getStringExtra("val"));
        modify = save(info, "小红");
        AppTestSupport.waitFor("the nickname saved again", 5000, modify::isFinishing);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("nick_name=小红", lastField());

        info.onClickSchool(null);
        // save returns the edit activity, whose isFinishing is the wait condition.
        AppTestSupport.waitFor("the school saved", 5000, save(info, "实验中学")::isFinishing);
        info.onClickCompanyAddress(null);
        AppTestSupport.waitFor("the company address saved", 5000, save(info, "西湖路1号")::isFinishing);
        info.onClickPosition(null);
        AppTestSupport.waitFor("the position saved", 5000, save(info, "工程师")::isFinishing);
        assertEquals("job_name=工程师", lastField());
        User stored = UserModel.getInstance().getCurrentUser();
        // The school and the company address are stored in sc_name and sc_address on the user.
        assertEquals("实验中学", stored.getSc_name());
        assertEquals("西湖路1号", stored.getSc_address());
        assertEquals("工程师", stored.getJob_name());
    }

    @Test
    public void emptyOrMalformedInputIsRefusedWithItsMessage() {
        AppTestSupport.logIn("15970110012");
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        shadowOf(info).clearNextStartedActivities();
        // Counted before the refused saves; the count must be the same after them.
        int before = AppTestSupport.server().requests("/userAPI/updateUserInfo").size();

        info.onClickName(null);
        InformationModifyActivity modify = save(info, "");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // A refused value leaves the edit screen open.
        assertFalse(modify.isFinishing());
        info.onClickIdCard(null);
        // A ten-digit number is refused as an ID card number.
        modify = save(info, "1234567890");
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
        assertEquals(before, AppTestSupport.server().requests("/userAPI/updateUserInfo").size());

        info.onClickIdCard(null);
        // An 18-character number ending in X is accepted and grants its own score on its first
        // save.
        modify = save(info, "11010519491231002X");
        AppTestSupport.waitFor("the ID card saved", 5000, modify::isFinishing);
        assertEquals("成功赠送：20陌宝", ShadowToast.getTextOfLatestToast());
        assertEquals("11010519491231002X", UserModel.getInstance().getCurrentUser().getId_card());
    }
}
