/*
 * Runs the phone-and-SMS-code login screen. Setup builds a LoginPresenter with this activity as
 * its listener. It reads the stored device id and saved auto-login info, shows any cached advert
 * for slot "xlappad002" and requests a fresh one. Button handlers pass the typed phone and code to
 * the presenter, which calls back through LoginListener to start the resend countdown, show or
 * hide the progress dialog, swap the advert and, on success, leave the screen. When IS_WIFI_QM
 * equals INTERNET_QM_WIFI, the close button is hidden, the toolbar back is ignored and back clears
 * the whole activity stack.
 */
package cn.selraren.qm.view.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.selraren.qm.BaseApplication;
import cn.selraren.qm.R;
import cn.selraren.qm.databinding.ActivityLoginBinding;
import cn.selraren.qm.db.Model.AdvertModel;
import cn.selraren.qm.framework.imageloader.ImageLoaderAbs;
import cn.selraren.qm.framework.manager.ActivityStack;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;
import cn.selraren.qm.framework.utils.global.GlobalConstantVariables;
import cn.selraren.qm.view.EventOperatorListener;
import cn.selraren.qm.view.activity.BasicActivity;
import cn.selraren.qm.view.activity.MainActivity;
import cn.selraren.qm.view.activity.launch.AutoLogin;
import cn.selraren.qm.view.web.WebShowActivity;
import cn.selraren.qm.view.widget.dialog.CustomProgressDialog;

import database.entity.Advert;

public class LoginActivity extends BasicActivity implements LoginListener {

    CustomProgressDialog dialog;
    TimeCount timeCount;
    LoginPresenter instance;
    Advert advert;

    public static Intent getIntent(Context activity) {
        return new Intent(activity, LoginActivity.class);
    }

    ActivityLoginBinding activityLoginBinding;

    @Override
    protected void initViewDataBinding(Bundle bundle) {
        activityLoginBinding = (ActivityLoginBinding) getViewDataBinding(R.layout.activity_login);
    }

    String login_explain;
    int force_auth;
    String device_id;

    @Override
    protected void initViewData() {
        setToolbarTitle(getString(R.string.title_login));
        setToolbarNavigationIcon(R.drawable.ic_left_return);

        instance = new LoginPresenter(this, this);
        // Total 60000 ms, ticking every 1000 ms; one timer is made here and restarted on each
        // successful code request.
        timeCount = new TimeCount(60000, 1000);

        SharedPrefUtil sharedPrefUtil = SharedPrefUtil.getInstance(BaseApplication.getInstance());
        device_id = sharedPrefUtil.getString("device_id", "");
        String temp = sharedPrefUtil.getString("key_auto_info", "");
        // With nothing saved the string is empty, Gson yields null, so login_explain stays null
        // and force_auth stays 0.
        AutoLogin autoLogin = BaseApplication.getInstance().getGson().fromJson(temp, AutoLogin.class);
        if (autoLogin != null) {
            login_explain = autoLogin.getLogin_explain();
            force_auth = autoLogin.getForce_auth();
        }

        // The cached advert is shown at once while the network request runs; httpAdvertSuccess may
        // replace it later.
        advert = AdvertModel.getInstance().queryResourceByParentId("xlappad002");
        instance.httpGetAdvertShow();
        if (advert != null && !TextUtils.isEmpty(advert.getAd_img())) {
            ImageLoaderAbs.getInstance().roundDisplayImageSmall(10, advert.getAd_img(), activityLoginBinding.ivAdvert, R.drawable.ic_picture_empty);
            // Event type 1 is recorded only for an advert shown from cache here, not for one
            // arriving from the network.
            EventOperatorListener.recordAdvertEvent(1, "xlappad002", device_id, advert.getRes_id());
        }
        activityLoginBinding.tvLoginStatement.setText(login_explain == null ? "" : login_explain);

        if (GlobalConstantVariables.IS_WIFI_QM == GlobalConstantVariables.INTERNET_QM_WIFI) {
            activityLoginBinding.ivClose.setVisibility(View.GONE);
        } else {
            activityLoginBinding.ivClose.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer write into this screen's views after it is
        // destroyed.
        timeCount.cancel();
    }

    @Override
    public void onClickLeftMenu() {
        if (GlobalConstantVariables.IS_WIFI_QM != GlobalConstantVariables.INTERNET_QM_WIFI) {//wifi无法返回
            onBackPressed();
        }
    }

    public void onClickClose(View view) {
        onBackPressed();
    }

    public void onClickGetCode(View view) {
        instance.getCode(device_id, activityLoginBinding.etLoginInputPhone.getText().toString());
    }

    public void onClickCommit(View view) {
        // The literal 2 is passed through as if_modify on the login request.
        instance.submit(device_id, activityLoginBinding.etLoginInputCode.getText().toString(), 2, activityLoginBinding.etLoginInputPhone.getText().toString());
    }

    public void onClickAdvert(View view) {
        if (advert != null && !TextUtils.isEmpty(advert.getLink_url())) {
            // Event type 2 is recorded for a click, and only when the advert has a link to open.
            EventOperatorListener.recordAdvertEvent(2, "xlappad002", device_id, advert.getRes_id());
            startActivity(WebShowActivity.getIntent(this, advert.getLink_url(), advert.getRes_name()));
        }
    }

    @Override
    public void notificationSMS() {
        activityLoginBinding.tvGetCode.setEnabled(false);
        timeCount.start(this, activityLoginBinding.tvGetCode);
    }

    @Override
    public void notificationLogin() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // MainActivity is started only when ActivityStack does not report it; either way this
        // screen finishes.
        if (!ActivityStack.getInstance().isStackMain()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void notificationStart() {
        dialog = new CustomProgressDialog(this);
        dialog.showDialog();
    }

    @Override
    public void notificationFinish() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void httpAdvertSuccess(Advert advert) {
        // Replaces the field so a later click opens the freshly fetched link; no impression event
        // is recorded for it.
        this.advert = advert;
        advert.setRes_belong("xlappad002");
        AdvertModel.getInstance().insertOrUpdate(advert);
        ImageLoaderAbs.getInstance().roundDisplayImageSmall(10, advert.getAd_img(), activityLoginBinding.ivAdvert, R.drawable.ic_picture_empty);
    }


    @Override
    public void onBackPressed() {
        // In this mode back does not return to a previous screen but pops every activity on the
        // stack.
        if (GlobalConstantVariables.IS_WIFI_QM == GlobalConstantVariables.INTERNET_QM_WIFI) {
            ActivityStack.getInstance().popAllActivity();
        } else {
            super.onBackPressed();
        }
    }
}
