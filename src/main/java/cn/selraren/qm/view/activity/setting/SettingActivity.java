/*
 * Settings screen that shows the size of the image loader's disk cache, lets the user clear it,
 * opens the about page and logs the user out. initViewData works out the cache size and decides
 * from the stored current user whether the logout entry is shown. onClickLogout deletes the stored
 * user and integration data, tells GetFlowCount listeners about the logout, blanks two saved
 * preference keys and closes the screen.
 */
package cn.selraren.qm.view.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.selraren.qm.R;
import cn.selraren.qm.databinding.ActivitySettingBinding;
import cn.selraren.qm.db.Model.IntegrationTempModel;
import cn.selraren.qm.db.Model.UserModel;
import cn.selraren.qm.framework.utils.DensityUtil;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;
import cn.selraren.qm.framework.utils.global.GlobalConstantVariables;
import cn.selraren.qm.view.activity.BasicActivity;
import cn.selraren.qm.view.activity.about.AboutQmActivity;
import cn.selraren.qm.view.activity.fragment.mine.GetFlowCount;
import cn.selraren.qm.view.activity.login.LoginActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import database.entity.IntegrationTemp;
import database.entity.User;

import java.io.File;

public class SettingActivity extends BasicActivity {
    ActivitySettingBinding activitySettingBinding;

    /**
     * Builds the explicit intent callers use to open this screen; it carries no extras.
     */
    public static Intent getIntent(Activity activity) {
        return new Intent(activity, SettingActivity.class);
    }

    @Override
    protected void initViewDataBinding(Bundle bundle) {
        activitySettingBinding = (ActivitySettingBinding) getViewDataBinding(R.layout.activity_setting);
    }

    @Override
    protected void initViewData() {
        setToolbarTitle("设置");
        setToolbarNavigationIcon(R.drawable.ic_left_return);
        // Only the direct children of the cache directory are summed, so files inside
        // subdirectories are not counted; two files of 1024 and 2048 bytes give 3072, which
        // getFormatSize then formats for the label.
        long cache_size = 0;
        File diskCacheDir = ImageLoader.getInstance().getDiskCache().getDirectory();
        if (diskCacheDir != null && diskCacheDir.isDirectory()) {
            File[] childFiles = diskCacheDir.listFiles();
            for (File child : childFiles) {
                cache_size += child.length();
            }
        }
        activitySettingBinding.tvShowCache.setText(DensityUtil.getFormatSize(cache_size));
        User user = UserModel.getInstance().getCurrentUser();
        // An empty user id is treated as logged out, so the logout entry is hidden.
        if (TextUtils.isEmpty(user.getUser_id())) {
            activitySettingBinding.tvLogoutQm.setVisibility(View.GONE);
        } else {
            activitySettingBinding.tvLogoutQm.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClickLeftMenu() {
        onBackPressed();
    }

    public void onClickAbout(View view) {
        startActivity(AboutQmActivity.getIntent(this));
    }

    public void onClickCache(View view) {
        ImageLoader.getInstance().clearDiskCache();
        // After clearing, the label shows a plain 0 rather than a value passed through
        // getFormatSize.
        activitySettingBinding.tvShowCache.setText("0");
    }

    public void onClickLogout(View view) {
        UserModel.getInstance().deleteEntityAll();
        IntegrationTempModel.getInstance().deleteAll();
        // A new IntegrationTemp marked LOG_OUT is the object notifyListen hands to GetFlowCount's
        // listeners.
        IntegrationTemp integrationTemp = new IntegrationTemp();
        integrationTemp.setLogin(IntegrationTemp.LOG_OUT);
        GetFlowCount.getInstance().notifyListen(integrationTemp);
        // Both keys are overwritten with empty strings and committed right away, before the screen
        // closes.
        SharedPrefUtil.getInstance().putString("key_auto_info", "").commit();
        SharedPrefUtil.getInstance().putString("key_auto_cid", "").commit();
        finish();
        // The login screen is opened only when the global network mode equals INTERNET_QM_WIFI; in
        // any other mode, logout just closes this screen.
        if (GlobalConstantVariables.IS_WIFI_QM == GlobalConstantVariables.INTERNET_QM_WIFI) {
            startActivity(LoginActivity.getIntent(this));
        }
    }
}
