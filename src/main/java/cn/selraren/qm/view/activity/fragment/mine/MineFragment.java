/*
 * Shows the user's flow and score summary, an auto-exchange switch and a sideways-scrolling grid
 * of flow goods that can be claimed free, bought or exchanged for score. initView finds the views
 * and then calls initData. initData registers with GetFlowCount, fills the summary from the
 * locally stored IntegrationTemp, asks for fresh counts and loads the goods list. onChanged
 * repeats the summary and list load, with isRefreshing set. Selection lives in mPosition and
 * currentItem, which the purchase and exchange buttons read. The view fields and mIntegrationTemp
 * are static, so the static helpers reach whatever views the latest initView assigned.
 */
package cn.selraren.qm.view.activity.fragment.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selraren.qm.BaseApplication;
import cn.selraren.qm.R;
import cn.selraren.qm.agent.ClientSocket;
import cn.selraren.qm.agent.WifiEventListener;
import cn.selraren.qm.db.Model.IntegrationTempModel;
import cn.selraren.qm.db.Model.UserModel;
import cn.selraren.qm.domain.FlowListBean;
import cn.selraren.qm.domain.TodayIfGetFlowBean;
import cn.selraren.qm.framework.OnScoreAndFlowChangedListener;
import cn.selraren.qm.framework.ThreadPool;
import cn.selraren.qm.framework.okHttp.Result;
import cn.selraren.qm.framework.okHttp.ResultCallback;
import cn.selraren.qm.framework.okHttp.gateway.AbsGateway;
import cn.selraren.qm.framework.utils.DensityUtil;
import cn.selraren.qm.framework.utils.LogUtils.LogInfo;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;
import cn.selraren.qm.framework.utils.ToastUtils;
import cn.selraren.qm.framework.utils.global.GlobalConstantVariables;
import cn.selraren.qm.view.activity.fragment.BaseFragment;
import cn.selraren.qm.view.activity.integration.QMIntegrationActivity;
import cn.selraren.qm.view.activity.launch.AutoLogin;
import cn.selraren.qm.view.widget.progress.ArcProgress;

import com.kyleduo.switchbutton.SwitchButton;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import database.entity.IntegrationTemp;
import database.entity.User;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 我的页面
 */
public class MineFragment extends BaseFragment implements OnScoreAndFlowChangedListener {

    private static final String TAG = "MineFragment";

    /**
     * Holds the goods from the last findFlowList response; while it is null, initFindFlowListData
     * sends a request.
     */
    private ArrayList<FlowListBean> mFlowList = null;
    private RecyclerView mRvExchange;
    /**
     * 获取流量查询列表
     */
    private static AbsGateway mAbsGateway;
    private CommonAdapter<FlowListBean> mAdapter;
    /**
     * 是否初始化过
     */
    private boolean isInitFindFlowListData = false;
    private MarginDecoration mMarginDecoration;

    private Button mBtnFreeReceive, mBtnPurchase;
    private Button mBtnExchange;
    private DialogBuilder mDialogBuilder;
    /**
     * Index in mFlowList of the selected goods, read by the purchase and exchange buttons; binding
     * item 0 with no currentItem resets it to 0.
     */
    private int mPosition;
    /**
     * The item layout that carries the highlight; onItemClick clears it before moving it, and a
     * refresh sets it to null so binding selects item 0 again.
     */
    private View currentItem;
    /**
     * Cached local record loaded by setScoreAndFlowData; the switch handlers write its
     * auto-exchange value and save it back, and onItemClick reads its score.
     */
    private static IntegrationTemp mIntegrationTemp;
    /**
     * 是否刷新界面
     */
    private boolean isRefreshing = false;
    /**
     * Static so the static setScoreAndFlowData and request helpers can reach them; initView
     * assigns them, and a later view replaces them.
     */
    private static ArcProgress mArcProgress;
    private static TextView mTvUsedFlowSize;
    private static TextView mTvScore;
    private static SwitchButton mSbtnAuoExchange;
    private static View mLoadingView;
    /**
     * 免费领取的商品id
     */
    private long mGoodsId;
    /**
     * Score read at the last click on a paid item, passed to QMIntegrationActivity when it is too
     * low.
     */
    private int score;
    //0 未用化兑换规则初始化  1 可兑换  2去赚金币
    private int mExchangeState = 0;
    /**
     * Item width in pixels, a third of the screen width minus 40dp; e.g. 1080 px with 40dp as 120
     * px gives (1080 - 120) / 3 = 320.
     */
    private int mWidth;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        //初始化网络监听
        setDialogListener();
        mRvExchange = getView(R.id.rv_exchange_rate);
        mDialogBuilder = new DialogBuilder(getActivity(), R.style.MyDialog);
        // Two spans in horizontal orientation give two rows that scroll sideways.
        GridLayoutManager mgr = new GridLayoutManager(getActivity(), 2);
        mgr.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvExchange.setLayoutManager(mgr);
        mRvExchange.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mArcProgress = getView(R.id.arc_progress);
        mBtnFreeReceive = getView(R.id.btn_free_receive);
        mBtnFreeReceive.setBackgroundResource(R.drawable.bg_circle_d8d8d8_5dp);
        mBtnFreeReceive.setOnClickListener(this);
        // The free-receive button starts grey and unclickable; only a today_ifget of 2 in
        // setTodayIfGetFlow enables it.
        mBtnFreeReceive.setClickable(false);
        mBtnExchange = getView(R.id.btn_exchange);
        mBtnExchange.setOnClickListener(this);

        mBtnPurchase = getView(R.id.btn_purchase);
        mBtnPurchase.setOnClickListener(this);
        mTvUsedFlowSize = getView(R.id.tv_saving_value);

        mTvScore = getView(R.id.tv_my_mb_detail);
        mSbtnAuoExchange = getView(R.id.sbtn_auto_exchange);
        // 2 代表不自动兑换  1 代表 自动兑换
        mSbtnAuoExchange.setOnClickListener(this);
        mLoadingView = getView(R.id.animator_loading);
        mLoadingView.setOnClickListener(this);
        getView(R.id.iv_prompt).setOnClickListener(this);
        mMarginDecoration = new MarginDecoration(getActivity());
        WindowManager wm = (WindowManager) this
                .getActivity().getSystemService(Context.WINDOW_SERVICE);
        mWidth = (wm.getDefaultDisplay().getWidth() - DensityUtil.dip2px(getActivity(),40)) / 3;
        // Runs last because setScoreAndFlowData writes to the static views at once.
        initData();
    }

    @Override
    protected void onClickView(int key) {
        // Nothing runs once the fragment is detached; the user id and phone are then read once for
        // every branch.
        if (getActivity() == null) {
            return;
        }
        String user_phone = UserModel.getInstance().getCurrentUser().getUser_phone();
        String user_id = UserModel.getInstance().getCurrentUser().getUser_id();
        switch (key) {
            case R.id.animator_loading://点击动画区域
                // Tapping the visible overlay hides it; any pending request carries on.
                if (mLoadingView.getVisibility() == View.VISIBLE) {
                    LogInfo.d("###   点击了");
                    mLoadingView.setVisibility(View.GONE);
                }
                break;
            case R.id.sbtn_auto_exchange://自动兑换
                //网络请求之前判断是否为空
                if (TextUtils.isEmpty(user_phone) || TextUtils.isEmpty(user_id)) {
                    // Without both ids neither socket nor HTTP request goes out, and the switch
                    // keeps its new position.
                    return;
                }
                // isChecked already shows the click's result, so checked asks for on (1) and
                // unchecked for off (2).
                if (mSbtnAuoExchange.isChecked()) {
                    // In single-wifi mode the local socket command is sent as well, and the HTTP
                    // handler below returns early, so only the socket callback toasts and stores
                    // the value.
                    if (GlobalConstantVariables.IS_WIFI_QM == GlobalConstantVariables.INTERNET_QM_WIFI) {
                        //单连接wifi时打开自动兑换
                        changeAtuoEchangeState(user_phone, 1);
                    }
                    // The server gets "1" for on, the same code stored in IntegrationTemp.
                    AbsGateway.getInstance().switchAutoExchange(user_id, "1", new ResultCallback<Result>() {

                        @Override
                        public void onResponse(Result response) {
                            if (GlobalConstantVariables.IS_WIFI_QM == GlobalConstantVariables.INTERNET_QM_WIFI) {
                                return;
                            }
                            ToastUtils.showToastByShort("自动兑换已打开");
                            //开
                            mIntegrationTemp.setIsAutoExchange(1);
                            IntegrationTempModel.getInstance().insertOrUpdate(mIntegrationTemp);
                        }
                    });

                } else {
                    // Same split as the on branch, with state 2 for off.
                    if (GlobalConstantVariables.IS_WIFI_QM == GlobalConstantVariables.INTERNET_QM_WIFI) {
                        changeAtuoEchangeState(user_phone, 2);
                    }
                    AbsGateway.getInstance().switchAutoExchange(user_id, "2", new ResultCallback<Result>() {
                        @Override
                        public void onResponse(Result response) {
                            if (GlobalConstantVariables.IS_WIFI_QM == GlobalConstantVariables.INTERNET_QM_WIFI) {
                                return;
                            }
                            ToastUtils.showToastByShort("自动兑换已关闭");
                            mIntegrationTemp.setIsAutoExchange(2);
                            IntegrationTempModel.getInstance().insertOrUpdate(mIntegrationTemp);
                        }
                    });
                }
                //设置数据~
                if(GlobalConstantVariables.IS_WIFI_QM != GlobalConstantVariables.INTERNET_QM_WIFI){
                    // Outside single-wifi mode the record is saved right away, before the HTTP
                    // reply sets its new value; the reply handler saves it again.
                    IntegrationTempModel.getInstance().insertOrUpdate(mIntegrationTemp);
                }
                break;

            case R.id.iv_prompt:
                TextView tvAutoExchangePrompt = getView(R.id.tv_auto_exchange_prompt);
                if (tvAutoExchangePrompt.getVisibility() == View.GONE) {
                    tvAutoExchangePrompt.setVisibility(View.VISIBLE);
                } else if (tvAutoExchangePrompt.getVisibility() == View.VISIBLE) {
                    tvAutoExchangePrompt.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_purchase:
                if (TextUtils.isEmpty(user_id)) {
                    ToastUtils.showToastByShort("登录之后才可以哦");
                } else {
                    // The pay dialog is built for the goods at mPosition, so mFlowList must
                    // already be loaded.
                    mDialogBuilder.setGoodId(String.valueOf(mFlowList.get(mPosition).getGoods_id()));
                    mDialogBuilder.createView(DialogBuilder.PAY_DIALOG);
                    mDialogBuilder.show();
                }
                break;
            case R.id.btn_free_receive:
                // String.valueOf of a long is never empty, so only an empty user id stops this
                // branch; mGoodsId stays 0 until setTodayIfGetFlow finds a claimable item.
                String goodsId = String.valueOf(mGoodsId);
                if (TextUtils.isEmpty(goodsId) || TextUtils.isEmpty(user_id)) {
                    ToastUtils.showToastByShort("登录之后才可以哦");
                    return;
                }
                LogInfo.d(String.valueOf(TextUtils.isEmpty(goodsId)));
                LogInfo.d(String.valueOf(TextUtils.isEmpty(user_id)));
                freeReceive(goodsId);
                break;
            case R.id.btn_exchange:
                LogInfo.d("mExchangeState  " + mExchangeState);
                // State 2 opens the earning screen with the last read score, state 1 the exchange
                // dialog; state 0, before any paid item was clicked, does nothing.
                if (mExchangeState == 2) {
                    LogInfo.d("!@#   mExchangeState  " + mExchangeState);
                    /*手动获取金币*/
                    Intent intent = QMIntegrationActivity.getIntent(getActivity(), user_id, score);
                    startActivity(intent);
                }
                if (mExchangeState == 1) {
                    if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(user_phone)) {
                        ToastUtils.showToastByShort("登录后才可以兑换哦");
                    } else {
                        // The exchange dialog gets the name, id and required score of the goods at
                        // mPosition.
                        mDialogBuilder.setFlowCount(mFlowList.get(mPosition).getGoods_name());
                        LogInfo.d("mFlowList.get(mPosition).getGoods_id()" + mFlowList.get(mPosition).getGoods_id());
                        mDialogBuilder.setGoodId(String.valueOf(mFlowList.get(mPosition).getGoods_id()));
                        mDialogBuilder.setNeedMB(mFlowList.get(mPosition).getSp_score());
                        mDialogBuilder.createView(DialogBuilder.EXCHANGE_DIALOG);
                        LogInfo.d("currentFlowListBean.getGoods_name()" + mFlowList.get(mPosition).getGoods_name());
                        LogInfo.d("currentFlowListBean.getSp_score() " + mFlowList.get(mPosition).getSp_score());
                        mDialogBuilder.show();
                    }
                }
                break;

        }
    }

    /**
     * 单连接wifi设置是否自动兑换
     */
    public void changeAtuoEchangeState(String user_phone, int atuoExchangeState) {
        //ak + 设置自动兑换指令 + user_phone + cid + "" + auto_exchange
        LinkedList<Object> mData = new LinkedList<>();
        mData.add((byte) 0);
        mData.add(65561);
        mData.add(user_phone);
        // The cid is read from the saved auto-login JSON under "key_auto_info".
        String string = SharedPrefUtil.getInstance().getString("key_auto_info", "");
        AutoLogin autoLogin = BaseApplication.getInstance().getGson().fromJson(string, AutoLogin.class);
        mData.add(autoLogin.getCid());
        mData.add("");
        mData.add(atuoExchangeState);
        // ClientSocket runs on ThreadPool with the field list; the outcome arrives through one of
        // the three listener methods.
        ThreadPool.execute(new ClientSocket(mData, new WifiEventListener() {
            @Override
            public void wifiSuccess(DataInputStream in_data) {
                //设置的是打开还是关闭,设置数据库中的值
                if (mSbtnAuoExchange.isChecked()) {
                    BaseApplication.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToastByShort("自动兑换已打开");
                        }
                    });

                    mIntegrationTemp.setIsAutoExchange(1);

                } else {
                    BaseApplication.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToastByShort("自动兑换已关闭");
                        }
                    });

                    mIntegrationTemp.setIsAutoExchange(2);
                }
                //设置wifi
                IntegrationTempModel.getInstance().insertOrUpdate(mIntegrationTemp);
            }

            @Override
            public void wifiFailure() {
                // On failure or error only the switch is flipped back; the stored record is left
                // unchanged.
                setSbtnStateOnWorry();
            }

            @Override
            public void wifiError() {
                setSbtnStateOnWorry();
            }

        }));
    }

    /**
     * 操作出错或wifi未连接或连接异常，返回改sbtn的初始状态
     */
    private void setSbtnStateOnWorry() {
        // Inverting the current position restores the one before the click, as long as the switch
        // was not toggled again meanwhile.
        BaseApplication.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mSbtnAuoExchange.isChecked()) {
                    mSbtnAuoExchange.setChecked(false);
                } else {
                    mSbtnAuoExchange.setChecked(true);
                }
            }
        });
    }

    /**
     * 免费领取
     *
     * @param goodsId 商品的id
     */
    private void freeReceive(String goodsId) {
        if (TextUtils.isEmpty(goodsId)) {
            return;
        }
        // Start, failure and error reuse the shared overlay and toast helpers.
        AbsGateway.getInstance().getFreeFlow(UserModel.getInstance().getCurrentUser().getUser_id(), goodsId, null, new ResultCallback<Result>() {

            @Override
            public void onStart() {
                onStartRequest();
            }

            @Override
            public void onFailure(Exception e) {
                onFailureRequest(e);
            }

            @Override
            public void onError(int code, String message) {
                onErrorRequest(code, message);
            }

            @Override
            public void onResponse(Result response) {
                // On success the overlay hides, a success dialog shows, the button goes grey and
                // unclickable, and GetFlowCount is asked to reload score and flow.
                super.onResponse(response);
                mLoadingView.setVisibility(View.GONE);
                LogInfo.d("++++++++++++成功了+++");
                //设置dialog的显示,成功的
                mDialogBuilder.setSuccessDialogType(DialogBuilder.FREE_SUCCESS);
                mDialogBuilder.createView(DialogBuilder.SUCCESS_DIALOG);
                mDialogBuilder.show();
                mBtnFreeReceive.setClickable(false);
                mBtnFreeReceive.setBackgroundResource(R.drawable.bg_circle_d8d8d8_5dp);
                //刷新UI
                User currentUser = UserModel.getInstance().getCurrentUser();
                String user_id = currentUser.getUser_id();
                String user_phone = currentUser.getUser_phone();
                GetFlowCount.getInstance().getDataOnBuyedOrExchanged(user_id, user_phone);
                LogInfo.d("++++++++++++getDataOnBuyedOrExchanged+++");
            }

            @Override
            public void onResponse(int code, String msg) {
                // The coded reply shows the server's message and also disables the button.
                ToastUtils.showToastByShort(msg);
                mLoadingView.setVisibility(View.GONE);
                mBtnFreeReceive.setClickable(false);
                mBtnFreeReceive.setBackgroundResource(R.drawable.bg_circle_d8d8d8_5dp);
            }
        });

    }

    private void initData() {
        mAbsGateway = AbsGateway.getInstance();
        // Registering here pairs with removeListen in onDestroyView, then the summary, counts and
        // list load follow.
        GetFlowCount.getInstance().addListen(this);
        //初始化页面的首次数据!
        setScoreAndFlowData();
        // 获取流量与积分数据
        initFlowCountData();
        //获取流量列表
        initFindFlowListData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with addListen in initData, which runs for each view created.
        GetFlowCount.getInstance().removeListen(this);
    }

    /**
     * 流量查询列表请求
     */
    private void initFindFlowListData() {
        // A request is sent while mFlowList is still null, or when onChanged asks for a refresh.
        if (mFlowList == null || isRefreshing) {
            // onStart shows the overlay; the response and the failure handlers hide it.
            mAbsGateway.findFlowList(new ResultCallback<Result<ArrayList<FlowListBean>>>() {
                @Override
                public void onStart() {
                    onStartRequest();
                }

                @Override
                public void onResponse(Result<ArrayList<FlowListBean>> response) {
                    mLoadingView.setVisibility(View.GONE);
                    // Each response replaces mFlowList, but the adapter and item decoration are
                    // built only on the first, guarded by isInitFindFlowListData.
                    mFlowList = null;
                    mFlowList = response.getResult();
                    if (!isInitFindFlowListData) {
                        setFlowListData();
                        isInitFindFlowListData = true;
                    }

                    //当底部信息更改后，刷新页面收益数据
                    if (isRefreshing) {
                        // With currentItem null, rebinding position 0 selects item 0, resets
                        // mPosition and shows only the free-receive button.
                        currentItem = null;
                        mAdapter.notifyDataSetChanged();
                        isRefreshing = false;
                    }
                }

                @Override
                public void onError(int code, String message) {
                    onErrorRequest(code, message);
                }

                @Override
                public void onFailure(Exception e) {
                    onFailureRequest(e);
                }
            });


        }
    }

    /**
     * 流量查询显示的数据
     */
    private void setFlowListData() {
        LogInfo.d("mFlowList.size()  " + mFlowList.size());
        // Integer division: 15 goods give 2 pages, 6 give 0.
        int pageCount = mFlowList.size() / 7;
        mMarginDecoration.setPageCount(pageCount);
        //设置item间边距
        mRvExchange.addItemDecoration(mMarginDecoration);
        mAdapter = new CommonAdapter<FlowListBean>(getActivity(), R.layout.item_exchange_rate, mFlowList) {
            @Override
            protected void convert(ViewHolder holder, FlowListBean flowListBean, int position) {
                LinearLayout view = holder.getView(R.id.ll_rate_explain);
                // Each item is mWidth wide, so three columns span the screen width minus 40dp.
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(mWidth,RecyclerView.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
                // Item 0 is the default choice while nothing is highlighted; it shows only the
                // free-receive button and checks whether today's free goods can still be claimed.
                if (position == 0 && currentItem == null) {
                    view.setBackgroundResource(R.drawable.ic_check);
                    mBtnExchange.setVisibility(View.GONE);
                    mBtnFreeReceive.setVisibility(View.VISIBLE);
                    mBtnPurchase.setVisibility(View.GONE);
                    currentItem = view;
                    mPosition = 0;
                    //设置领取流量按钮的图片
                    setTodayIfGetFlow(flowListBean);
                } else if (position == mPosition && currentItem != null) {
                    // A recycled row may now show the chosen item: it takes the highlight.
                    view.setBackgroundResource(R.drawable.ic_check);
                    currentItem = view;
                } else {
                    view.setBackgroundResource(R.drawable.ic_un_check);
                }
                TextView tvRateCount = holder.getView(R.id.tv_rate_size);
                TextView tvRateExplain = holder.getView(R.id.tv_rate_explain);
                tvRateCount.setText(flowListBean.getGoods_name());
                tvRateExplain.setText(flowListBean.getGoods_desc());
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //兑换
                currentItem.setBackgroundResource(R.drawable.ic_un_check);
                currentItem = view;
                currentItem.setBackgroundResource(R.drawable.ic_check);
                mPosition = position;
                FlowListBean flowListBean = mFlowList.get(position);
                //当你选中的时候,判断你当天是否领过这个免费流量,设置button的状态
                if (flowListBean.getIf_free() == 1) {
                    setTodayIfGetFlow(flowListBean);
                }
                // Position 0 shows only the free button; others show price and exchange buttons,
                // with the free button INVISIBLE so it keeps its space.
                if (position == 0) {
                    mBtnPurchase.setVisibility(View.GONE);
                    mBtnExchange.setVisibility(View.GONE);
                    mBtnFreeReceive.setVisibility(View.VISIBLE);
                } else {
                    mBtnPurchase.setVisibility(View.VISIBLE);
                    mBtnExchange.setVisibility(View.VISIBLE);
                    mBtnFreeReceive.setVisibility(View.INVISIBLE);
                    mBtnPurchase.setText(flowListBean.getGoods_price() + "元");
                    // E.g. a score of 300 against an item needing 500 shows the earn text and sets
                    // state 2; 600 shows "500陌宝" and sets state 1. A null mIntegrationTemp leaves
                    // text and state as before.
                    score = 0;
                    if (mIntegrationTemp != null) {
                        if (mIntegrationTemp.getScore() != null) {
                            score = mIntegrationTemp.getScore();
                        }

                        if (score < flowListBean.getSp_score()) {
                            mBtnExchange.setText("陌宝不足,去赚陌宝");
                            mBtnExchange.setTextSize(15);
                            mExchangeState = 2;
                        } else {
                            mBtnExchange.setText(flowListBean.getSp_score() + "陌宝");
                            mBtnExchange.setTextSize(17);
                            mExchangeState = 1;
                        }
                    }

                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRvExchange.setAdapter(mAdapter);
    }

    /**
     * 查询今日是否可以领取免费流量
     *
     * @param flowListBean
     */
    private void setTodayIfGetFlow(final FlowListBean flowListBean) {
        // A one-element array lets the anonymous callback write the value.
        final int[] today_ifget = {0};
        final String user_id = UserModel.getInstance().getCurrentUser().getUser_id();
        // With no user id no request is sent and the button keeps its state.
        if (TextUtils.isEmpty(user_id)) {
            return;
        }
        mAbsGateway.todayIfGetFlow(user_id, "" + flowListBean.getGoods_id(), new ResultCallback<Result<TodayIfGetFlowBean>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(Result<TodayIfGetFlowBean> response) {
                mLoadingView.setVisibility(View.GONE);
                TodayIfGetFlowBean result = response.getResult();
                today_ifget[0] = result.getToday_ifget();
                // 2 enables the button and records the goods id for btn_free_receive; 1 greys it
                // out; other values leave it unchanged.
                if (today_ifget[0] == 2) {
                    //领取按钮可以点击
                    mGoodsId = flowListBean.getGoods_id();
                    mBtnFreeReceive.setClickable(true);
                    mBtnFreeReceive.setBackgroundResource(R.drawable.bg_circle_2194ff_5dp);
                } else if (today_ifget[0] == 1) {
                    //领取按钮不可以点击
                    mBtnFreeReceive.setClickable(false);
                    mBtnFreeReceive.setBackgroundResource(R.drawable.bg_circle_d8d8d8_5dp);
                }
            }
        });
    }

    private void onStartRequest() {
        // Shared onStart for the free-receive and goods-list requests.
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置每次弹出dialog的回调
     */
    private void setDialogListener() {
        // Set through a static DialogBuilder method; for each of the three flows the overlay shows
        // at start, and success or failure alike hide it and reload counts.
        DialogBuilder.setOnNetWorkRequestListener(new DialogBuilder.OnNetWorkRequestListener() {
            @Override
            public void onExchangeBeginListener() {
                mLoadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onExchangeSuccessListener() {
                getDateOnBuyed();
                mLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onExchangeFailureListener() {
                getDateOnBuyed();
                mLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onWeiXinPayBeginListener() {
                mLoadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onWeiXinPaySuccessListener() {
                getDateOnBuyed();
                mLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onWeiXinPayFailureListener() {
                getDateOnBuyed();
                mLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onAliPayBeginListener() {
                mLoadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAliPaySuccessListener() {
                getDateOnBuyed();
                mLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onAliPayFailureListener() {
                getDateOnBuyed();
                mLoadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 购买或兑换后刷新数据
     */
    private void getDateOnBuyed() {
        LogInfo.d("!!!!!!!!!  换流量   getDateOnBuyed ");
        User currentUser = UserModel.getInstance().getCurrentUser();
        String user_id = currentUser.getUser_id();
        String user_phone = currentUser.getUser_phone();
        // Unlike initFlowCountData, the ids are not checked before the reload.
        GetFlowCount.getInstance().getDataOnBuyedOrExchanged(user_id, user_phone);
    }

    /**
     * 设置本地或者网络的流量与积分的数据刷新
     */
    private static void setScoreAndFlowData() {
        IntegrationTemp currentIntegration = IntegrationTempModel.getInstance().getCurrentIntegration();
        // Caches the record in the static field that the click and socket handlers later change
        // and save.
        mIntegrationTemp = currentIntegration;
        int score = 0, isAutoExchange = 2;
        Long flowSize;
        if (currentIntegration.getFlow_size()!= null) {
            flowSize = currentIntegration.getFlow_size();
            // A null or zero flow size shows "0"; any other value is formatted by getFormatSize.
            if (flowSize == 0L) {
                mArcProgress.setCenterText("0");
            } else {
                mArcProgress.setCenterText(DensityUtil.getFormatSize(currentIntegration.getFlow_size()));
            }
        } else {
            mArcProgress.setCenterText("0");
        }
        if (currentIntegration.getScore() != null) {
            score = currentIntegration.getScore();
        }

        // A null value counts as 2, off; values other than 1 or 2 leave the switch as it is.
        if (currentIntegration.getIsAutoExchange() != null) {
            isAutoExchange = currentIntegration.getIsAutoExchange();
        }
        //是否自动交换
        if (isAutoExchange == 1) {
            //交换
            mSbtnAuoExchange.setChecked(true);
        } else if (isAutoExchange == 2) {
            mSbtnAuoExchange.setChecked(false);
        }

        //使用的流量
        if (currentIntegration.getUsed_flow_size_str() != null) {
            // Updated only when the string is present; a numeric zero shows "0" in place of the
            // string.
            if (currentIntegration.getUsed_flow_size() == 0) {
                mTvUsedFlowSize.setText("0");

            } else {
                mTvUsedFlowSize.setText(currentIntegration.getUsed_flow_size_str());
            }
        }

        // The arc is always drawn full; only its center text changes.
        mArcProgress.setProgress(100);
        mTvScore.setText(score + "");
    }

    /**
     * 获取流量与积分数据
     */
    public void initFlowCountData() {
        String user_id = UserModel.getInstance().getCurrentUser().getUser_id();
        String user_phone = UserModel.getInstance().getCurrentUser().getUser_phone();
        // Only null is rejected here, so empty strings still send the request.
        if (user_id != null && user_phone != null) {
            GetFlowCount.getInstance().getDataOnChanged(user_id, user_phone);
        } else {
            ToastUtils.showToastByShort("请登录后重试");
        }
    }

    @Override
    public void onChanged(IntegrationTemp integrationTemp) {
        // The passed record is not read; values come from the database through
        // setScoreAndFlowData, and nothing happens without user id and phone.
        LogInfo.d("!!!!!!!!!!!!  换流量接受到通知");
        User currentUser = UserModel.getInstance().getCurrentUser();
        String user_id = currentUser.getUser_id();
        String user_phone = currentUser.getUser_phone();
        if (!TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(user_phone)) {
            //从数据库中获取新的值
            setScoreAndFlowData();
            // The flag is set before the request, so that it goes out once the list is loaded too;
            // the response handler clears it once the list has been rebound.
            isRefreshing = true;
            // 刷新流量列表
            initFindFlowListData();
        }
    }

    /**
     * 网络请求失败时提示并隐藏加载动画
     */
    private static void onFailureRequest(Exception e) {
        ToastUtils.showToastByShort("网络不稳定，请稍后重试");
        mLoadingView.setVisibility(View.GONE);
    }

    private static void onErrorRequest(int code, String message) {
        // Like onFailureRequest, but with its own toast text and a log of the error code and
        // message.
        ToastUtils.showToastByShort("网络异常,请稍后重试");
        mLoadingView.setVisibility(View.GONE);
        LogInfo.d("出错了 code:  -->  " + code + "\n message: ==>    " + message);
    }

}
