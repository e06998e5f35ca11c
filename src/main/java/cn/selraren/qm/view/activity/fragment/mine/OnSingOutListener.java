/*
 * Callback with one no-argument method that implementers run when invoked.
 */
package cn.selraren.qm.view.activity.fragment.mine;

/**
 * @Description 退出登录
 */
public interface OnSingOutListener {
    void onSingOutListener();
}
