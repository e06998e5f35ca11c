/*
 * Holds the login reply. LoginPresenter stores it whole as JSON under "verify" and copies
 * alert_flow and alert_score into the current IntegrationTemp. It requests user info by user_id
 * and saves cid under key_auto_cid for the device socket request.
 */
package cn.selraren.qm.view.activity.login;

public class VerifyResponse {
    String user_id;
    String user_phone;
    String alert_flow;
    int alert_score;
    String alert_msg;
    String cid;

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

    public String getAlert_flow() {
        return alert_flow;
    }

    public void setAlert_flow(String alert_flow) {
        this.alert_flow = alert_flow;
    }

    public int getAlert_score() {
        return alert_score;
    }

    public void setAlert_score(int alert_score) {
        this.alert_score = alert_score;
    }

    public String getAlert_msg() {
        return alert_msg;
    }

    public void setAlert_msg(String alert_msg) {
        this.alert_msg = alert_msg;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
