/*
 * Holds the signed parameters of a WeChat pay request, nested under payInfo, and exposes each of
 * them read-only through getters, with no setters in this class.
 */
package cn.selraren.qm.domain;

/**
 * The WeChat answer of /scoreFlowAPI/buyFlow: the signed parameters of the WeChat pay request.
 */
public class WeiXinPayBean {
    private PayInfoBean payInfo;

    public PayInfoBean getPayInfo() {
        return payInfo;
    }

    public static class PayInfoBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * Java does not allow a field named package, so that value is held here as packageValue.
         */
        private String packageValue;
        private String noncestr;
        /**
         * The timestamp is kept as a String, not a number.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
