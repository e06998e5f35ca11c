/*
 * Tests the screenshot pager opened from a resource's detail screen. The test runs the start
 * screen, logs in, opens the main screen and waits for resource "app1" to be stored. It opens the
 * game detail screen for that resource and taps its second preview, then builds the pager from the
 * intent that tap started. It checks the opening page and the indicator, swipes once and checks
 * both again. Native graphics mode makes drawing produce real pixels, which the dots helper reads
 * back.
 */
package cn.selraren.qm.view.activity.pager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.R;
import cn.selraren.qm.db.Model.ResourceTempModel;
import cn.selraren.qm.view.activity.MainActivity;
import cn.selraren.qm.view.activity.game.GameDownloadActivity;
import cn.selraren.qm.view.activity.launch.StartActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePagerActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
    }

    /** The indicator as drawn: one letter per dot, O for the opaque (current) one, o for a dimmed one. */
    private static String dots(View indicator) {
        // Draws the indicator into a bitmap and scans its middle row; each run of non-transparent
        // pixels is one dot, and the highest alpha in the run decides its letter.
        Bitmap drawn = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(drawn));
        StringBuilder dots = new StringBuilder();
        int peak = 0;
        // The loop runs one step past the last column and treats it as alpha 0, so a dot touching
        // the right edge is still closed and counted.
        for (int x = 0; x <= drawn.getWidth(); x++) {
            // The unsigned shift takes the top byte of the ARGB pixel as a value from 0 to 255.
            int alpha = x < drawn.getWidth() ? drawn.getPixel(x, drawn.getHeight() / 2) >>> 24 : 0;
            if (alpha == 0 && peak > 0) {
                dots.append(peak == 255 ? 'O' : 'o');
            }
            // Alphas 0,128,128,0,255,255,0 give "o" at the first zero after the 128s and "O" at
            // the last zero, so "oO".
            peak = alpha == 0 ? 0 : Math.max(peak, alpha);
        }
        return dots.toString();
    }

    @Test
    public void aResourcesScreenshotsOpenAtTheTappedOneAndPageWithTheIndicator() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppTestSupport.waitFor("the start", 10000, start::isFinishing);
        String userId = AppTestSupport.logIn("15970110061").getUser_id();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The detail screen needs a stored resource, so the test waits until "app1" appears in the
        // resource model.
        AppTestSupport.waitFor("the resources", 10000, () -> !ResourceTempModel.getInstance().queryByResId("app1").isEmpty());
        Intent detail = GameDownloadActivity.getIntent(main, userId, ResourceTempModel.getInstance().queryByResId("app1").get(0));
        GameDownloadActivity game = Robolectric.buildActivity(GameDownloadActivity.class, detail).setup().get();
        RecyclerView previews = game.findViewById(R.id.recycler_resource_list);
        AppTestSupport.waitFor("the previews", 5000, () -> previews.getChildCount() == 3);
        // Tapping the second of three previews must open the pager at item 1, with the middle dot
        // as the opaque one.
        previews.getChildAt(1).performClick();

        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        ViewPager pages = pager.findViewById(R.id.view_image_pager);
        View indicator = pager.findViewById(R.id.indicator);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        assertEquals("oOo", dots(indicator));
        // Waits until all three pages are present and each shows an image.
        AppTestSupport.waitFor("the screenshots shown", 5000, () -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                if (((ImageView) pages.getChildAt(i)).getDrawable() == null) {
                    return false;
                }
            }
            return pages.getChildCount() == 3;
        });

        // A leftward swipe from x 300 to 10 within 30 ms moves the pager forward one page.
        long t = SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 200, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 20, 200, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 200, 0));
        // Idling one second lets the page finish settling before the position and indicator are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, pages.getCurrentItem());
        assertEquals("ooO", dots(indicator));
        assertNotNull(((ImageView) pages.getChildAt(2)).getDrawable());
    }
}
