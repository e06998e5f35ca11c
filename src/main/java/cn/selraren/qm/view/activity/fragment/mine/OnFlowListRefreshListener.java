/*
 * Callback with one no-argument method that implementers run on refresh.
 */
package cn.selraren.qm.view.activity.fragment.mine;

public interface OnFlowListRefreshListener {
    void onRefreshListener();
}
