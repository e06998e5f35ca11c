package cn.selraren.qm.view.activity.person;

/**
 * Result of updating one profile field or the avatar: the stored value (the new avatar URL for
 * the avatar) and the score awarded for it.
 */
public class ResultPersonInfo {

    private String field_value;
    private int field_score;

    public String getField_value() {
        return field_value;
    }

    public int getField_score() {
        return field_score;
    }
}
