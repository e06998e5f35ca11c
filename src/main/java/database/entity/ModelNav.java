/*
 * Holds a navigation entry with its icons, layout and sort number, plus two child lists. The
 * six-argument constructor fills only the scalar fields, so both lists stay null until their
 * setters are called. The getters return the stored list references themselves, so a caller that
 * changes a returned list changes this object too.
 */
package database.entity;

import java.io.Serializable;
import java.util.List;

public class ModelNav implements Serializable{
    private String nav_id;//导航ID
    private String nav_name;//导航名称
    private String selected_img;//图标地址（选中）
    private String unselected_img;//图标地址（未选中）
    /**
     * Boxed Integer, so an unset layout stays null; nothing here restricts it to the values in its
     * comment.
     */
    private Integer layout_type;//布局类型（一：单普通导航；二：列表滚动导航；）
    private Integer order_num;//排序编号
    /**
     * Java serialization of a ModelNav succeeds only if this list and each element in it are
     * serializable.
     */
    private List<ModelNavTop> topNavList;//顶部导航列表
    private List<ModelNavBusiness> businessInfoList;//业务信息列表

    public ModelNav() {
    }

    public ModelNav(String nav_id) {
        this.nav_id = nav_id;
    }

    /**
     * Neither topNavList nor businessInfoList is a parameter, so callers must set them separately.
     */
    public ModelNav(String nav_id, String nav_name, String selected_img, String unselected_img, Integer layout_type, Integer order_num) {
        this.nav_id = nav_id;
        this.nav_name = nav_name;
        this.selected_img = selected_img;
        this.unselected_img = unselected_img;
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

    public String getSelected_img() {
        return selected_img;
    }

    public void setSelected_img(String selected_img) {
        this.selected_img = selected_img;
    }

    public String getUnselected_img() {
        return unselected_img;
    }

    public void setUnselected_img(String unselected_img) {
        this.unselected_img = unselected_img;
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
     * Returns null if setTopNavList was never called; callers should check before iterating.
     */
    public List<ModelNavTop> getTopNavList() {
        return topNavList;
    }

    /**
     * The list is kept by reference, not copied.
     */
    public void setTopNavList(List<ModelNavTop> topNavList) {
        this.topNavList = topNavList;
    }

    /**
     * Like the other list, this is null until set and is stored by reference.
     */
    public List<ModelNavBusiness> getBusinessInfoList() {
        return businessInfoList;
    }

    public void setBusinessInfoList(List<ModelNavBusiness> businessInfoList) {
        this.businessInfoList = businessInfoList;
    }
}
