/*
 * Receives an Alipay outcome: success, or failure with its status.
 */
package cn.selraren.qm.pay.alipay;

/**
 * Description :    支付宝支付 回调
 *
 */
public interface AlipayCallbackListener {

    void successAlipay();

    void failureAlipay(String result);
}
