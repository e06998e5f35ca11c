/*
 * Holds the values of an auto-login response (user id, phone, update and authentication flags,
 * messages, cid and download URL) behind plain getters and setters, with no checks or logic.
 */
package cn.selraren.qm.view.activity.launch;

/**
 * Data holder for the fields listed in the comments below.
 */
public class AutoLogin {

    /**
     * update_status : false
     * update_info :
     * force_auth : false
     * alert_msg : 用户登录信息过期，请重新登陆。
     * login_explain : 持续为您提供最优质的服务
     */

    String user_id;
    String user_phone;
    /**
     * update_status and force_auth are ints, so a setter or parser has to supply numbers for them;
     * they start at 0.
     */
    int update_status;
    String update_info;
    int force_auth;
    String alert_msg;
    String login_explain;

    /**
     * download_url : https://test-ipa.example.com/pro/3.ipa
     */

    String cid;
    String download_url;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public int getUpdate_status() {
        return update_status;
    }

    public void setUpdate_status(int update_status) {
        this.update_status = update_status;
    }

    public String getUpdate_info() {
        return update_info;
    }

    public void setUpdate_info(String update_info) {
        this.update_info = update_info;
    }

    public int getForce_auth() {
        return force_auth;
    }

    public void setForce_auth(int force_auth) {
        this.force_auth = force_auth;
    }

    public String getAlert_msg() {
        return alert_msg;
    }

    public void setAlert_msg(String alert_msg) {
        this.alert_msg = alert_msg;
    }

    public String getLogin_explain() {
        return login_explain;
    }

    public void setLogin_explain(String login_explain) {
        this.login_explain = login_explain;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }
}
