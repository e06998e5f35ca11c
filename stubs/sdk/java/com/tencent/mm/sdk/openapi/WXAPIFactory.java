/*
 * Stand-in for the WeChat SDK (package com.tencent.mm.sdk), which no registry serves.
 * Its IWXAPI answers as on a phone without WeChat: not installed, registration and every request
 * refused (sendReq false), so no share, sign-in or payment ever goes through. handleIntent reads
 * only WeChat's answer to a shared message: an intent whose int extras EXTRA_RESP_TYPE (2, the
 * type of a SendMessageToWX.Resp) and EXTRA_ERR_CODE (a BaseResp.ErrCode) it hands to the
 * handler's onResp as a SendMessageToWX.Resp; every other intent (sign-in, payment) it leaves
 * unhandled.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    /** Int extra of an answer intent: the getType() of the answer. */
    public static final String EXTRA_RESP_TYPE = "stub_wx_resp_type";
    /** Int extra of an answer intent: the answer's BaseResp.ErrCode. */
    public static final String EXTRA_ERR_CODE = "stub_wx_err_code";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(EXTRA_RESP_TYPE, 0) != 2) {
                    return false;
                }
                SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
