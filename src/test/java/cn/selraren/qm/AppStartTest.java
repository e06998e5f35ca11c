package cn.selraren.qm;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.selraren.qm.view.activity.MainActivity;
import cn.selraren.qm.view.activity.fragment.BaseFragment;
import cn.selraren.qm.view.activity.fragment.integration.IntegrationFragment;
import cn.selraren.qm.view.activity.fragment.mine.MineFragment;
import cn.selraren.qm.view.activity.fragment.pleasure.PleasureFragment;
import cn.selraren.qm.view.activity.fragment.travel.TravelFragment;
import cn.selraren.qm.view.activity.launch.StartActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        // One server serves the whole run; this also points the app's address properties at it
        // again.
        AppTestSupport.server();
        // Robolectric gives each test a new application and database, but the app's static
        // singletons would still hold the previous test's ones.
        AppTestSupport.resetSingletons();
    }

    /**
     * From the splash to the main screen, whose four tabs (in the order of the navigation's
     * order_num) get the stand-in's navigation ids and show what the configuration names: the
     * first tab's resources, the second tab's top titles, the third tab's business titles.
     */
    @Test
    public void startGoesOnToTheMainScreenWithTheConfiguredTabs() throws Exception {
        final StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The splash finishes only after both its countdown and the config fetch, so the looper is
        // run until isFinishing turns true, or the test fails after 15 s.
        AppTestSupport.waitFor("the countdown and the config", 15000, activity::isFinishing);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        // Indexed by order_num, so with five slots order_num may only be 0 to 4; tab i is later
        // checked against navIds[i + 1], so order_num 1 belongs to the first tab and 4 to the
        // fourth.
        String[] navIds = new String[5];
        List<String> tops = new ArrayList<>();
        List<String> businesses = new ArrayList<>();
        JsonObject catalogue = new JsonParser().parse(new FileReader("stubs/server/catalogue.json")).getAsJsonObject();
        for (JsonElement e : catalogue.getAsJsonArray("navigation")) {
            JsonObject nav = e.getAsJsonObject();
            navIds[nav.get("order_num").getAsInt()] = nav.get("nav_id").getAsString();
            names(nav.getAsJsonArray("topNavList"), "nav_name", tops);
            names(nav.getAsJsonArray("businessInfoList"), "business_name", businesses);
        }
        int[] tabs = {R.id.rb_tab_integration, R.id.rb_tab_pleasure, R.id.rb_tab_travel, R.id.rb_tab_mine};
        Class<?>[] fragments = {IntegrationFragment.class, PleasureFragment.class, TravelFragment.class, MineFragment.class};
        // The field is declared on BaseFragment, not on the tab fragments, so it is looked up
        // there and read from each subclass instance.
        Field modelId = BaseFragment.class.getDeclaredField("modelId");
        modelId.setAccessible(true);
        for (int i = 0; i < 4; i++) {
            main.findViewById(tabs[i]).performClick();
            // A condition that is always true makes waitFor idle the main looper once and return,
            // which lets the click's fragment transaction run.
            AppTestSupport.waitFor("the tab", 5000, () -> true);
            Fragment shown = null;
            // The tabs show one fragment and hide the rest, so the last fragment that is not
            // hidden is taken as the one on screen.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (!f.isHidden()) {
                    shown = f;
                }
            }
            assertEquals(fragments[i], shown.getClass());
            assertEquals(navIds[i + 1], modelId.get(shown));
        }
        String resource = null;
        for (JsonElement e : catalogue.getAsJsonArray("resources")) {
            // The quotes make the id match a whole JSON string, so a nav id "1" does not match a
            // module "12"; only the first matching resource is kept.
            if (resource == null && e.getAsJsonObject().getAsJsonArray("_modules").toString().contains('"' + navIds[1] + '"')) {
                resource = e.getAsJsonObject().get("res_name").getAsString();
            }
        }
        // The lambda below needs an effectively final copy.
        final String firstResource = resource;
        main.findViewById(tabs[0]).performClick();
        // The resources arrive after a network reply, so this waits until the name appears rather
        // than idling once.
        AppTestSupport.waitFor("the first tab's resources", 5000, () -> texts(main.getWindow().getDecorView()).contains(firstResource));
        main.findViewById(tabs[1]).performClick();
        AppTestSupport.waitFor("the tab", 5000, () -> true);
        assertTrue(texts(main.getWindow().getDecorView()).containsAll(tops));
        main.findViewById(tabs[2]).performClick();
        AppTestSupport.waitFor("the tab", 5000, () -> true);
        assertTrue(texts(main.getWindow().getDecorView()).containsAll(businesses));
    }

    /**
     * A navigation without this list adds nothing.
     */
    private static void names(JsonArray list, String key, List<String> into) {
        if (list != null) {
            for (JsonElement e : list) {
                into.add(e.getAsJsonObject().get(key).getAsString());
            }
        }
    }

    /** The texts of the visible TextViews under view. */
    private static List<String> texts(View view) {
        // Empty texts are kept too, and children are visited depth-first, so the list follows
        // layout order; containsAll then ignores the order.
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }
}
