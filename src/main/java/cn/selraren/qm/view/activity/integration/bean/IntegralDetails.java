package cn.selraren.qm.view.activity.integration.bean;

/**
 * One row of the score ledger (/scoreFlowAPI/findScoreRecordlList). score is signed: a negative
 * value is a score spent.
 */
public class IntegralDetails {

    String remark;
    /**
     * Shown as it is, so the server sends it already formatted.
     */
    String record_time;
    int score;

    public String getRemark() {
        return remark;
    }

    public String getRecord_time() {
        return record_time;
    }

    public int getScore() {
        return score;
    }
}
