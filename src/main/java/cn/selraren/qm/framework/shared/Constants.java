/*
 * Holds fixed values for sharing to QQ and WeChat: app ids, link suffixes, share-type codes and
 * the texts and links used in a share. QQSharedManager and WXSharedManager read these values.
 */
package cn.selraren.qm.framework.shared;

import android.content.Context;

public class Constants {
    /**
     * Passed to Tencent.createInstance in QQSharedManager.
     */
    public final static String QQ_APP_ID = "YOUR_QQ_APP_ID";
    /**
     * Passed to WXAPIFactory.createWXAPI in WXSharedManager.
     */
    public final static String WX_APP_ID = "YOUR_WX_APP_ID";

    public final static String DESCRIPTOR = "com.umeng.share";
    public final static String SHARED_ICON = "http://static.travelshare.example/qmdb_logo.png";
    /**
     * Starts with "&", so the share methods append it to links that already contain a query
     * string.
     */
    public final static String endUrlParent = "&isApp=0";
    /**
     * QQSharedManager.shareQQByImage compares against this value only. Any other type, including
     * QQ_SHARE_TYPE_ZONE, takes the QZone branch.
     */
    public final static int QQ_SHARE_TYPE_TALK = 1;
    public final static int QQ_SHARE_TYPE_ZONE = 2;

    public final static String SHARED_URL = "http://static.travelshare.example/app_share/index.html?phone=";

    public static String getSharedTitle(Context cxt) {
        return "行乐";
    }

    public static String getSharedContent(Context cxt) {
        return "行乐app";
    }

    /**
     * The id is concatenated without encoding. For example, "12" and 3 give
     * "...?res_id=12&res_type=3".
     */
    public static String getSharedUrl(String res_id, int res_type) {
        return "http://activity.travelshare.example/view/share/xlres/xlresshare.html?res_id="
                + res_id + "&res_type=" + res_type;
    }
}
