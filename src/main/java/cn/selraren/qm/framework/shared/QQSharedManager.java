package cn.selraren.qm.framework.shared;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.selraren.qm.R;
import cn.selraren.qm.framework.utils.LogUtils.LogInfo;
import cn.selraren.qm.framework.utils.global.GlobalConstantVariables;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Shares links and images to QQ chat and QZone through the Tencent SDK. One instance is created
 * and kept. Its context is replaced on every getInstance call, and the share methods only run when
 * that context is an Activity. Image shares first download the picture with ImageLoader, save it
 * as a local PNG, and then hand the file path to Tencent. The Activity that starts a share must
 * pass its onActivityResult to this class so the SDK can deliver the result to the listener.
 */
public class QQSharedManager {

    private static QQSharedManager instance;

    private Context mContext;

    private QQShare qqShare;
    private QzoneShare qzoneShare;

    private Tencent mTencent;

    /**
     * Creates the instance lazily, with no locking, so it should only be called from one thread,
     * such as the main thread.
     */
    public static QQSharedManager getInstance(Context cxt) {
        if (instance == null) {
            instance = new QQSharedManager(cxt);
        }
        // Shares start from the activity that asks now, not from the one that first asked.
        instance.mContext = cxt;
        return instance;
    }

    private QQSharedManager(Context cxt) {
        this.mContext = cxt;
        init();
    }

    /**
     * Builds the Tencent client and both share helpers from the application context, so they
     * outlive any single Activity. This runs only once, with the context of the first caller.
     */
    private void init() {
        mTencent = Tencent.createInstance(Constants.QQ_APP_ID, mContext.getApplicationContext());
        qqShare = new QQShare(mContext.getApplicationContext(), mTencent.getQQToken());
        qzoneShare = new QzoneShare(mContext.getApplicationContext(), mTencent.getQQToken());
    }

    /**
     * The same key is written twice. The later putStringArrayList replaces the single string in
     * the Bundle, so the list is the value sent. If mContext is not an Activity, nothing is shared
     * and the listener is never called.
     */
    public void shareQzone(String title, String description, String url, String imageUrl, IUiListener listener) {
        final Bundle params = new Bundle();
        params.putString(QzoneShare.SHARE_TO_QZONE_KEY_TITLE, title);
        params.putString(QzoneShare.SHARE_TO_QZONE_KEY_SUMMARY, description);
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QZONE_KEY_TARGET_URL, url + Constants.endUrlParent);
        params.putString(QzoneShare.SHARE_TO_QZONE_KEY_IMAGE_URL, imageUrl);
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imageUrl);
        params.putStringArrayList(QzoneShare.SHARE_TO_QZONE_KEY_IMAGE_URL, imageUrls);
        if (mContext instanceof Activity) {
            qzoneShare.shareToQzone((Activity) mContext, params, listener);
        }
    }

    /**
     * Sends a default text-and-link share. The link gets Constants.endUrlParent appended, just as
     * in shareQzone.
     */
    public void shareQQ(String title, String description, String url, String imageUrl, IUiListener listener) {
        final Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, description);
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url + Constants.endUrlParent);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        if (mContext instanceof Activity) {
            qqShare.shareToQQ((Activity) mContext, params, listener);
        }
    }


    /**
     * Returns at once on a null or empty URL. On load failure, on cancel, or when the file cannot
     * be saved, nothing is shared and the listener gets no call. type equal to QQ_SHARE_TYPE_TALK
     * goes to QQ chat; any other value goes to QZone.
     */
    public void shareQQByImage(String imageUrl, final int type, final IUiListener listener) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                dismiss();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                dismiss();

                // Each share writes to the same path from GlobalConstantVariables, so a later
                // share overwrites the previous image file.
                File saved = bitmap == null ? null : saveBitmap(bitmap, GlobalConstantVariables.getImagePath(mContext));
                if (saved != null) {
                    if (type == Constants.QQ_SHARE_TYPE_TALK) {
                        sharedQQByPicture(saved.getAbsolutePath(), listener);
                    } else {
                        sharedQZoneByPicture(saved.getAbsolutePath(), listener);
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                dismiss();
            }

            private void dismiss() {

            }
        });
    }

    /**
     * Shares a local image file to QQ. It differs from sharedQZoneByPicture only in the EXT_INT
     * flag value.
     */
    private void sharedQQByPicture(String imageUrl, IUiListener listener) {
        final Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imageUrl);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, mContext.getString(R.string.app_name));
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0x02);
        if (mContext instanceof Activity) {
            mTencent.shareToQQ((Activity) mContext, params, listener);
        }
    }

    /**
     * Uses the QQShare keys and mTencent.shareToQQ, just as the QQ path does. Only the EXT_INT
     * flag separates the two paths.
     */
    private void sharedQZoneByPicture(String imageUrl, IUiListener listener) {
        final Bundle params = new Bundle();
        LogInfo.d("----------------------------imageUrl: " + imageUrl);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imageUrl);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, mContext.getString(R.string.app_name));
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0x01);
        if (mContext instanceof Activity) {
            mTencent.shareToQQ((Activity) mContext, params, listener);
        }
    }

    /**
     * Deletes any existing file first, so a failed write leaves no stale image behind. PNG is
     * lossless, so the quality argument has no effect. Returns the file only when compress reports
     * success, and returns null on failure or on any exception. The stream is closed in the
     * finally block on every path.
     */
    private File saveBitmap(Bitmap bitmap, String bitPath) {
        File file = new File(bitPath);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                    out.flush();
                    return file;
                }
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Must be called from the hosting Activity's onActivityResult. Without it, the SDK never
     * reports the share result to the IUiListener.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }
}
