package cn.selraren.qm.view.activity.person;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import cn.selraren.qm.AppTestSupport;
import cn.selraren.qm.R;
import cn.selraren.qm.db.Model.UserModel;
import cn.selraren.qm.framework.widget.cropImage.CropImageActivity;
import cn.selraren.qm.view.activity.MainActivity;
import cn.selraren.qm.view.activity.launch.StartActivity;
import database.entity.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {
    private static final int BLUE = 0xff2290f9;
    private static final int DARK = 0xff333333;

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
    }

    /** The app's start (which fills the City table), the phone logged in, then the drawer's avatar. */
    private static PersonInfoActivity startAndOpenProfile(String phone) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppTestSupport.waitFor("the start", 10000, start::isFinishing);
        AppTestSupport.logIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ic_mine_avatar).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PersonInfoActivity.class, next).setup().get();
    }

    private static void assertShown(String text, int color, TextView view) {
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
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, -3000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, -3000, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void homeAndCurrentCitiesAreChosenOnTheWheelsSavedAndShown() {
        PersonInfoActivity info = startAndOpenProfile("15970110002");

        info.onClickHometown(null);
        Dialog wheels = ShadowDialog.getLatestDialog();
        dragToLast(wheels.findViewById(R.id.city_selector_province));
        dragToLast(wheels.findViewById(R.id.city_selector_area));
        wheels.findViewById(R.id.tv_city_selector_sure).performClick();
        assertShown("广东省-广州市-天河区", DARK, info.binding.tvValueHometown);
        AppTestSupport.waitFor("the hometown stored", 5000,
                () -> "440106".equals(UserModel.getInstance().getCurrentUser().getHome_city_id()));

        info.onClickAddress(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_city_selector_sure).performClick();
        assertShown("北京市-北京市-东城区", DARK, info.binding.tvValueAddress);
        AppTestSupport.waitFor("the address stored", 5000,
                () -> "110101".equals(UserModel.getInstance().getCurrentUser().getLocation_city_id()));

        List<Map<String, String>> sent = AppTestSupport.server().requests("/userAPI/updateUserInfo");
        assertEquals("home_city_id", sent.get(sent.size() - 2).get("field_name"));
        assertEquals("location_city_id", sent.get(sent.size() - 1).get("field_name"));
        // Opened again, the screen reads the names back from the City table.
        PersonInfoActivity again = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        assertShown("广东省-广州市-天河区", DARK, again.binding.tvValueHometown);
        assertShown("北京市-北京市-东城区", DARK, again.binding.tvValueAddress);
    }

    @Test
    public void genderIsSentOnlyWhenItChangesAndARefusalKeepsTheOldOne() {
        AppTestSupport.logIn("15970110003");
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        int before = AppTestSupport.server().requests("/userAPI/updateUserInfo").size();

        info.onClickGender(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_picture_item).performClick();
        AppTestSupport.waitFor("the gender stored", 5000,
                () -> Integer.valueOf(2).equals(UserModel.getInstance().getCurrentUser().getSex()));
        assertShown("女", DARK, info.binding.tvValueGender);
        info.onClickGender(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_picture_item).performClick();
        assertEquals(before + 1, AppTestSupport.server().requests("/userAPI/updateUserInfo").size());

        // A user the server does not know: the refusal is shown and nothing changes.
        User stranger = UserModel.getInstance().getCurrentUser();
        stranger.setUser_id("0");
        UserModel.getInstance().deleteEntityAll();
        UserModel.getInstance().insertOrReplace(stranger);
        PersonInfoActivity refused = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        refused.onClickGender(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_camera_item).performClick();
        AppTestSupport.waitFor("the refusal", 5000, () -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertShown("女", DARK, refused.binding.tvValueGender);
        assertEquals(Integer.valueOf(2), UserModel.getInstance().getCurrentUser().getSex());
    }

    private static Uri photo(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff2290f9);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The crop screen the profile started, confirmed, and its result handed back. */
    private static void cropAndUpload(PersonInfoActivity info) throws IOException {
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(6709, crop.requestCode);
        CropImageActivity screen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        screen.findViewById(R.id.tv_crop_done).performClick();
        shadowOf(info).receiveResult(crop.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppTestSupport.waitFor("the avatar stored", 5000,
                () -> UserModel.getInstance().getCurrentUser().getHead_img() != null);
        BufferedImage uploaded = ImageIO.read(new URL(UserModel.getInstance().getCurrentUser().getHead_img()));
        assertTrue(uploaded.getWidth() > 0);
        assertEquals(uploaded.getWidth(), uploaded.getHeight());
        AppTestSupport.waitFor("the avatar shown", 5000,
                () -> info.binding.ivPersonAvatar.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        assertFalse(new File(info.getCacheDir(), "cropped").exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAvatarFromTheGalleryIsCroppedSquareUploadedAndShown() throws IOException {
        AppTestSupport.logIn("15970110004");
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        shadowOf(info).clearNextStartedActivities();

        info.onClickAvatar(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_picture_item).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(photo(new File(info.getCacheDir(), "picked.png"))));
        cropAndUpload(info);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCameraNeedsStorageAndItsPhotoGoesThroughTheSameCrop() throws IOException {
        AppTestSupport.logIn("15970110005");
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        shadowOf(info).clearNextStartedActivities();

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        info.onClickAvatar(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_camera_item).performClick();
        assertEquals("没有sdcard", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).getNextStartedActivityForResult());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        info.onClickAvatar(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_camera_item).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(1, camera.requestCode);
        // The camera app writes its photo where EXTRA_OUTPUT points, and returns no data.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] png = Files.readAllBytes(new File(photo(new File(info.getCacheDir(), "shot.png")).getPath()).toPath());
        shadowOf(info.getContentResolver()).registerInputStreamSupplier(output, () -> new ByteArrayInputStream(png));
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        cropAndUpload(info);
    }
}
