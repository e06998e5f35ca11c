/*
 * Counts down on a TextView, writing remaining seconds each tick and restoring the get-code label
 * and re-enabling the view at the end. Use start(Context, TextView); a plain start() leaves the
 * view null, so ticks and finish change nothing.
 */
package cn.selraren.qm.view.activity.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import cn.selraren.qm.R;

/**
 *  计时器
 */
public class TimeCount extends CountDownTimer {
    TextView btGetCode;
    Context cxt;

    public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
    }

    @Override
    public void onFinish() {//计时完毕时触发
        if (btGetCode != null && cxt != null) {
            btGetCode.setText(cxt.getString(R.string.bu_get_code));
            btGetCode.setEnabled(true);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {//计时过程显示
        if (btGetCode != null && cxt != null) {
            // Whole seconds are truncated: 42500 ms left gives 42 in the second_rest string.
            btGetCode.setText(cxt.getString(R.string.second_rest, millisUntilFinished / 1000));
        }
    }

    public void start(Context cxt, TextView textView) {
        this.cxt = cxt;
        this.btGetCode = textView;
        super.start();
    }

}
