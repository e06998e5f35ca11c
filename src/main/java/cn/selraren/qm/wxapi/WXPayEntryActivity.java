package cn.selraren.qm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.selraren.qm.pay.wxpay.WXConfig;
import cn.selraren.qm.pay.wxpay.WXPayCallbackListener;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat opens this screen with the result of a payment. The result goes to the static listener
 * (success, cancel, or failure for any other code) and the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    IWXAPI mIwxapi;

    /**
     * Static, so the pay dialog that set it hears the result; each pay attempt replaces it.
     */
    private static WXPayCallbackListener mPayListener;

    public static void setOnWXPayCallbackListener(WXPayCallbackListener listener) {
        mPayListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIwxapi = WXAPIFactory.createWXAPI(getApplicationContext(), WXConfig.APP_ID);
        mIwxapi.registerApp(WXConfig.APP_ID);
        mIwxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mIwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (mPayListener != null) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    mPayListener.successWXPay();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    mPayListener.cancelWXPay();
                    break;
                default:
                    mPayListener.failureWXPay();
                    break;
            }
        }
        finish();
    }
}
