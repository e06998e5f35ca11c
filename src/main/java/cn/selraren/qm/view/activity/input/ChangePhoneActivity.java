/*
 * Lets the signed-in user move the account to a new phone number. It checks the number, requests
 * an SMS code and starts a countdown on the get-code button. It then submits the code through the
 * login gateway, stores the returned integration data, fetches and replaces the cached user,
 * notifies the flow listeners and closes the screen. If auto-login data is saved, it also asks a
 * socket service for a device id in the background and stores that id in shared preferences. The
 * fields are filled in initViewData, so taps must come after it.
 */
package cn.selraren.qm.view.activity.input;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.selraren.qm.BaseApplication;
import cn.selraren.qm.R;
import cn.selraren.qm.agent.ClientSocket;
import cn.selraren.qm.agent.WifiEventListener;
import cn.selraren.qm.databinding.ActivityChangePhoneBinding;
import cn.selraren.qm.db.Model.IntegrationTempModel;
import cn.selraren.qm.db.Model.UserModel;
import cn.selraren.qm.framework.ThreadPool;
import cn.selraren.qm.framework.manager.NoDoubleClickListener;
import cn.selraren.qm.framework.okHttp.Result;
import cn.selraren.qm.framework.okHttp.ResultCallback;
import cn.selraren.qm.framework.okHttp.gateway.AbsGateway;
import cn.selraren.qm.framework.utils.MatcheUtils;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;
import cn.selraren.qm.framework.utils.SystemInfo;
import cn.selraren.qm.framework.utils.ToastUtils;
import cn.selraren.qm.view.activity.BasicActivity;
import cn.selraren.qm.view.activity.fragment.mine.GetFlowCount;
import cn.selraren.qm.view.activity.launch.AutoLogin;
import cn.selraren.qm.view.activity.login.TimeCount;
import cn.selraren.qm.view.activity.login.UserRequest;
import cn.selraren.qm.view.activity.login.VerifyResponse;
import cn.selraren.qm.view.activity.person.ScoreMap;

import database.entity.IntegrationTemp;
import database.entity.User;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.LinkedList;

public class ChangePhoneActivity extends BasicActivity{
    ActivityChangePhoneBinding activityChangePhone;
    private TimeCount timeCount;//验证码倒计时
    private User user;
    /**
     * The device id is read once from preferences, with an empty default. A newer id later saved
     * by socketGetDevice is not copied into this field.
     */
    String device_id;
    public static Intent getIntent(Activity activity) {
        return new Intent(activity, ChangePhoneActivity.class);
    }

    @Override
    protected void initViewDataBinding(Bundle bundle) {
        activityChangePhone= (ActivityChangePhoneBinding) getViewDataBinding(R.layout.activity_change_phone);
    }

    @Override
    public void onClickLeftMenu() {
        super.onBackPressed();
    }

    @Override
    protected void initViewData() {
        setToolbarTitle("个人信息");
        setToolbarNavigationIcon(R.drawable.ic_left_return);
        device_id= SharedPrefUtil.getInstance().getString("device_id","");//设备号
        user = UserModel.getInstance().getCurrentUser();
        // The countdown lasts 60000 ms and ticks every 1000 ms, which gives 60 one-second ticks
        // before the get-code button can be used again.
        timeCount=new TimeCount(60000L,1000L);
        activityChangePhone.tvChangeGetCode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The typed number is trimmed before validation, so spaces around it do not fail
                // the mobile-number check.
                httpGetCode(activityChangePhone.etNewPhone.getText().toString().trim());

            }
        });
    }

    public void onClickGetCodeModify(View view) {

    }

    public void onClickCommitModify(View view) {
        // Only the phone is trimmed, and the code is sent as typed. if_modify 1 marks a phone
        // change; a login sends 2.
        submit(device_id,activityChangePhone.etChangeInputCode.getText().toString(),1,activityChangePhone.etNewPhone.getText().toString().trim());
    }




    /**
     * 重新获取验证码回调
     */
    ResultCallback<Result<String>> callbackSMS = new ResultCallback<Result<String>>() {
        @Override
        public void onResponse(Result<String> response) {
            // Only a success disables the get-code button and starts the countdown. The error
            // callback below just shows the message, so the button stays usable for a retry.
            ToastUtils.showToastByShort(response.getMsg());
            activityChangePhone.tvChangeGetCode.setEnabled(false);
            timeCount.start(ChangePhoneActivity.this,activityChangePhone.tvChangeGetCode);

        }

        @Override
        public void onResponse(int code, String msg) {
            ToastUtils.showToastByShort(msg);
        }
    };

    /**
     * 获取验证码
     * @param phone
     */
    private void httpGetCode(String phone) {
        // Requests are sent only for a valid mobile number that differs from the current user's
        // phone. An unchanged number shows "手机号未改变" (phone number unchanged) and sends nothing.
        if (!MatcheUtils.isMobileNumber(phone)) {
            Toast.makeText(ChangePhoneActivity.this, getString(R.string.toast_loading_phone_error), Toast.LENGTH_SHORT).show();
        } else  if(phone.equals(user.getUser_phone())){
                Toast.makeText(ChangePhoneActivity.this, "手机号未改变", Toast.LENGTH_SHORT).show();
        }else {
            AbsGateway.getInstance().sendCode(phone, device_id, callbackSMS);
        }
    }

    /**
     * 提交修改
     * @param device_id
     * @param vCode
     * @param if_modify
     */
    protected void submit(final String device_id, String vCode, int if_modify, final String phone) {
        // The phone is checked before the code, so a bad number is reported even when the code is
        // also empty.
        if (!MatcheUtils.isMobileNumber(phone)) {
            ToastUtils.showToastByShort(getString(R.string.toast_loading_phone_error));
        } else if (TextUtils.isEmpty(vCode)) {
            ToastUtils.showToastByShort(getString(R.string.toast_loading_code_empty));
        } else {
            AbsGateway.getInstance().login(phone, vCode, device_id, if_modify, new ResultCallback<Result<VerifyResponse>>() {
                @Override
                public void onResponse(Result<VerifyResponse> response) {
                    VerifyResponse verifyResponse = response.getResult();
                    // The alert flow and alert score from the response overwrite the current
                    // integration record, which is saved before the user info is fetched.
                    IntegrationTemp mIntegrationTemp=IntegrationTempModel.getInstance().getCurrentIntegration();
                    mIntegrationTemp.setBall_msg(verifyResponse.getAlert_flow());
                    mIntegrationTemp.setScore(verifyResponse.getAlert_score());
                    IntegrationTempModel.getInstance().insertOrUpdate(mIntegrationTemp);
                    httpGetUserInfo(verifyResponse.getUser_id(), device_id);
                }
            });
        }
    }
    /**
     * 获取用户信息
     * @param user_id
     * @param device_id
     */
    private void httpGetUserInfo(final String user_id, final String device_id) {
        AbsGateway.getInstance().httpGetUserInfo(user_id, new ResultCallback<Result<UserRequest>>() {
            @Override
            public void onResponse(Result<UserRequest> response) {
                UserRequest userRequest = response.getResult();
                //本地数据库缓存
                UserModel.getInstance().deleteEntityAll();
                User user = userRequest.getUserMap();
                ScoreMap mScoreMap = userRequest.getScoreMap();
                //SharedPreferences获取
                SharedPrefUtil mSharedPrefUtil = SharedPrefUtil.getInstance(BaseApplication.getInstance());
                // The score map is stored as Gson JSON under key_give_info and committed before
                // the user is written.
                mSharedPrefUtil.putString("key_give_info", BaseApplication.getInstance().getGson().toJson(mScoreMap));
                mSharedPrefUtil.commit();

                // The id and device id come from the arguments, overriding whatever the fetched
                // user map held, so the stored row matches the login call.
                user.setUser_id(user_id);
                user.setDevice_id(device_id);
                UserModel.getInstance().insertOrReplace(user);
                // This calls finish() before the socket request below. The socket work runs on the
                // thread pool and writes only to shared preferences, so it does not need the
                // activity's views.
                httpResponseIntegration();
                String socket = mSharedPrefUtil.getString("key_auto_info", "");
                // The device lookup runs only when auto-login JSON is saved. Its cid is what
                // identifies this client to the socket.
                if (!TextUtils.isEmpty(socket)) {
                    AutoLogin mAutoLogin = BaseApplication.getInstance().getGson().fromJson(socket, AutoLogin.class);
                    socketGetDevice(mAutoLogin.getCid());
                }

            }
        });
    }
    /**
     * 通知登录后的积分刷新并关闭页面
     */
    private void httpResponseIntegration() {
        IntegrationTemp temp = new IntegrationTemp();
        temp.setLogin(IntegrationTemp.LOG_IN);
        GetFlowCount.getInstance().notifyListen(temp);
        finish();
    }


    /**
     * Socket获取设备号（用户主动登陆后）
     */
    protected void socketGetDevice(final String cid) {
        // The payload is built in a fixed order: a byte, an int, the cid, the Wi-Fi MAC address
        // and the IP address string converted from its int form.
        LinkedList<Object> mData = new LinkedList<>();
        mData.add((byte) 0);
        mData.add(65584);
        mData.add(cid);
        WifiInfo info = SystemInfo.getLocalFromWifiInfo(BaseApplication.getInstance());
        mData.add(info.getMacAddress());
        mData.add(SystemInfo.intToIp(info.getIpAddress()));
        ThreadPool.execute(new ClientSocket(mData, new WifiEventListener() {
            @Override
            public void wifiSuccess(DataInputStream in_data) {
                try {
                    // Exactly one UTF string is read. An empty string leaves the stored device_id
                    // unchanged, and a read error is only printed.
                    String device_id = in_data.readUTF();
                    if (!TextUtils.isEmpty(device_id)) {
                        SharedPrefUtil sharedPrefUtil = SharedPrefUtil.getInstance(BaseApplication.getInstance());
                        sharedPrefUtil.putString("device_id", device_id);
                        sharedPrefUtil.commit();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void wifiFailure() {

            }

            @Override
            public void wifiError() {

            }
        }));
    }
}
