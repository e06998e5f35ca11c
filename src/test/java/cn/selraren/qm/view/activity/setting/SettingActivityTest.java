/*
 * Tests the settings screen as the main screen's drawer opens it. open builds MainActivity, drops
 * its queued starts, taps the settings entry and builds SettingActivity from the resulting intent.
 * One test checks that the image disk cache size is shown and cleared. The other checks what
 * logout removes and where it leads.
 */
package cn.selraren.qm.view.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Locale;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.R;
import cn.selraren.qm.db.Model.IntegrationTempModel;
import cn.selraren.qm.db.Model.UserModel;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;
import cn.selraren.qm.framework.utils.global.GlobalConstantVariables;
import cn.selraren.qm.view.activity.MainActivity;
import cn.selraren.qm.view.activity.login.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
    }

    /** The drawer's settings entry of the main screen. */
    private static SettingActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears starts queued while MainActivity was set up, so the next queued intent is the one
        // from the settings tap.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.ic_mine_setting).performClick();
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theImageCacheSizeIsShownAndCleared() {
        AppTestSupport.logIn("15970110041");
        File cache = ImageLoader.getInstance().getDiskCache().getDirectory();
        // Waits until the image loader's disk cache directory holds at least one file.
        AppTestSupport.waitFor("the advert image cached", 5000, () -> cache.listFiles().length > 0);
        long size = 0;
        for (File f : cache.listFiles()) {
            size += f.length();
        }
        SettingActivity settings = open();
        TextView shown = settings.findViewById(R.id.tv_show_cache);
        // The expected text is the total size in bytes divided by 1024, with two decimals and
        // "KB". Locale.US keeps the decimal point, e.g. 3584 bytes gives "3.50KB".
        assertEquals(String.format(Locale.US, "%.2fKB", size / 1024.0), shown.getText().toString());

        ((View) shown.getParent()).performClick();
        assertEquals("0", shown.getText().toString());
        for (File f : cache.listFiles()) {
            assertTrue(f + " left", f.isDirectory());
        }
    }

    @Test
    public void logoutClearsTheLocalUserAndFlowAndOnTheOperatorsWifiOpensLogin() {
        AppTestSupport.logIn("15970110042");
        // Waits for the login's score to load, so logout has stored data to clear.
        AppTestSupport.waitFor("the flow", 5000,
                () -> IntegrationTempModel.getInstance().getCurrentIntegration().getScore() != null);
        SettingActivity settings = open();
        View logout = settings.findViewById(R.id.tv_logout_qm);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        // Logout finishes the screen without starting another. It clears the user id, the score
        // and both preference keys; the "x" defaults show that the keys now hold "".
        assertTrue(settings.isFinishing());
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertNull(UserModel.getInstance().getCurrentUser().getUser_id());
        assertNull(IntegrationTempModel.getInstance().getCurrentIntegration().getScore());
        assertEquals("", SharedPrefUtil.getInstance().getString("key_auto_cid", "x"));
        assertEquals("", SharedPrefUtil.getInstance().getString("key_auto_info", "x"));
        // A newly opened settings screen hides the logout entry when no user is logged in.
        assertEquals(View.GONE, open().findViewById(R.id.tv_logout_qm).getVisibility());

        AppTestSupport.logIn("15970110042");
        // With IS_WIFI_QM set to 1, the same logout starts LoginActivity instead of only finishing
        // the screen.
        GlobalConstantVariables.IS_WIFI_QM = 1;
        settings = open();
        settings.findViewById(R.id.tv_logout_qm).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
