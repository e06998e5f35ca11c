/*
 * Holds one reported user action on a resource as a serializable bean of fourteen fields. Values
 * are set through a constructor or a setter and read back through getters. No method validates or
 * derives anything, and toString joins every field into one readable line.
 */
package database.entity;

import java.io.Serializable;

/**
 * 行为记录
 * 实体类
 */

public class Record implements Serializable{

    /**
     * All fields are boxed types or String, so any field left unset stays null rather than zero.
     * Unboxing a null Long or Integer getter result into a primitive throws NullPointerException.
     */
    private String res_id; // 资源id
    private Long action_length; // 行为路径
    private Long action_time; // 上报数据时间
    private String device_id;  // 设备id
    private Integer type; // 资源类型 1 有效点击 2 无效点击 3曝光
    private Integer res_type; // 资源形式 1 图片、2 视频
    private Integer action_type; // 用户操作时间类别 1 单击 2 双击
    private Integer view_type; // 查看来源 1轮播 2视频 3产品直播间
    private Integer click_type; // 点击位置 0 资源icon
    private Integer os_type; // 终端系统 1 Android 2 ios
    private Long click_time; // 用户点击时间
    private Long view_time; // 曝光时间
    private String user_mac; // 用户mac
    private String ad_space_num; // 广告位编号


    /**
     * Leaves every field null; values arrive only through later setter calls.
     */
    public Record() {
    }

    /**
     * Sets only the resource id; the other thirteen fields stay null.
     */
    public Record(String res_id) {
        this.res_id = res_id;
    }

    /**
     * Assigns each argument to the field of the same name. Several neighbours share a type: type,
     * res_type, action_type, view_type, click_type and os_type are all Integer. Swapping two of
     * them still compiles but stores values in the wrong fields.
     */
    public Record(String res_id, Long action_length, Long action_time, String device_id, Integer type, Integer res_type, Integer action_type, Integer view_type, Integer click_type, Integer os_type, Long click_time, Long view_time, String user_mac, String ad_space_num) {
        this.res_id = res_id;
        this.action_length = action_length;
        this.action_time = action_time;
        this.device_id = device_id;
        this.type = type;
        this.res_type = res_type;
        this.action_type = action_type;
        this.view_type = view_type;
        this.click_type = click_type;
        this.os_type = os_type;
        this.click_time = click_time;
        this.view_time = view_time;
        this.user_mac = user_mac;
        this.ad_space_num = ad_space_num;
    }

    /**
     * Getters return the stored reference itself. Long, Integer and String are immutable, so
     * callers cannot change the record through a returned value.
     */
    public String getRes_id() {
        return res_id;
    }

    public void setRes_id(String res_id) {
        this.res_id = res_id;
    }

    public Long getAction_length() {
        return action_length;
    }

    public void setAction_length(Long action_length) {
        this.action_length = action_length;
    }

    public Long getAction_time() {
        return action_time;
    }

    public void setAction_time(Long action_time) {
        this.action_time = action_time;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getRes_type() {
        return res_type;
    }

    public void setRes_type(Integer res_type) {
        this.res_type = res_type;
    }

    public Integer getAction_type() {
        return action_type;
    }

    public void setAction_type(Integer action_type) {
        this.action_type = action_type;
    }

    public Integer getView_type() {
        return view_type;
    }

    public void setView_type(Integer view_type) {
        this.view_type = view_type;
    }

    public Integer getClick_type() {
        return click_type;
    }

    public void setClick_type(Integer click_type) {
        this.click_type = click_type;
    }

    public Integer getOs_type() {
        return os_type;
    }

    public void setOs_type(Integer os_type) {
        this.os_type = os_type;
    }

    public Long getClick_time() {
        return click_time;
    }

    public void setClick_time(Long click_time) {
        this.click_time = click_time;
    }

    public Long getView_time() {
        return view_time;
    }

    public void setView_time(Long view_time) {
        this.view_time = view_time;
    }

    public String getUser_mac() {
        return user_mac;
    }

    public void setUser_mac(String user_mac) {
        this.user_mac = user_mac;
    }

    public String getAd_space_num() {
        return ad_space_num;
    }

    public void setAd_space_num(String ad_space_num) {
        this.ad_space_num = ad_space_num;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numeric ones are not, and a null field
        // prints as the word null. For new Record("a1") the text begins Record{res_id='a1',
        // action_length=null, action_time=null.
        return "Record{" +
                "res_id='" + res_id + '\'' +
                ", action_length=" + action_length +
                ", action_time=" + action_time +
                ", device_id='" + device_id + '\'' +
                ", type=" + type +
                ", res_type=" + res_type +
                ", action_type=" + action_type +
                ", view_type=" + view_type +
                ", click_type=" + click_type +
                ", os_type=" + os_type +
                ", click_time=" + click_time +
                ", view_time=" + view_time +
                ", user_mac='" + user_mac + '\'' +
                ", ad_space_num='" + ad_space_num + '\'' +
                '}';
    }

}
