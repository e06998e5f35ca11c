/*
 * Carries the descriptive, scoring, counter and prompt fields of one resource, plus three
 * primitive fields (state, progress, time) that track a local download. The large constructor
 * fills only the thirty-five descriptive fields. It leaves state, progress and time at zero, and
 * they change only through their setters. Boxed fields start null when unset, while the primitives
 * start at zero. A fresh object therefore reports state 0, not downloaded. getHtmlText is a
 * stateless helper that turns a markup string into a Spanned.
 */
package database.entity;

import android.text.Html;
import android.text.Spanned;

import java.io.Serializable;

/**
 * 资源信息
 * 实体类
 */

public class ResourceTemp implements Serializable {

    /**
     * The string fields from here to res_url hold text, paths or addresses exactly as given;
     * nothing here parses or checks them.
     */
    private String res_id; // 资源id
    private String res_name; // 资源名称
    private String res_title; // 资源标题
    private String res_desc; // 资源描述
    private String catagory_name; // 所属二级目录
    /**
     * video_duration is kept as a String, not a number, so any formatting or arithmetic on it is
     * left to the caller.
     */
    private String video_duration; // 视频总时长
    private String res_version; // 应用包版本号
    private String package_name; // 包名
    private String res_icon; // 资源图标
    private String background_img; // 资源背景图片
    private String list_img; // 列表图片
    private String share_img; // 分享图标
    /**
     * link_url and res_url are separate fields; the code keeps both and derives neither from the
     * other.
     */
    private String link_url; // 资源链接地址
    private String display_img1; // 资源演示图
    private String display_img2; // 资源演示图
    private String display_img3; // 资源演示图
    private String res_url; // 资源下载地址
    /**
     * res_type and is_micro are plain Integer codes with no enum or range check. An unlisted value
     * such as 0 or 6 is stored as is, and null is possible when unset.
     */
    private Integer res_type; // 资源类型 1 图文 2：视频3：链接4：图谱  5:app
    private Integer is_micro; // 是否视频建站 1可以  2不可以

    /**
     * Score and count fields are boxed Integers. Unboxing one that was never set, for example in
     * download_score + install_score, throws NullPointerException.
     */
    private Integer download_score; // 下载获得的积分
    private Integer install_score; // 安装获得的积分
    private Integer share_score; // 每日分享获得的积分
    private Integer play_consume_score; // 播放消耗的积分
    private Integer play_num; // 播放总数
    private Integer collect_num; // 收藏数量
    private Integer download_num; // 下载数量
    private Integer share_num; // 分享数量
    private Integer active_score; // 激活资源获得的积分
    /**
     * res_size is a Long with no unit stated in the code; it is stored and returned unchanged.
     */
    private Long res_size; // 资源大小

    /**
     * These flags use numeric codes rather than booleans. A null is_collect or share_status
     * matches none of the listed codes.
     */
    private Integer is_collect; // 用户是否收藏了资源 1 否  2是
    private Integer share_status; // 是否达到上限  1 已到上限
    private String share_msg; // 提示语
    private String active_msg; // 提示语
    private String install_msg; // 提示语
    private String download_msg; // 提示语

    // 下载中需要用
    private int state; // 是否下载了 0 没下 1 下载完成 2 激活完成 3 正在下载  -1 更新
    /**
     * progress has no stated scale and no bound check; whatever setProgress receives is kept.
     */
    private int progress; // 进度
    /**
     * time defaults to 0 and no constructor touches it, so it stays 0 unless setTime is called.
     */
    private long time; // 添加时间

    /**
     * Leaves reference fields null and the three download fields at zero.
     */
    public ResourceTemp() {
    }

    /**
     * Sets only res_id; everything else keeps its default, null or zero.
     */
    public ResourceTemp(String res_id) {
        this.res_id = res_id;
    }


    /**
     * Copies each of the thirty-five arguments into its same-named field without checks. state,
     * progress and time are not parameters, so a fully built object still starts with state 0,
     * progress 0 and time 0. Many adjacent parameters share a type, so misordered arguments
     * compile silently.
     */
    public ResourceTemp(String res_id, String res_name, String res_title, String res_desc, String catagory_name, String video_duration, String res_version, String package_name, String res_icon, String background_img, String list_img, String share_img, String link_url, String display_img1, String display_img2, String display_img3, String res_url, Integer res_type, Integer is_micro, Integer download_score, Integer install_score, Integer share_score, Integer play_consume_score, Integer play_num, Integer collect_num, Integer download_num, Integer share_num, Integer active_score, Long res_size, Integer is_collect, Integer share_status, String share_msg, String active_msg, String install_msg, String download_msg) {
        this.res_id = res_id;
        this.res_name = res_name;
        this.res_title = res_title;
        this.res_desc = res_desc;
        this.catagory_name = catagory_name;
        this.video_duration = video_duration;
        this.res_version = res_version;
        this.package_name = package_name;
        this.res_icon = res_icon;
        this.background_img = background_img;
        this.list_img = list_img;
        this.share_img = share_img;
        this.link_url = link_url;
        this.display_img1 = display_img1;
        this.display_img2 = display_img2;
        this.display_img3 = display_img3;
        this.res_url = res_url;
        this.res_type = res_type;
        this.is_micro = is_micro;
        this.download_score = download_score;
        this.install_score = install_score;
        this.share_score = share_score;
        this.play_consume_score = play_consume_score;
        this.play_num = play_num;
        this.collect_num = collect_num;
        this.download_num = download_num;
        this.share_num = share_num;
        this.active_score = active_score;
        this.res_size = res_size;
        this.is_collect = is_collect;
        this.share_status = share_status;
        this.share_msg = share_msg;
        this.active_msg = active_msg;
        this.install_msg = install_msg;
        this.download_msg = download_msg;
    }

    /**
     * Each getter returns the stored value unchanged and each setter overwrites it without
     * validation, so null can be stored in any reference field.
     */
    public String getRes_id() {
        return res_id;
    }

    public void setRes_id(String res_id) {
        this.res_id = res_id;
    }

    public String getRes_name() {
        return res_name;
    }

    public void setRes_name(String res_name) {
        this.res_name = res_name;
    }

    public String getRes_title() {
        return res_title;
    }

    public void setRes_title(String res_title) {
        this.res_title = res_title;
    }

    public String getRes_desc() {
        return res_desc;
    }

    public void setRes_desc(String res_desc) {
        this.res_desc = res_desc;
    }

    public String getCatagory_name() {
        return catagory_name;
    }

    public void setCatagory_name(String catagory_name) {
        this.catagory_name = catagory_name;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

    public String getRes_version() {
        return res_version;
    }

    public void setRes_version(String res_version) {
        this.res_version = res_version;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getRes_icon() {
        return res_icon;
    }

    public void setRes_icon(String res_icon) {
        this.res_icon = res_icon;
    }

    public String getBackground_img() {
        return background_img;
    }

    public void setBackground_img(String background_img) {
        this.background_img = background_img;
    }

    public String getList_img() {
        return list_img;
    }

    public void setList_img(String list_img) {
        this.list_img = list_img;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getDisplay_img1() {
        return display_img1;
    }

    public void setDisplay_img1(String display_img1) {
        this.display_img1 = display_img1;
    }

    public String getDisplay_img2() {
        return display_img2;
    }

    public void setDisplay_img2(String display_img2) {
        this.display_img2 = display_img2;
    }

    public String getDisplay_img3() {
        return display_img3;
    }

    public void setDisplay_img3(String display_img3) {
        this.display_img3 = display_img3;
    }

    public String getRes_url() {
        return res_url;
    }

    public void setRes_url(String res_url) {
        this.res_url = res_url;
    }

    public Integer getRes_type() {
        return res_type;
    }

    public void setRes_type(Integer res_type) {
        this.res_type = res_type;
    }

    public Integer getIs_micro() {
        return is_micro;
    }

    public void setIs_micro(Integer is_micro) {
        this.is_micro = is_micro;
    }

    public Integer getDownload_score() {
        return download_score;
    }

    public void setDownload_score(Integer download_score) {
        this.download_score = download_score;
    }

    public Integer getInstall_score() {
        return install_score;
    }

    public void setInstall_score(Integer install_score) {
        this.install_score = install_score;
    }

    public Integer getShare_score() {
        return share_score;
    }

    public void setShare_score(Integer share_score) {
        this.share_score = share_score;
    }

    public Integer getPlay_consume_score() {
        return play_consume_score;
    }

    public void setPlay_consume_score(Integer play_consume_score) {
        this.play_consume_score = play_consume_score;
    }

    public Integer getPlay_num() {
        return play_num;
    }

    public void setPlay_num(Integer play_num) {
        this.play_num = play_num;
    }

    public Integer getCollect_num() {
        return collect_num;
    }

    public void setCollect_num(Integer collect_num) {
        this.collect_num = collect_num;
    }

    public Integer getDownload_num() {
        return download_num;
    }

    public void setDownload_num(Integer download_num) {
        this.download_num = download_num;
    }

    public Integer getShare_num() {
        return share_num;
    }

    public void setShare_num(Integer share_num) {
        this.share_num = share_num;
    }

    public Integer getActive_score() {
        return active_score;
    }

    public void setActive_score(Integer active_score) {
        this.active_score = active_score;
    }

    public Long getRes_size() {
        return res_size;
    }

    public void setRes_size(Long res_size) {
        this.res_size = res_size;
    }

    public Integer getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(Integer is_collect) {
        this.is_collect = is_collect;
    }

    public Integer getShare_status() {
        return share_status;
    }

    public void setShare_status(Integer share_status) {
        this.share_status = share_status;
    }

    public String getShare_msg() {
        return share_msg;
    }

    public void setShare_msg(String share_msg) {
        this.share_msg = share_msg;
    }

    public String getActive_msg() {
        return active_msg;
    }

    public void setActive_msg(String active_msg) {
        this.active_msg = active_msg;
    }

    public String getInstall_msg() {
        return install_msg;
    }

    public void setInstall_msg(String install_msg) {
        this.install_msg = install_msg;
    }

    public String getDownload_msg() {
        return download_msg;
    }

    public void setDownload_msg(String download_msg) {
        this.download_msg = download_msg;
    }

    /**
     * Returns the primitive value directly, so unlike the boxed getters above there is no null
     * case.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Converts the given markup, not any field of this object, to a Spanned through Html.fromHtml.
     * A null argument is first replaced by an empty string, so passing an unset field such as
     * getRes_desc() yields an empty Spanned.
     */
    public Spanned getHtmlText(String val) {
        if (val == null) {
            val = "";
        }
        return Html.fromHtml(val);
    }
}
