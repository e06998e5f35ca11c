/*
 * Shows a row of title tabs read from the database and, under it, one of three lists picked by the
 * selected tab's layout type: a linear list, a two-column grid, or an activities list. A tab click
 * goes to initContentLayout, which shows one list, hides the others and fills it from database
 * rows whose ids were saved in shared preferences under the tab's navModuleId. For linear and
 * activities tabs, the first visit to an id also requests page 1 from the gateway. Responses write
 * rows back to the database and save the id list again; load-more and pull-to-refresh then ask for
 * later pages or page 1. The page counters, the set of loaded ids and the linear spinner flag are
 * shared by every tab of a kind.
 */
package cn.selraren.qm.view.activity.fragment.pleasure;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import cn.selraren.qm.BaseApplication;
import cn.selraren.qm.R;
import cn.selraren.qm.db.Model.ModelNavTopModel;
import cn.selraren.qm.db.Model.ModelNavTopSubModel;
import cn.selraren.qm.db.Model.ResourceTempModel;
import cn.selraren.qm.db.Model.UserModel;
import cn.selraren.qm.framework.ThreadPool;
import cn.selraren.qm.framework.okHttp.Result;
import cn.selraren.qm.framework.okHttp.ResultCallback;
import cn.selraren.qm.framework.okHttp.gateway.AbsGateway;
import cn.selraren.qm.framework.utils.ListUtils;
import cn.selraren.qm.framework.utils.LogUtils.LogInfo;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;
import cn.selraren.qm.framework.utils.ToastUtils;
import cn.selraren.qm.view.activity.fragment.BaseFragment;
import cn.selraren.qm.view.activity.fragment.pleasure.adapter.ActivitiesAdapter;
import cn.selraren.qm.view.activity.fragment.pleasure.adapter.BlendAdapter;
import cn.selraren.qm.view.activity.fragment.pleasure.adapter.LinearAdapter;
import cn.selraren.qm.view.activity.fragment.pleasure.adapter.MarginDecoration;
import cn.selraren.qm.view.activity.fragment.pleasure.adapter.OnLoadMoreListener;
import cn.selraren.qm.view.widget.TitleIndicatorLayout;

import database.entity.ModelNavTop;
import database.entity.ModelNavTopSub;
import database.entity.ResourceTemp;
import database.entity.User;

import de.greenrobot.dao.query.LazyList;

import java.util.ArrayList;
import java.util.List;

/**
 * 快玩
 */
public class PleasureFragment extends BaseFragment {

    /**
     * Tag passed to the Log and LogInfo calls in this class.
     */
    public static final String TAG = "MainActivity";
    /**
     * Column count of the grid used by blend tabs.
     */
    public static final int GRID_LAYOUT_SPAN_COUNT = 2;
    public static int GRID_LAYOUT_SPAN_POSITION = -1000;
    private RecyclerView mLinearRecycleView;//列表模块
    private RecyclerView mBlendRecycleView;//九宫格模块
    private RecyclerView mActivitiesRecycleView;//活动类
    private List<ModelNavTopSub> mBlendDataList;//数据
    private RecyclerView.Adapter mLinearAdapter;
    private RecyclerView.Adapter mActivitiesAdapter;
    private SwipeRefreshLayout mLinearRefreshLayout;
    private SwipeRefreshLayout mActivitiesRefreshLayout;
    /**
     * Copy of the linear spinner's state, read back from the widget in setLinearRefreshing;
     * initLinearRecycleView uses it to turn the spinner on again when a linear tab is shown while
     * a load is still running.
     */
    private boolean isLinearRefreshing;
    private MarginDecoration mMarginDecoration;
    private GridLayoutManager mBlendLayoutManager;
    private List<ResourceTemp> mLinearDataList;
    private ArrayList<ResourceTemp> mActivitiesDataList = null;
    /**
     * Last linear page requested. Load-more raises it before the request, empty or failed pages
     * lower it but not below 1, and a first load or a pull sets it to 1; all linear tabs share it.
     */
    private int mLinearPageNum = 1;
    /**
     * True while mLinearDataList holds only database rows, so the next network response clears
     * them instead of appending to them.
     */
    private boolean isLinearDataFormLoacl = false;
    private int mActivitiesPageNum = 1;
    private TitleIndicatorLayout mLLTitleIndicatorLayout;
    /**
     * navModuleIds whose first network load has already started, shared by linear and activities
     * tabs; it limits the automatic load to one per id and lets pull-to-refresh run.
     */
    private ArrayList<String> isLoadedNetWorkDataList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_please;
    }

    @Override
    protected void initView() {
        mBlendRecycleView = getView(R.id.rv_blend);
        mLinearRecycleView = getView(R.id.rv_linear);
        mActivitiesRecycleView = getView(R.id.rv_activities);

        // Kept in a field because setBlendData passes the same manager to BlendAdapter.
        mBlendLayoutManager = new GridLayoutManager(getActivity(), GRID_LAYOUT_SPAN_COUNT);
        mMarginDecoration = new MarginDecoration(getActivity());
        mLinearRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        isLoadedNetWorkDataList = new ArrayList<>();
        mBlendRecycleView.setLayoutManager(mBlendLayoutManager);
        mActivitiesRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Order matters: the refresh layouts and the indicator must exist before
        // initTitleIndicatorData, which sets the spinner and calls setData and initContentLayout;
        // isLoadedNetWorkDataList is created above for the same reason.
        initRefresh();
        initTitleIndicator();
        initTitleIndicatorData();
    }

    private void initTitleIndicator() {
        mLLTitleIndicatorLayout = getView(R.id.ll_title_indicator);
        // Each click gives the tab's navModuleId and layout type, and the matching list is rebuilt
        // for it.
        mLLTitleIndicatorLayout.setOnTitleClickListener(new TitleIndicatorLayout.OnTitleClickListener() {
            @Override
            public void onClick(View v, final String navModuleId, final int layoutType) {
                initContentLayout(navModuleId, layoutType);
            }
        });
    }

    /**
     * 初始化数据
     */
    protected void initTitleIndicatorData() {
        // The spinner goes on before anything is read; for a linear first tab it stays on until
        // that tab's network load reports back.
        setLinearRefreshing(true);
        setTitleIndicatorLocalData();
    }

    /**
     * 根据类型获取相应的数据
     */
    private void initContentLayout(final String navModuleId, int layoutType) {
        // A layout type matching none of the three cases does nothing, so the list shown before
        // stays visible.
        switch (layoutType) {
            case TitleIndicatorLayout.LINEAR_LAYOUT_TYPE:
                // The refresh listener is replaced on every click, so a pull always reloads the
                // tab selected last.
                mLinearRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        onLinearRefresh(navModuleId);
                    }
                });
                initLinearRecycleView(navModuleId);
                break;
            // Blend tabs get no refresh listener and no network request; their grid comes only
            // from the database.
            case TitleIndicatorLayout.BLEND_LAYOUT_TYPE:
                initBlendRecycleView(navModuleId);
                break;

            case TitleIndicatorLayout.ACTIVITIES_LAYOUT_TYPE:
                mActivitiesRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        onActivitiesRefresh(navModuleId);
                    }
                });
                initActivitiesRecycleView(navModuleId);
                break;
        }
    }

    /**
     * 处理线性数据
     */
    private void initLinearRecycleView(String navModuleId) {
        mLinearRecycleView.setVisibility(View.VISIBLE);
        mBlendRecycleView.setVisibility(View.GONE);
        mActivitiesRecycleView.setVisibility(View.GONE);
        mLinearRefreshLayout.setVisibility(View.VISIBLE);
        // initBlendRecycleView and initActivitiesRecycleView stop the spinner on the widget
        // without clearing isLinearRefreshing, so a linear load still running when the user left
        // comes back with its spinner shown.
        if (isLinearRefreshing) {
            mLinearRefreshLayout.setRefreshing(true);
        }
        mActivitiesRefreshLayout.setVisibility(View.GONE);

        SharedPrefUtil sharedPrefUtil = SharedPrefUtil.getInstance(BaseApplication.getInstance());
        // Ids saved by the last successful network load for this tab, in the order they were
        // received.
        List<String> ids = sharedPrefUtil.getList(navModuleId);
        mLinearDataList = new ArrayList<>();
        // The adapter and its load-more listener are built again on this tab's list and id.
        mLinearAdapter = null;
        mLinearDataList.addAll(ResourceTempModel.getInstance().queryByResId(ids));
        // Database rows are shown at once and marked as local, so that the first network page
        // replaces them.
        if (!ListUtils.isEmpty(mLinearDataList)) {
            Log.i(TAG, "initLinearNetWorkData: 数据库有");
            setLinearDataList(navModuleId);
            isLinearDataFormLoacl = true;
        }
        // Only the first visit to an id in this fragment starts a network load; later visits show
        // the database rows, and new data comes from a pull or load-more.
        if (!isLoadedNetWorkDataList.contains(navModuleId)) {
            Log.i(TAG, "initLinearNetWorkData: 第一次初始化 --- 开始加载网络数据");
            mLinearPageNum = 1;
            initLinearNetWorkData(navModuleId, mLinearPageNum);
            isLoadedNetWorkDataList.add(navModuleId);
        }
    }

    /**
     * 处理九宫格搜索
     */
    private void initBlendRecycleView(String navModuleId) {
        mLinearRecycleView.setVisibility(View.GONE);
        mActivitiesRecycleView.setVisibility(View.GONE);
        mBlendRecycleView.setVisibility(View.VISIBLE);

        mLinearRefreshLayout.setVisibility(View.GONE);
        mLinearRefreshLayout.setRefreshing(false);
        mActivitiesRefreshLayout.setVisibility(View.GONE);
        mActivitiesRefreshLayout.setRefreshing(false);

        // Removing before adding keeps the one decoration attached once, since this runs on every
        // visit to a blend tab and repeated adds would stack the margins.
        mBlendRecycleView.removeItemDecoration(mMarginDecoration);
        mMarginDecoration.setmType(MarginDecoration.BLEND_TYPE);
        mBlendRecycleView.addItemDecoration(mMarginDecoration);

        // A new list and, in setBlendData, a new adapter are built on every visit.
        mBlendDataList = new ArrayList<>();
        mBlendDataList.addAll(ModelNavTopSubModel.getInstance().getDateByNavModuleId(navModuleId));
        setBlendData();
    }

    /**
     * 处理活动类布局
     */
    private void initActivitiesRecycleView(String navModuleId) {
        mLinearRefreshLayout.setVisibility(View.GONE);
        mLinearRefreshLayout.setRefreshing(false);
        // Unlike the linear case, the activities spinner is not turned on again when the tab is
        // shown.
        mActivitiesRefreshLayout.setVisibility(View.VISIBLE);
        mLinearRecycleView.setVisibility(View.GONE);
        mBlendRecycleView.setVisibility(View.GONE);
        mActivitiesRecycleView.setVisibility(View.VISIBLE);
        mActivitiesDataList = new ArrayList<>();
        //先展示数据库数据
        SharedPrefUtil sharedPrefUtil = SharedPrefUtil.getInstance(BaseApplication.getInstance());
        List<String> ids = sharedPrefUtil.getList(navModuleId);
        mActivitiesDataList.addAll(ResourceTempModel.getInstance().queryByResId(ids));
        if (!ListUtils.isEmpty(mActivitiesDataList)) {
            setActivitiesData(navModuleId);
        }
        // This uses the same loaded-id set as linear tabs, so the rule of one automatic load per
        // id covers both kinds.
        if (!isLoadedNetWorkDataList.contains(navModuleId)) {
            mActivitiesPageNum = 1;
            initActivitiesNetWorkData(navModuleId, 1);
            isLoadedNetWorkDataList.add(navModuleId);
        }

    }

    /**
     * 活动类网络请求数据
     */
    private void initActivitiesNetWorkData(final String navModuleId, int pageNum) {
        User currentUser = UserModel.getInstance().getCurrentUser();
        // Called on the calling thread, unlike initLinearNetWorkData, which sends its request from
        // a ThreadPool task; the user's device id and user id go with the page request.
        AbsGateway.getInstance().findResListByNavModuleId(currentUser.getDevice_id(), navModuleId, pageNum, currentUser.getUser_id(), new ResultCallback<Result<ArrayList<ResourceTemp>>>() {
            @Override
            public void onResponse(Result<ArrayList<ResourceTemp>> response) {
                Log.i(TAG, "initActivitiesNetWorkData:清空数据库，添加新资源");
                // The received page takes the place of the whole list, so after a load-more only
                // that page is shown and earlier pages are dropped.
                mActivitiesDataList = response.getResult();
                if (!ListUtils.isEmpty(mActivitiesDataList)) {
                    setActivitiesData(navModuleId);
                    List<String> ids = new ArrayList<String>();
                    for (ResourceTemp responseTemp : mActivitiesDataList) {
                        // Each received resource is written to the database through update before
                        // its id is collected.
                        ResourceTempModel.getInstance().update(responseTemp);

                        ids.add(responseTemp.getRes_id());
                    }
                    // The saved ids are only this page's, so the next visit's database display
                    // shows the most recent page, for example page 2 after one load-more.
                    SharedPrefUtil.getInstance().putList(navModuleId, ids).commit();
                    mActivitiesRefreshLayout.setRefreshing(false);

                } else {
                    // An empty page steps the counter back, so if load-more asked for page 3 and
                    // got nothing, the next load-more asks for page 3 again.
                    if (mActivitiesPageNum > 1) {
                        mActivitiesPageNum--;
                    }
                    ToastUtils.showToastByShort("没有更多数据");
                }
            }

            @Override
            public void onResponse(int code, String msg) {
                // Only code 2 is reported to the user; other codes pass without a toast.
                if (code == 2) {
                    ToastUtils.showToastByShort("数据同步失败,请稍后重试");
                    mActivitiesRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFinish() {
                // The linear spinner is cleared here too, which ends the initial spinner when the
                // first tab is of the activities type.
                setLinearRefreshing(false);
                mActivitiesRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(int code, String message) {
                // A failed page is asked for again by the next load-more, as an empty one is.
                if (mActivitiesPageNum > 1) {
                    mActivitiesPageNum--;
                }
                ToastUtils.showToastByShort("网络异常,请稍后重试");
                LogInfo.d(TAG, "onError: code ->> " + code + "\n" + " message ->> " + message);
                mActivitiesRefreshLayout.setRefreshing(false);
            }


            @Override
            public void onFailure(Exception e) {
                if (mActivitiesPageNum > 1) {
                    mActivitiesPageNum--;
                }
                ToastUtils.showToastByShort("网络不稳定,请稍后重试");
                mActivitiesRefreshLayout.setRefreshing(false);

            }
        });
    }

    /**
     * 活动类 设置数据
     */
    private void setActivitiesData(final String navModuleId) {
        // Each response and each visit put a new list in mActivitiesDataList, so the adapter is
        // built on the current list every time: notifying the first adapter redrew its old list.
        ActivitiesAdapter adapter = new ActivitiesAdapter();
        mActivitiesAdapter = adapter.getAdapter(getActivity(), mActivitiesDataList);
        // The listener is set through a static method on ActivitiesAdapter, not on this instance,
        // and it carries this tab's navModuleId.
        ActivitiesAdapter.setOnLoadMoreLister(new OnLoadMoreListener() {
            @Override
            public void OnLoadMore() {
                // Pre-increment: with the counter at 1, this requests page 2 and leaves the
                // counter at 2 unless the reply is empty or fails.
                initActivitiesNetWorkData(navModuleId, ++mActivitiesPageNum);
            }
        });
        mActivitiesRecycleView.setAdapter(mActivitiesAdapter);
    }

    /**
     * 初始化指示器数据
     */
    private void setTitleIndicatorLocalData() {
        // One entry per title tab, read from the database; the first one decides the content shown
        // at start.
        LazyList<ModelNavTop> mModelNavTopLazyList = ModelNavTopModel.getInstance().getAll();
        if (!ListUtils.isEmpty(mModelNavTopLazyList)) {
            ModelNavTop firstPager = mModelNavTopLazyList.get(0);
            // Content is set up before the indicator receives its data. A linear list keeps the
            // spinner until its network load ends; any other layout switches it off here.
            initContentLayout(firstPager.getNav_id(), firstPager.getLayout_type());

            mLLTitleIndicatorLayout.setData(mModelNavTopLazyList);
            if (firstPager.getLayout_type() != TitleIndicatorLayout.LINEAR_LAYOUT_TYPE) {
                setLinearRefreshing(false);
            }
        }
    }

    /**
     * 线性搜索网络请求数据
     */
    private void initLinearNetWorkData(final String navModuleId, final int pageNum) {
        // The gateway request is started from a ThreadPool task, using the captured navModuleId
        // and pageNum.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                User currentUser = UserModel.getInstance().getCurrentUser();
                AbsGateway.getInstance().findResListByNavModuleId(currentUser.getDevice_id(), navModuleId, pageNum, currentUser.getUser_id(), new ResultCallback<Result<ArrayList<ResourceTemp>>>() {
                    @Override
                    public void onResponse(Result<ArrayList<ResourceTemp>> response) {
                        // The spinner stops as soon as any response arrives, whether or not it
                        // holds data.
                        setLinearRefreshing(false);
                        // The first response after database rows were shown clears them whatever
                        // its page number, so cached rows never mix with network rows.
                        if (isLinearDataFormLoacl) {
                            mLinearDataList.clear();
                            LogInfo.d("@@  initLinearNetWorkData清空原有数据");
                            isLinearDataFormLoacl = false;
                        }
                        // Page 1 always starts the list over, so a pull replaces it; later pages
                        // append, for example 10 rows from page 1 plus 10 from page 2 give 20.
                        if (pageNum == 1) {
                            mLinearDataList.clear();
                        }
                        ArrayList<ResourceTemp> result = response.getResult();
                        if (ListUtils.isEmpty(result)) {
                            if (mLinearPageNum > 1) {
                                mLinearPageNum--;
                            }
                            // An empty page 1 has emptied the list above, so the rows shown go too.
                            if (pageNum == 1 && mLinearAdapter != null) {
                                mLinearAdapter.notifyDataSetChanged();
                            }
                            ToastUtils.showToastByShort("没有更多数据");
                        } else {
                            // Rows are appended in place; setLinearDataList then either builds the
                            // adapter on this list or notifies the one already bound to it.
                            mLinearDataList.addAll(result);
                            setLinearDataList(navModuleId);
                            List<String> ids = new ArrayList<>();
                            // The whole list built so far, not just this page, goes to the
                            // database and the id list, so the next visit shows every page loaded,
                            // in display order.
                            for (ResourceTemp resourceTemp : mLinearDataList) {
                                ResourceTempModel.getInstance().update(resourceTemp);
                                ids.add(resourceTemp.getRes_id());
                            }
                            SharedPrefUtil.getInstance().putList(navModuleId, ids).commit();
                        }
                    }

                    @Override
                    public void onResponse(int code, String msg) {
                        // As in the activities callback, only code 2 gets a message.
                        if (code == 2) {
                            ToastUtils.showToastByShort("数据同步失败,请稍后重试");
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Clears the spinner and its flag, so initLinearRecycleView stops turning
                        // it on again.
                        setLinearRefreshing(false);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // A failed page is asked for again by the next load-more, as an empty one is.
                        if (mLinearPageNum > 1) {
                            mLinearPageNum--;
                        }
                        ToastUtils.showToastByShort("网络异常,请稍后重试");
                        LogInfo.d(TAG, "onError: code ->> " + code + "\n" + " message ->> " + message);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (mLinearPageNum > 1) {
                            mLinearPageNum--;
                        }
                        ToastUtils.showToastByShort("网络不稳定,请稍后重试");
                    }
                });
            }
        });


    }

    /**
     * 设置刷新状态
     */

    private void setLinearRefreshing(boolean isRefreshing) {
        // The flag is read back from the widget rather than copied from the argument, so it always
        // matches the spinner's real state.
        mLinearRefreshLayout.setRefreshing(isRefreshing);
        isLinearRefreshing = mLinearRefreshLayout.isRefreshing();
    }


    /**
     * 线性数据加载
     */
    private void setLinearDataList(final String navModuleId) {
        // The adapter is built once per visit, since initLinearRecycleView sets it to null; after
        // that, notifyDataSetChanged is enough because mLinearDataList is only cleared and
        // appended to, never assigned again.
        if (mLinearAdapter == null) {
            LinearAdapter linearAdapter = new LinearAdapter();
            mLinearAdapter = linearAdapter.getLinearAdapter(getActivity(), navModuleId, mLinearDataList);
            // Registered through a static method on LinearAdapter; the listener carries the
            // navModuleId of the tab that built the adapter.
            LinearAdapter.setOnLoadMoreLister(new OnLoadMoreListener() {
                @Override
                public void OnLoadMore() {
                    // Pre-increment: the counter moves to the next page before the request, and
                    // empty or failed replies move it back.
                    initLinearNetWorkData(navModuleId, ++mLinearPageNum);
                }
            });
            mLinearRecycleView.setAdapter(mLinearAdapter);
        } else {
            mLinearAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 录入九宫格数据
     */
    private void setBlendData() {
        // A new adapter on the current grid list replaces the old one on each visit to a blend
        // tab.
        BlendAdapter blendAdapter = new BlendAdapter();
        mBlendRecycleView.setAdapter(blendAdapter.getAdapter(getActivity(), mBlendLayoutManager, mBlendDataList));
    }

    /**
     * 初始化刷新控件
     */
    private void initRefresh() {
        // Both refresh layouts use the same spinner color; their listeners are set per tab in
        // initContentLayout.
        mLinearRefreshLayout = getView(R.id.srl_linear_refresh);
        mActivitiesRefreshLayout = getView(R.id.srl_activities_refresh);

        mLinearRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_2290f9));
        mActivitiesRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_2290f9));
    }

    /**
     * 活动类下拉刷新
     */
    private void onActivitiesRefresh(String navModuleId) {
        LogInfo.d("onActivitiesRefresh");
        // Pull-to-refresh always requests page 1, and only after the initial load for this id has
        // been started. The page counter starts again with it, so load-more asks for page 2.
        if (isLoadedNetWorkDataList.contains(navModuleId)) {
            mActivitiesPageNum = 1;
            initActivitiesNetWorkData(navModuleId, 1);
        }

    }

    /**
     * 线性类下拉刷新
     */
    private void onLinearRefresh(String navModuleId) {
        LogInfo.d("onLinearRefresh");
        // This is the same rule as onActivitiesRefresh, applied to the linear list: a pull reloads
        // page 1 once the first load for this id has been started, and the page counter with it.
        if (isLoadedNetWorkDataList.contains(navModuleId)) {
            mLinearPageNum = 1;
            initLinearNetWorkData(navModuleId, 1);
        }

    }
}
