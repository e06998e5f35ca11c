/*
 * Called by the adapters when their load-more footer requests more rows.
 */
package cn.selraren.qm.view.activity.fragment.pleasure.adapter;

// RecyclerView的加载更多 监听事件
public interface OnLoadMoreListener {
    public void OnLoadMore();
}
