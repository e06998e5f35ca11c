/*
 * Holds the string codes for point-earning actions. Five-digit codes name an action type, and the
 * eight-digit codes starting with 10104 name which profile field was updated. Constants without
 * public are visible only inside this package.
 */
package cn.selraren.qm.view.activity.integration;

/**
 * 积分协议
 */

public class IntegrationConfigProtocol {

    /* 注册用户 */
    static final String ORDINARY_FUNCTION_REGISTER = "10101";

    /* 签到 */
    public static final String ORDINARY_FUNCTION_SIGN = "10102";

    /* 绑定微信签名 */
    public static final String ORDINARY_BIND_WX = "10103";

    /*
    *更新用户信息签名
    *
    * 10104001
    *（头像）
    * 10104002（昵称）
    * 10104003（性别）
    * 10104004（身份证号）
    * 10104005(籍贯)
    */
    public static final String O_UPD_PERSONAL_INFO = "10104";
    /**
     * Each per-field code is the 10104 prefix followed by a three-digit field number; for example,
     * 10104002 is the nickname.
     */
    static final String O_UPD_PERSONAL_INFO_HEAD_IMG = "10104001";
    static final String O_UPD_PERSONAL_INFO_NICK_NAME = "10104002";
    static final String O_UPD_PERSONAL_INFO_SEX = "10104003";
    static final String O_UPD_PERSONAL_INFO_IDCARD_NO = "10104004";
    static final String O_UPD_PERSONAL_INFO_HOMETOWN_ADDRESS = "10104005";
    /**
     * The comment above lists 001 to 005; codes 006 to 009 are given only by their constant names.
     */
    static final String O_UPD_PERSONAL_INFO_PRESENT_ADDRESS = "10104006";
    static final String O_UPD_PERSONAL_INFO_COMPANY_NAME = "10104007";
    /**
     * Profession is 009 and company address is 008, so the declaration order does not follow the
     * numbers.
     */
    static final String O_UPD_PERSONAL_INFO_PROFESSION = "10104009";
    static final String O_UPD_PERSONAL_INFO_COMPANY_ADDRESS = "10104008";


    /* 分享新用户签名 */
    public static final String ORDINARY_FUNCTION_SHARE_NEW_USER = "10105";


    /* 订单支付成功签名 */
    static final String ORDINARY_FUNCTION_ORDER_PAY_SUCCESS = "10201";

    /* 分享红包签名 */
    static final String ORDINARY_FUNCTION_SHARE_RED_PACKETS = "10202";

}
