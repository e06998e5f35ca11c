/*
 * Holds one integer per profile field. PersonInfoActivity fills it with Gson from a JSON string
 * stored in shared preferences and binds it to the layout. getString turns a number into display
 * text through the integration_format string resource, and PersonInfoActivity uses that as
 * placeholder text for hometown and address. getColor picks a color resource id depending on
 * whether a text is empty. The getters and setters only read and write the fields.
 */
package cn.selraren.qm.view.activity.person;

import android.text.TextUtils;

import cn.selraren.qm.BaseApplication;
import cn.selraren.qm.R;

public class ScoreMap {

    /**
     * Gson fills these fields by name by default, so renaming one stops it from being read from
     * the stored JSON.
     */
    public int head_img;
    public int user_phone;
    int nick_name;
    int sex;
    int id_card;
    int home_city_id;
    int location_city_id;
    int sc_name;
    int sc_address;
    int job_name;

    public int getHead_img() {
        return head_img;
    }

    public void setHead_img(int head_img) {
        this.head_img = head_img;
    }

    public int getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(int user_phone) {
        this.user_phone = user_phone;
    }

    public int getNick_name() {
        return nick_name;
    }

    public void setNick_name(int nick_name) {
        this.nick_name = nick_name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getId_card() {
        return id_card;
    }

    public void setId_card(int id_card) {
        this.id_card = id_card;
    }

    public int getHome_city_id() {
        return home_city_id;
    }

    public void setHome_city_id(int home_city_id) {
        this.home_city_id = home_city_id;
    }

    public int getSc_name() {
        return sc_name;
    }

    public void setSc_name(int sc_name) {
        this.sc_name = sc_name;
    }

    public int getSc_address() {
        return sc_address;
    }

    public void setSc_address(int sc_address) {
        this.sc_address = sc_address;
    }

    public int getJob_name() {
        return job_name;
    }

    public void setJob_name(int job_name) {
        this.job_name = job_name;
    }

    public int getLocation_city_id() {
        return location_city_id;
    }

    public void setLocation_city_id(int location_city_id) {
        this.location_city_id = location_city_id;
    }

    /**
     * Formats val through the integration_format resource. For example,
     * getString(getHome_city_id()) gives the hometown placeholder text.
     */
    public String getString(int val) {
        return BaseApplication.getInstance().getString(R.string.integration_format, val);
    }

    /**
     * Returns a resource id, not a resolved color: R.color.color_2290f9 for null or empty text,
     * otherwise R.color.color_333233.
     */
    public int getColor(String val) {
        return TextUtils.isEmpty(val) ? R.color.color_2290f9 : R.color.color_333233;
    }

    @Override
    public String toString() {
        // Lists all ten fields by name, in declaration order.
        return "ScoreMap{" +
                "head_img=" + head_img +
                ", user_phone=" + user_phone +
                ", nick_name=" + nick_name +
                ", sex=" + sex +
                ", id_card=" + id_card +
                ", home_city_id=" + home_city_id +
                ", location_city_id=" + location_city_id +
                ", sc_name=" + sc_name +
                ", sc_address=" + sc_address +
                ", job_name=" + job_name +
                '}';
    }
}
