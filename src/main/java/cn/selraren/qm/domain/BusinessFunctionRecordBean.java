package cn.selraren.qm.domain;

/**
 * One click on a travel function, uploaded as JSON by /resAPI/uploadBusinessFunctionRecord.
 */
public class BusinessFunctionRecordBean {
    private String device_id;
    private String function_id;
    private String user_id;

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setFunction_id(String function_id) {
        this.function_id = function_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
