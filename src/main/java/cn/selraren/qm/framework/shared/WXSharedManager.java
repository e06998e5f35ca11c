/*
 * Shares web links and images to WeChat chat or Moments through the WeChat SDK. One instance is
 * kept, bound to the application context of the first caller. Each share checks that WeChat is
 * installed and shows a toast if it is not. Image shares download the picture with ImageLoader,
 * scale it to a square thumbnail, and compress that thumbnail toward IMAGE_SIZE bytes before
 * sending.
 */
package cn.selraren.qm.framework.shared;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.selraren.qm.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WXSharedManager {
    /**
     * The limit is 32 * 1024 = 32768 bytes. bmpToByteArray lowers JPEG quality to try to keep the
     * thumbnail under it.
     */
    public static final int IMAGE_SIZE = 32 * 1024;

    private static WXSharedManager instance;

    private Context mContext;
    private IWXAPI mIwxapi;

    /**
     * Reassigned on every share, so these fields only hold the most recent message.
     */
    private WXMediaMessage msg;
    private WXWebpageObject wxWebpageObject;
    /**
     * Thumbnails are scaled to exactly 150 by 150 pixels, so a non-square image is stretched.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Unlike QQSharedManager, the context is never replaced after the first call.
     */
    public static WXSharedManager getInstance(Context cxt) {
        if (instance == null) {
            instance = new WXSharedManager(cxt);
        }

        return instance;
    }


    private WXSharedManager(Context cxt) {
        this.mContext = cxt.getApplicationContext();
        mIwxapi = WXAPIFactory.createWXAPI(mContext, Constants.WX_APP_ID);
    }

    /**
     * The Timeline scene posts to Moments. The link gets Constants.endUrlParent appended before
     * sharing.
     */
    public void shareMediaCircle(String title, String description, String url, Bitmap loadedImage) {
        shareWechat(SendMessageToWX.Req.WXSceneTimeline, title, description, url + Constants.endUrlParent, loadedImage);
    }


    public void shareMediaChat(String title, String description, String url, Bitmap loadedImage) {
        shareWechat(SendMessageToWX.Req.WXSceneSession, title, description, url + Constants.endUrlParent, loadedImage);
    }


    /**
     * The transaction is set to the current time in milliseconds, which identifies this request.
     * The thumbnail bitmap is passed as given, and the SDK decides how to handle its size.
     */
    private void shareWechat(int wxScene, String title, String description, String url, Bitmap loadedImage) {
        if (!mIwxapi.isWXAppInstalled()) {
            Toast.makeText(mContext.getApplicationContext(), mContext.getString(R.string.toast_not_wechat_client), Toast.LENGTH_SHORT).show();
        } else {
            wxWebpageObject = new WXWebpageObject();
            wxWebpageObject.webpageUrl = url;
            msg = new WXMediaMessage(wxWebpageObject);
            msg.title = title;
            msg.description = description;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.scene = wxScene;

            msg.setThumbImage(loadedImage);

            req.message = msg;
            mIwxapi.sendReq(req);
        }

    }


    /**
     * Checks that WeChat is installed before checking the URL, so a missing client still shows the
     * toast even when the URL is empty. If loading fails or is cancelled, nothing is shared.
     */
    public void signInShareMediaCircle(String imgUri, final boolean isCircle) {
        if (!mIwxapi.isWXAppInstalled()) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_not_wechat_client), Toast.LENGTH_SHORT).show();
        } else {
            if (TextUtils.isEmpty(imgUri)) return;
            ImageLoader.getInstance().loadImage(imgUri, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String uri, View view) {

                }

                @Override
                public void onLoadingFailed(String uri, View view, FailReason failReason) {
                    dismiss();
                }

                @Override
                public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                    dismiss();
                    Bitmap shareBitmap = bitmap;
                    // If loading finishes without a bitmap, the launcher icon is shared instead.
                    if (shareBitmap == null) {
                        shareBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
                    }

                    sendBitmapShare(shareBitmap, isCircle);
                }

                @Override
                public void onLoadingCancelled(String uri, View view) {
                    dismiss();
                }

                private void dismiss() {

                }
            });
        }
    }

    /**
     * Builds the image object from the full bitmap and recycles that bitmap right after scaling.
     * Callers must not reuse the bitmap they pass in. isCircle true sends to Moments; false sends
     * to a chat.
     */
    private void sendBitmapShare(Bitmap bitmap, boolean isCircle) {
        WXImageObject imgObj = new WXImageObject(bitmap);
        msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        bitmap.recycle();
        msg.thumbData = bmpToByteArray(thumbBitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.scene = isCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        req.message = msg;

        thumbBitmap.recycle();
        mIwxapi.sendReq(req);
    }

    /**
     * Compresses at quality 100 first. While the output exceeds IMAGE_SIZE, it recompresses at
     * 100, then 90, 80 and so on down to 20, and stops when options reaches 10. The result can
     * therefore still exceed the limit. For example, if quality 80 fits, the loop ends with
     * options at 70. The bitmap is recycled before returning.
     */
    public static byte[] bmpToByteArray(Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);

        int options = 100;
        while (output.toByteArray().length > IMAGE_SIZE) {
            if (options == 10) {
                break;
            }
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, options, output);
            options -= 10;
        }

        byte[] result = output.toByteArray();
        try {
            bmp.recycle();
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
