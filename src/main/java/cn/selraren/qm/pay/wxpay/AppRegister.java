/*
 * Whenever it receives any broadcast, creates a WeChat API instance and registers the app with
 * WeChat under WXConfig.APP_ID.
 */
package cn.selraren.qm.pay.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Description :  为了将 App 注册到微信
 *
 */
public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // No app id is given at creation; it is supplied by registerApp below.
        final IWXAPI mApi = WXAPIFactory.createWXAPI(context, null);

        mApi.registerApp(WXConfig.APP_ID); //应用在微信开放平台上的AppID
    }
}
