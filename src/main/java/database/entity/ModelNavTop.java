package database.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Top navigation entry of a ModelNav. moduleInfoList comes with the config reply and is not a
 * column; StartPresenter stores its items as ModelNavTopSub rows.
 */
public class ModelNavTop implements Serializable{
    private String nav_id;//导航ID
    private String nav_name;//导航名称
    private Integer layout_type;//布局类型
    private Integer order_num;//排序编号
    private List<ModelNavTopSub> moduleInfoList;//模块列表

    public ModelNavTop() {
    }

    public ModelNavTop(String nav_id, String nav_name, Integer layout_type, Integer order_num) {
        this.nav_id = nav_id;
        this.nav_name = nav_name;
        this.layout_type = layout_type;
        this.order_num = order_num;
    }

    public String getNav_id() {
        return nav_id;
    }

    public void setNav_id(String nav_id) {
        this.nav_id = nav_id;
    }

    public String getNav_name() {
        return nav_name;
    }

    public void setNav_name(String nav_name) {
        this.nav_name = nav_name;
    }

    public Integer getLayout_type() {
        return layout_type;
    }

    public void setLayout_type(Integer layout_type) {
        this.layout_type = layout_type;
    }

    public Integer getOrder_num() {
        return order_num;
    }

    public void setOrder_num(Integer order_num) {
        this.order_num = order_num;
    }

    public List<ModelNavTopSub> getModuleInfoList() {
        return moduleInfoList;
    }
}
