/*
 * Holds one advertisement record as plain strings, filled either through the six-argument
 * constructor or through setters. It does no validation: every field may stay null. Implementing
 * Serializable lets instances travel through Java serialization, and that works because every
 * field is a String.
 */
package database.entity;

import java.io.Serializable;

public class Advert implements Serializable
{

    private String res_belong; //广告所属模块（handle_flush_in、handle_center、main_top、main_bottom）
    private String res_id; //资源ID
    private String ad_img; //广告图片
    private String res_name; //资源名称
    private String link_url; //跳转URL
    private String res_desc; //资源描述

    public Advert() {
    }

    /**
     * Sets only res_belong; the other five fields stay null until their setters are called.
     */
    public Advert(String res_belong) {
        this.res_belong = res_belong;
    }

    /**
     * Arguments are assigned in field order. Swapping two String arguments compiles silently,
     * because all six parameters share the same type.
     */
    public Advert(String res_belong, String res_id, String ad_img, String res_name, String link_url, String res_desc) {
        this.res_belong = res_belong;
        this.res_id = res_id;
        this.ad_img = ad_img;
        this.res_name = res_name;
        this.link_url = link_url;
        this.res_desc = res_desc;
    }

    public String getRes_belong() {
        return res_belong;
    }

    public void setRes_belong(String res_belong) {
        this.res_belong = res_belong;
    }

    public String getRes_id() {
        return res_id;
    }

    public void setRes_id(String res_id) {
        this.res_id = res_id;
    }

    public String getAd_img() {
        return ad_img;
    }

    public void setAd_img(String ad_img) {
        this.ad_img = ad_img;
    }

    public String getRes_name() {
        return res_name;
    }

    public void setRes_name(String res_name) {
        this.res_name = res_name;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getRes_desc() {
        return res_desc;
    }

    public void setRes_desc(String res_desc) {
        this.res_desc = res_desc;
    }

}
