/*
 * Opens the about screen from settings and checks its title, version text and service number,
 * whose row dials without the call permission and calls directly once the permission is granted.
 */
package cn.selraren.qm.view.activity.about;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.R;
import cn.selraren.qm.view.activity.setting.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutQmActivityTest {

    @Test
    public void aboutShowsTheVersionAndDialsTheServiceNumber() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The handler is given a null view; the test only needs the intent it starts.
        settings.onClickAbout(null);
        AboutQmActivity about = Robolectric.buildActivity(AboutQmActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("关于行乐", about.getSupportActionBar().getTitle());
        assertEquals("QM V2.0", ((TextView) about.findViewById(R.id.tv_show_version)).getText().toString());

        ViewGroup service = about.findViewById(R.id.ll_server_tel);
        // The number is read from the row's second child, and the dial intent carries it as a tel:
        // URI.
        assertEquals("400-555-0100", ((TextView) service.getChildAt(1)).getText().toString());
        service.performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-555-0100", dial.getDataString());
        // Granting CALL_PHONE turns the same click from a dial into a direct call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        about.findViewById(R.id.ll_server_tel).performClick();
        assertEquals(Intent.ACTION_CALL, shadowOf(about).getNextStartedActivity().getAction());
    }
}
