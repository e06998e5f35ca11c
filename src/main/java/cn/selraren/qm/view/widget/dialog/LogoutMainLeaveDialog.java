/*
 * Shows a centred confirmation dialog in the MyDialog style, four fifths of the screen wide. Both
 * of its buttons close it, and only the confirm button then calls the listener given to the
 * constructor.
 */
package cn.selraren.qm.view.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import cn.selraren.qm.R;
import cn.selraren.qm.framework.utils.SystemInfo;

/**
 * Asks before the app is left with little flow remaining. Only confirming reports back; both
 * buttons close the dialog.
 */
public class LogoutMainLeaveDialog extends AlertDialog implements View.OnClickListener {

    /**
     * May be null; then confirming only closes the dialog.
     */
    onCLickDialogListener instance;

    public LogoutMainLeaveDialog(Context context, onCLickDialogListener instance) {
        super(context, R.style.MyDialog);
        this.instance = instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logout_main_leave);
        DisplayMetrics display = SystemInfo.getDeviceDisplayMetrics(getContext());
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is the screen width less a fifth, e.g. a 1080 px screen gives 1080 - 216 = 864
        // px, while the height follows the layout.
        lp.width = display.widthPixels - display.widthPixels / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

        findViewById(R.id.bt_leave_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.bt_leave_dialog_sure).setOnClickListener(this);
    }

    public void showDialog() {
        show();
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the switch, so the dialog closes whichever button was tapped, even when
        // no listener was given.
        dismiss();
        switch (v.getId()) {
            case R.id.bt_leave_dialog_sure:
                if (instance != null) {
                    // Runs after dismiss, so the listener sees the dialog already closed.
                    instance.onKeySure();
                }
                break;
            default:
                break;
        }
    }

    public interface onCLickDialogListener {
        void onKeySure();
    }
}
