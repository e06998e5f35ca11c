/*
 * Holds one business entry's id, name, icon, module image, layout type and order number, plus its
 * function list, as a Serializable bean with a getter and setter for each scalar field.
 */
package database.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Business entry of a ModelNav. functionList comes with the config reply and is not a column;
 * StartPresenter stores its items as FunctionList rows.
 */
public class ModelNavBusiness implements Serializable{
    private String business_id;//业务ID
    private String business_name;//业务名称
    private String business_icon;//业务图标
    private String module_img;//模块图片
    private Integer layout_type;//布局类型
    private Integer order_num;//排序编号
    private List<FunctionList> functionList;//功能列表

    public ModelNavBusiness() {
    }

    /**
     * Sets only the six scalar fields, so functionList stays null when an entry is built this way.
     */
    public ModelNavBusiness(String business_id, String business_name, String business_icon, String module_img, Integer layout_type, Integer order_num) {
        this.business_id = business_id;
        this.business_name = business_name;
        this.business_icon = business_icon;
        this.module_img = module_img;
        this.layout_type = layout_type;
        this.order_num = order_num;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getBusiness_icon() {
        return business_icon;
    }

    public void setBusiness_icon(String business_icon) {
        this.business_icon = business_icon;
    }

    public String getModule_img() {
        return module_img;
    }

    public void setModule_img(String module_img) {
        this.module_img = module_img;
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

    /**
     * Returns the stored list reference itself, not a copy. It is null until something assigns the
     * field, since no setter is declared for it.
     */
    public List<FunctionList> getFunctionList() {
        return functionList;
    }
}
