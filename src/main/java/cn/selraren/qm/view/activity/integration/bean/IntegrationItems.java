/*
 * Holds one integration task: its score, name, icon, jump URL, id and type number.
 * IntegrationAdapter shows the name, icon and score, and picks the click action from
 * task_type_num.
 */
package cn.selraren.qm.view.activity.integration.bean;

public class IntegrationItems {

    /**
     * sum_score : 5
     * task_type_name : 完善个人信息
     * task_type_id : 20
     * task_type_num : 0
     */

    int sum_score;
    String task_type_name;
    String jump_url;
    String task_type_icon;
    /**
     * The id is a String while the type number is an int; the adapter branches only on the number.
     */
    String task_type_id;
    int task_type_num;

    public int getSum_score() {
        return sum_score;
    }

    public void setSum_score(int sum_score) {
        this.sum_score = sum_score;
    }

    public String getTask_type_name() {
        return task_type_name;
    }

    public void setTask_type_name(String task_type_name) {
        this.task_type_name = task_type_name;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getTask_type_icon() {
        return task_type_icon;
    }

    public void setTask_type_icon(String task_type_icon) {
        this.task_type_icon = task_type_icon;
    }

    public String getTask_type_id() {
        return task_type_id;
    }

    public void setTask_type_id(String task_type_id) {
        this.task_type_id = task_type_id;
    }

    /**
     * The values 101 and 102 select loadJoinTask and loadFinish in IntegrationAdapter; any other
     * value opens jump_url.
     */
    public int getTask_type_num() {
        return task_type_num;
    }

    public void setTask_type_num(int task_type_num) {
        this.task_type_num = task_type_num;
    }
}
