package cn.selraren.qm;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import cn.selraren.qm.view.activity.MainActivity;
import cn.selraren.qm.view.activity.launch.StartActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
    }

    @Test
    public void startGoesOnToTheMainScreen() {
        final StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppTestSupport.waitFor("the countdown and the config", 10000, activity::isFinishing);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
