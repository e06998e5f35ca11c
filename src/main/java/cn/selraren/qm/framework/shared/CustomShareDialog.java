/*
 * Shows a full-width dialog anchored to the bottom edge; onCreate sizes the window and wires five
 * views to this dialog, and onClick closes it before dispatching the choice.
 */
package cn.selraren.qm.framework.shared;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.selraren.qm.R;

/**
 * The share board at the bottom of the screen: WeChat friends, WeChat moments, QQ and QZone.
 * A choice closes the board and goes to the PopupClickListener; cancel only closes it.
 */
public class CustomShareDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Must be non-null, because onClick calls it without a check.
     */
    private PopupClickListener listener;

    public CustomShareDialog(Context context, PopupClickListener listener) {
        // DialogAnimation is passed as the dialog's theme.
        super(context, R.style.DialogAnimation);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_share);
        // The window attributes are set after setContentView, inside onCreate.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        findViewById(R.id.tv_custom_share_wechat).setOnClickListener(this);
        findViewById(R.id.tv_custom_share_wechat_circle).setOnClickListener(this);
        findViewById(R.id.tv_custom_share_qq).setOnClickListener(this);
        findViewById(R.id.tv_custom_share_qzone).setOnClickListener(this);
        findViewById(R.id.tv_custom_share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the board closes for every click, including cancel, before any
        // listener method runs.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_custom_share_wechat:
                listener.sharedWechat();
                break;
            case R.id.tv_custom_share_wechat_circle:
                listener.sharedWechatCircle();
                break;
            case R.id.tv_custom_share_qq:
                listener.sharedQQ();
                break;
            case R.id.tv_custom_share_qzone:
                listener.sharedQZone();
                break;
            // Cancel and any other id only close the board.
            default:
                break;
        }
    }
}
