/*
 * Carries out the login flow for LoginActivity through AbsGateway and reports back through
 * LoginListener. getCode and submit check the phone number (and submit the code too), showing a
 * toast and returning early when the check fails. A successful login stores the reply as JSON,
 * copies its alert values into the current IntegrationTemp, requests user info, saves the cid and
 * sends a socket request whose reply may overwrite the stored device id. User info success saves
 * the ScoreMap and user, then httpResponseIntegration tells the listener login is done and
 * notifies GetFlowCount.
 */
package cn.selraren.qm.view.activity.login;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;
import android.widget.Toast;

import cn.selraren.qm.BaseApplication;
import cn.selraren.qm.R;
import cn.selraren.qm.agent.ClientSocket;
import cn.selraren.qm.agent.WifiEventListener;
import cn.selraren.qm.db.Model.AdvertModel;
import cn.selraren.qm.db.Model.IntegrationTempModel;
import cn.selraren.qm.db.Model.UserModel;
import cn.selraren.qm.framework.ThreadPool;
import cn.selraren.qm.framework.okHttp.Result;
import cn.selraren.qm.framework.okHttp.ResultCallback;
import cn.selraren.qm.framework.okHttp.gateway.AbsGateway;
import cn.selraren.qm.framework.utils.MatcheUtils;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;
import cn.selraren.qm.framework.utils.SystemInfo;
import cn.selraren.qm.framework.utils.ToastUtils;
import cn.selraren.qm.view.activity.fragment.mine.GetFlowCount;
import cn.selraren.qm.view.activity.person.ScoreMap;
import cn.selraren.qm.view.widget.dialog.CustomProgressDialog;

import database.entity.Advert;
import database.entity.IntegrationTemp;
import database.entity.User;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.LinkedList;

public class LoginPresenter {
    Context cxt;
    LoginListener instance;
    User mUser;

    protected LoginPresenter(Context cxt, LoginListener instance) {
        this.cxt = cxt;
        this.instance = instance;
        this.mUser = UserModel.getInstance().getCurrentUser();
    }

    protected void getCode(String device_id, String phone) {

        if (!MatcheUtils.isMobileNumber(phone)) {
            Toast.makeText(cxt, cxt.getString(R.string.toast_loading_phone_error), Toast.LENGTH_SHORT).show();
            return;
        }

        // Reuses the shared callbackSMS instance for every code request.
        AbsGateway.getInstance().sendCode(phone, device_id, callbackSMS);
    }

    protected void submit(String device_id, String vCode, int if_modify, String phone) {
        if (!MatcheUtils.isMobileNumber(phone)) {
            Toast.makeText(cxt, cxt.getString(R.string.toast_loading_phone_error), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(vCode)) {
            Toast.makeText(cxt, cxt.getString(R.string.toast_loading_code_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        // The success path does not dismiss the listener's dialog here; that happens through
        // notificationLogin or the user-info onFinish. A refusal toasts the server message, while
        // errors and failures only close the dialog.
        AbsGateway.getInstance().login(phone, vCode, device_id, if_modify, new ResultCallback<Result<VerifyResponse>>() {
            @Override
            public void onStart() {
                if (LoginPresenter.this.instance != null) {
                    LoginPresenter.this.instance.notificationStart();
                }
            }

            @Override
            public void onResponse(Result<VerifyResponse> response) {
                VerifyResponse verifyResponse = response.getResult();
                String verify = BaseApplication.getInstance().getGson().toJson(verifyResponse);
                SharedPrefUtil.getInstance().putString("verify", verify).commit();

                // The current integration record is mutated in place and saved: the alert flow
                // becomes its ball message and the alert score its score.
                IntegrationTemp mIntegrationTemp = IntegrationTempModel.getInstance().getCurrentIntegration();
                mIntegrationTemp.setBall_msg(verifyResponse.getAlert_flow());
                mIntegrationTemp.setScore(verifyResponse.getAlert_score());
                IntegrationTempModel.getInstance().insertOrUpdate(mIntegrationTemp);
                // User info is requested before the cid is saved and the socket request sent; the
                // two proceed independently.
                httpGetUserInfo(verifyResponse.getUser_id(), device_id);

                SharedPrefUtil.getInstance().putString("key_auto_cid", verifyResponse.getCid()).commit();
                socketGetDevice(verifyResponse.getCid());
            }

            @Override
            public void onResponse(int code, String msg) {
                ToastUtils.showToastByShort(msg);
                instance.notificationFinish();
            }

            @Override
            public void onError(int code, String message) {
                instance.notificationFinish();
            }

            @Override
            public void onFailure(Exception e) {
                instance.notificationFinish();
            }
        });
    }

    /**
     * Owns its own progress dialog, created in onStart and dismissed in onFinish. Success starts
     * the listener's countdown, and a refusal shows the server message only when it is non-empty.
     */
    ResultCallback<Result<String>> callbackSMS = new ResultCallback<Result<String>>() {
        CustomProgressDialog dialog;

        @Override
        public void onStart() {
            dialog = new CustomProgressDialog(LoginPresenter.this.cxt);
            dialog.showDialog();
        }

        @Override
        public void onResponse(Result<String> response) {
            LoginPresenter.this.instance.notificationSMS();
            ToastUtils.showToastByShort("验证码发送成功");
        }

        @Override
        public void onResponse(int code, String msg) {
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(LoginPresenter.this.cxt, msg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFinish() {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }
    };

    public void httpGetAdvertShow() {
        AbsGateway.getInstance().httpGetAdvertShow("xlappad002", advertResultCallback);
    }

    /**
     * A null result is ignored. Otherwise the advert is tagged with the same slot key the activity
     * uses to read its cache, saved, and handed to the listener.
     */
    ResultCallback<Result<Advert>> advertResultCallback = new ResultCallback<Result<Advert>>() {

        @Override
        public void onResponse(Result<Advert> response) {
            Advert advert = response.getResult();
            if (advert != null) {
                advert.setRes_belong("xlappad002");
                AdvertModel.getInstance().insertOrUpdate(advert);
                LoginPresenter.this.instance.httpAdvertSuccess(advert);
            }
        }

    };

    private void httpGetUserInfo(String user_id, String device_id) {
        AbsGateway.getInstance().httpGetUserInfo(user_id, new ResultCallback<Result<UserRequest>>() {
            @Override
            public void onResponse(Result<UserRequest> response) {
                UserRequest userRequest = response.getResult();
                User user = userRequest.getUserMap();
                ScoreMap mScoreMap = userRequest.getScoreMap();

                SharedPrefUtil mSharedPrefUtil = SharedPrefUtil.getInstance(BaseApplication.getInstance());
                String val = BaseApplication.getInstance().getGson().toJson(mScoreMap);
                mSharedPrefUtil.putString("key_give_info", val);
                mSharedPrefUtil.commit();

                // The user id and device id come from this method's arguments rather than from the
                // response.
                user.setUser_id(user_id);
                user.setDevice_id(device_id);
                UserModel.getInstance().insertOrReplace(user);
                httpResponseIntegration(user_id);
            }

            @Override
            public void onFinish() {
                // A refused or failed request leaves the screen open; after notificationLogin
                // the dialog is already gone.
                instance.notificationFinish();
            }
        });
    }

    /**
     * The listener is told first, so the dialog closes and the screen finishes before a LOG_IN
     * record is sent to GetFlowCount's listeners.
     */
    private void httpResponseIntegration(String user_id) {
        instance.notificationLogin();
        IntegrationTemp temp = new IntegrationTemp();
        temp.setLogin(IntegrationTemp.LOG_IN);
        GetFlowCount.getInstance().notifyListen(temp);
    }

    protected void socketGetDevice(String cid) {
        // Payload order: op byte 0, the int 65584, the cid, the Wi-Fi MAC address, then the IP
        // rendered as text by intToIp.
        LinkedList<Object> mData = new LinkedList<Object>();
        byte op = 0;
        mData.add(op);
        mData.add(65584);
        mData.add(cid);
        WifiInfo info = SystemInfo.getLocalFromWifiInfo(BaseApplication.getInstance());
        mData.add(info.getMacAddress());
        mData.add(SystemInfo.intToIp(info.getIpAddress()));
        ThreadPool.execute(new ClientSocket(mData, new WifiEventListener() {
            @Override
            public void wifiSuccess(DataInputStream in_data) {
                try {
                    // The reply is a single readUTF string. An empty one leaves the stored device
                    // id unchanged, and an IOException is only logged.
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
