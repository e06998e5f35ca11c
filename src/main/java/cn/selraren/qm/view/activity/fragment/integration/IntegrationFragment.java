/*
 * Drives a pager of resource cards with a blurred backdrop and a prompt bar whose button changes
 * role with login and network state. Cards first come from ids saved under modelId in shared
 * preferences and are replaced when the presenter delivers a list through httpPutResource. While
 * resumed, the fragment observes DownloadManageTask and relays progress through its handler to the
 * PageAdapter. Flow changes from GetFlowCount arrive through onChanged for the fragment's whole
 * life. Download and share taps require a logged-in user; they record the download id or remember
 * the shared card, and completed QQ or WeChat shares are reported to the presenter.
 */
package cn.selraren.qm.view.activity.fragment.integration;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.selraren.qm.BaseApplication;
import cn.selraren.qm.R;
import cn.selraren.qm.db.Model.IntegrationTempModel;
import cn.selraren.qm.db.Model.ResourceTempModel;
import cn.selraren.qm.db.Model.UserModel;
import cn.selraren.qm.downlaod.DownloadManageTask;
import cn.selraren.qm.downlaod.DownloadObserver;
import cn.selraren.qm.framework.OnScoreAndFlowChangedListener;
import cn.selraren.qm.framework.shared.Constants;
import cn.selraren.qm.framework.shared.CustomShareDialog;
import cn.selraren.qm.framework.shared.PopupClickListener;
import cn.selraren.qm.framework.shared.QQSharedManager;
import cn.selraren.qm.framework.utils.BlurDrawableUtils;
import cn.selraren.qm.framework.utils.DensityUtil;
import cn.selraren.qm.framework.utils.ListUtils;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;
import cn.selraren.qm.framework.utils.SystemInfo;
import cn.selraren.qm.framework.utils.global.GlobalConstantVariables;
import cn.selraren.qm.view.activity.fragment.BaseFragment;
import cn.selraren.qm.view.activity.fragment.mine.GetFlowCount;
import cn.selraren.qm.view.activity.game.GameDownloadActivity;
import cn.selraren.qm.view.activity.login.LoginActivity;
import cn.selraren.qm.view.activity.main.MainListener;
import cn.selraren.qm.view.activity.wifiSet.SetWifiActivity;
import cn.selraren.qm.view.web.WebShowActivity;
import cn.selraren.qm.wxapi.WXEntryActivity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import database.entity.IntegrationTemp;
import database.entity.ResourceTemp;
import database.entity.User;

import java.util.List;

public class IntegrationFragment extends BaseFragment implements ViewPager.OnPageChangeListener, IntegrationListener, DownloadObserver,
        IUiListener, PopupClickListener, OnScoreAndFlowChangedListener,WXEntryActivity.OnWXSharedListener {
    ViewPager mViewPager;
    PageAdapter adapter;
    IntegrationPresenter instance;
    FrameLayout backgroundFrame;
    /**
     * Set by onPageSelected and cleared once the pager goes idle, so the backdrop is blurred again
     * only once per settled page change.
     */
    boolean isPageSelected= false;
    /**
     * Index of the page selected last, read when the pager goes idle.
     */
    int position;
    MainListener mainListener;
    /**
     * The current user is re-read on every resume. refresh and the click handlers dereference it,
     * so they depend on onResume having run.
     */
    User mUesr;
    TextView tvPromptMsg;
    TextView  tvPromptWifi;
    /**
     * Card chosen by the last share tap. It is kept here because the share platform's callbacks
     * arrive later without it.
     */
    ResourceTemp resourceTempShared;
    Button btLogin;
    /**
     * Runs on the main looper, so progress updates reach the adapter on the UI thread. 291 must
     * match onDownloadProgressChanged. Progress before the pager has an adapter is dropped.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 291 && adapter != null){
                ResourceTemp info = (ResourceTemp) msg.obj;
                adapter.updateProgress(info);
            }
        }
    };

    /**
     * Stays 0 until refresh sets it; onClickView treats 0 like any unlisted value and opens login.
     */
    int bt_state=0;// 1 登陆 2 领流量 3 有免费wifi 4 查看教程


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_interation;
    }

    @Override
    protected void initView() {
        instance=new IntegrationPresenter(this);
        backgroundFrame = mView.findViewById(R.id.linear_frame_back);
        mViewPager = mView.findViewById(R.id.vp_resource);
        tvPromptMsg = getView(R.id.tv_prompt_msg);
        tvPromptWifi=getView(R.id.tv_wifi_msg);
        btLogin = getView(R.id.bt_prompt_login);
        btLogin.setOnClickListener(this);
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // Keeps up to six pages on each side of the current one alive, so cards are not rebuilt
        // while swiping.
        mViewPager.setOffscreenPageLimit(6);
        mViewPager.addOnPageChangeListener(this);
        SharedPrefUtil sharedPrefUtil = SharedPrefUtil.getInstance(BaseApplication.getInstance());
        // If no cards are found for this key, the pager has no adapter until httpPutResource
        // supplies one, and progress messages are dropped meanwhile.
        List<String> resId = sharedPrefUtil.getList(modelId);
        List<ResourceTemp> datas = ResourceTempModel.getInstance().queryByResId(resId);
        if (!ListUtils.isEmpty(datas)) {
            adapter=new PageAdapter(getActivity(),datas,this);
            mViewPager.setAdapter(adapter);
            // Posted so the blur runs on the UI thread once the frame is attached. It uses page 0,
            // the page shown first.
            backgroundFrame.post(new Runnable() {
                @Override
                public void run() {
                    BlurDrawableUtils.setBlurBack(backgroundFrame, adapter.getBackgroundUrl(0));
                }
            });
        }
        // Registered here and removed in onDestroy, unlike the download observer, which is tied to
        // resume and pause.
        GetFlowCount.getInstance().addListen(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read before initPromptShow and refresh, because refresh checks the user's phone number.
        mUesr = UserModel.getInstance().getCurrentUser();
        initPromptShow();
        DownloadManageTask.registerObserver(this);
        if (adapter!=null){
            // Redraws progress that may have changed while the download observer was unregistered.
            adapter.notifyDataSetChangedProgress();
        }
        refresh(IntegrationTempModel.getInstance().getCurrentIntegration());

    }

    @Override
    public void onPause() {
        super.onPause();
        DownloadManageTask.unregisterObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GetFlowCount.getInstance().removeListen(this);
    }

    @Override
    public void setClickItemFlowListener(MainListener instance) {
        mainListener=instance;
    }

    private void initPromptShow() {
        // Fallback text for INTERNET_UNKNOWN and for any state the switch does not list.
        String val="未连接";
        switch (GlobalConstantVariables.IS_WIFI_QM){
            case GlobalConstantVariables.INTERNET_QM_WIFI:{
                val=getString(R.string.qm_wifi_position);
                break;
            }
            case GlobalConstantVariables.INTERNET_WIFI:{
                // Quote characters are removed from the network name before it is displayed.
                val=SystemInfo.getWifiName(BaseApplication.getInstance()).replace("\"", "");
                break;
            }
            case GlobalConstantVariables.INTERNET_4G:{
                val="4G ";
                break;
            }
            case GlobalConstantVariables.INTERNET_3G:{
                val="3G ";
                break;
            }
            case GlobalConstantVariables.INTERNET_2G:{
                val="2G ";
                break;
            }
        }
        tvPromptWifi.setText(val);
        // Only INTERNET_UNKNOWN gets the disconnected icon; every other state, including values
        // outside the switch, shows the connected one.
        if (GlobalConstantVariables.IS_WIFI_QM==GlobalConstantVariables.INTERNET_UNKNOWN){
            tvPromptWifi.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wifi_discontect,0, 0,0);
        }else  {
            tvPromptWifi.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wifi_contect,0, 0,0);
        }
    }

    @Override
    protected void onClickView(int key) {
        switch (key) {
            case R.id.bt_prompt_login: {
                // bt_state is set by refresh. A value refresh never set, such as the initial 0,
                // falls through to the login default.
                switch (bt_state) {
                    case 1: {
                        startActivity(LoginActivity.getIntent(getActivity()));
                    }
                    break;
                    case 2:{
                        if (mainListener!=null){
                            mainListener.onClickItemFlow();
                        }
                    }
                    break;
                    case 3:{
                        startActivity(SetWifiActivity.getIntent(getActivity()));
                    }
                    break;
                    case 4:{
                        startActivity(WebShowActivity.getIntent(getActivity(),"http://static.vendor.example/help/wifi_prob.html ","使用教程"));
                    }
                    break;
                    default:startActivity(LoginActivity.getIntent(getActivity()));
                }

            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        isPageSelected=true;
        this.position=position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The background is blurred once per selection after the pager settles, not on every
        // scroll frame.
        if (state==ViewPager.SCROLL_STATE_IDLE&&isPageSelected){
            isPageSelected=false;
            BlurDrawableUtils.setBlurBack(backgroundFrame, adapter.getBackgroundUrl(position));
        }
    }

    @Override
    public void onItemClick(ResourceTemp info) {
        if (getActivity()!=null){
            // A null user id is passed on as an empty string.
            startActivity(GameDownloadActivity.getIntent(getActivity(),mUesr.getUser_id() == null ? "" : mUesr.getUser_id(),info));
        }
    }

    @Override
    public void onItemDownloadClick(ResourceTemp info) {
        if (getActivity()!=null){
            // Without a user id, the tap opens login and nothing is recorded or started.
            if (TextUtils.isEmpty(mUesr.getUser_id())){
                startActivity(LoginActivity.getIntent(getActivity()));
            }else {
                List<String> downloads = SharedPrefUtil.getInstance().getList("download_record");
                // The id is appended only once, so repeated taps do not add duplicate rows to the
                // download record list that DownloadRecordActivity reads.
                if (!downloads.contains(info.getRes_id())){
                    downloads.add(info.getRes_id());
                    SharedPrefUtil.getInstance().putList("download_record",downloads).commit();
                }
                instance.startCheckTask(getActivity(),info,adapter);

            }
        }
    }

    @Override
    public void onItemSharedClick(ResourceTemp resourceTemp) {
        // Stored before the login check, so later share callbacks read the card tapped last.
        resourceTempShared=resourceTemp;
        if (getActivity()!=null){
            if (!TextUtils.isEmpty(mUesr.getUser_id())){
                // Registers this fragment with WXEntryActivity so WeChat share results reach
                // onSharedSuccess.
                WXEntryActivity.setOnWXSharedLisenter(this);
                CustomShareDialog shareBoard = new CustomShareDialog(getActivity(), IntegrationFragment.this);
                shareBoard.show();
            }else{
                startActivity(LoginActivity.getIntent(getActivity()));
            }
        }

    }

    @Override
    public void onDownloadProgressChanged(ResourceTemp info) {
        if (info != null) {
            // Same relay as in the download record screen: the pooled message carries the row to
            // the handler, which matches it by 291.
            Message message = Message.obtain();
            message.what = 291;
            message.obj = info;
            handler.sendMessage(message);
        }
    }

    @Override
    public void httpPutResource(final List<ResourceTemp> resourceTempList) {
        // Skipped before the view exists. Otherwise the pager gets a fresh adapter, and later
        // progress messages go to it because the handler reads the field.
        if (mViewPager!=null){
            adapter=new PageAdapter(getActivity(),resourceTempList,this);
            mViewPager.setAdapter(adapter);
            backgroundFrame.post(new Runnable() {
                @Override
                public void run() {
                    BlurDrawableUtils.setBlurBack(backgroundFrame, adapter.getBackgroundUrl(0));
                }
            });
        }

    }

    @Override
    public void onChanged(IntegrationTemp integrationTemp) {
        refresh(integrationTemp);
    }

    //刷新按钮视图
    public void refresh(IntegrationTemp integrationTemp) {
        // An empty phone number means the user is not logged in, so the button becomes the login
        // prompt (state 1) whatever the network.
        if (TextUtils.isEmpty(mUesr.getUser_phone())) {
            btLogin.setText("马上登录");
            btLogin.setVisibility(View.VISIBLE);
            tvPromptMsg.setText("");
            bt_state=1;
            btLogin.setBackgroundResource(R.drawable.bg_circle_2290f9);
        } else {
            // On the QM network with flow data, the button claims flow (state 2). With null data,
            // the button keeps its previous text and state.
            if(GlobalConstantVariables.IS_WIFI_QM==GlobalConstantVariables.INTERNET_QM_WIFI) {
                if (integrationTemp != null) {
                    if (integrationTemp.getFlow_size_str()==null){
                        integrationTemp.setFlow_size_str("0");
                    }
                    tvPromptMsg.setText("剩余流量"+ DensityUtil.getFormatSize(integrationTemp.getFlow_size()==null?0:integrationTemp.getFlow_size()));
                    btLogin.setText("领流量");
                    bt_state=2;
                    if (integrationTemp.getFlow_size()==null){
                        integrationTemp.setFlow_size(0l);
                    }
                    // The flow is divided by 1024 twice with integer division. For example,
                    // 5,000,000 gives 4, which shows the low-flow text on a red button, while
                    // 5,242,880 gives 5 and stays blue.
                    if (integrationTemp.getFlow_size()/1024/1024<5){
                        tvPromptMsg.setText("流量即将耗尽");
                        btLogin.setBackgroundResource(R.drawable.bg_circle_ff0033);
                    }else {
                        btLogin.setBackgroundResource(R.drawable.bg_circle_2290f9);
                    }
                }
            }else {
                btLogin.setBackgroundResource(R.drawable.bg_circle_2290f9);
                if (integrationTemp!=null) {
                    btLogin.setText(integrationTemp.getButton_msg());
                    WifiManager wifi= (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
                    // Any network in the last scan gives state 3, whose tap opens the Wi-Fi
                    // settings screen. Otherwise state 4 applies, whose tap opens the help page.
                    List<ScanResult> scanResults = wifi.getScanResults();
                    if (!ListUtils.isEmpty(scanResults)) {
                        btLogin.setText("去连接");
                        tvPromptMsg.setText("有免费wifi");
                        bt_state=3;
                    } else {
                        btLogin.setText("查看");
                        tvPromptMsg.setText("如何使用千陌WiFi");
                        bt_state=4;
                    }
                }
            }
        }
    }

    @Override
    public void onComplete(Object o) {
        // Success callback from the Tencent SDK. The share is reported only for a logged-in user
        // with a remembered card.
        if ((!TextUtils.isEmpty(mUesr.getUser_id()))&&resourceTempShared!=null){
            instance.sharedNotify(mUesr.getUser_id(), String.valueOf(resourceTempShared.getRes_type()), resourceTempShared.getRes_id());
        }
    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSharedSuccess() {
        // WeChat counterpart of onComplete, reporting the same share with the same checks.
        if ((!TextUtils.isEmpty(mUesr.getUser_id()))&&resourceTempShared!=null){
            instance.sharedNotify(mUesr.getUser_id(), String.valueOf(resourceTempShared.getRes_type()), resourceTempShared.getRes_id());
        }
    }

    @Override
    public void onSharedCancel() {

    }

    @Override
    public void onSharedFail() {

    }

    @Override
    public void sharedWechatCircle() {
        if (getActivity()!=null&&resourceTempShared!=null){
            // Same call as sharedWechat except for the last argument, which is 2 here and 1 there.
            instance.downloadImage(getActivity(),resourceTempShared.getRes_name(), resourceTempShared.getRes_title(),Constants.getSharedUrl(resourceTempShared.getRes_id(),resourceTempShared.getRes_type()),
                    GlobalConstantVariables.getUrlAbsolute(resourceTempShared.getShare_img()),2);
        }
    }

    @Override
    public void sharedWechat() {
        if (getActivity()!=null&&resourceTempShared!=null){
            instance.downloadImage(getActivity(),resourceTempShared.getRes_name(), resourceTempShared.getRes_title(), Constants.getSharedUrl(resourceTempShared.getRes_id(),resourceTempShared.getRes_type()),
                    GlobalConstantVariables.getUrlAbsolute(resourceTempShared.getShare_img()),1);
        }
    }

    @Override
    public void sharedQQ() {
        if (getActivity()!=null&&resourceTempShared!=null){
            // Passing this fragment as the listener routes the QQ result to onComplete, onError or
            // onCancel.
            QQSharedManager.getInstance(getActivity()).shareQQ(resourceTempShared.getRes_name(), resourceTempShared.getRes_title(), Constants.getSharedUrl(resourceTempShared.getRes_id(),resourceTempShared.getRes_type()),
                    GlobalConstantVariables.getUrlAbsolute(resourceTempShared.getShare_img()),this);
        }
    }

    @Override
    public void sharedQZone() {
        if (getActivity()!=null&&resourceTempShared!=null){
            QQSharedManager.getInstance(getActivity()).shareQzone(resourceTempShared.getRes_name(), resourceTempShared.getRes_title(), Constants.getSharedUrl(resourceTempShared.getRes_id(),resourceTempShared.getRes_type()),
                    GlobalConstantVariables.getUrlAbsolute(resourceTempShared.getShare_img()),this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to the Tencent SDK so QQ and Qzone share results reach this
        // fragment's listener callbacks.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

}
