package cn.selraren.qm.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import cn.selraren.qm.R;

/**
 * A loading dialog: a spinner in a dark rounded box. A tap outside does not close it; back does.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.custom_progress_dialog);
        setCanceledOnTouchOutside(false);
    }

    public void showDialog() {
        show();
    }
}
