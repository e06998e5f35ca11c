/*
 * Builds Record entities for user events, tagging each with a type code: 1 show, 2 click, 3
 * operation, 4 exception, 5 advert. Show, click, exception and advert records are saved through
 * RecordModel.insertOrReplace. An operation record is not saved; it is uploaded at once as a
 * one-element JSON array, and only when the current user has an id. Business-function events skip
 * Record entirely and are uploaded as a Gson-serialized bean list.
 */
package cn.selraren.qm.view;

import android.text.TextUtils;

import cn.selraren.qm.BaseApplication;
import cn.selraren.qm.db.Model.RecordModel;
import cn.selraren.qm.db.Model.UserModel;
import cn.selraren.qm.domain.BusinessFunctionRecordBean;
import cn.selraren.qm.framework.okHttp.Result;
import cn.selraren.qm.framework.okHttp.ResultCallback;
import cn.selraren.qm.framework.okHttp.gateway.AbsGateway;
import cn.selraren.qm.framework.utils.LogUtils.LogInfo;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;
import cn.selraren.qm.framework.utils.SystemInfo;
import cn.selraren.qm.framework.utils.ToastUtils;

import database.entity.Record;
import database.entity.ResourceTemp;
import database.entity.User;

import java.util.ArrayList;
import java.util.List;

public class EventOperatorListener {
    /**
     * 记录浏览事件
     */
    public static void recordShowEvent(int state, String device_id, String res_id, int res_type) {
        // A show record stamps view_time with the current time and keeps state as view_type.
        Record record = new Record();
        record.setRes_id(res_id);
        record.setRes_type(res_type);
        record.setDevice_id(device_id);
        record.setView_time(System.currentTimeMillis());
        record.setView_type(state);
        record.setType(1);
        // Saved locally only; nothing in this method uploads it.
        RecordModel.getInstance().insertOrReplace(record);
    }

    /**
     * 记录点击事件
     */
    public static void recordClickEvent(int state, String res_id, int res_type) {
        // A click record gets no device id, unlike a show record.
        Record record = new Record();
        record.setRes_id(res_id);
        record.setRes_type(res_type);
        record.setClick_type(state);
        record.setClick_time(System.currentTimeMillis());
        record.setType(2);
        RecordModel.getInstance().insertOrReplace(record);
    }

    /**
     * 记录操作事件，当前用户已登录时上传
     *
     * @param mDownloadInfo 下载信息
     */
    public static void recordOperatorEvent(int state, ResourceTemp mDownloadInfo) {
        Record record = new Record();
        record.setRes_id(mDownloadInfo.getRes_id());
        record.setRes_type(mDownloadInfo.getRes_type());
        record.setAction_type(state);
        record.setType(3);
        record.setAction_time(System.currentTimeMillis());
        // States 1 to 4 all store the milliseconds elapsed since mDownloadInfo.getTime(). For
        // example, a start of 1000 with the clock at 6000 gives 5000. Any other state leaves
        // action_length unset.
        switch (state) {
            case 1:
                record.setAction_length(System.currentTimeMillis() - mDownloadInfo.getTime());
                break;
            case 2:
                record.setAction_length(System.currentTimeMillis() - mDownloadInfo.getTime());
                break;
            case 3:
                record.setAction_length(System.currentTimeMillis() - mDownloadInfo.getTime());
                break;
            case 4:
                record.setAction_length(System.currentTimeMillis() - mDownloadInfo.getTime());
                break;
        }
        // getCurrentUser must return a non-null user. If the user id is null or empty, the method
        // ends without uploading, and the record is lost because it was never saved.
        User mUser = UserModel.getInstance().getCurrentUser();
        if (!TextUtils.isEmpty(mUser.getUser_id())) {
            // The single record is wrapped in a list so that Gson produces a JSON array.
            List<Record> localRecordS = new ArrayList<>();
            localRecordS.add(record);
            String record_info = BaseApplication.getInstance().getGson().toJson(localRecordS);
            AbsGateway.getInstance().uploadResActionRecord(mUser.getUser_id(), record_info, new ResultCallback<Result<String>>() {
                @Override
                public void onResponse(Result<String> response) {
                    // Any non-empty server message is shown as a short toast, whatever the result.
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        ToastUtils.showToastByShort(response.getMsg());
                    }
                }
            });
        }
    }


    /**
     * 记录异常事件
     */
    public static void recordExceptionEvent(String device_id, String res_id, int res_type) {
        // An exception record carries no timestamp or state.
        Record record = new Record();
        record.setDevice_id(device_id);
        record.setRes_id(res_id);
        record.setRes_type(res_type);
        record.setType(4);
        RecordModel.getInstance().insertOrReplace(record);
    }

    /**
     * 记录广告事件
     */
    public static void recordAdvertEvent(int state, String ad_space_num, String device_id, String res_id) {
        SystemInfo.getLocalFromWifiInfo(BaseApplication.getInstance());
        Record record = new Record();
        record.setAd_space_num(ad_space_num);
        record.setDevice_id(device_id);
        record.setRes_id(res_id);
        record.setOs_type(1);
        record.setType(5);
        // Reads the MAC from the "device_mac" preference and falls back to an empty string when it
        // is absent.
        record.setUser_mac(SharedPrefUtil.getInstance().getString("device_mac", ""));
        record.setAction_type(state);
        record.setAction_time(System.currentTimeMillis());
        LogInfo.d("!@!@@!@  " + "recordAdvertEvent");
        RecordModel.getInstance().insertOrReplace(record);
    }

    /**
     * 记录业务功能事件
     */
    public static void recordBusinessFunctionEvent(String function_id) {
        BusinessFunctionRecordBean businessFunctionRecordBean = new BusinessFunctionRecordBean();
        User user = UserModel.getInstance().getCurrentUser();
        String user_id = user.getUser_id();
        // A null user id becomes an empty string; the device id is passed on as it is, even if
        // null.
        if (user_id == null) user_id = "";
        String device_id = user.getDevice_id();
        businessFunctionRecordBean.setDevice_id(device_id);
        businessFunctionRecordBean.setFunction_id(function_id);
        businessFunctionRecordBean.setUser_id(user_id);
        ArrayList<BusinessFunctionRecordBean> list = new ArrayList<>();
        list.add(businessFunctionRecordBean);
        String record_info = BaseApplication.getInstance().getGson().toJson(list);
        // The callback overrides nothing, so the upload response is not acted on here.
        AbsGateway.getInstance().uploadBusinessFunctionRecord(record_info, new ResultCallback<Result>() {
        });

    }
}
