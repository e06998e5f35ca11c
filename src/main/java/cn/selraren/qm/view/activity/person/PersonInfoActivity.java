/*
 * Shows and edits the current user's profile. It loads the User from UserModel and a ScoreMap
 * parsed from a shared-preference JSON string, and binds both to the layout. After the first setup
 * it binds them again on every resume, so the screen shows what UserModel holds. Edits open other
 * screens or dialogs. Dialog, camera, picker and crop results go to PersonInfoPresenter, which
 * sends them to the server and reports success through the PersonUpdateListener methods here;
 * those methods save the changed User with insertOrReplace. Hometown and address appear as
 * "province-city-area" names, resolved through CityModel and cached in two sets of City fields.
 * stateSelectCity tells the shared city dialog callback which of the two places is being edited.
 */
package cn.selraren.qm.view.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.selraren.qm.BaseApplication;
import cn.selraren.qm.R;
import cn.selraren.qm.databinding.ActivityPersonInfoBinding;
import cn.selraren.qm.db.Model.CityModel;
import cn.selraren.qm.db.Model.UserModel;
import cn.selraren.qm.framework.imageloader.ImageLoaderAbs;
import cn.selraren.qm.framework.utils.LogUtils.LogInfo;
import cn.selraren.qm.framework.utils.SDCardUtils;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;
import cn.selraren.qm.framework.widget.cropImage.Crop;
import cn.selraren.qm.framework.widget.cropImage.CropUtil;
import cn.selraren.qm.view.activity.BasicActivity;
import cn.selraren.qm.view.activity.input.ChangePhoneActivity;
import cn.selraren.qm.view.activity.input.InformationModifyActivity;
import cn.selraren.qm.view.widget.dialog.AlertView;
import cn.selraren.qm.view.widget.dialog.AlertViewGender;
import cn.selraren.qm.view.widget.dialog.CitySelectorDialog;
import cn.selraren.qm.view.widget.dialog.OnItemClickListener;

import database.entity.City;
import database.entity.User;

import java.io.File;

public class PersonInfoActivity extends BasicActivity implements OnItemClickListener, PersonUpdateListener, CitySelectorDialog.OnSelectCityValue {
    ActivityPersonInfoBinding binding;

    /**
     * Created in initViewData, so the click handlers and onActivityResult assume initViewData has
     * already run.
     */
    PersonInfoPresenter instance;

    User mUser;

    /**
     * Set only at the end of initViewData, so onResume binds again only after the first binding
     * exists.
     */
    boolean isRefresh = false;

    /**
     * Builds the intent that opens the personal info screen.
     *
     * @param act the calling Activity
     */
    public static Intent getIntent(Activity act) {
        return new Intent(act, PersonInfoActivity.class);
    }


    /**
     * Null when the preference is missing, because Gson returns null for empty input; every use
     * checks for null first.
     */
    ScoreMap scoreMap;

    @Override
    protected void initViewDataBinding(Bundle bundle) {
        binding = (ActivityPersonInfoBinding) getViewDataBinding(R.layout.activity_person_info);
    }

    @Override
    protected void initViewData() {
        setToolbarTitle("个人信息");
        setToolbarNavigationIcon(R.drawable.ic_left_return);

        instance = new PersonInfoPresenter(this);
        scoreMap = getScoreMap(this);
        if (scoreMap != null) {
            binding.setScoreMap(scoreMap);

            // Shows the ScoreMap numbers as placeholder text; initCityShow below replaces them
            // with real names when the user has ids stored.
            binding.tvValueHometown.setText(scoreMap.getString(scoreMap.getHome_city_id()));
            binding.tvValueAddress.setText(scoreMap.getString(scoreMap.getLocation_city_id()));
        }

        mUser = UserModel.getInstance().getCurrentUser();
        // getSex() is unboxed to an int in onClickBoy and onClickGrl, so a missing sex becomes 1
        // here to keep those comparisons from failing.
        if (mUser.getSex() == null) {
            mUser.setSex(1);
        }
        binding.setUser(mUser);
        isRefresh = true;

        ImageLoaderAbs.getInstance().roundDisplayImageSmall(90, mUser.getHead_img(), binding.ivPersonAvatar, R.drawable.ic_default_avatar);
        initCityShow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the current user from UserModel so changes saved while this screen was hidden
        // show up when it returns.
        if (isRefresh) {
            binding.setScoreMap(scoreMap);
            mUser = UserModel.getInstance().getCurrentUser();
            binding.setUser(mUser);
        }
    }

    /**
     * For each place, a stored id resolves to names in the dark color; with no id, the ScoreMap
     * placeholder appears in the blue color.
     */
    private void initCityShow() {
        LogInfo.d("-----------------------------mUser.getHome_city_id()： " + mUser.getHome_city_id());
        if (!TextUtils.isEmpty(mUser.getHome_city_id())) {
            String[] city = getCitys(mUser.getHome_city_id());
            // If resolution fails, getCitys returns three empty strings and the view shows "--".
            binding.tvValueHometown.setText(city[0] + "-" + city[1] + "-" + city[2]);
            binding.tvValueHometown.setTextColor(getResources().getColor(R.color.color_333333));
        } else {
            if (scoreMap != null) {
                binding.tvValueHometown.setText(scoreMap.getString(scoreMap.getHome_city_id()));
            }
            binding.tvValueHometown.setTextColor(getResources().getColor(R.color.color_2290f9));
        }
        LogInfo.d("-----------------------------mUser.getLocation_city_id()： " + mUser.getLocation_city_id());
        if (!TextUtils.isEmpty(mUser.getLocation_city_id())) {
            String[] city = getCitys2(mUser.getLocation_city_id());
            binding.tvValueAddress.setText(city[0] + "-" + city[1] + "-" + city[2]);
            binding.tvValueAddress.setTextColor(getResources().getColor(R.color.color_333333));
        } else {
            if (scoreMap != null) {
                binding.tvValueAddress.setText(scoreMap.getString(scoreMap.getLocation_city_id()));
            }
            binding.tvValueAddress.setTextColor(getResources().getColor(R.color.color_2290f9));
        }

    }

    /**
     * Parses the JSON stored under "key_give_info"; the empty default yields null rather than an
     * empty ScoreMap.
     */
    public ScoreMap getScoreMap(Context cxt) {
        String val = SharedPrefUtil.getInstance(cxt).getString("key_give_info", "");

        return BaseApplication.getInstance().getGson().fromJson(val, ScoreMap.class);
    }

    @Override
    public void onClickLeftMenu() {
        onBackPressed();
    }


    /**
     * 个人头像
     *
     * @param view
     */
    public void onClickAvatar(View view) {
        AlertView dialog = new AlertView(this);
        dialog.setOnclickListener(this);
        dialog.show();
    }

    /**
     * 个人昵称
     *
     * @param view
     */
    public void onClickName(View view) {
        startActivity(InformationModifyActivity.getIntent(this, mUser.getNick_name(), 0));
    }

    /**
     * 点击选择性别
     *
     * @param view
     */
    public void onClickGender(View view) {
        AlertViewGender dialog = new AlertViewGender(this);
        dialog.setOnclickListener(this);
        dialog.show();
    }

    /**
     * 点击选择手机号
     *
     * @param view
     */
    public void onClickPhone(View view) {
        startActivity(ChangePhoneActivity.getIntent(this));
    }

    /**
     * 点击选择身份证号
     *
     * @param view
     */
    public void onClickIdCard(View view) {
        startActivity(InformationModifyActivity.getIntent(this, mUser.getId_card(), 1));
    }

    /**
     * 0 means no selection yet, 1 means the dialog is for hometown, and 2 means it is for the
     * current address. Each click handler sets it before opening the dialog, and onSelectCityValue
     * reads it.
     */
    int stateSelectCity = 0;

    /**
     * 点击弹出框选择家乡所在地
     *
     * @param view
     */
    public void onClickHometown(View view) {
        stateSelectCity = 1;
        // Passes the cached names as the dialog's starting selection. If area is already cached,
        // getCitys ignores the id and reuses the cache.
        String[] city = getCitys(mUser.getHome_city_id());
        CitySelectorDialog dialog = new CitySelectorDialog(PersonInfoActivity.this);
        dialog.setOnSelectCityValue(this);

        dialog.showDialog(city[0], city[1], city[2]);
    }

    /**
     * 点击弹出框选择现居住地
     *
     * @param view
     */
    public void onClickAddress(View view) {
        stateSelectCity = 2;
        String[] city = getCitys2(mUser.getLocation_city_id());
        CitySelectorDialog dialog = new CitySelectorDialog(PersonInfoActivity.this);
        dialog.setOnSelectCityValue(this);

        dialog.showDialog(city[0], city[1], city[2]);
    }

    /**
     * 点击就读学校
     *
     * @param view
     */
    public void onClickSchool(View view) {
        startActivity(InformationModifyActivity.getIntent(this, mUser.getSc_name(), 4));
    }

    /**
     * 点击所在公司
     *
     * @param view
     */
    public void onClickCompanyAddress(View view) {
        startActivity(InformationModifyActivity.getIntent(this, mUser.getSc_address(), 5));
    }

    /**
     * 点击输入职位
     *
     * @param view
     */
    public void onClickPosition(View view) {
        startActivity(InformationModifyActivity.getIntent(this, mUser.getJob_name(), 6));
    }

    /**
     * Request code of the camera, matched in onActivityResult.
     */
    public static final int CAMERA_REQUEST_CODE = 1;

    /**
     * The result intent for this code goes whole to updatePicture, which takes the file path from
     * its "images" extra.
     */
    public static final int RESULT_REQUEST_CODE = 2;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results of every request are dropped.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    // Uses the uri in the camera's reply, or the one startCamera saved when the
                    // reply carries none, and sends it to cropping.
                    beginCrop(instance.startPhotoUri(data));
                    break;

                case RESULT_REQUEST_CODE:
                    if (data != null) {
                        instance.updatePicture(data, null,mUser.getUser_id(),mUser.getDevice_id());
                    }
                    break;
                // result of the crop screen
                case Crop.REQUEST_CROP: {
                    // Turns the crop output uri into a File and uploads it; the upload callback
                    // deletes that file once the server answers.
                    File file = CropUtil.getFromMediaUri(this, getContentResolver(), Crop.getOutput(data));
                    instance.updatePicture(null, file,mUser.getUser_id(),mUser.getDevice_id());
                }
                    break;
                // result of the image picker
                case Crop.REQUEST_PICK:
                    // A picked image is cropped too, so both the camera and gallery paths end in
                    // the REQUEST_CROP case.
                    beginCrop(data.getData());
                    break;

                default:
                    break;
            }
        }
    }

    private void beginCrop(Uri source) {
        if (source != null) {
            // Uses a single fixed file in the cache directory, so each crop overwrites the
            // previous one; asSquare fixes a 1:1 aspect.
            Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
            Crop.of(source, destination).asSquare().start(this);
        }
    }

    /**
     * 头像点击相机回调
     */
    @Override
    public void onCLickCamera() {
        if (SDCardUtils.isSDCardEnable()) {
            Intent intent = instance.startCamera();
            if (intent != null) {
                // startCamera returns null when the camera permission check fails, so the activity
                // is started only when an intent came back.
                startActivityForResult(instance.startCamera(), CAMERA_REQUEST_CODE);
            }
        } else {
            Toast.makeText(this, "没有sdcard", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCLickPicture() {
        Crop.pickImage(this);
    }

    @Override
    public void onClickBoy() {
        // Sends a request only when the choice differs from the stored sex; the label changes
        // later, in updateGender, after the server replies.
        if (mUser.getSex() != 1) {
            instance.updateUserGender(mUser.getUser_id(), mUser.getDevice_id(), "sex", 1);
        }
    }

    @Override
    public void onClickGrl() {
        if (mUser.getSex() != 2) {
            instance.updateUserGender(mUser.getUser_id(), mUser.getDevice_id(), "sex", 2);
        }
    }

    @Override
    public void updateAvatar(String path) {
        // Stores the path the server returned, not the local file, so the avatar loads from that
        // path from now on.
        mUser.setHead_img(path);
        UserModel.getInstance().insertOrReplace(mUser);
        ImageLoaderAbs.getInstance().roundDisplayImageSmall(90, path, binding.ivPersonAvatar, R.drawable.ic_mine);
    }

    @Override
    public void updateAddress(String cityId) {
        // The label was already set in onSelectCityValue; this only saves the new id locally after
        // the server accepted it.
        mUser.setLocation_city_id(cityId);
        UserModel.getInstance().insertOrReplace(mUser);
    }

    @Override
    public void updateHometown(String cityId) {
        mUser.setHome_city_id(cityId);
        UserModel.getInstance().insertOrReplace(mUser);
    }

    @Override
    public void updateGender(int gender) {
        // The label is set from the new value before mUser is updated, so getGender must rely on
        // its argument alone.
        binding.tvValueGender.setText(mUser.getGender(gender));
        mUser.setSex(gender);
        UserModel.getInstance().insertOrReplace(mUser);
    }

    /**
     * Hometown entities, filled either by getCitys from the stored id or by the city dialog, and
     * reused as getCitys's cache.
     */
    City province;
    City city;
    City area;

    /**
     * Current-address entities, used by getCitys2 in the same way.
     */
    City province2;
    City city2;
    City area2;

    @Override
    public void onSelectCityValue(City province, City city, City area) {
        // A province or city without areas gives no area id to store, so nothing changes.
        if (area == null) return;
        // The selection is cached in the fields first, so getCitys(null) builds the label from
        // them without a database lookup. For example, picking P, C and A shows "P-C-A" at once
        // and sends A's city_id as "home_city_id" with state 1. The id is saved locally only when
        // the server confirms.
        if (stateSelectCity == 1) {
            this.province = province;
            this.city = city;
            this.area = area;

            String[] citys = getCitys(null);
            binding.tvValueHometown.setText(citys[0] + "-" + citys[1] + "-" + citys[2]);
            binding.tvValueHometown.setTextColor(getResources().getColor(R.color.color_333333));
            // state 1 tells CallbackUserInfo to report back through updateHometown.
            instance.updateUserInfo(mUser.getUser_id(), mUser.getDevice_id(), "home_city_id", area.getCity_id(), 1);
        } else if (stateSelectCity == 2) {//现居住地类型
            binding.tvValueAddress.setTextColor(getResources().getColor(R.color.color_333333));
            this.province2 = province;
            this.city2 = city;
            this.area2 = area;
            String[] citys = getCitys2(null);
            binding.tvValueAddress.setText(citys[0] + "-" + citys[1] + "-" + citys[2]);
            // state 2 tells CallbackUserInfo to report back through updateAddress.
            instance.updateUserInfo(mUser.getUser_id(), mUser.getDevice_id(), "location_city_id", area.getCity_id(), 2);
        }

    }

    /**
     * Always returns three strings: province, city, area. It resolves area, then its parent city,
     * then the city's parent province. It returns three empty strings when the id is empty, the
     * area, its city or the city's parent id is missing, or no province is found.
     */
    private String[] getCitys(String areaId) {
        if (area == null) {
            if (TextUtils.isEmpty(areaId)) {
                return new String[]{"", "", ""};
            }
            area = CityModel.getInstance().getentityBymCode(areaId);
            // When the area is not found, city becomes null and the method falls through to the
            // empty result.
            city = area == null ? null : CityModel.getInstance().getentityBymCode(area.getParent_id());
            if (city != null && city.getParent_id() != null) {
                province = CityModel.getInstance().getentityBymCode(city.getParent_id());
            } else {
                return new String[]{"", "", ""};
            }
        }
        if (province == null) return new String[]{"", "", ""};
        // When area was cached by the dialog, no lookup happens and the names come straight from
        // the selected entities.
        return new String[]{province.getCity_name(), city.getCity_name(), area.getCity_name()};
    }

    /**
     * Same resolution and caching as getCitys, but on province2, city2 and area2 for the current
     * address.
     */
    private String[] getCitys2(String areaId) {
        if (area2 == null) {
            if (TextUtils.isEmpty(areaId)) {
                return new String[]{"", "", ""};
            }
            area2 = CityModel.getInstance().getentityBymCode(areaId);
            city2 = area2 == null ? null : CityModel.getInstance().getentityBymCode(area2.getParent_id());
            if (city2 != null && city2.getParent_id() != null) {
                province2 = CityModel.getInstance().getentityBymCode(city2.getParent_id());
            } else {
                return new String[]{"", "", ""};
            }
        }
        if (province2 == null) return new String[]{"", "", ""};
        return new String[]{province2.getCity_name(), city2.getCity_name(), area2.getCity_name()};
    }

}
