/*
 * Dialog whose three constructors each inflate R.layout.dialog_pay and set it as the content view.
 * The view is given layout params of 5000 by 116 dp, converted to pixels by DensityUtil.
 * mDialogView keeps the inflated view.
 */
package cn.selraren.qm.view.activity.fragment.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;

import cn.selraren.qm.R;
import cn.selraren.qm.framework.utils.DensityUtil;

public class MyDialog extends Dialog {


    private View mDialogView;

    public MyDialog(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        mDialogView = View.inflate(context, R.layout.dialog_pay, null);
        // Both sizes go through dip2px, so the pixel values grow with screen density.
        mDialogView.setLayoutParams(new LinearLayoutCompat.LayoutParams(DensityUtil.dip2px(context,5000), DensityUtil.dip2px(context,116)));
        setContentView(mDialogView);
    }

    public MyDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected MyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }
}
