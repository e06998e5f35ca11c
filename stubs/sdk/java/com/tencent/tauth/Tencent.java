/*
 * Stand-in for the QQ open SDK (packages com.tencent.tauth, com.tencent.connect), which no
 * registry serves.
 * Answers as on a phone without QQ: a share reports "QQ is not installed" through the listener's
 * onError, and no QQ result ever comes back to onActivityResult.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    /** Error code of a share that cannot run because QQ is not installed. */
    public static final int ERROR_QQ_NOT_INSTALLED = 1;

    private final QQToken mQQToken;

    private Tencent(String appId) {
        mQQToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return mQQToken;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
