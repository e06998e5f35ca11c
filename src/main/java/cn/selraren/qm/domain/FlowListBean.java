package cn.selraren.qm.domain;

/**
 * One flow package of /scoreFlowAPI/findFlowList. if_free 1 marks the free daily package;
 * sp_score is its price in score, goods_price its price in yuan.
 */
public class FlowListBean {
    private long goods_id;
    private String goods_name;
    private String goods_desc;
    private String goods_price;
    private int sp_score;
    private int if_free;

    public long getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public int getSp_score() {
        return sp_score;
    }

    public int getIf_free() {
        return if_free;
    }
}
