/*
 * Numeric binding-variable ids from 0 to 6, which DataBinderMapper's key array maps back to names
 * by index.
 */
package cn.selraren.qm;

public class BR {
    public static final int _all = 0;
    public static final int config = 1;
    public static final int imageUrl = 2;
    public static final int message = 3;
    public static final int resourceTemp = 4;
    public static final int scoreMap = 5;
    public static final int user = 6;
}
