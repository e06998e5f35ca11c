/*
 * Declares the app's HTTP endpoints and the asynchronous request methods that go with them. Two
 * constants are full URLs with scheme and host; every other constant is a path that starts with a
 * slash and holds no host. Every method returns void and reports its outcome through a callback.
 * All of them take the app's ResultCallback except deviceGetMacAddress, which takes a plain OkHttp
 * Callback.
 */
package cn.selraren.qm.framework.okHttp.gateway;

import android.support.annotation.Nullable;

import cn.selraren.qm.framework.okHttp.ResultCallback;

import java.io.File;

import okhttp3.Callback;

/**
 * The interface has no public modifier, so only types in this package can implement or reference
 * it. Its String fields are implicitly public static final constants.
 */
interface Api {

    /**
     * Holds scheme and host only. The path constants below already start with "/", so adding a
     * trailing slash here would produce a double slash where the two are joined.
     */
    String API_BASE_DOCTOR = "https://203.0.113.10";
    /**
     * Unlike the path constants, this is a complete URL on its own with a plain http scheme. It
     * goes with deviceGetMacAddress, the one method that takes a raw OkHttp Callback.
     */
    String DEVICE_GET_MAC_ADDRESS = "http://192.168.18.1/common/api/iosmac.php";

    //发送验证码
    String API_SEND_CODE = "/userAPI/sendSmsCode";
    //登录
    String API_LOGIN = "/userAPI/verifyPhone";
    //自动登录
    String API_AUTO_LOGIN = "/userAPI/startupAutoLogin";


    //app基础信息
    String API_APP_CONFIG_INFO = "/configAPI/initAppConfigInfo";
    //整合文章列表
    String FIND_RES_LIST_BY_NAV_MODULE_ID = "/configAPI/findResListByNavModuleId";
    //app配置：资源列表背景图片
    String APP_GET_RESOURCE_BG_ID = "/configAPI/findResById";
    //整合资源（简单）
    String APP_GET_INTEGRATION_RES = "/configAPI/findSimpleResByNavModuleId";
    //用户详细信息
    String API_APP_USER_INFO = "/userAPI/findUserDetailInfo";
    //上传用户头像
    String API_UPLOAD_HEAD_IMAGE = "/userAPI/uploadHeadImgForAndroid";
    //修改个人信息
    String API_USER_UPDATE_INFO = "/userAPI/updateUserInfo";
    //点击链接上传日志
    String UPLOAD_RES_CLICK_RECORD = "/resAPI/uploadResClickRecord";
    //上传资源查看日志
    String UPLOAD_RES_VIEW_RECORD = "/resAPI/uploadResViewRecord";
    //上传日志记录
    String UPLOAD_RES_ACTION_RECORD = "/resAPI/uploadResActionRecord";
    //上传广告日志记录
    String UPLOAD_AD_RES_ACTION_RECORD = "/resAPI/uploadADResActionRecord";
    //APP首页广告查询
    String APP_ADVERT_SHOW = "/adAPI/findADRes";
    //上传崩溃日志
    String UPLOAD_RES_ERROR_RECORD = "/resAPI/uploadResErrorRecord";
    //用户离开APP，上报使用时长
    String APP_USER_LEAVE = "/userAPI/leaveApp";
    //获取消息记录列表
    String APP_MESSAGE_RES_LIST = "/userAPI/findMsgRecordList";
    //收藏服务
    String FIND_COLLECT_RESOURCE_LIST = "/resAPI/findCollectResourceList";
    //已收藏文章
    String APP_COLLECTION_RES_LIST = "/resAPI/findCollectResourceList";
    //将消息标为已读
    String APP_ALREADY_READ_MESSAGE = "/userAPI/readMsg";
    //用户收藏资源
    String COLLECT_RESOURCE = "/resAPI/collectResource";
    //删除用户收藏
    String REMOVE_COLLECT_RESOURCE = "/resAPI/removeCollectResource";
    //资源分享记录
    String SHARE_RESOURCE = "/resAPI/shareResource";
    //积分、流量信息
    String FIND_SCORE_AND_FLOW = "/scoreFlowAPI/findScoreAndFlow";
    //用户今日是否已领取免费流量
    String TODAY_IF_GET_FLOW = "/scoreFlowAPI/todayIfGetFlow";
    //领取免费流量
    String GET_FREE_FLOW = "/scoreFlowAPI/getFreeFlow";
    //流量道具列表
    String FIND_FLOW_LIST = "/scoreFlowAPI/findFlowList";
    //用户下单
    String BUY_FLOW = "/scoreFlowAPI/buyFlow";
    //积分兑换流量
    String SCORE_TO_FLOW = "/scoreFlowAPI/scoreToFlow";
    //根据订单号查询支付结果
    String FIND_ORDER_PAY_STATUS = "/scoreFlowAPI/findOrderPayStatus";
    //查看积分记录
    String FIND_SCORE_RECORDL_LIST = "/scoreFlowAPI/findScoreRecordlList";
    //获取积分任务
    String FIND_TASK_TYPE_LIST = "/scoreFlowAPI/findTaskTypeList";
    //开始/关闭积分自动兑换流量设置
    String SWITCH_AUTO_EXCHANGE = "/scoreFlowAPI/switchAutoExchange";
    //上传业务功能记录
    String UPLOAD_BUSINESS_FUNCTION_RECORD = "/resAPI/uploadBusinessFunctionRecord";

    /**
     * Asks for an SMS code for the given phone and device. The result comes back only through the
     * callback.
     */
    void sendCode(
            String user_phone,
            String device_id,
            ResultCallback callback
    );

    /**
     * Completes a phone login with the SMS code sent by sendCode, so sendCode must succeed first.
     * The int flag is sent as given; the interface puts no limit on its range.
     */
    void login(
            String user_phone,
            String sms_code,
            String device_id,
            int if_modify,
            ResultCallback callback
    );

    /**
     * 自动登录
     */
    void loginAuto(
            int if_qmwifi,
            String longitude,
            String latitude,
            String city_name,
            ResultCallback callback
    );

    void httpGetConfigInfo(
            @Nullable String deviceId,
            ResultCallback callback
    );

    /**
     * Uses the same nav_module_id value as findResListByNavModuleId, but takes no page number.
     */
    void httpGetIntegrationResource(
            String user_id,
            String device_id,
            String nav_module_id,
            ResultCallback callback
    );

    /**
     * Looks up one resource by its id for the given user.
     */
    void httpGetResourceById(
            String user_id,
            String res_id,
            ResultCallback callback
    );

    /**
     * Marks a single message record as read, using an id taken from the list returned by
     * httpMessageList.
     */
    void httpGetAlreadyMessage(
            String msg_record_id,
            ResultCallback callback
    );

    /**
     * The ad space number is passed as a String, not an int, so callers pass it through without
     * converting it.
     */
    void httpGetAdvertShow(
            String ad_space_num,
            ResultCallback callback
    );

    /**
     * Lists a user's collected resources. Note that APP_COLLECTION_RES_LIST and
     * FIND_COLLECT_RESOURCE_LIST hold the same path string, so changing one does not change the
     * other.
     */
    void httpCollectionList(
            String user_id,
            ResultCallback callback
    );

    /**
     * Updates one profile field per call, named by field_name with its new value in field_value.
     * Changing several fields takes several calls.
     */
    void httpUpdateUser(
            String user_id,
            String device_id,
            String field_name,
            String field_value,
            ResultCallback callback
    );

    //上传资源查询日志
    void uploadResViewRecord(
            String res_view_info,
            ResultCallback callback
    );

    /**
     * Fetches the full profile for one user id.
     */
    void httpGetUserInfo(
            String user_id,
            ResultCallback callback
    );

    /**
     * Sends the given File as the new avatar. The caller must make sure the file exists and is
     * readable before calling.
     */
    void updateAvatar(
            String user_id,
            String device_id,
            File file,
            ResultCallback callback
    );

    /**
     * Returns the message records whose ids httpGetAlreadyMessage takes.
     */
    void httpMessageList(
            String user_id,
            ResultCallback callback
    );

    /**
     * The action record arrives as one pre-built String; this interface does not check its format.
     */
    void uploadResActionRecord(
            String user_id,
            String resActionRecord,
            ResultCallback callback
    );

    //资源点击上传
    void uploadResClickRecord(
            String resclick,
            ResultCallback callback
    );

    //资源错误上传
    void uploadResErrorRecord(
            String user_id,
            @Nullable String device_id,
            String res_type,
            String res_id,
            String res_name,
            ResultCallback callback
    );

    //资源广告上传
    void uploadADResActionRecord(
            String res_ad_record,
            ResultCallback callback
    );

    //用户离开APP，上报使用时长
    void userLeaveApp(
            String user_id,
            String device_id,
            long use_length,
            String longitude,
            String latitude,
            String city_name,
            ResultCallback callback
    );

    /**
     * Takes a raw OkHttp Callback instead of ResultCallback, so the caller handles the raw
     * response and any parsing itself.
     */
    void deviceGetMacAddress(
            Callback callback
    );

    //收藏接口
    void collectResource(
            String user_id,
            @Nullable String device_id,
            String res_type,
            String res_id,
            String res_name,
            ResultCallback callback
    );

    //删除收藏接口
    void removeCollectResource(
            String user_id,
            String res_id,
            ResultCallback callback
    );

    //资源分享统计接口
    void shareResource(
            String user_id,
            @Nullable String device_id,
            String res_type,
            String res_id,
            ResultCallback callback
    );

    //整合文章列表
    void findResListByNavModuleId(
            @Nullable String device_id,
            String nav_module_id,
            int page_num,
            String user_id,
            ResultCallback callback
    );

    //积分、流量信息
    void findScoreAndFlow(
            String userId,
            @Nullable String device_id,
            ResultCallback callback
    );

    //流量积分流量包推广支付下单接口
    void buyFlow(
            String userId,
            String goodsId,
            String payModel,
            @Nullable String deviceId,
            ResultCallback callback
    );

    //积分自动兑换流量功能开启/关闭
    void switchAutoExchange(
            String userId,
            String isAutoExchange,
            ResultCallback callback
    );

    //用户领取今日免费流量
    void getFreeFlow(
            String userId,
            String goodsId,
            @Nullable String deviceId,
            ResultCallback callback
    );

    //查看积分任务列表
    void findTaskTypeList(
            ResultCallback callback
    );

    //查看积分记录列表
    void findScoreRecordlList(
            String userId,
            ResultCallback callback
    );

    //查看流量价格列表
    void findFlowList(
            ResultCallback callback
    );

    //查询订单支付状态
    void findOrderPayStatus(
            String order_no,
            ResultCallback callback
    );

    //今日是否已领取免费流量
    void todayIfGetFlow(
            String user_id,
            String goodsId,
            ResultCallback callback
    );

    //积分兑换流量
    void scoreToFlow(
            String userId,
            String goodsId,
            @Nullable String deviceId,
            ResultCallback callback
    );

    //上传业务功能记录
    void uploadBusinessFunctionRecord(
            String bfClickRecord,
            ResultCallback callback
    );

}
