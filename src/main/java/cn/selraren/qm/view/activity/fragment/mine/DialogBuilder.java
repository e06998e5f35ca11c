/*
 * A single Dialog that swaps between three content views: choosing a payment method, exchanging
 * points for data, and a success message. createView picks the view. Taps reach onClick, which
 * notifies the static listener, dismisses the dialog and starts a gateway request: buyFlow with
 * route "2" or "1", or scoreToFlow. On success the same instance rebuilds itself as the success
 * view and shows again, and successDialogType chooses the message. The good id, flow count and
 * needed amount are read when the view is built or the request is sent, so their setters must be
 * called before that.
 */
package cn.selraren.qm.view.activity.fragment.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.selraren.qm.R;
import cn.selraren.qm.db.Model.UserModel;
import cn.selraren.qm.domain.ALiPayBean;
import cn.selraren.qm.domain.WeiXinPayBean;
import cn.selraren.qm.framework.okHttp.Result;
import cn.selraren.qm.framework.okHttp.ResultCallback;
import cn.selraren.qm.framework.okHttp.gateway.AbsGateway;
import cn.selraren.qm.framework.utils.LogUtils.LogInfo;
import cn.selraren.qm.framework.utils.ToastUtils;
import cn.selraren.qm.framework.utils.global.GlobalConstantVariables;
import cn.selraren.qm.pay.alipay.AliPayAsyncTask;
import cn.selraren.qm.pay.alipay.AlipayCallbackListener;
import cn.selraren.qm.pay.wxpay.WXPayCallbackListener;
import cn.selraren.qm.wxapi.WXPayEntryActivity;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class DialogBuilder extends Dialog implements View.OnClickListener {
    private Context mContext;

    /**
     * These success codes are negative, so they never collide with the dialog type constants 0 to
     * 2. The default successDialogType of 0 matches none of them, and initSuccessDialog then
     * leaves the layout's own text in place.
     */
    public static final int PAY_SUCCESS = -1000;
    public static final int EXCHANGE_SUCCESS = -2000;
    public static final int FREE_SUCCESS = -3000;
    /**
     * Holds the view from the latest createView. The auto-dismiss timer in initSuccessDialog also
     * compares against it as an identity token.
     */
    private View mDialogView;
    private int mNeedMB = 0;
    private String mFlowCount = "";
    private String mGoodId = "";

    public static final int PAY_DIALOG = 0;
    public static final int EXCHANGE_DIALOG = 1;
    public static final int SUCCESS_DIALOG = 2;


    private int successDialogType = 0;
    /**
     * Static, so one listener is shared by every DialogBuilder instance and the most recent
     * setOnNetWorkRequestListener call wins. It stays referenced until replaced.
     */
    private static OnNetWorkRequestListener mOnNetWorkRequestListener;
    public DialogBuilder(Context context) {
        super(context);
    }


    /**
     * createView and the payment calls read mContext, and this is the only constructor that
     * assigns it.
     */
    public DialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected DialogBuilder(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static void setOnNetWorkRequestListener(OnNetWorkRequestListener listener){
        mOnNetWorkRequestListener = listener;
    }


    /**
     * Each case inflates and sets the content view before wiring it, because the init methods look
     * up controls with findViewById on the newly set content. An unknown dialogType changes
     * nothing.
     */
    public void createView(int dialogType){

        switch (dialogType){
            case PAY_DIALOG:
                initContentView(mContext, dialogType);
                initPayDialog(mContext);
                break;
            case EXCHANGE_DIALOG:
                initContentView(mContext, dialogType);
                initExChangeDialog(mContext);
                break;
            case SUCCESS_DIALOG:
                initContentView(mContext, dialogType);
                initSuccessDialog(mContext);
                break;
        }

    }

    /**
     * The message depends on both successDialogType and IS_WIFI_QM == 1. new Handler() binds to
     * the calling thread's Looper, and the view closes itself after 8000 ms unless it was already
     * dismissed or the dialog shows another view by then.
     */
    private void initSuccessDialog(Context context) {
        if(getSuccessDialogType() == EXCHANGE_SUCCESS){
            TextView tvSucess = (TextView) findViewById(R.id.tv_success_dialog);
            if(GlobalConstantVariables.IS_WIFI_QM == 1){
                tvSucess.setText("兑换成功，可以免费上网了");
            }else {
                tvSucess.setText("兑换成功");
            }
        }else if(getSuccessDialogType() == PAY_SUCCESS){
            TextView tvSuccess = (TextView) findViewById(R.id.tv_success_dialog);
            if(GlobalConstantVariables.IS_WIFI_QM == 1){
                tvSuccess.setText("支付成功，可以免费上网了");
            }else {
                tvSuccess.setText("支付成功");
            }
        }else if(getSuccessDialogType() == FREE_SUCCESS){
            TextView tvSucess = (TextView) findViewById(R.id.tv_success_dialog);
            if(GlobalConstantVariables.IS_WIFI_QM == 1){
                tvSucess.setText("领取成功，可以免费上网了");
            }else {
                tvSucess.setText("领取成功");
            }
        }
        final View successView = mDialogView;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isShowing() && mDialogView == successView) dismiss();
            }
        }, 8000);
    }

    private void initExChangeDialog(Context context) {
        // The control ids belong to dialog_exchange, which initContentView has just set as the
        // content.
        TextView tvFlowCount = (TextView) findViewById(R.id.tv_flow_count);
        TextView tvNeddMb = (TextView) findViewById(R.id.tv_need_mb);

        Button btnExchange = (Button)findViewById(R.id.btn_exchange_dialog);
        Button btnCancel = (Button)findViewById(R.id.btn_cancel_dialog);

        btnCancel.setOnClickListener(this);
        btnExchange.setOnClickListener(this);

        LogInfo.d("----------" + getFlowCount());
        LogInfo.d("---------- " + getNeedMB());

        // The flow count is written only when it is non-empty. Otherwise the layout's text stays.
        if(!TextUtils.isEmpty(getFlowCount()))  tvFlowCount.setText(getFlowCount());
        // Concatenating with "" gives a non-empty string for every int, so this text is always
        // set. With the default of 0 it reads "0陌宝".
        if(!TextUtils.isEmpty(""+ getNeedMB()))    tvNeddMb.setText(getNeedMB() + "陌宝");

    }

    /**
     * Both payment rows route to onClick, where their view ids select the payment flow.
     */
    private void initPayDialog(Context context) {
        findViewById(R.id.ll_weixin_pay).setOnClickListener(this);
        findViewById(R.id.ll_zfb_pay).setOnClickListener(this);

    }

    private void initContentView(Context context ,int dialogType) {
        if(mDialogView != null)
            mDialogView = null;
        switch (dialogType){
            case PAY_DIALOG:
                mDialogView =  View.inflate(context, R.layout.dialog_pay, null);
                break;
            case EXCHANGE_DIALOG:
                mDialogView =  View.inflate(context, R.layout.dialog_exchange, null);
                break;
            case SUCCESS_DIALOG:
                mDialogView =  View.inflate(context, R.layout.dialog_exchange_success, null);
                break;
        }
        // setContentView replaces the dialog's whole content, so the views and click listeners of
        // the previous type are no longer shown.
        this.setContentView(mDialogView);
    }

    public int getNeedMB() {
        return mNeedMB;
    }

    public void setNeedMB(int needMB) {
        this.mNeedMB = needMB;
    }

    public String getFlowCount() {
        return mFlowCount;
    }

    public void setFlowCount(String flowCount) {
        this.mFlowCount = flowCount;
    }

    public String getGoodId() {
        return mGoodId;
    }

    public void setGoodId(String goodId) {
        this.mGoodId = goodId;
    }

    @Override
    public void onClick(View v) {
        // Each button id maps to one flow. The begin callback fires before the request, and cancel
        // only dismisses.
        switch (v.getId()){
            case R.id.ll_weixin_pay:
                if(mOnNetWorkRequestListener != null){
                    LogInfo.d("-------//设置兑换监听 ");
                    mOnNetWorkRequestListener.onWeiXinPayBeginListener();
                }

                LogInfo.d("微信支付");

                // The dialog is hidden before the payment request starts. The success path later
                // calls show() again on this same instance.
                this.dismiss();
                weixinPay();

                break;
            case R.id.ll_zfb_pay:
                if(mOnNetWorkRequestListener != null){
                    LogInfo.d("-------//设置兑换监听 ");
                    mOnNetWorkRequestListener.onAliPayBeginListener();
                }
                LogInfo.d("支付宝支付");
                this.dismiss();
                zfbPay();
                break;
            case R.id.btn_exchange_dialog:
                LogInfo.d("使用陌宝兑换 点击了");

                if(mOnNetWorkRequestListener != null){
                    LogInfo.d("-------//设置兑换监听 ");
                    mOnNetWorkRequestListener.onExchangeBeginListener();
                }
                // The exchange request is issued before dismiss, the reverse of the order used in
                // the two payment branches.
                scoreToFlow();
                this.dismiss();
                break;

            case R.id.btn_cancel_dialog:
                this.dismiss();


                break;
        }
    }

    /**
     * Requests a WeChat order from buyFlow with route "2", the current user's id and device id,
     * and the good id. The returned pay info is copied field by field into a PayReq and sent
     * through the WeChat SDK. If the response carries no pay info, nothing further happens.
     */
    private void weixinPay() {
        AbsGateway.getInstance().buyFlow(UserModel.getInstance().getCurrentUser().getUser_id(), getGoodId(),
                "2", UserModel.getInstance().getCurrentUser().getDevice_id(), new ResultCallback<Result<WeiXinPayBean>>() {
            @Override
            public void onResponse(Result<WeiXinPayBean> response) {
                super.onResponse(response);
                WeiXinPayBean result = response.getResult();
                Gson gson = new Gson();
                WeiXinPayBean.PayInfoBean payReq = result.getPayInfo();
                if(payReq != null ){
                    PayReq req = new PayReq();
                    req.appId = payReq.getAppid();
                    req.partnerId = payReq.getPartnerid();
                    req.prepayId = payReq.getPrepayid();
                    req.packageValue = payReq.getPackageValue();
                    req.nonceStr = payReq.getNoncestr();
                    req.timeStamp = payReq.getTimestamp();
                    req.sign = payReq.getSign();

                    IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WEIXIN_APP_ID");
                    // Without the WeChat client installed, only a toast is shown and no callback
                    // on the static listener fires for this attempt.
                    if(!msgApi.isWXAppInstalled()){
                        ToastUtils.showToastByShort("您还未安装微信客户端");
                    }else {
                        msgApi.registerApp("YOUR_WEIXIN_APP_ID");

                        msgApi.sendReq(req);

                        // The result comes back through WXPayEntryActivity, so this callback is
                        // registered statically there to route success, failure or cancel back to
                        // this dialog.
                        WXPayEntryActivity.setOnWXPayCallbackListener(new WXPayCallbackListener() {
                            @Override
                            public void successWXPay() {
                                // The type must be set before createView, because
                                // initSuccessDialog reads it while building the success text.
                                setSuccessDialogType(PAY_SUCCESS);
                                createView(SUCCESS_DIALOG);
                                show();
                                mOnNetWorkRequestListener.onWeiXinPaySuccessListener(); //微信支付成功
                            }

                            @Override
                            public void failureWXPay() {
                                mOnNetWorkRequestListener.onWeiXinPayFailureListener(); //微信支付失败
                                ToastUtils.showToastByShort("支付失败");

                            }

                            @Override
                            public void cancelWXPay() {
                                // A cancel is reported to the listener as a failure, and only the
                                // toast text tells the two apart.
                                mOnNetWorkRequestListener.onWeiXinPayFailureListener(); //微信支付取消
                                ToastUtils.showToastByShort("支付取消");
                            }
                        });
                    }
                }

            }

            @Override
            public void onFailure(Exception e) {
                // Transport failures and server errors both end in the same toast and failure
                // callback.
                ToastUtils.showToastByShort("支付失败");
                mOnNetWorkRequestListener.onWeiXinPayFailureListener();
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.showToastByShort("支付失败");
                mOnNetWorkRequestListener.onWeiXinPayFailureListener();
            }
        });
    }


    /**
     * The Alipay counterpart of weixinPay, using route "1". The returned pay string is passed to
     * AliPayAsyncTask, which needs mContext to be an Activity for the cast to succeed.
     */
    private void zfbPay() {
        AbsGateway.getInstance().buyFlow(UserModel.getInstance().getCurrentUser().getUser_id(),
                getGoodId(), "1", UserModel.getInstance().getCurrentUser().getDevice_id(),
                new ResultCallback<Result<ALiPayBean>>() {

                    @Override
                    public void onResponse(Result<ALiPayBean> response) {
                        super.onResponse(response);
                        ALiPayBean payInfo = response.getResult();
                        new AliPayAsyncTask((Activity) mContext, payInfo.getPayInfo(), new AlipayCallbackListener() {
                            @Override
                            public void successAlipay() {
                                // successDialogType is not set on this path, so the success text
                                // depends on whatever value the field already holds.
                                createView(SUCCESS_DIALOG);
                                show();
                                mOnNetWorkRequestListener.onAliPaySuccessListener(); //支付宝支付成功

                            }

                            @Override
                            public void failureAlipay(String resultStatus) {
                                ToastUtils.showToastByShort("支付失败");
                                mOnNetWorkRequestListener.onAliPayFailureListener(); //支付宝支付失败
                            }
                        }).execute();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        ToastUtils.showToastByShort("支付失败");
                        mOnNetWorkRequestListener.onAliPayFailureListener();
                    }

                    @Override
                    public void onError(int code, String message) {
                        ToastUtils.showToastByShort("支付失败");
                        mOnNetWorkRequestListener.onAliPayFailureListener();
                    }
                });
    }

    /**
     * Sends the exchange only when both the user id and the good id are non-empty. Otherwise it
     * returns without a request and without any listener callback.
     */
    private void scoreToFlow() {


        String user_id = UserModel.getInstance().getCurrentUser().getUser_id();

        if (!TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(getGoodId())) {
            AbsGateway.getInstance().scoreToFlow(user_id, mGoodId, UserModel.getInstance().getCurrentUser().getDevice_id(),
                    new ResultCallback<Result>() {
                        @Override
                        public void onResponse(Result response) {
                            // The type is set first so the success view shows the exchange text
                            // before the dialog reappears.
                            setSuccessDialogType(DialogBuilder.EXCHANGE_SUCCESS);
                            createView(SUCCESS_DIALOG);
                            show();
                            if(mOnNetWorkRequestListener != null){
                                mOnNetWorkRequestListener.onExchangeSuccessListener();
                            }
                        }

                        @Override
                        public void onResponse(int code, String msg) {
                            ToastUtils.showToastByShort(msg);
                            if (mOnNetWorkRequestListener != null) {
                                mOnNetWorkRequestListener.onExchangeFailureListener();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            // Runs the base handling first, then adds the retry toast and the
                            // failure callback.
                            super.onFailure(e);
                            ToastUtils.showToastByShort("兑换失败，请稍后重试");
                            LogInfo.d("&&&&&&&&&&&&&&&&兑换流量，onFailure");
                            if (mOnNetWorkRequestListener != null) {
                                mOnNetWorkRequestListener.onExchangeFailureListener();
                            }
                        }

                        @Override
                        public void onError(int code, String message) {
                            // Server errors are only logged here and get no toast of their own,
                            // unlike onFailure.
                            super.onError(code, message);
                            LogInfo.d("&&&&&&&&&&&&&&&code   -> " + code + "/n message -> " + message);
                            if (mOnNetWorkRequestListener != null) {
                                mOnNetWorkRequestListener.onExchangeFailureListener();
                            }
                        }

                    });
        }

    }

    /**
     * Three callbacks for each flow (WeChat, Alipay, exchange): begin before the request, then
     * success or failure when the result arrives.
     */
    public interface OnNetWorkRequestListener{

        void onWeiXinPayBeginListener(); // 微信支付开始请求网络

        void onWeiXinPaySuccessListener(); // 微信支付成功接口

        void onWeiXinPayFailureListener(); // 微信支付失败接口

        void onAliPayBeginListener(); // 支付宝支付开始请求网络

        void onAliPaySuccessListener(); // 支付宝支付成功接口

        void onAliPayFailureListener(); // 支付宝支付失败接口

        void onExchangeBeginListener(); // 用陌宝兑换点击开始请求网络

        void onExchangeSuccessListener(); // 用陌宝兑换成功接口

        void onExchangeFailureListener(); // 用陌宝兑换失败接口


    }

    /**
     * Read by initSuccessDialog to choose among PAY_SUCCESS, EXCHANGE_SUCCESS and FREE_SUCCESS.
     * Any other value keeps the layout's text.
     */
    public int getSuccessDialogType() {
        return successDialogType;
    }

    public void setSuccessDialogType(int successDialogType) {
        this.successDialogType = successDialogType;
    }
}
