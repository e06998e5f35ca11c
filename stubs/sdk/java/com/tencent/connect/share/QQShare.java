/*
 * Stand-in for the QQ open SDK (packages com.tencent.tauth, com.tencent.connect), which no
 * registry serves.
 * Share to a QQ chat: the parameter keys, and shareToQQ answering "QQ is not installed" through
 * the listener's onError.
 */
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQShare {
    public static final String SHARE_TO_QQ_TITLE = "qq_title";
    public static final String SHARE_TO_QQ_SUMMARY = "qq_summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "qq_target_url";
    public static final String SHARE_TO_QQ_IMAGE_URL = "qq_image_url";
    public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "qq_image_local_url";
    public static final String SHARE_TO_QQ_APP_NAME = "qq_app_name";
    public static final String SHARE_TO_QQ_KEY_TYPE = "qq_type";
    public static final String SHARE_TO_QQ_EXT_INT = "qq_ext";
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 10;
    public static final int SHARE_TO_QQ_TYPE_IMAGE = 11;

    public QQShare(Context context, QQToken token) {
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(Tencent.ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
    }
}
