/*
 * Shows a paged list of resources for one navigation module, filled first from the local database
 * and then from the network. launchActivity puts the module id and title in static fields before
 * starting the activity, and initViewData reads them, so that call must come first. initViewData
 * loads cached rows by the ids saved under the module id and then requests page 1. Pull-to-refresh
 * requests page 1 again, and the adapter's load-more requests the next page. Each non-empty
 * network page writes all shown rows to the database and saves their ids in order, which is what
 * the next launch reads.
 */
package cn.selraren.qm.view.activity.please;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import cn.selraren.qm.BaseApplication;
import cn.selraren.qm.R;
import cn.selraren.qm.databinding.ActivityCategoryBinding;
import cn.selraren.qm.db.Model.ResourceTempModel;
import cn.selraren.qm.db.Model.UserModel;
import cn.selraren.qm.framework.okHttp.Result;
import cn.selraren.qm.framework.okHttp.ResultCallback;
import cn.selraren.qm.framework.okHttp.gateway.AbsGateway;
import cn.selraren.qm.framework.utils.ListUtils;
import cn.selraren.qm.framework.utils.LogUtils.LogInfo;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;
import cn.selraren.qm.framework.utils.ToastUtils;
import cn.selraren.qm.view.activity.BasicActivity;
import cn.selraren.qm.view.activity.fragment.pleasure.adapter.OnLoadMoreListener;

import database.entity.ResourceTemp;
import database.entity.User;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends BasicActivity {

    public static final String TAG = "CategoryActivity";
    /**
     * Static, so these are shared by every instance and hold whatever the most recent
     * launchActivity call set.
     */
    private static String mTitle; // 标题
    private static String mNavModuleId; // 模块
    ActivityCategoryBinding viewDataBinding;
    private RecyclerView mLinearRecycleView;
    private SwipeRefreshLayout mSfCategory;
    private RecyclerView.Adapter mLinearAdapter;
    private List<ResourceTemp> mLinearDataList;
    /**
     * Last page asked for: load-more raises it before the request, and empty or failed results
     * lower it again, so that page is requested again by the next load-more.
     */
    int mPageNum = 1;
    private boolean isInitLinearData = false; // 是否已开始首次加载
    /**
     * True while the list holds database rows; the first network response removes them before
     * adding its own, even when it carries a later page.
     */
    private boolean isLinearDataFormLoacl = false;

    /**
     * Only stores the arguments statically and starts the screen; the new instance picks them up
     * in initViewData.
     */
    public static void launchActivity(Context context, String nav_module_id, String title) {
        mTitle = title;
        mNavModuleId = nav_module_id;
        context.startActivity(new Intent(context, CategoryActivity.class));
    }

    @Override
    protected void initViewDataBinding(Bundle bundle) {
        viewDataBinding = (ActivityCategoryBinding) getViewDataBinding(R.layout.activity_category);
        mLinearRecycleView = viewDataBinding.rvCategory;
        mLinearRecycleView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mSfCategory = viewDataBinding.sfCategory;
    }

    @Override
    protected void initViewData() {

        setHideToolbar(false);  //显示默认的标题篮
        setToolbarNavigationIcon(R.drawable.ic_left_return);  //设置返回键样式
        setToolbarTitle(mTitle);
        mSfCategory.setColorSchemeColors(getResources().getColor(R.color.color_2290f9), Color.RED);
        // The spinner stays on until a network callback turns it off.
        mSfCategory.setRefreshing(true);
        mLinearDataList = new ArrayList<>();

        SharedPrefUtil sharedPrefUtil = SharedPrefUtil.getInstance(BaseApplication.getInstance());
        // Ids saved by the last successful network load, in list order; the query turns them back
        // into rows for instant display.
        List<String> ids = sharedPrefUtil.getList(mNavModuleId);
        mLinearDataList.addAll(ResourceTempModel.getInstance().queryByResId(ids));  // 获得数据库的软件游戏数据列表
        if (!ListUtils.isEmpty(mLinearDataList)) {
            Log.i(TAG, "--------------: 数据库有");
            // Builds the adapter now so cached rows show before the network replies.
            this.setLinearDataList(mNavModuleId);
            this.isLinearDataFormLoacl = true;
        }
        // 初始化第一次加载
        if (!isInitLinearData) {
            Log.i(TAG, "--------------: 开始加载网络数据");
            // isInitLinearData is false on a fresh instance, so page 1 is requested here every
            // time; setting it afterwards is what lets pull-to-refresh through.
            initLinearData(mNavModuleId, 1); // 加载数据
            isInitLinearData = true;
        }

        /*
        下拉刷新监听事件
         */
        mSfCategory.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isInitLinearData) {
                    // Resets paging so the next load-more after a refresh asks for page 2.
                    mPageNum = 1;
                    initLinearData(mNavModuleId, 1);
                }
            }
        });

    }

    /**
     * 网络访问游戏资源数据
     */
    private void initLinearData(final String navModuleId, final int pageNum) {

        // The module id is also the key the id list is saved under.
        User user = UserModel.getInstance().getCurrentUser();
        AbsGateway.getInstance().findResListByNavModuleId(user.getDevice_id(), navModuleId, pageNum, user.getUser_id(), new ResultCallback<Result<ArrayList<ResourceTemp>>>() {

            @Override
            public void onResponse(Result<ArrayList<ResourceTemp>> result) {

                mSfCategory.setRefreshing(false);  // 结束下来刷新

                // Runs at most once per screen: the first response after cached rows replaces
                // them.
                if (isLinearDataFormLoacl) {
                    mLinearDataList.clear();  // 清空数据库的数据
                    LogInfo.d("@@  initLinearNetWorkData清空原有数据");
                    isLinearDataFormLoacl = false;
                }

                // Page 1 replaces the list, later pages append. Example: 30 rows shown, refresh
                // returns 10, the list ends with 10.
                if (pageNum == 1) {
                    mLinearDataList.clear();
                }

                ArrayList<ResourceTemp> resourceTemps = result.getResult();

                if (ListUtils.isEmpty(resourceTemps)) {
                    // Rolls back load-more's increment: page 3 comes back empty, mPageNum returns
                    // to 2; it never drops below 1.
                    if (mPageNum > 1) {
                        mPageNum--;
                    }
                    // An empty page 1 has emptied the list above, so the rows shown go too.
                    if (pageNum == 1 && mLinearAdapter != null) {
                        mLinearAdapter.notifyDataSetChanged();
                    }
                    ToastUtils.showToastByShort("没有更多数据");
                } else {
                    mLinearDataList.addAll(resourceTemps);
                    // Creates the adapter on the first page of data, otherwise just notifies it.
                    setLinearDataList(mNavModuleId);
                    // 同步数据到数据库中
                    List<String> ids = new ArrayList<String>();
                    // Saves every row in the list, not only the new page, so the stored id list
                    // always matches what is shown.
                    for (ResourceTemp resourceTemp : mLinearDataList) {
                        ResourceTempModel.getInstance().update(resourceTemp);
                        ids.add(resourceTemp.getRes_id());
                    }
                    // 保存id的顺序
                    SharedPrefUtil.getInstance().putList(navModuleId, ids).commit();
                }

            }

            @Override
            public void onResponse(int responseCode, String msg) {
                // Only code 2 shows a message; any other code is ignored.
                if (responseCode == 2) {
                    ToastUtils.showToastByShort("数据同步失败,请稍后重试");
                }

            }

            @Override
            public void onFinish() {
                mSfCategory.setRefreshing(false);  //正常结束下拉刷新

            }

            @Override
            public void onError(int errorCode, String msg) {
                // A failed page is asked for again by the next load-more, as an empty one is.
                if (mPageNum > 1) {
                    mPageNum--;
                }
                ToastUtils.showToastByShort("网络异常,请稍后重试");
                LogInfo.d(TAG, "onError: code ->> " + errorCode + "\n message ->> " + msg);
            }

            @Override
            public void onFailure(Exception exception) {
                // Same rollback as onError, so this page is asked for again on the next load-more.
                if (mPageNum > 1) {
                    mPageNum--;
                }
                ToastUtils.showToastByShort("网络不稳定,请稍后重试");

            }
        });
    }

    /**
     * 配置Linear数据
     */
    private void setLinearDataList(final String navModuleId) {

        // Built once per screen; afterwards notifyDataSetChanged is enough because the adapter was
        // given this same mLinearDataList instance.
        if (mLinearAdapter == null) {
            LogInfo.d("@@   mLinearAdapter == null");
            CategoryAdapter categoryAdapter = new CategoryAdapter();
            mLinearAdapter = categoryAdapter.getLinearAdapter(CategoryActivity.this, mLinearDataList);
            // The listener goes into a static field of CategoryAdapter, so the most recently
            // registered one receives every load-more request.
            CategoryAdapter.setOnLoadMoreLister(new OnLoadMoreListener() { // 监听器监听是否加载更多
                @Override
                public void OnLoadMore() {
                    // Pre-increment makes this request the next page; the network callbacks lower
                    // mPageNum again if it fails or is empty.
                    initLinearData(navModuleId, ++mPageNum);  //加载数据
                }
            });
            mLinearRecycleView.setAdapter(mLinearAdapter);
        } else {
            mLinearAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickLeftMenu() {
        finish();
    }
}
