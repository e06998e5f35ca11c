/*
 * Opens each of the three web screens from the place in the app that launches it: a travel section
 * row, the launch advert and a recommended-advert row. The shared open() checks each one. It
 * confirms that the intent targets the expected class and that the action bar shows the expected
 * title. It also checks that the URL loaded is the server's base URL plus the given path, and that
 * the loading cover hides once onPageFinished is fired. Each test then checks how the screen is
 * left. The home item or back finishes it, and the launch advert page also starts MainActivity.
 * The third test additionally fakes a load error.
 */
package cn.selraren.qm.view.web;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.R;
import cn.selraren.qm.db.Model.AdvertModel;
import cn.selraren.qm.view.activity.MainActivity;
import cn.selraren.qm.view.activity.fragment.travel.TravelModelLinear;
import cn.selraren.qm.view.activity.launch.StartActivity;

import static cn.selraren.qm.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The three web screens, each opened with the intent the app sends. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
    }

    @Test
    public void aTravelFunctionsPageLoadsUnderItsNameAndGoesBack() {
        MainActivity main = AppTestSupport.startMain();
        ((RadioButton) main.findViewById(R.id.rb_tab_travel)).setChecked(true);
        // The travel tab fills its sections asynchronously; waits up to 5000 ms for all five.
        waitFor("the sections", 5000, () -> main.findViewById(R.id.travel_model_linear) != null
                && ((TravelModelLinear) main.findViewById(R.id.travel_model_linear)).getChildCount() == 5);
        TravelModelLinear sections = main.findViewById(R.id.travel_model_linear);
        ((RecyclerView) sections.getChildAt(1)).getChildAt(1).performClick();

        WebShowActivity page = open(WebShowActivity.class, shadowOf(main).getNextStartedActivity(),
                "机票", "/files/page.html?fun=2");
        // Simulates the action bar's up button.
        page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theLaunchAdvertsPageLoadsAndLeavesForTheMainScreen() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Waits until the advert under parent id xlappad004 has a resource id, so the click below
        // has an advert to open.
        waitFor("the launch advert", 5000, () -> AdvertModel.getInstance().queryResourceByParentId("xlappad004").getRes_id() != null);
        // The handler is called directly with a null view instead of clicking a view.
        start.onClickAdvert(null);

        WebAdvertActivity page = open(WebAdvertActivity.class, shadowOf(start).getNextStartedActivity(),
                "开屏广告", "/files/page.html?ad=4");
        page.onBackPressed();
        assertTrue(page.isFinishing());
        // Leaving the launch advert moves on to the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRecommendedAdvertsPageLoadsShowsWhenItCannotAndGoesBack() {
        MainActivity main = AppTestSupport.startMain();
        ((RadioButton) main.findViewById(R.id.rb_tab_pleasure)).setChecked(true);
        // Waits both for the list to have rows and for the xlappad003 advert to be stored before
        // tapping.
        waitFor("the advert row", 5000, () -> main.findViewById(R.id.rv_linear) != null
                && ((RecyclerView) main.findViewById(R.id.rv_linear)).getChildCount() > 0
                && AdvertModel.getInstance().queryResourceByParentId("xlappad003").getRes_id() != null);
        ((RecyclerView) main.findViewById(R.id.rv_linear)).getChildAt(0).performClick();

        ActivitiesWebActivity page = open(ActivitiesWebActivity.class, shadowOf(main).getNextStartedActivity(),
                "推荐列表广告", "/files/page.html?ad=3");
        WebView web = page.findViewById(R.id.myWebView);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the client is called by hand because nothing is
        // really loaded.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", web.getUrl());
        assertEquals(View.GONE, web.getVisibility());
        // The no-network image takes the web view's place.
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_empty_no_network).getVisibility());
        page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(page.isFinishing());
    }

    /**
     * Builds the screen with the app's intent and checks its title, the stand-in's page it loads,
     * and its loading cover, shown until the page has finished.
     */
    private static <T extends AppCompatActivity> T open(Class<T> screen, Intent intent, String title, String path) {
        // Fails early if the app launched some other screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T page = Robolectric.buildActivity(screen, intent).setup().get();
        assertEquals(title, page.getSupportActionBar().getTitle());
        WebView web = page.findViewById(R.id.myWebView);
        // The expected URL is built from the server's base URL, so the path argument must start
        // with a slash.
        String url = AppTestSupport.server().baseUrl() + path;
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        View cover = page.findViewById(R.id.animator_loading);
        assertEquals(View.VISIBLE, cover.getVisibility());
        // Fires the client's callback by hand; until then the cover stays visible.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, cover.getVisibility());
        return page;
    }
}
