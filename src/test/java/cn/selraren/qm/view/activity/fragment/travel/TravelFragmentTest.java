/*
 * Robolectric tests for the travel tab. Each test starts the main screen, checks the travel radio
 * button and waits until the section container holds five children, then reads the grids inside
 * it. The first test checks section titles, the span count of each grid, the cell texts, and that
 * the icons finish loading. The second test taps a cell and checks two things: the web page intent
 * it starts, and the tap record the stub server receives. showTravel reads the main field, so each
 * test sets it first; text and icon are static and work on a grid passed in.
 */
package cn.selraren.qm.view.activity.fragment.travel;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.R;
import cn.selraren.qm.view.activity.MainActivity;
import cn.selraren.qm.view.web.WebShowActivity;
import database.entity.User;

import static cn.selraren.qm.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The travel tab: sections from the stored config, and a tapped function's page. */
@RunWith(RobolectricTestRunner.class)
public class TravelFragmentTest {

    /**
     * Assigned at the start of each test, before showTravel reads it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // The server is fetched before the singletons are reset; the tests later read their
        // request records from it.
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
    }

    @Test
    public void sectionsComeFromTheStoredConfigInBothLayouts() {
        main = AppTestSupport.startMain();
        TravelModelLinear sections = showTravel();
        // Children alternate title and grid: index 0 and 3 are section titles, and 1 and 4 are
        // their grids; child 2 is not checked.
        assertEquals("出行服务", ((TextView) sections.getChildAt(0)).getText().toString());
        RecyclerView two = (RecyclerView) sections.getChildAt(1);
        assertEquals(2, ((GridLayoutManager) two.getLayoutManager()).getSpanCount());
        assertEquals(2, two.getChildCount());
        assertEquals("火车票", text(two, 0, R.id.tv_travel_title));
        assertEquals("余票查询", text(two, 0, R.id.tv_travel_content));
        assertEquals("特价机票", text(two, 1, R.id.tv_travel_content));

        assertEquals("生活服务", ((TextView) sections.getChildAt(3)).getText().toString());
        RecyclerView three = (RecyclerView) sections.getChildAt(4);
        assertEquals(3, ((GridLayoutManager) three.getLayoutManager()).getSpanCount());
        assertEquals(3, three.getChildCount());
        assertEquals("加油站", text(three, 2, R.id.tv_travel_title));
        // Cells in the three-column grid have no content TextView, so the lookup returns null.
        assertNull(three.getChildAt(2).findViewById(R.id.tv_travel_content));

        // Icons load asynchronously, so this polls for up to ten seconds until each tested cell's
        // ImageView has a drawable.
        waitFor("the icons", 10000, () -> icon(two, 0) && icon(two, 1) && icon(three, 0) && icon(three, 2));
    }

    @Test
    public void tappingAFunctionOpensItsPageAndReportsTheTap() {
        User user = AppTestSupport.logIn("13900000921");
        main = AppTestSupport.startMain();
        RecyclerView three = (RecyclerView) showTravel().getChildAt(4);
        // Counting first makes the index of this test's own record known, even if earlier tests
        // left records behind.
        int before = AppTestSupport.server().records("/resAPI/uploadBusinessFunctionRecord").size();

        // Cell 0 of the three-column grid is the one whose page carries fun=3 and whose record
        // names fun3.
        three.getChildAt(0).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebShowActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(AppTestSupport.server().baseUrl() + "/files/page.html?fun=3", page.getStringExtra("webUrl"));
        assertEquals("公交查询", page.getStringExtra("page_title"));
        waitFor("the reported tap", 5000,
                () -> AppTestSupport.server().records("/resAPI/uploadBusinessFunctionRecord").size() > before);
        // get(before) picks the first record added after the count, which is the one this tap
        // produced.
        JsonObject record = AppTestSupport.server().records("/resAPI/uploadBusinessFunctionRecord").get(before);
        assertEquals("fun3", record.get("function_id").getAsString());
        assertEquals(user.getUser_id(), record.get("user_id").getAsString());
    }

    private TravelModelLinear showTravel() {
        ((RadioButton) main.findViewById(R.id.rb_tab_travel)).setChecked(true);
        // Waits until the container exists and holds all five children, so callers can index
        // children 0 to 4 without racing the fragment's setup.
        waitFor("the sections", 5000, () -> main.findViewById(R.id.travel_model_linear) != null
                && ((TravelModelLinear) main.findViewById(R.id.travel_model_linear)).getChildCount() == 5);
        return main.findViewById(R.id.travel_model_linear);
    }

    private static String text(RecyclerView grid, int position, int id) {
        // getChildAt counts laid-out children, not adapter positions, so position must be a cell
        // already on screen.
        return ((TextView) grid.getChildAt(position).findViewById(id)).getText().toString();
    }

    private static boolean icon(RecyclerView grid, int position) {
        View cell = grid.getChildAt(position);
        // A drawable is present only once the icon load has finished.
        return ((ImageView) cell.findViewById(R.id.iv_travel_icon)).getDrawable() != null;
    }
}
