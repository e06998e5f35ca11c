/*
 * Centered dialog that shows a score, a statement and a take button. Pressing the button calls
 * onClickTake on the MainListener set through setOnclickListener, and every click closes the
 * dialog.
 */
package cn.selraren.qm.view.activity.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.selraren.qm.R;
import cn.selraren.qm.framework.utils.SystemInfo;

public class PromptDialog extends AlertDialog implements  View.OnClickListener{

    TextView tvNumber;
    TextView tvStatement;
    Button btSure;

    public PromptDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    protected PromptDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected PromptDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    MainListener instance;

    public void setOnclickListener(MainListener instance) {
        this.instance=instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_prompt_main);
        //获得窗体对象
        DisplayMetrics display = SystemInfo.getDeviceDisplayMetrics(getContext());
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is four fifths of the screen: on a 1080-pixel-wide display this is 1080 − 216
        // = 864 pixels, and the height fits the content.
        lp.width = display.widthPixels - display.widthPixels / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity= Gravity.CENTER;
        getWindow().setAttributes(lp);

        // Tapping beside the dialog does not close it.
        setCanceledOnTouchOutside(false);

         btSure = findViewById(R.id.bt_take_it);
        btSure.setOnClickListener(this);
        tvNumber = findViewById(R.id.tv_integration_number);
        tvStatement= findViewById(R.id.tv_integration_statement);

    }

    /**
     * The views are looked up in onCreate, so call this only after the dialog has been shown. The
     * button caption wraps alert_flow in fixed text, and the number label appends fixed text to
     * alert_score.
     */
    public void setTextShow(String alert_flow,int alert_score,String alert_msg){
        btSure.setText("领取"+alert_flow+"流量");
        tvStatement.setText(alert_msg);
        tvNumber.setText( alert_score+"陌宝");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.bt_take_it:
                if (instance!=null)instance.onClickTake();
                break;
            default:
                break;
        }
        // Dismissal follows every click, whether or not a listener was set.
        dismiss();
    }
}
