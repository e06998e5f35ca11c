/*
 * Callback for choosing one of four share targets from a popup.
 */
package cn.selraren.qm.framework.shared;

public interface PopupClickListener {

    void sharedWechat();

    void sharedWechatCircle();

    void sharedQQ();

    void sharedQZone();

}
