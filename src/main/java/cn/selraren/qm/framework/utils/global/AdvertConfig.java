package cn.selraren.qm.framework.utils.global;

/**
 * 广告配置
 */
public class AdvertConfig {
    /**
     * Ad space codes; the comment on each names the screen its slot belongs to.
     */
    public static final String APP_PERSON_ADVERT = "xlappad001";// APP 我的广告
    public static final String APP_LOGIN_ADVERT = "xlappad002";// APP 登录广告
    public static final String APP_MESSAGE_ADVERT = "xlappad003";// APP 消息中心广告
    public static final String APP_LAUNCH_ADVERT = "xlappad004";// APP 开机广告
    public static final String APP_PORTAL_ADVERT = "xlappad005";// APP 门户网站广告
}
