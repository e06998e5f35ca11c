/*
 * Checks what the application's start sets up and how its floating ball reacts to a tap. onCreate
 * is run again on a cleared image loader and an empty list of started services. The test then
 * checks that both image libraries are initialised and that the timed network service was started.
 * Last, a touch down and up on a view given to FloatWindow must start the launch screen in a new
 * task.
 */
package cn.selraren.qm;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.selraren.qm.framework.TimedNetworkService;
import cn.selraren.qm.view.activity.launch.StartActivity;
import cn.selraren.qm.view.widget.floatwindow.FloatWindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
    }

    @Test
    public void startSetsUpImageLoadingTheBallsTapAndTheService() {
        // The image loader is one per JVM: cleared first, so that it is this start that sets it up.
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        ImageLoader.getInstance().destroy();
        // Otherwise getNextStartedService could return a service started when Robolectric first
        // created the application.
        shadowOf(app).clearStartedServices();
        app.onCreate();
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(Fresco.hasBeenInitialized());
        assertEquals(TimedNetworkService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // A tap on the floating ball, with the app not in the foreground, brings it up.
        View ball = new View(app);
        new FloatWindow(app).setFloatView(ball);
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart and with no movement, make a tap rather than
        // a drag.
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), started.getComponent().getClassName());
        // An activity started from the application context rather than from an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
