/*
 * Holds an order's amount as a double, its numeric id and a payInfo string, exposed through plain
 * getters and setters with no validation or derived values.
 */
package cn.selraren.qm.domain;

public class ALiPayBean {
    private double order_amt;
    private long order_id;
    private String payInfo;

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public double getOrder_amt() {
        return order_amt;
    }

    public void setOrder_amt(double order_amt) {
        this.order_amt = order_amt;
    }

    public long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }
}
