/*
 * Client-side gateway to the app's HTTP endpoints: one shared instance, created lazily as
 * GatewayImp, offers one method per endpoint. Each method turns its arguments into string form
 * fields and leaves out optional ones that are null or empty. It hands a path and those fields to
 * the abstract buildRequest, then passes the Request and the caller's ResultCallback to
 * deliveryResult. The subclass supplies request building, execution and file downloads. The
 * MAC-address call alone skips buildRequest and enqueues on client directly, so client must be
 * non-null before it runs.
 */
package cn.selraren.qm.framework.okHttp.gateway;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.selraren.qm.framework.okHttp.FileStreamCallback;
import cn.selraren.qm.framework.okHttp.ResultCallback;
import cn.selraren.qm.framework.utils.global.AddressConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.TreeMap;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Each endpoint method collects its form fields in a TreeMap and passes them to the subclass. The
 * subclass turns the path and fields into a Request (buildRequest) and runs it
 * (deliveryResult). A TreeMap keeps keys in ascending order, so the subclass sees the same order
 * whatever order the puts happen in.
 */
public abstract class AbsGateway implements Api {

    /**
     * The single shared gateway; null until the first getInstance call, and never reset by this
     * class.
     */
    private static AbsGateway mInstance;
    /**
     * Not assigned in this class; deviceGetMacAddress dereferences it, so a subclass must set it
     * before that call.
     */
    protected OkHttpClient client;

    public static AbsGateway getInstance() {
        // The lock is taken on every call, not only the first, so the null check and the
        // construction act as one step and two threads can't each create an instance.
        synchronized (AbsGateway.class) {
            if (mInstance == null) {
                mInstance = new GatewayImp();
            }
        }
        // Read after the lock is released; a thread that passed through the synchronized block
        // sees the instance written inside it.
        return mInstance;
    }

    @Override
    public void findOrderPayStatus(String orderId, ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        // Required fields are put without checks; a null value is still stored, since TreeMap
        // accepts null values, and what becomes of it is left to buildRequest.
        mParam.put("orderId", orderId);
        // The path is relative, starting with a slash; turning it into a full URL is left to
        // buildRequest.
        deliveryResult(callback, buildRequest("/scoreFlowAPI/findOrderPayStatus", mParam));
    }

    @Override
    public void loginAuto(int if_qmwifi, String longitude, String latitude, String city_name, ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        // if_qmwifi is always sent as its decimal text, e.g. 1 becomes "1". The location fields
        // below are sent only when non-empty, so a caller without a location can pass null.
        mParam.put("if_qmwifi", String.valueOf(if_qmwifi));
        if (!TextUtils.isEmpty(longitude)) {
            mParam.put("longitude", longitude);
        }
        if (!TextUtils.isEmpty(latitude)) {
            mParam.put("latitude", latitude);
        }
        if (!TextUtils.isEmpty(city_name)) {
            mParam.put("city_name", city_name);
        }
        deliveryResult(callback, buildRequest("/userAPI/startupAutoLogin", mParam));
    }

    @Override
    public void sendCode(String user_phone, String device_id, ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        mParam.put("user_phone", user_phone);
        // device_id is optional here; user_phone is always put, even when null or empty.
        if (!TextUtils.isEmpty(device_id)) {
            mParam.put("device_id", device_id);
        }
        deliveryResult(callback, buildRequest("/userAPI/sendSmsCode", mParam));
    }

    @Override
    public void login(String user_phone, String sms_code, String device_id, int if_modify, ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        mParam.put("user_phone", user_phone);
        mParam.put("sms_code", sms_code);
        if (!TextUtils.isEmpty(device_id)) {
            mParam.put("device_id", device_id);
        }
        // Zero means the field is left out. Any other value, negative included, is sent as decimal
        // text, e.g. 1 gives "1".
        if (if_modify != 0) {
            mParam.put("if_modify", String.valueOf(if_modify));
        }
        deliveryResult(callback, buildRequest("/userAPI/verifyPhone", mParam));
    }

    @Override
    public void updateAvatar(String user_id, String device_id, File file, ResultCallback callback) {
        // file must be non-null. If the file does not exist, no request is built and the callback
        // is told of the failure.
        if (file.exists()){
            TreeMap<String,String> mParam = new TreeMap<>();
            mParam.put("user_id", user_id);
            if (!TextUtils.isEmpty(device_id)) {
                mParam.put("device_id", device_id);
            }
            // This overload carries the file under the form name head_img_file next to the text
            // fields.
            deliveryResult(callback, buildRequest("/userAPI/uploadHeadImgForAndroid", mParam, "head_img_file", file));
        } else {
            // Reported on the caller's thread before updateAvatar returns, without going through
            // deliveryResult; onFailure comes first, then onFinish.
            callback.onFailure(new FileNotFoundException(file.getPath()));
            callback.onFinish();
        }
    }

    @Override
    public void httpGetConfigInfo(@Nullable String deviceId, ResultCallback callback) {
        // With no device id the map stays empty, and the request carries no fields at all.
        TreeMap<String,String> mParam = new TreeMap<>();
        if (!TextUtils.isEmpty(deviceId)) {
            mParam.put("device_id", deviceId);
        }
        deliveryResult(callback, buildRequest("/configAPI/initAppConfigInfo", mParam));
    }

    @Override
    public void findResListByNavModuleId(@Nullable String device_id, String nav_module_id, int page_num, String user_id, ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        if (!TextUtils.isEmpty(device_id)) {
            mParam.put("device_id", device_id);
        }
        if (!TextUtils.isEmpty(nav_module_id)) {
            mParam.put("nav_module_id", nav_module_id);
        }
        // page_num is always sent, even 0 or negative, e.g. 2 gives "2"; the three id fields
        // around it are optional.
        mParam.put("page_num", String.valueOf(page_num));
        if (!TextUtils.isEmpty(user_id)) {
            mParam.put("user_id", user_id);
        }
        deliveryResult(callback, buildRequest("/configAPI/findResListByNavModuleId", mParam));
    }

    @Override
    public void findScoreAndFlow(String userId,@Nullable String device_id, ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        mParam.put("user_id", userId);
        if (!TextUtils.isEmpty(device_id)) {
            mParam.put("device_id", device_id);
        }
        deliveryResult(callback, buildRequest("/scoreFlowAPI/findScoreAndFlow", mParam));
    }

    @Override
    public void findTaskTypeList(ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        // An empty map still goes through buildRequest, so this request is built the same way as
        // the others, only with no fields.
        deliveryResult(callback, buildRequest("/scoreFlowAPI/findTaskTypeList", mParam));
    }

    @Override
    public void findScoreRecordlList(String userId, ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        mParam.put("user_id", userId);
        deliveryResult(callback, buildRequest("/scoreFlowAPI/findScoreRecordlList", mParam));
    }

    @Override
    public void findFlowList(ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        deliveryResult(callback, buildRequest("/scoreFlowAPI/findFlowList", mParam));
    }

    @Override
    public void todayIfGetFlow(String user_id, String goodsId, ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        mParam.put("user_id", user_id);
        // The Java parameter goodsId is sent under the key goods_id; the same mapping holds in the
        // flow methods below.
        mParam.put("goods_id", goodsId);
        deliveryResult(callback, buildRequest("/scoreFlowAPI/todayIfGetFlow", mParam));
    }

    @Override
    public void getFreeFlow(String userId, String goodsId,@Nullable String deviceId, ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        mParam.put("user_id", userId);
        mParam.put("goods_id", goodsId);
        if (!TextUtils.isEmpty(deviceId)) {
            mParam.put("device_id", deviceId);
        }
        deliveryResult(callback, buildRequest("/scoreFlowAPI/getFreeFlow", mParam));
    }

    @Override
    public void scoreToFlow(String userId, String goodsId,@Nullable String deviceId, ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        mParam.put("user_id", userId);
        mParam.put("goods_id", goodsId);
        if (!TextUtils.isEmpty(deviceId)) {
            mParam.put("device_id", deviceId);
        }
        deliveryResult(callback, buildRequest("/scoreFlowAPI/scoreToFlow", mParam));
    }

    @Override
    public void buyFlow(String userId, String goodsId, String payModel,@Nullable String deviceId, ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        mParam.put("user_id", userId);
        mParam.put("goods_id", goodsId);
        // payModel is required and unchecked, while deviceId is optional and dropped when empty.
        mParam.put("pay_model", payModel);
        if (!TextUtils.isEmpty(deviceId)) {
            mParam.put("device_id", deviceId);
        }
        deliveryResult(callback, buildRequest("/scoreFlowAPI/buyFlow", mParam));
    }

    @Override
    public void switchAutoExchange(String userId, String isAutoExchange, ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        mParam.put("user_id", userId);
        // The key stays camel case as isAutoExchange, unlike the snake_case keys of most
        // endpoints; renaming it changes the field handed to buildRequest.
        mParam.put("isAutoExchange", isAutoExchange);
        deliveryResult(callback, buildRequest("/scoreFlowAPI/switchAutoExchange", mParam));
    }

    @Override
    public void httpGetUserInfo(String user_id, ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        mParam.put("user_id", user_id);
        deliveryResult(callback, buildRequest("/userAPI/findUserDetailInfo", mParam));
    }

    @Override
    public void httpUpdateUser(String user_id, String device_id, String field_name, String field_value, ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        mParam.put("user_id", user_id);
        // One field changes per call: the field is named by field_name's value rather than by a
        // key of its own, and field_value is put even if empty.
        mParam.put("field_name", field_name);
        mParam.put("field_value", field_value);
        if (!TextUtils.isEmpty(device_id)) {
            mParam.put("device_id", device_id);
        }
        deliveryResult(callback, buildRequest("/userAPI/updateUserInfo", mParam));
    }

    @Override
    public void uploadResActionRecord(String user_id, String resActionRecord, ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        if (!TextUtils.isEmpty(user_id)) {
            mParam.put("user_id", user_id);
        }
        // The record string is passed through as given; building its content is the caller's job.
        // user_id above is optional here.
        mParam.put("resActionRecord", resActionRecord);
        deliveryResult(callback, buildRequest("/resAPI/uploadResActionRecord", mParam));
    }

    @Override
    public void uploadResClickRecord(String resClickRecord, ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        // Single pre-built record string, sent without checks; the same holds for the view, AD
        // action and business-function uploads below.
        mParam.put("resClickRecord", resClickRecord);
        deliveryResult(callback, buildRequest("/resAPI/uploadResClickRecord", mParam));
    }

    @Override
    public void uploadResViewRecord(String resViewRecord, ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        mParam.put("resViewRecord", resViewRecord);
        deliveryResult(callback, buildRequest("/resAPI/uploadResViewRecord", mParam));
    }

    @Override
    public void uploadResErrorRecord(String user_id,@Nullable String device_id, String res_type, String res_id, String res_name, ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        // user_id is required here, unlike uploadResActionRecord, where an empty user_id is left
        // out.
        mParam.put("user_id", user_id);
        mParam.put("res_type", res_type);
        mParam.put("res_id", res_id);
        mParam.put("res_name", res_name);
        if (!TextUtils.isEmpty(device_id)) {
            mParam.put("device_id", device_id);
        }
        deliveryResult(callback, buildRequest("/resAPI/uploadResErrorRecord", mParam));
    }

    @Override
    public void collectResource(String user_id,@Nullable String device_id, String res_type, String res_id, String res_name, ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        mParam.put("user_id", user_id);
        mParam.put("res_type", res_type);
        mParam.put("res_id", res_id);
        mParam.put("res_name", res_name);
        if (!TextUtils.isEmpty(device_id)) {
            mParam.put("device_id", device_id);
        }
        deliveryResult(callback, buildRequest("/resAPI/collectResource", mParam));
    }

    @Override
    public void removeCollectResource(String user_id, String res_id, ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        // Both ids are optional; with both empty the request is sent with no fields.
        if (!TextUtils.isEmpty(user_id)) {
            mParam.put("user_id", user_id);
        }
        if (!TextUtils.isEmpty(res_id)) {
            mParam.put("res_id", res_id);
        }
        deliveryResult(callback, buildRequest("/resAPI/removeCollectResource", mParam));
    }

    @Override
    public void shareResource(String user_id, @Nullable String device_id, String res_type, String res_id, ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        mParam.put("user_id", user_id);
        mParam.put("res_type", res_type);
        mParam.put("res_id", res_id);
        if (!TextUtils.isEmpty(device_id)) {
            mParam.put("device_id", device_id);
        }
        deliveryResult(callback, buildRequest("/resAPI/shareResource", mParam));
    }

    @Override
    public void httpCollectionList( String user_id, ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        // user_id is optional here, but httpMessageList below always puts it.
        if (!TextUtils.isEmpty(user_id)) {
            mParam.put("user_id", user_id);
        }
        deliveryResult(callback, buildRequest("/resAPI/findCollectResourceList", mParam));
    }

    @Override
    public void httpMessageList( String user_id, ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        mParam.put("user_id", user_id);
        deliveryResult(callback, buildRequest("/userAPI/findMsgRecordList", mParam));
    }

    @Override
    public void httpGetAdvertShow(String ad_space_num, ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        mParam.put("ad_space_num", ad_space_num);
        deliveryResult(callback, buildRequest("/adAPI/findADRes", mParam));
    }

    @Override
    public void httpGetIntegrationResource(String user_id, String device_id, String nav_module_id, ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        // nav_module_id is always put; user_id and device_id follow only when non-empty.
        mParam.put("nav_module_id", nav_module_id);
        if (!TextUtils.isEmpty(user_id)) {
            mParam.put("user_id", user_id);
        }
        if (!TextUtils.isEmpty(device_id)) {
            mParam.put("device_id", device_id);
        }
        deliveryResult(callback, buildRequest("/configAPI/findSimpleResByNavModuleId", mParam));
    }

    @Override
    public void httpGetResourceById(String user_id, String res_id, ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        // res_id is required, while user_id is added only when present.
        mParam.put("res_id", res_id);
        if (!TextUtils.isEmpty(user_id)) {
            mParam.put("user_id", user_id);
        }
        deliveryResult(callback, buildRequest("/configAPI/findResById", mParam));
    }

    @Override
    public void httpGetAlreadyMessage(String msg_record_id, ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        mParam.put("msg_record_id", msg_record_id);
        deliveryResult(callback, buildRequest("/userAPI/readMsg", mParam));
    }

    @Override
    public void uploadADResActionRecord(String adActionRecords, ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        mParam.put("adActionRecords", adActionRecords);
        deliveryResult(callback, buildRequest("/resAPI/uploadADResActionRecord", mParam));
    }

    @Override
    public void uploadBusinessFunctionRecord(String bfClickRecord, ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        mParam.put("bfClickRecord", bfClickRecord);
        deliveryResult(callback, buildRequest("/resAPI/uploadBusinessFunctionRecord", mParam));
    }

    @Override
    public void userLeaveApp(String user_id, String device_id, long use_length, String longitude, String latitude, String city_name, ResultCallback callback) {
        TreeMap<String,String> mParam = new TreeMap<>();
        mParam.put("user_id", user_id);
        if (!TextUtils.isEmpty(device_id)) {
            mParam.put("device_id", device_id);
        }
        if (!TextUtils.isEmpty(longitude)) {
            mParam.put("longitude", longitude);
        }
        if (!TextUtils.isEmpty(latitude)) {
            mParam.put("latitude", latitude);
        }
        if (!TextUtils.isEmpty(city_name)) {
            mParam.put("city_name", city_name);
        }
        // use_length is a long sent as decimal text, e.g. 90000 gives "90000", and it is always
        // sent, even when 0.
        mParam.put("use_length", String.valueOf(use_length));
        deliveryResult(callback, buildRequest("/userAPI/leaveApp", mParam));
    }

    @Override
    public void deviceGetMacAddress(Callback responseCallback) {
        // An empty form body makes this a POST with no fields. Unlike the other methods, it builds
        // and enqueues the Request itself and takes a raw OkHttp Callback instead of a
        // ResultCallback.
        FormBody.Builder builder = new FormBody.Builder();
        // The URL comes from AddressConfig.getDeviceMacUrl with DEVICE_GET_MAC_ADDRESS, not from
        // buildRequest, so this request skips whatever buildRequest adds.
        Request request = new Request.Builder().url(AddressConfig.getDeviceMacUrl(DEVICE_GET_MAC_ADDRESS)).post(builder.build()).build();
        // enqueue returns at once and runs the call on OkHttp's dispatcher threads;
        // responseCallback is invoked on one of those threads, not on the UI thread.
        client.newCall(request).enqueue(responseCallback);
    }

    /**
     * A download carries no form fields and reports start, progress, the file or a failure through
     * fileStreamCallback rather than ResultCallback.
     */
    public abstract void httpDownloadTask(String url, String fileName, FileStreamCallback fileStreamCallback);

    /**
     * Each buildRequest-based method above hands its Request here with the caller's callback. This
     * method is package-private, so an implementing subclass must sit in this package.
     */
    abstract void deliveryResult(ResultCallback callback, Request request);

    /**
     * Within this class only updateAvatar uses this multipart variant; key is the form name for
     * the file, here head_img_file.
     */
    abstract Request buildRequest(String urlString, TreeMap<String, String> param, String key, File file);

    /**
     * The parameter is a raw TreeMap, so an implementation reads entries as Object; every caller
     * here passes a TreeMap<String,String>.
     */
    abstract Request buildRequest(String urlString, TreeMap param);

}
