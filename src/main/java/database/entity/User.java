/*
 * Holds one user's profile and login token as a serializable bean of thirteen String or Integer
 * fields. Fields are set by constructor or setter and returned unchanged by getters. getGender is
 * the only method with logic: it maps a numeric code to a localized label from the application's
 * string resources. It works independently of the stored sex field.
 */
package database.entity;

import cn.selraren.qm.BaseApplication;
import cn.selraren.qm.R;

import java.io.Serializable;

/**
 * 用户信息
 * 实体类
 */

public class User implements Serializable {

    private String user_id; // 用户id
    private String device_id; // 设备id
    private String head_img; // 头像
    private String user_phone; // 手机号码
    private String nick_name; // 昵称
    /**
     * sex is a boxed Integer, so passing getSex() straight to getGender unboxes it. That throws
     * NullPointerException when sex was never set.
     */
    private Integer sex; // 性别
    private String id_card; // 身份证号码
    private String home_city_id; // 家乡城市id
    private String location_city_id; // 定位城市id
    private String sc_name; // 学校名称
    private String token; // 登录token
    private String sc_address;
    private String job_name; // 职业名称

    public User() {
    }

    /**
     * Sets only user_id; all other fields stay null.
     */
    public User(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Assigns all thirteen arguments to their same-named fields. Twelve of them are Strings, so
     * swapping two String arguments compiles without complaint.
     */
    public User(String user_id, String device_id, String head_img, String user_phone, String nick_name, Integer sex, String id_card, String home_city_id, String location_city_id, String sc_name, String token, String sc_address, String job_name) {
        this.user_id = user_id;
        this.device_id = device_id;
        this.head_img = head_img;
        this.user_phone = user_phone;
        this.nick_name = nick_name;
        this.sex = sex;
        this.id_card = id_card;
        this.home_city_id = home_city_id;
        this.location_city_id = location_city_id;
        this.sc_name = sc_name;
        this.token = token;
        this.sc_address = sc_address;
        this.job_name = job_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public Integer getSex() {
        return sex;
    }
    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getHome_city_id() {
        return home_city_id;
    }

    public void setHome_city_id(String home_city_id) {
        this.home_city_id = home_city_id;
    }

    public String getLocation_city_id() {
        return location_city_id;
    }

    public void setLocation_city_id(String location_city_id) {
        this.location_city_id = location_city_id;
    }

    public String getSc_name() {
        return sc_name;
    }

    public void setSc_name(String sc_name) {
        this.sc_name = sc_name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSc_address() {
        return sc_address;
    }

    public void setSc_address(String sc_address) {
        this.sc_address = sc_address;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }

    /**
     * Only the value 1 yields the sex_boy string; every other int, including 0, 2 or any unknown
     * code, yields sex_girl. For example, getGender(1) returns the sex_boy text and getGender(0)
     * the sex_girl text. The lookup goes through BaseApplication.getInstance(), so the result
     * depends on that instance when called.
     */
    public String getGender(int gender) {
        if (gender == 1)
            return BaseApplication.getInstance().getString(R.string.sex_boy);
        else
            return BaseApplication.getInstance().getString(R.string.sex_girl);
    }

}
