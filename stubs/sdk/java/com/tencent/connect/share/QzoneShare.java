/*
 * Stand-in for the QQ open SDK (packages com.tencent.tauth, com.tencent.connect), which no
 * registry serves.
 * Share to QZone: the parameter keys, and shareToQzone answering "QQ is not installed" through the
 * listener's onError.
 */
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QzoneShare {
    public static final String SHARE_TO_QZONE_KEY_TITLE = "qzone_title";
    public static final String SHARE_TO_QZONE_KEY_SUMMARY = "qzone_summary";
    public static final String SHARE_TO_QZONE_KEY_TARGET_URL = "qzone_target_url";
    public static final String SHARE_TO_QZONE_KEY_IMAGE_URL = "qzone_image_url";
    public static final String SHARE_TO_QZONE_KEY_TYPE = "qzone_type";
    public static final int SHARE_TO_QZONE_TYPE_IMAGE_TEXT = 20;

    public QzoneShare(Context context, QQToken token) {
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(Tencent.ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
    }
}
