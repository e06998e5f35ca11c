/*
 * Carries one integer field, today_ifget, read and written through a single getter and setter.
 */
package cn.selraren.qm.domain;

public class TodayIfGetFlowBean {
    private int today_ifget;

    public int getToday_ifget() {
        return today_ifget;
    }

    public void setToday_ifget(int today_ifget) {
        this.today_ifget = today_ifget;
    }
}
