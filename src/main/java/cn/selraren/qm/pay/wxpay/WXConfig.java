/*
 * Holds the WeChat app id that AppRegister registers with.
 */
package cn.selraren.qm.pay.wxpay;

/**
 * Description : 微信支付配置
 *
 */
public class WXConfig {
    public static final String APP_ID = "YOUR_WX_APP_ID";

}
