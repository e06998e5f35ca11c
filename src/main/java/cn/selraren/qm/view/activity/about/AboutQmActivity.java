/*
 * Shows the about screen with the app version and a way to call the service line. initViewData
 * uses the binding that initViewDataBinding stores, so it depends on that hook having run first.
 * The toolbar's left button simply goes back.
 */
package cn.selraren.qm.view.activity.about;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.selraren.qm.R;
import cn.selraren.qm.databinding.ActivityQmAboutBinding;
import cn.selraren.qm.framework.utils.PackageUtils;
import cn.selraren.qm.framework.utils.SystemInfo;
import cn.selraren.qm.view.activity.BasicActivity;

public class AboutQmActivity extends BasicActivity {

    public static Intent getIntent(Activity act) {
        return new Intent(act, AboutQmActivity.class);
    }

    ActivityQmAboutBinding activityQmAbout;

    @Override
    protected void initViewDataBinding(Bundle bundle) {
        activityQmAbout = (ActivityQmAboutBinding) getViewDataBinding(R.layout.activity_qm_about);
    }

    @Override
    protected void initViewData() {
        setToolbarTitle("关于行乐");
        setToolbarNavigationIcon(R.drawable.ic_left_return);
        // The version from PackageUtils fills the placeholder in the app_name_format string
        // resource.
        activityQmAbout.tvShowVersion.setText(getString(R.string.app_name_format, PackageUtils.getAppVersion(AboutQmActivity.this)));
    }

    @Override
    public void onClickLeftMenu() {
            onBackPressed();
    }

    public void onClickServerPhone(View view) {
        SystemInfo.callPhone(AboutQmActivity.this, "400-555-0100");
    }
}
