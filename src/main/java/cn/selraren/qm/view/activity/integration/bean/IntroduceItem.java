package cn.selraren.qm.view.activity.integration.bean;

/**
 * One expandable row of IntroduceAdapter: a title, its statement, and the measured height of the
 * statement that ExpandCollapseHelper expands to.
 */
public class IntroduceItem {

    String title;
    String statement;
    /**
     * Measured by IntroduceAdapter; not part of the data.
     */
    transient int height;

    public String getTitle() {
        return title;
    }

    public String getStatement() {
        return statement;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
