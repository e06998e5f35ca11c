/*
 * Stand-in for the WeChat SDK (package com.tencent.mm.sdk), which no registry serves.
 * Its IWXAPI answers as on a phone without WeChat: not installed, registration and every request
 * refused (sendReq false), and no WeChat intent to handle, so no share, sign-in or payment ever
 * goes through.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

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
                return false;
            }
        };
    }
}
