/*
 * Receives a WeChat payment outcome: success, failure or cancellation.
 */
package cn.selraren.qm.pay.wxpay;

/**
 * Description :   微信支付回调
 *
 */
public interface WXPayCallbackListener {
    void successWXPay();

    void failureWXPay();

    void cancelWXPay();
}
