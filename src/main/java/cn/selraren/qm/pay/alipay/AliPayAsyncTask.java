/*
 * Runs an Alipay payment off the main thread and reports the outcome on it. doInBackground passes
 * payInfo to PayTask.pay and reduces the raw result to its status through PayResult. onPostExecute
 * then calls successAlipay for status "9000" and failureAlipay with the status otherwise. The
 * execute params are not read.
 */
package cn.selraren.qm.pay.alipay;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

public class AliPayAsyncTask extends AsyncTask<String, String, String> {
    Activity act;
    String payInfo;
    AlipayCallbackListener instance;

    public AliPayAsyncTask(Activity act, String payInfo, AlipayCallbackListener instance) {
        this.act = act;
        this.payInfo = payInfo;
        this.instance = instance;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onPostExecute(String result) {
        // TextUtils.equals accepts null, so a null status goes to failureAlipay(null) rather than
        // throwing.
        if (TextUtils.equals(result, "9000")) {
            instance.successAlipay();
        } else {
            instance.failureAlipay(result);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(act);
        // 调用支付接口
        String result = alipay.pay(payInfo, true);
        // 对支付结果进行解析
        PayResult payResult = new PayResult(result);
        // Only the status code is passed on; the rest of the parsed result is dropped here.
        String resultStatus = payResult.getResultStatus();
        return resultStatus;
    }
}
