/*
 * Holds one sub-navigation module, stored as a row by ModelNavTopSubDao. That DAO's readEntity
 * passes cursor columns to the six-argument constructor positionally, so the parameter order here
 * must stay module_id, module_name, module_img, module_type, order_num, sub_belong. The DAO writes
 * values back through the getters and refreshes existing objects through the setters.
 */
package database.entity;

import java.io.Serializable;

public class ModelNavTopSub implements Serializable{

    /**
     * This is the table's primary key; the DAO rejects an insert while it is null.
     */
    private String module_id;//模块ID
    private String module_name;//模块名称
    private String module_img;//模块图标
    /**
     * Boxed Integer, so a NULL database column comes back as null rather than 0.
     */
    private Integer module_type; // (一：三列展示；二：二列展示；三：一列展示；)
    private Integer order_num;//排序编号
    private String sub_belong;// 子导航所属（new：新品推荐； self；advantage：优势商品；）

    public ModelNavTopSub() {
    }

    /**
     * The other fields stay null, and the DAO stores each of them as SQL NULL on insert.
     */
    public ModelNavTopSub(String module_id) {
        this.module_id = module_id;
    }

    /**
     * The DAO passes cursor columns 0 to 5 here in this exact order. Reordering the parameters
     * would silently mix up fields, because three of them share the String type.
     */
    public ModelNavTopSub(String module_id, String module_name, String module_img, Integer module_type, Integer order_num, String sub_belong) {
        this.module_id = module_id;
        this.module_name = module_name;
        this.module_img = module_img;
        this.module_type = module_type;
        this.order_num = order_num;
        this.sub_belong = sub_belong;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getModule_img() {
        return module_img;
    }

    public void setModule_img(String module_img) {
        this.module_img = module_img;
    }

    public Integer getModule_type() {
        return module_type;
    }

    public void setModule_type(Integer module_type) {
        this.module_type = module_type;
    }

    public Integer getOrder_num() {
        return order_num;
    }

    public void setOrder_num(Integer order_num) {
        this.order_num = order_num;
    }

    public String getSub_belong() {
        return sub_belong;
    }

    /**
     * The value is saved as given; nothing checks it against the groups named in its field
     * comment.
     */
    public void setSub_belong(String sub_belong) {
        this.sub_belong = sub_belong;
    }
}
