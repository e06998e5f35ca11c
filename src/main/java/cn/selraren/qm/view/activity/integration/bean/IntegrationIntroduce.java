/*
 * Holds five rule-description texts for the integration feature, each with a plain getter and
 * setter. None of them is checked, and each stays null until it is set.
 */
package cn.selraren.qm.view.activity.integration.bean;

public class IntegrationIntroduce {

    /**
     * integral_desc : 积分须知
     * use_desc : 使用规则
     */

    String integral_desc;
    String use_desc;

    /**
     * The fields have package access, so code in this package can read or write them without going
     * through the accessors.
     */
    String obtain_desc;
    String deduction_desc;
    String modification_desc;

    /**
     * obtain_desc : 获取规则
     * deduction_desc : 扣除规则
     * modification_desc : 修改规则
     */

    public String getIntegral_desc() {
        return integral_desc;
    }

    public void setIntegral_desc(String integral_desc) {
        this.integral_desc = integral_desc;
    }

    public String getUse_desc() {
        return use_desc;
    }

    public void setUse_desc(String use_desc) {
        this.use_desc = use_desc;
    }

    public String getObtain_desc() {
        return obtain_desc;
    }

    public void setObtain_desc(String obtain_desc) {
        this.obtain_desc = obtain_desc;
    }

    public String getDeduction_desc() {
        return deduction_desc;
    }

    public void setDeduction_desc(String deduction_desc) {
        this.deduction_desc = deduction_desc;
    }

    public String getModification_desc() {
        return modification_desc;
    }

    public void setModification_desc(String modification_desc) {
        this.modification_desc = modification_desc;
    }
}
