/*
 * Drives the profile screen through Robolectric and checks what it shows, what it stores and what
 * it sends. Each test logs a phone number in and builds the screen in one of two ways: through the
 * app's start and the main drawer, which also fills the City table, or directly. It then calls the
 * screen's click handlers, taps buttons in the dialogs they open, and feeds in results for the
 * gallery, camera and crop intents. Assertions read the TextViews, the current user in UserModel,
 * and the requests the server recorded for "/userAPI/updateUserInfo".
 */
package cn.selraren.qm.view.activity.person;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.R;
import cn.selraren.qm.db.Model.CityModel;
import cn.selraren.qm.db.Model.UserModel;
import cn.selraren.qm.framework.widget.cropImage.CropImageActivity;
import cn.selraren.qm.framework.widget.spinnerwheel.AbstractWheel;
import cn.selraren.qm.view.activity.MainActivity;
import cn.selraren.qm.view.activity.launch.StartActivity;
import database.entity.City;
import database.entity.User;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {
    /**
     * Colour the tests expect for an empty field's "+N" score hint; photo() also fills its
     * generated image with it.
     */
    private static final int BLUE = 0xff2290f9;
    /**
     * Colour the tests expect for a field that holds a real value.
     */
    private static final int DARK = 0xff333333;

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
    }

    /** The app's start (which fills the City table), the phone logged in, then the drawer's avatar. */
    private static PersonInfoActivity startAndOpenProfile(String phone) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Waits up to 10 seconds for StartActivity to finish. The city wheels and the name lookups
        // later read the City table it fills.
        AppTestSupport.waitFor("the start", 10000, start::isFinishing);
        // The login happens after the start, so the MainActivity built next already finds a
        // current user.
        AppTestSupport.logIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ic_mine_avatar).performClick();
        // The click only queues the intent. Building PersonInfoActivity from
        // getNextStartedActivity gives the screen the same intent the drawer sent.
        return Robolectric.buildActivity(PersonInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Skips the start screen, so nothing fills the City table here. Tests that use this path never
     * read city names.
     */
    private static PersonInfoActivity logInAndOpenProfile(String phone) {
        AppTestSupport.logIn(phone);
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        // Drops anything queued during setup, so the next getNextStartedActivityForResult returns
        // the intent the test itself triggered.
        shadowOf(info).clearNextStartedActivities();
        return info;
    }

    private static void assertShown(String text, int color, TextView view) {
        // Idles the main looper first, so that text or colour changes posted after a save reach
        // the view before it is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text, view.getText().toString());
        assertEquals(color, view.getCurrentTextColor());
    }

    @Test
    public void aNewUsersProfileShowsItsFieldsOrTheScoreEachEmptyOneEarns() {
        PersonInfoActivity info = startAndOpenProfile("15970110001");
        assertEquals("个人信息", info.getSupportActionBar().getTitle());
        assertShown("15970110001", DARK, info.binding.tvValuePhone);
        assertShown("男", DARK, info.binding.tvValueGender);
        // An empty field shows a blue hint whose number depends on the field: 5 for name, hometown
        // and address, 20 for the ID card, and 10 for school, company address and position. Phone
        // and gender show their values in dark.
        assertShown("+5陌宝", BLUE, info.binding.tvValueName);
        assertShown("+20陌宝", BLUE, info.binding.tvValueIdCard);
        assertShown("+5陌宝", BLUE, info.binding.tvValueHometown);
        assertShown("+5陌宝", BLUE, info.binding.tvValueAddress);
        assertShown("+10陌宝", BLUE, info.binding.tvValueSchool);
        assertShown("+10陌宝", BLUE, info.binding.tvValueCompanyAddress);
        assertShown("+10陌宝", BLUE, info.binding.tvValuePosition);
    }

    /** Drags a wheel far up, so it comes to rest on its last item. */
    private static void dragToLast(View wheel) {
        // All three events share downTime t. The move goes from y=100 to y=-3000, 3100 pixels up
        // in one second, which the javadoc relies on to leave the wheel at its last item. Idling
        // one second lets the wheel come to rest before anything is read.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, -3000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, -3000, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Asserts that each wheel of the city dialog draws its names: dark text, beside its light grey lines. */
    private static void assertWheelsShowNames(Dialog wheels) {
        // Idling lets the dialog lay out, so getWidth and getHeight are non-zero;
        // Bitmap.createBitmap rejects a zero size.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int id : new int[]{R.id.city_selector_province, R.id.city_selector_city, R.id.city_selector_area}) {
            View wheel = wheels.findViewById(id);
            Bitmap bitmap = Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888);
            wheel.draw(new Canvas(bitmap));
            int dark = 0;
            for (int x = 0; x < bitmap.getWidth(); x++) {
                for (int y = 0; y < bitmap.getHeight(); y++) {
                    int pixel = bitmap.getPixel(x, y);
                    // Counts pixels that are more than half opaque with red below 0x80. A
                    // transparent background and light grey lines fail this test, while dark text
                    // passes: DARK has red 0x33.
                    dark += Color.alpha(pixel) > 0x80 && Color.red(pixel) < 0x80 ? 1 : 0;
                }
            }
            // More than 50 dark pixels on a wheel means some names were drawn on it.
            assertTrue("names drawn on wheel " + id, dark > 50);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeAndCurrentCitiesAreChosenOnTheWheelsSavedAndShown() {
        PersonInfoActivity info = startAndOpenProfile("15970110002");
        info.onClickHometown(null);
        Dialog wheels = ShadowDialog.getLatestDialog();
        assertWheelsShowNames(wheels);
        // Moves province and area to their last items and leaves the city wheel alone. With the
        // City table as the start fills it, this gives 广东省-广州市-天河区.
        dragToLast(wheels.findViewById(R.id.city_selector_province));
        dragToLast(wheels.findViewById(R.id.city_selector_area));
        wheels.findViewById(R.id.tv_city_selector_sure).performClick();
        assertShown("广东省-广州市-天河区", DARK, info.binding.tvValueHometown);
        info.onClickAddress(null);
        assertWheelsShowNames(ShadowDialog.getLatestDialog());
        // Confirming without moving any wheel keeps the first item of each, 北京市-北京市-东城区.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_city_selector_sure).performClick();
        assertShown("北京市-北京市-东城区", DARK, info.binding.tvValueAddress);

        // The ids are stored after the server answers, so the test waits until both appear on the
        // current user.
        AppTestSupport.waitFor("both stored", 5000, () -> "440106".equals(UserModel.getInstance().getCurrentUser()
                .getHome_city_id()) && "110101".equals(UserModel.getInstance().getCurrentUser().getLocation_city_id()));
        List<Map<String, String>> sent = AppTestSupport.server().requests("/userAPI/updateUserInfo");
        // The last two update requests are the two saves, in the order they were made: hometown,
        // then address.
        assertEquals("home_city_id", sent.get(sent.size() - 2).get("field_name"));
        assertEquals("location_city_id", sent.get(sent.size() - 1).get("field_name"));
        // Opened again, the screen reads the names back from the City table.
        PersonInfoActivity again = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        assertShown("广东省-广州市-天河区", DARK, again.binding.tvValueHometown);
        assertShown("北京市-北京市-东城区", DARK, again.binding.tvValueAddress);
    }

    @Test
    public void genderIsSentOnlyWhenItChangesAndARefusalKeepsTheOldOne() {
        PersonInfoActivity info = logInAndOpenProfile("15970110003");
        // Counts the requests sent so far, so the check below can show that choosing the same
        // gender again sends nothing.
        int before = AppTestSupport.server().requests("/userAPI/updateUserInfo").size();
        info.onClickGender(null);
        // In the gender dialog, bt_picture_item leads to 女 (sex 2), as the next checks show.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_picture_item).performClick();
        AppTestSupport.waitFor("the gender stored", 5000,
                () -> Integer.valueOf(2).equals(UserModel.getInstance().getCurrentUser().getSex()));
        assertShown("女", DARK, info.binding.tvValueGender);
        info.onClickGender(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_picture_item).performClick();
        // Exactly one request since `before`: the repeated choice of 女 added none.
        assertEquals(before + 1, AppTestSupport.server().requests("/userAPI/updateUserInfo").size());

        // A user the server does not know: the refusal is shown and nothing changes.
        User stranger = UserModel.getInstance().getCurrentUser();
        stranger.setUser_id("0");
        UserModel.getInstance().insertOrReplace(stranger);
        // A fresh screen reads the changed stored user, so its request carries the unknown id.
        PersonInfoActivity refused = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        refused.onClickGender(null);
        // bt_camera_item picks the other gender, which the server refuses for this user.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_camera_item).performClick();
        AppTestSupport.waitFor("the refusal", 5000, () -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertShown("女", DARK, refused.binding.tvValueGender);
        assertEquals(Integer.valueOf(2), UserModel.getInstance().getCurrentUser().getSex());
    }

    /** A 300x200 PNG, as a gallery or a camera would hand it over. */
    private static byte[] photo() {
        // A non-square 300x200 source, so the square output checked in cropAndUpload must come
        // from the crop. PNG is lossless, so the quality argument has no effect.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** Confirms the crop screen the profile started and hands its result back; checks the upload. */
    private static void cropAndUpload(PersonInfoActivity info) throws IOException {
        // Kept so the wait below can tell when head_img has been replaced by the upload's result.
        String old = UserModel.getInstance().getCurrentUser().getHead_img();
        // After an image comes back, the profile starts the crop screen for a result. That screen
        // is built from the same intent.
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        CropImageActivity screen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        screen.findViewById(R.id.tv_crop_done).performClick();
        // Passing the crop's result code and intent to receiveResult delivers them to the
        // profile's onActivityResult, which performs the upload.
        shadowOf(info).receiveResult(crop.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppTestSupport.waitFor("the avatar stored", 5000, () -> UserModel.getInstance().getCurrentUser().getHead_img() != old);
        // head_img now holds a URL, read here with ImageIO. The uploaded image must be 160x160
        // whatever the size of the source.
        BufferedImage uploaded = ImageIO.read(new URL(UserModel.getInstance().getCurrentUser().getHead_img()));
        assertEquals(160, uploaded.getWidth());
        assertEquals(160, uploaded.getHeight());
        AppTestSupport.waitFor("the avatar shown", 5000,
                () -> info.binding.ivPersonAvatar.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        // The temporary "cropped" file in the cache directory must be gone after the upload.
        assertFalse(new File(info.getCacheDir(), "cropped").exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAvatarFromTheGalleryOrTheCameraIsCroppedSquareUploadedAndShown() throws IOException {
        PersonInfoActivity info = logInAndOpenProfile("15970110004");
        Uri picked = Uri.parse("content://media/external/images/media/77");
        // Every time the resolver opens this Uri, the supplier hands it a fresh stream of photo().
        shadowOf(info.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(photo()));
        info.onClickAvatar(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_picture_item).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Simulates the gallery: RESULT_OK with the chosen Uri as the intent's data.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        cropAndUpload(info);

        // With storage unmounted, the camera choice only shows a toast and starts no activity. The
        // state is set back to mounted right after the check.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        info.onClickAvatar(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_camera_item).performClick();
        assertEquals("没有sdcard", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).getNextStartedActivityForResult());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Without the camera permission the tap asks for it, through the screen in front.
        info.onClickAvatar(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_camera_item).performClick();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(info).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(info).getNextStartedActivityForResult().intent.getAction());
        // Once the permission is granted, the same tap starts the camera intent instead of asking
        // again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        info.onClickAvatar(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_camera_item).performClick();
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        // The camera app writes its photo where EXTRA_OUTPUT points, and returns no data.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(info.getContentResolver()).registerInputStreamSupplier(output, () -> new ByteArrayInputStream(photo()));
        // A null result intent, so the screen must read the photo from the EXTRA_OUTPUT Uri.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        cropAndUpload(info);
        // Another camera app answers with an intent that holds no data.
        info.onClickAvatar(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_camera_item).performClick();
        camera = shadowOf(info).getNextStartedActivityForResult().intent;
        // The output Uri is read again from the new intent and registered, so this pass does not
        // depend on the earlier one.
        Uri output2 = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(info.getContentResolver()).registerInputStreamSupplier(output2, () -> new ByteArrayInputStream(photo()));
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent());
        cropAndUpload(info);
    }

    @Test
    public void citiesTheCityTableLacksOpenTheScreenAndWheelsAndChangeNothing() {
        // Used only to fill the City table and log in; the screen it returns is not used.
        startAndOpenProfile("15970110005");
        User user = UserModel.getInstance().getCurrentUser();
        user.setHome_city_id("110106"); // 丰台区, which the app's city list lacks
        user.setLocation_city_id("110106");
        UserModel.getInstance().insertOrReplace(user);
        // Built before the City table is changed below, with both ids set to a code that has no
        // row.
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        // The first province has no city left, and the last one none at all.
        CityModel.getInstance().deleteentity(CityModel.getInstance().getentityBymCode("110100"));
        CityModel.getInstance().insertOrReplace(new City("710000", "台湾省", "100000", "tw", 1));
        // The request count before the dialog, so the check below can show that nothing was sent.
        int sent = AppTestSupport.server().requests("/userAPI/updateUserInfo").size();
        info.onClickHometown(null);
        Dialog wheels = ShadowDialog.getLatestDialog();
        assertTrue(wheels.isShowing());
        AbstractWheel provinces = wheels.findViewById(R.id.city_selector_province);
        dragToLast(provinces);
        // Index 3 is the last of the four provinces on the wheel: the one inserted above without
        // any cities. Confirming it must not send or store anything.
        assertEquals(3, provinces.getCurrentItem());
        wheels.findViewById(R.id.tv_city_selector_sure).performClick();
        assertEquals(sent, AppTestSupport.server().requests("/userAPI/updateUserInfo").size());
        // The stored home city keeps the code it had.
        assertEquals("110106", UserModel.getInstance().getCurrentUser().getHome_city_id());
    }
}
