/*
 * Runs the launch screen: it shows the cached advert at once, asks the presenter for a fresh one,
 * classifies the network, requests auto-login and counts down from 3 on a pool thread. The
 * auto-login response is saved to preferences, starts configuration loading through satrtGetConfig
 * and may open the update dialog. The presenter answers through the StartListener methods.
 * startJump, reached from the countdown end, the skip button, onLoginAutoSuccess and the update
 * dialog, moves on only when navigation config is stored locally and isOnClick is clear.
 * onLoginAutoFailure navigates on its own when stored config exists.
 */
package cn.selraren.qm.view.activity.launch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.selraren.qm.BaseApplication;
import cn.selraren.qm.R;
import cn.selraren.qm.databinding.ActivityStartBinding;
import cn.selraren.qm.db.Model.AdvertModel;
import cn.selraren.qm.db.Model.ModelNavModel;
import cn.selraren.qm.db.Model.UserModel;
import cn.selraren.qm.framework.ThreadPool;
import cn.selraren.qm.framework.imageloader.ImageLoaderAbs;
import cn.selraren.qm.framework.manager.ActivityStack;
import cn.selraren.qm.framework.okHttp.FileStreamCallback;
import cn.selraren.qm.framework.okHttp.Result;
import cn.selraren.qm.framework.okHttp.ResultCallback;
import cn.selraren.qm.framework.okHttp.gateway.AbsGateway;
import cn.selraren.qm.framework.utils.ListUtils;
import cn.selraren.qm.framework.utils.ProgramUtils;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;
import cn.selraren.qm.framework.utils.ToastUtils;
import cn.selraren.qm.framework.utils.global.GlobalConstantVariables;
import cn.selraren.qm.view.EventOperatorListener;
import cn.selraren.qm.view.activity.BasicActivity;
import cn.selraren.qm.view.activity.MainActivity;
import cn.selraren.qm.view.activity.login.LoginActivity;
import cn.selraren.qm.view.web.WebAdvertActivity;
import cn.selraren.qm.view.widget.dialog.AlertDialogUpdate;

import database.entity.Advert;
import database.entity.User;

import java.io.File;

public class StartActivity extends BasicActivity implements StartListener {


    /**
     * Presenter that does the network and storage work; it holds this activity as its
     * StartListener.
     */
    StartPresenter instance;
    ActivityStartBinding binding;
    ImageView ivAdvert;
    /**
     * Starts as the locally cached advert and is replaced by httpAdvertSuccess once the refresh
     * arrives; click handling reads whichever is current.
     */
    Advert advert;
    /**
     * Null until the auto-login response arrives; while null, satrtGetConfig does nothing and
     * startJump treats force_auth as not set.
     */
    AutoLogin mAutoLogin;

    private SharedPrefUtil mSharedPrefUtil;
    /**
     * Preference key for the flag recording that the one-time city data parse has been started.
     */
    private final String SINGLE = "single^?^%Top";

    @Override
    protected void initViewDataBinding(Bundle bundle) {
        binding = (ActivityStartBinding) getViewDataBinding(R.layout.activity_start);
    }

    /**
     * Guard shared by startJump, onClickAdvert and updateApp: while true, startJump does nothing,
     * so the countdown and the skip button cannot navigate.
     */
    @SuppressWarnings("all")
    boolean isOnClick = false;

    @SuppressWarnings("all")
    @Override
    protected void initViewData() {
        instance = new StartPresenter(this);
        ivAdvert = findViewById(R.id.img_start_bg);
        mSharedPrefUtil = SharedPrefUtil.getInstance(this);
        // The flag is committed as soon as the parse is queued on the pool, not when the parse
        // completes.
        boolean single = mSharedPrefUtil.getBoolean(SINGLE, false);
        if (!single) {
            readCityUtils();
            mSharedPrefUtil.putBoolean(SINGLE, true).commit();
        }

        // Shows the stored advert before any network call, so the screen has an image even
        // offline; without a res_id the default background stays.
        advert = AdvertModel.getInstance().queryResourceByParentId("xlappad004");
        if (advert != null && !TextUtils.isEmpty(advert.getRes_id())) {
            ImageLoaderAbs.getInstance().roundDisplayImageSmall(0, advert.getAd_img(), ivAdvert,
                    R.drawable.ic_start_bg);
            // Event type 1 is logged when the advert is shown; type 2 is logged on click in
            // onClickAdvert.
            EventOperatorListener.recordAdvertEvent(1,
                    "xlappad004", "", advert.getRes_id());
        }
        // The result comes back through httpAdvertSuccess, which replaces both the image and the
        // advert field.
        instance.httpGetAdvertShow();
        // Must run before loginAuto below: the first argument of that call, and later
        // satrtGetConfig, read IS_WIFI_QM, which this call sets.
        instance.checkInternetState(this);
        // 自动登录
        AbsGateway.getInstance().loginAuto(
                GlobalConstantVariables.IS_WIFI_QM != GlobalConstantVariables.INTERNET_QM_WIFI ? 2 : 1,
                "", "", "", new ResultCallback<Result<AutoLogin>>() {
                    @Override
                    public void onResponse(Result<AutoLogin> response) {
                        mAutoLogin = response.getResult();
                        // The whole response is kept as JSON under key_auto_info and its cid under
                        // key_auto_cid, then config loading starts with the cid in mAutoLogin.
                        String val = BaseApplication.getInstance().getGson().toJson(mAutoLogin);
                        SharedPrefUtil.getInstance(StartActivity.this)
                                .putString("key_auto_info", val).commit();
                        SharedPrefUtil.getInstance().putString("key_auto_cid", mAutoLogin.getCid()).commit();
                        satrtGetConfig();
                        // update_status 2 opens the dialog with isSingle false and 3 with isSingle
                        // true; any other value shows no dialog.
                        if (mAutoLogin.getUpdate_status() == 2) {
                            updateApp(mAutoLogin.getUpdate_info(), false, mAutoLogin.getDownload_url());
                        } else if (mAutoLogin.getUpdate_status() == 3) {
                            updateApp(mAutoLogin.getUpdate_info(), true, mAutoLogin.getDownload_url());
                        }

                    }

                    @Override
                    public void onFailure(Exception e) {
                        super.onFailure(e);
                        // Only a toast: config loading is not started here, so a later startJump
                        // (skip button or countdown end) is what retries satrtGetConfig.
                        ToastUtils.showToastByLong("请检查网络");
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        ToastUtils.showToastByLong("请检查网络");
                    }
                });
        // Sends count 3, 2, 1, 0 one second apart, so the last message arrives after about 3 s and
        // count ends at -1. The handler shows each value and calls startJump at 0.
        // onLoginAutoSuccess reads the same count and jumps only when this loop has already
        // reached 0.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    while (count >= 0) {
                        handler.sendEmptyMessage(count);
                        count--;
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * On the special WiFi the config needs a device id obtained through the MAC lookup and socket;
     * on any other network it is requested with an empty device id.
     */
    private void satrtGetConfig() {
        if (mAutoLogin != null) {
            if (GlobalConstantVariables.IS_WIFI_QM == GlobalConstantVariables.INTERNET_QM_WIFI) {
                instance.geeDeviceMAC(mAutoLogin.getCid());
            } else {
                instance.httpGetConfigInfo("");
            }
        }
    }

    /**
     * Opens only when the advert has a link and nothing has already navigated. Setting isOnClick
     * also keeps startJump from navigating afterwards.
     */
    public void onClickAdvert(View view) {
        if (advert != null && !TextUtils.isEmpty(advert.getLink_url()) && !isOnClick) {
            isOnClick = true;
            startActivity(WebAdvertActivity.getIntent(this, advert.getLink_url(), advert.getRes_name()));
            EventOperatorListener.recordAdvertEvent(2,
                    "xlappad004", "", advert.getRes_id());
        }
    }

    /**
     * Parses city data on the pool so the launch screen is not blocked.
     */
    private void readCityUtils() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                CityUtils.jsonParser(StartActivity.this);
            }
        });
    }

    @Override
    public void onLoginAutoSuccess() {
        // 等待时间结束
        if (count <= 0) {
            startJump();
        }

    }

    @Override
    public void onLoginAutoFailure() {
        // With no stored navigation config there is nothing to show, so only a toast appears. With
        // config left from an earlier launch, it opens the main screen directly, without checking
        // isOnClick.
        if (ListUtils.isEmpty(ModelNavModel.getInstance().query())) {
            ToastUtils.showToastByShort("网络请求异常，  请稍后重试");
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void httpAdvertSuccess(Advert advert) {
        this.advert = advert;
        // The presenter has already stored this same advert before calling here. The fallback
        // image differs from the one used for the cached advert.
        advert.setRes_belong("xlappad004");
        AdvertModel.getInstance().insertOrUpdate(advert);
        ImageLoaderAbs.getInstance().roundDisplayImageSmall(0, advert.getAd_img(), ivAdvert, R.drawable.ic_main_default_bg);
    }

    public void onClickJump(View view) {
        startJump();
    }

    /**
     * Exits to LoginActivity only when there is no current user id and the auto-login response has
     * force_auth 1; otherwise it exits to MainActivity. With no stored config it retries loading
     * and stays on this screen.
     */
    private void startJump() {
        if (!isOnClick) {
            User user = UserModel.getInstance().getCurrentUser();
            if (!ListUtils.isEmpty(ModelNavModel.getInstance().query())) {
                isOnClick = true;
                if (user.getUser_id() == null && (mAutoLogin != null && mAutoLogin.force_auth == 1)) {
                    startActivity(LoginActivity.getIntent(this));
                } else {
                    startActivity(new Intent(StartActivity.this, MainActivity.class));
                }
                finish();
            } else {
                satrtGetConfig();
                ToastUtils.showToastByLong("没有获取到配置文件, 请检查网络");
            }
        }
    }


    /**
     * 跳过动画函数
     */
    @SuppressWarnings("all")
    int count = 3;
    /**
     * Created without an explicit Looper, so it is bound to the thread that builds the activity
     * (the main thread). This lets the pool thread's countdown messages update the label; msg.what
     * carries the remaining seconds.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            binding.advertJump.setText(msg.what + "s 跳过");
            if (msg.what <= 0) {
                startJump();
            }
        }
    };

    /**
     * 更新提示框
     */
    private void updateApp(String log, boolean isSingle, final String url) {
        // Blocks the countdown and the skip button from leaving the screen while the dialog is
        // shown; both dialog buttons clear the flag again.
        isOnClick = true;
        final AlertDialogUpdate dialog = new AlertDialogUpdate(StartActivity.this);
        dialog.show(log, isSingle, new AlertDialogUpdate.OnclickDialogListener() {
            @Override
            public void onClickSure() {
                // Opens the download URL in an external viewer and also starts the app's own
                // download of the same URL.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                dialog.dismiss();
                /** 下载 */
                AbsGateway.getInstance().httpDownloadTask(url, "cn.selraren.qm", new FileStreamCallback() {
                    @Override
                    public void onDownloadStart() {

                    }

                    @Override
                    public void onDownloadProgress(int progress) {

                    }

                    @Override
                    public void onDownloadFinish(File file) {
                        // Uses the activity currently on top of the stack, because this screen has
                        // normally finished by the time the download completes.
                        ProgramUtils.installProgramByApp(ActivityStack.getInstance().currentActivity(), file);
                    }

                    @Override
                    public void onDownloadFailure(String exception) {

                    }
                });
                // Navigation continues right away without waiting for the download; startJump
                // still needs stored config to leave.
                isOnClick = false;
                startJump();
            }

            @Override
            public void onClickCancel() {
                dialog.dismiss();
                isOnClick = false;
                // Cancelling dismisses the dialog and resumes the normal exit path.
                startJump();
            }
        });
    }
}
