package cn.selraren.qm.db.Model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.view.activity.launch.StartActivity;
import database.entity.City;
import database.entity.ResourceTemp;
import database.entity.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The Models as the screens use them, read back after a restart (new DaoSession on the same database). */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    private final Gson gson = new Gson();

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
    }

    /**
     * A later answer for a stored resource (the video screen, a list page, the collection) is
     * merged into the stored row: what it carries replaces the stored value, what it leaves out
     * (null or empty) keeps it. The lists rebuild from these rows on the next start.
     */
    @Test
    public void resourceUpdateMergesIntoTheStoredRow() throws Exception {
        ResourceTemp first = filled(ResourceTemp.class, 0);
        ResourceTemp later = filled(ResourceTemp.class, 100);
        later.setRes_id(first.getRes_id());
        later.setRes_url(null);
        later.setRes_desc("");
        later.setIs_collect(null);
        ResourceTempModel.getInstance().update(first);
        ResourceTempModel.getInstance().update(later);

        ResourceTemp expected = filled(ResourceTemp.class, 100);
        expected.setRes_id(first.getRes_id());
        expected.setRes_url(first.getRes_url());
        expected.setRes_desc(first.getRes_desc());
        expected.setIs_collect(first.getIs_collect());
        AppTestSupport.resetSingletons();
        List<ResourceTemp> stored = ResourceTempModel.getInstance()
                .queryByResId(Collections.singletonList(first.getRes_id()));
        assertEquals(1, stored.size());
        assertEquals(gson.toJson(expected), gson.toJson(stored.get(0)));
    }

    /** The start screen loads assets/city.json on first run; the city picker reads it by level and by parent. */
    @Test
    public void citiesReadByLevelAndParent() throws Exception {
        List<City> json = gson.fromJson(new FileReader("src/main/assets/city.json"), new TypeToken<List<City>>() {
        }.getType());
        Robolectric.buildActivity(StartActivity.class).setup();
        AppTestSupport.waitFor("the city table", 5000, () -> CityModel.getInstance().loadAllByType(3).size()
                == json.stream().filter(c -> c.getLevel_type() == 3).count());
        for (int level = 1; level <= 3; level++) {
            assertEquals(ids(json, level, null), ids(CityModel.getInstance().loadAllByType(level), level, null));
        }
        for (City c : json) {
            assertEquals(ids(json, 0, c.getCity_id()), ids(CityModel.getInstance().queryCityByParentId(c.getCity_id()), 0, null));
            assertEquals(gson.toJson(c), gson.toJson(CityModel.getInstance().getentityBymCode(c.getCity_id())));
        }
    }

    /** The ~40 callers dereference the current user: there is always one, empty when nobody is logged in. */
    @Test
    public void currentUserIsNeverNull() {
        assertNull(UserModel.getInstance().getCurrentUser().getUser_id());
        User user = new User("u1");
        user.setUser_phone("13900000001");
        UserModel.getInstance().insertOrReplace(user);
        assertEquals("13900000001", UserModel.getInstance().getCurrentUser().getUser_phone());
        UserModel.getInstance().deleteEntityAll();
        assertNotNull(UserModel.getInstance().getCurrentUser());
        assertNull(UserModel.getInstance().getCurrentUser().getUser_id());
    }

    /** City ids of one level (level > 0) or with one parent, sorted. */
    private static List<String> ids(List<City> cities, int level, String parent) {
        List<String> ids = new ArrayList<>();
        for (City c : cities) {
            if (level > 0 ? c.getLevel_type() == level : parent == null || parent.equals(c.getParent_id())) {
                ids.add(c.getCity_id());
            }
        }
        Collections.sort(ids);
        return ids;
    }

    /** An entity whose every String, Integer and Long field holds its own value. */
    private static <T> T filled(Class<T> type, int seed) throws Exception {
        T entity = type.newInstance();
        int i = seed;
        for (Field f : type.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            f.setAccessible(true);
            i++;
            if (f.getType() == String.class) {
                f.set(entity, f.getName() + i);
            } else if (f.getType() == Integer.class) {
                f.set(entity, i);
            } else if (f.getType() == Long.class) {
                f.set(entity, 1000L * i);
            }
        }
        return entity;
    }
}
