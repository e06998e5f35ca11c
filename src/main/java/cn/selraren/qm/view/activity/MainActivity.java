/*
 * Hosts the app's main screen: four bottom tabs, each a lazily created fragment, plus a left
 * drawer showing the current user's phone number, avatar, points, flow and an advert. A
 * radio-group check picks the tab fragment, swaps it into the container with a hide/show
 * transaction and restyles the title bar. MainPresenter makes the network requests and reports
 * back through the MainListener callbacks. GetFlowCount pushes new points and flow through
 * onChanged. onResume reloads the user and points data, refreshes the drawer, shows any pending
 * points prompt and rechecks the Wi-Fi auto-login state.
 */
package cn.selraren.qm.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.selraren.qm.BaseApplication;
import cn.selraren.qm.R;
import cn.selraren.qm.db.Model.AdvertModel;
import cn.selraren.qm.db.Model.IntegrationTempModel;
import cn.selraren.qm.db.Model.UserModel;
import cn.selraren.qm.framework.OnScoreAndFlowChangedListener;
import cn.selraren.qm.framework.imageloader.ImageLoaderAbs;
import cn.selraren.qm.framework.umeng.UmengWrapper;
import cn.selraren.qm.framework.utils.DensityUtil;
import cn.selraren.qm.framework.utils.LogUtils.LogInfo;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;
import cn.selraren.qm.framework.utils.SystemInfo;
import cn.selraren.qm.framework.utils.UIUtils;
import cn.selraren.qm.view.EventOperatorListener;
import cn.selraren.qm.view.activity.collection.CollectionActivity;
import cn.selraren.qm.view.activity.downloadRecord.DownloadRecordActivity;
import cn.selraren.qm.view.activity.fragment.BaseFragment;
import cn.selraren.qm.view.activity.fragment.integration.IntegrationFragment;
import cn.selraren.qm.view.activity.fragment.mine.GetFlowCount;
import cn.selraren.qm.view.activity.fragment.mine.MineFragment;
import cn.selraren.qm.view.activity.fragment.pleasure.PleasureFragment;
import cn.selraren.qm.view.activity.fragment.travel.TravelFragment;
import cn.selraren.qm.view.activity.integration.QMIntegrationActivity;
import cn.selraren.qm.view.activity.launch.AutoLogin;
import cn.selraren.qm.view.activity.login.LoginActivity;
import cn.selraren.qm.view.activity.login.VerifyResponse;
import cn.selraren.qm.view.activity.main.MainListener;
import cn.selraren.qm.view.activity.main.MainPresenter;
import cn.selraren.qm.view.activity.main.PromptDialog;
import cn.selraren.qm.view.activity.message.MessageSystemActivity;
import cn.selraren.qm.view.activity.person.PersonInfoActivity;
import cn.selraren.qm.view.activity.setting.SettingActivity;
import cn.selraren.qm.view.web.WebShowActivity;
import cn.selraren.qm.view.widget.dialog.LogoutMainLeaveDialog;

import database.entity.Advert;
import database.entity.IntegrationTemp;
import database.entity.ResourceTemp;
import database.entity.User;

import java.util.List;

/**
 * Acts as the listener for tab checks, view clicks, presenter results and flow changes, so every
 * callback runs against the same fields.
 */
public class MainActivity extends BasicActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MainListener, OnScoreAndFlowChangedListener {
    RadioGroup rgMainSpecialPrice;
    /**
     * The tab fragments are created only when their tab is first chosen. curFragment always holds
     * the one currently shown and is the "from" side of the next switch.
     */
    BaseFragment oneFragment, twoFragment, threeFragment, fourFragment, curFragment;
    //integration pleasure travel mine
    private Class[] fragments = {IntegrationFragment.class, PleasureFragment.class, TravelFragment.class, MineFragment.class};
    //对应筛选的数据表ID
    String[] arrayId;
    /**
     * Kept as a field but rebuilt on every switchFragment call, since a committed transaction
     * cannot be reused.
     */
    private FragmentTransaction transaction;
    /**
     * Presenter built with this activity as its listener. It must exist before arrayId is read and
     * before initNavLeft issues its first query.
     */
    MainPresenter instance;
    /*-------------left nav------------------*/
    //当前用户信息
    User mUesr;
    DrawerLayout drawerLayout;
    ImageView ivAvatar, ivAdvert, ivLeftMine;
    TextView tvIntegration, tvPhone, tvFlow, tvRightMine;
    TextView tvCenterMine;
    ImageView ivRefresh;
    /**
     * Set once in initViewData. onBackPressed subtracts it from the current time to report how
     * long the session lasted, in milliseconds.
     */
    long lastTime;
    View llRight;
    View relationTitleBg;
    Animation translationYAnim;
    IntegrationTemp integration;
    Advert advert;
    String device_id;
    RadioButton rbMine;
    public static boolean isMainActivity = false; //界面在前台时为false，进入后台时为true
    /**
     * Consumed once in onResume: it is reset to false there, and the screen jumps back to the
     * first tab with the drawer closed.
     */
    public static boolean MUST_JUMP = false;


    @Override
    protected void initViewDataBinding(Bundle bundle) {
        // Inflates the layout that every later findViewById in this class reads from.
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initViewData() {
        instance = new MainPresenter(this);
        rgMainSpecialPrice = findViewById(R.id.rg_main_special_price);
        rgMainSpecialPrice.setOnCheckedChangeListener(this);
        // The first tab is built eagerly so the screen has content at start. It alone gets the
        // flow-click listener, which routes item clicks to the mine tab.
        oneFragment = BaseFragment.newInstance(fragments[0]);
        oneFragment.setClickItemFlowListener(this);
        // Tabs use entries 1 to 4 of this array, so it needs at least five elements. Entry 0 is
        // never read here.
        arrayId = instance.getArrayId();
        curFragment = oneFragment;
        curFragment.setModelId(arrayId[1]);
        // Passing the same fragment as from and to adds it and shows it in one transaction. The
        // show after the hide leaves it visible.
        switchFragment(curFragment, curFragment);
        //left view init
        initNavLeft();
        llRight = findViewById(R.id.ll_title_right);
        relationTitleBg = findViewById(R.id.relation_title_bg);
        ivLeftMine = findViewById(R.id.iv_left_mine);
        ivLeftMine.setOnClickListener(this);
        tvRightMine = findViewById(R.id.tv_right_mine);
        tvRightMine.setOnClickListener(this);
        ivRefresh = findViewById(R.id.iv_refresh_icon);
        tvCenterMine = findViewById(R.id.tv_center_mine);

        rbMine = findViewById(R.id.rb_tab_mine);
        lastTime = System.currentTimeMillis();
        // Registers for flow updates. onDestroy removes this registration so the singleton stops
        // holding the activity.
        GetFlowCount.getInstance().addListen(this);
    }

    /**
     * Index matches the tab order in fragments. Tabs 0 and 3 keep the drawer usable, while tabs 1
     * and 2 lock it closed.
     */
    private void switchTitle(int index) {
        if (index == 0) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            relationTitleBg.setVisibility(View.VISIBLE);
            relationTitleBg.setBackgroundResource(R.color.color_3d000000);
            tvCenterMine.setVisibility(View.INVISIBLE);
            tvRightMine.setVisibility(View.VISIBLE);
            ivRefresh.setVisibility(View.VISIBLE);
            ivLeftMine.setVisibility(View.VISIBLE);
            llRight.setVisibility(View.VISIBLE);

        } else if (index == 1) {
            // Tab 1 only hides the title bar and locks the drawer. The inner title views keep
            // whatever visibility the previous tab set, which is harmless while the bar is gone.
            relationTitleBg.setVisibility(View.GONE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else if (index == 2) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            relationTitleBg.setVisibility(View.VISIBLE);
            relationTitleBg.setBackgroundResource(R.color.color_2290f9);
            tvCenterMine.setText("及时出行");
            tvCenterMine.setVisibility(View.VISIBLE);
            tvRightMine.setVisibility(View.GONE);
            ivRefresh.setVisibility(View.GONE);
            llRight.setVisibility(View.GONE);
            ivLeftMine.setVisibility(View.INVISIBLE);
        } else if (index == 3) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            relationTitleBg.setVisibility(View.VISIBLE);
            relationTitleBg.setBackgroundResource(R.color.color_2290f9);
            tvCenterMine.setText("换流量");
            tvCenterMine.setVisibility(View.VISIBLE);
            tvRightMine.setVisibility(View.GONE);
            ivRefresh.setVisibility(View.GONE);
            llRight.setVisibility(View.GONE);
            ivLeftMine.setVisibility(View.VISIBLE);
        }
    }

    //上一个fragment隐藏 显示现在fragment
    public void switchFragment(BaseFragment from, BaseFragment to) {
        // Does nothing if either side is null, so curFragment is left unchanged.
        if (from != null && to != null) {
            transaction = getSupportFragmentManager().beginTransaction();
            // A fragment already added is only shown. Adding it a second time would put a
            // duplicate instance into the container.
            if (!to.isAdded()) {    // 先判断是否被add过
                //将前一个fragment放入Stack
                transaction.addToBackStack(to.getTag());
                // commitAllowingStateLoss lets the switch go through even after state is saved,
                // for example when a tab is checked from onResume; the transaction is lost if the
                // activity is later restored.
                transaction.hide(from).add(R.id.fragment_container_main, to).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
            }
            curFragment = to;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Each case lazily creates its fragment, sets its data-table ID from arrayId, swaps it in
        // and restyles the title. Checking a radio button in code, as onResume and the flow
        // callbacks do, goes through here too.
        switch (checkedId) {
            //0
            case R.id.rb_tab_integration:
                if (oneFragment == null) {
                    oneFragment = BaseFragment.newInstance(fragments[0]);
                    oneFragment.setClickItemFlowListener(this);
                }
                oneFragment.setModelId(arrayId[1]);
                switchFragment(curFragment, oneFragment);
                switchTitle(0);
                break;
            //1
            case R.id.rb_tab_pleasure:
                if (twoFragment == null) {
                    twoFragment = BaseFragment.newInstance(fragments[1]);
                }
                twoFragment.setModelId(arrayId[2]);
                switchFragment(curFragment, twoFragment);
                switchTitle(1);
                break;
            //2
            case R.id.rb_tab_travel:
                if (threeFragment == null) {
                    threeFragment = BaseFragment.newInstance(fragments[2]);
                }
                threeFragment.setModelId(arrayId[3]);
                switchFragment(curFragment, threeFragment);
                switchTitle(2);
                break;
            //3
            case R.id.rb_tab_mine:
                // The first visit only creates the fragment. Later visits ask GetFlowCount to
                // refresh, and the result arrives in onChanged. This assumes a current user
                // exists.
                if (fourFragment == null) {
                    fourFragment = BaseFragment.newInstance(fragments[3]);
                } else {
                    User currentUser = UserModel.getInstance().getCurrentUser();
                    String user_phone = currentUser.getUser_phone();
                    String user_id = currentUser.getUser_id();
                    GetFlowCount.getInstance().getDataOnChanged(user_id, user_phone);
                }
                fourFragment.setModelId(arrayId[4]);
                switchFragment(curFragment, fourFragment);
                switchTitle(3);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to whichever tab is visible, because the fragments start activities
        // through this host.
        if (curFragment != null) {
            curFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengWrapper.onResume(this);
        // Marks the screen as in the foreground, the reverse of onPause.
        isMainActivity = false;
        //刷新左侧界面
        mUesr = UserModel.getInstance().getCurrentUser();
        integration = IntegrationTempModel.getInstance().getCurrentIntegration();
        initLeftData();
        if (MUST_JUMP) {
            MUST_JUMP = false;
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            }
            RadioButton rbJump = findViewById(R.id.rb_tab_integration);
            // Checking this button fires onCheckedChanged, which switches back to the first tab.
            rbJump.setChecked(true);
        }
    }

    /***********************************************
     * @description 初始化左侧界面
     ***********************************************/
    private void initNavLeft() {
        translationYAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        // Empty when no device ID has been stored. The value is reused for resource queries,
        // advert events and the leave-app report.
        device_id = SharedPrefUtil.getInstance(BaseApplication.getInstance()).getString("device_id", "");
        mUesr = UserModel.getInstance().getCurrentUser();
        // Assumes a current user exists, since getUser_id is called directly. The refresh click
        // guards a null ID with an empty string instead.
        instance.getQueryResource(mUesr.getUser_id(), device_id, arrayId[1]);
        drawerLayout = findViewById(R.id.drawer_main_layout);
        ivAvatar = findViewById(R.id.ic_mine_avatar);
        ivAvatar.setOnClickListener(this);
        ivAdvert = findViewById(R.id.iv_mine_advert);
        ivAdvert.setOnClickListener(this);
        tvPhone = findViewById(R.id.tv_mine_phone);
        tvIntegration = findViewById(R.id.ic_mine_integration);
        tvIntegration.setOnClickListener(this);
        tvFlow = findViewById(R.id.ic_mine_flow);
        tvFlow.setOnClickListener(this);
        findViewById(R.id.rl_mine_profit).setOnClickListener(this);
        findViewById(R.id.ic_mine_collection).setOnClickListener(this);
        findViewById(R.id.ic_mine_use).setOnClickListener(this);
        findViewById(R.id.ic_mine_message).setOnClickListener(this);
        findViewById(R.id.ic_mine_setting).setOnClickListener(this);
        findViewById(R.id.ic_mine_download).setOnClickListener(this);
        // Shows the cached advert at once, then asks the network for a newer one, which arrives in
        // httpAdvertSuccess.
        advert = AdvertModel.getInstance().queryResourceByParentId("xlappad001");
        instance.httpGetAdvertShow("xlappad001");
        if (advert != null && !TextUtils.isEmpty(advert.getRes_id())) {
            ImageLoaderAbs.getInstance().roundDisplayImageSmall(10,
                    advert.getAd_img(), ivAdvert, R.drawable.bg_circle_bg_white);
            // Records event type 1 only for a cached advert with a resource ID. Clicks on the
            // advert record type 2 in onClick.
            EventOperatorListener.recordAdvertEvent(1, "xlappad001", device_id, advert.getRes_id());
        }
    }

    /*有待显示的积分提示时弹出提示框*/
    private void showDialogIntegration() {
        // This local name shadows the presenter field of the same name inside this method.
        SharedPrefUtil instance = SharedPrefUtil.getInstance();
        String verifyJson = instance.getString("verify", "");
        if (!TextUtils.isEmpty(verifyJson)) {
            VerifyResponse verifyResponse = BaseApplication.getInstance().getGson().fromJson(verifyJson, VerifyResponse.class);
            // The prompt opens only for a positive alert_score. A zero or negative score leaves
            // the stored JSON in place.
            if (verifyResponse != null && verifyResponse.getAlert_score() > 0) {
                //关闭抽屉
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                PromptDialog promptDialog = new PromptDialog(this);
                promptDialog.setOnclickListener(this);
                promptDialog.show();
                promptDialog.setTextShow(verifyResponse.getAlert_flow(),
                        verifyResponse.getAlert_score(), verifyResponse.getAlert_msg());
                //清空已显示的提示
                instance.putString("verify", "").commit();
            }
        }
    }

    /*************************************抽屉左侧菜单业务逻辑 start*************************************/
    private void initLeftData() {
        //显示积分
        showDialogIntegration();
        if (TextUtils.isEmpty(mUesr.getUser_phone())) {
            tvPhone.setText("未登录");
        } else {
            tvPhone.setText(mUesr.getUser_phone());
        }
        String wifiName = SystemInfo.getWifiName(BaseApplication.getInstance());
        SharedPrefUtil sharedPrefUtil = SharedPrefUtil.getInstance();
        String temp = sharedPrefUtil.getString("key_auto_info", "");
        // The auto-login record is rewritten only when one already exists. force_auth becomes 1 on
        // a Wi-Fi whose name contains the configured string and 2 otherwise.
        if (!TextUtils.isEmpty(temp)) {
            AutoLogin autoLogin = BaseApplication.getInstance().getGson().fromJson(temp, AutoLogin.class);
            //当前连接的是指定wifi
            if (!TextUtils.isEmpty(wifiName) && wifiName.contains(UIUtils.getStringResources(R.string.qm_wifi_name))) {
                autoLogin.setForce_auth(1);
                //socket更新信息
                if (mUesr != null && !TextUtils.isEmpty(mUesr.getUser_id())) {
                    // A signed-in user is updated over the socket with the stored client ID.
                    // Without a user ID, the login screen opens and this activity finishes.
                    instance.socketGetDevice(SharedPrefUtil.getInstance().getString("key_auto_cid", ""));
                } else {
                    startActivity(LoginActivity.getIntent(this));
                    finish();
                }
            } else {//不是
                autoLogin.setForce_auth(2);
            }
            String val = BaseApplication.getInstance().getGson().toJson(autoLogin);
            sharedPrefUtil.putString("key_auto_info", val);
            sharedPrefUtil.commit();
        }
        ImageLoaderAbs.getInstance().roundDisplayImageSmall(180,
                mUesr.getHead_img(), ivAvatar, R.drawable.ic_default_avatar);
        // Points fall back to 0 when unset, and flow falls back to the string "0". Here flow is
        // the server's preformatted string, while onChanged formats the raw size itself.
        if (tvIntegration != null) {
            //Set integration
            tvIntegration.setText(getString(
                    R.string.integration_format_mine, integration.getScore() == null ? 0 : integration.getScore()));
            tvFlow.setText(getString(
                    R.string.flow_format_mine, integration.getFlow_size_str() == null ? "0" : integration.getFlow_size_str()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_mine:
                // The left icon toggles the drawer in both directions.
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
                break;
            case R.id.tv_right_mine:
                //点击刷新
                tvRightMine.setEnabled(false);
                ivRefresh.startAnimation(translationYAnim);
                //重新获取网络数据
                instance.getQueryResource(mUesr.getUser_id() == null ? "" : mUesr.getUser_id(), device_id, arrayId[1]);
                break;
            case R.id.ic_mine_avatar:
            case R.id.rl_mine_profit:
                // A missing phone number counts as not signed in, so the avatar and profit row
                // lead to login instead of profile.
                if (TextUtils.isEmpty(mUesr.getUser_phone())) {
                    startActivity(LoginActivity.getIntent(this));
                } else {
                    startActivity(PersonInfoActivity.getIntent(this));
                }
                break;
            //积分
            case R.id.ic_mine_integration: {
                if (TextUtils.isEmpty(mUesr.getUser_phone())) {
                    startActivity(LoginActivity.getIntent(this));
                    break;
                }
                // Opens the points screen only once the score is known. Otherwise the click does
                // nothing.
                if (integration != null && integration.getScore() != null) {
                    startActivity(QMIntegrationActivity.getIntent(this, mUesr.getUser_id(), integration.getScore()));
                }
                break;
            }
            //流量
            case R.id.ic_mine_flow: {
                //设置选中
                if (rbMine != null) {
                    // Checking the radio button goes through onCheckedChanged, which shows the
                    // mine tab and refreshes flow.
                    rbMine.setChecked(true);
                }
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                break;
            }
            //收藏
            case R.id.ic_mine_collection: {
                if (TextUtils.isEmpty(mUesr.getUser_phone())) {
                    startActivity(LoginActivity.getIntent(this));
                    break;
                }
                startActivity(CollectionActivity.getIntent(this, mUesr.getUser_id()));
                break;
            }
            //使用教程
            case R.id.ic_mine_use: {
                startActivity(WebShowActivity.getIntent(this, "http://static.example/help/wifi_prob.html ", "使用教程"));
                break;
            }
            //点击下载
            case R.id.ic_mine_download:
                startActivity(DownloadRecordActivity.getIntent(this));
                break;
            //点击消息
            case R.id.ic_mine_message:
                if (TextUtils.isEmpty(mUesr.getUser_phone())) {
                    startActivity(LoginActivity.getIntent(this));
                    break;
                }
                startActivity(MessageSystemActivity.getIntent(this, mUesr.getUser_id()));
                break;
            //点击设置
            case R.id.ic_mine_setting:
                startActivity(SettingActivity.getIntent(this));
                break;
            case R.id.iv_mine_advert:
                // Needs an advert, from the cache or the network. Before one arrives the click
                // does nothing.
                if (this != null && advert != null) {
                    startActivity(WebShowActivity.getIntent(this, advert.getLink_url(), advert.getRes_name()));
                    EventOperatorListener.recordAdvertEvent(2, "xlappad001", device_id, advert.getRes_id());
                }
                break;
            default:
                break;
        }
    }
    /*************************************抽屉左侧菜单业务逻辑 end*************************************/

    /*************************************数据请求回调 start*************************************/
    @Override
    public void httpAdvertSuccess(Advert advert) {
        // The field is updated even if the view is missing, so a later click opens the newest
        // advert.
        this.advert = advert;
        if (ivAdvert != null) {
            // Tags the advert with the same ID used for the cached lookup in initNavLeft before
            // saving it.
            advert.setRes_belong("xlappad001");
            AdvertModel.getInstance().insertOrUpdate(advert);
            ImageLoaderAbs.getInstance().roundDisplayImageSmall(10, advert.getAd_img(), ivAdvert, R.drawable.bg_circle_bg_white);
        }
    }

    @Override
    public void httpResourceSuccess(List<ResourceTemp> resourceTempList) {
        //请求数据回调
        oneFragment.httpPutResource(resourceTempList);
    }

    @Override
    public void httpResourceFinish() {
        // Undoes the disabled state and animation started by the refresh click. The presenter
        // calls this after the request finishes.
        tvRightMine.setEnabled(true);
        translationYAnim.cancel();
    }
    /*************************************数据请求回调 end*************************************/

    /*************************************点击回调 start*************************************/
    //切换到流量页
    @Override
    public void onClickTake() {
        if (rbMine != null) {
            rbMine.setChecked(true);
        }
    }

    @Override
    public void onClickItemFlow() {
        if (rbMine != null) {
            rbMine.setChecked(true);
        }
    }
    /*************************************点击回调 end*************************************/

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press. Otherwise the activity finishes, either directly or
        // through the leave dialog.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            // Shows the leave dialog below 200 after two divisions by 1024. For example, a
            // flow_size of 157286400 gives 150, so the dialog opens, while a null size finishes at
            // once.
            if (integration != null && integration.getFlow_size() != null &&
                    ((integration.getFlow_size() / 1024 / 1024) < 200)) {
                //流量小于200M时离开app前提示
                LogoutMainLeaveDialog proDia = new LogoutMainLeaveDialog(this, new LogoutMainLeaveDialog.onCLickDialogListener() {
                    @Override
                    public void onKeySure() {
                        // Reports the user, device and time on screen before closing. The trailing
                        // empty strings are passed as is.
                        instance.httpUserLeaveApp(mUesr.getUser_id(), device_id, System.currentTimeMillis()-lastTime, "", "", "");
                        finish();
                    }
                });
                proDia.showDialog();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengWrapper.onPause(this);
        // Marks the screen as in the background, the reverse of onResume.
        isMainActivity = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GetFlowCount.getInstance().removeListen(this);
    }

    //刷新改变流量监听
    @Override
    public void onChanged(IntegrationTemp integrationTemp) {
        // A null update is ignored, so the last known values stay on screen.
        if (integrationTemp != null) {
            // Replacing integration also updates the flow value onBackPressed checks before
            // offering the leave dialog.
            integration = integrationTemp;
            LogInfo.d("!!!!    integrationTemp.getScore()    " + integrationTemp.getScore());
            tvIntegration.setText(getString(
                    R.string.integration_format_mine, integrationTemp.getScore() == null ? 0 : integrationTemp.getScore()));
            // Formats the raw flow_size with DensityUtil, with 0 when unset, instead of the
            // preformatted string initLeftData uses.
            tvFlow.setText(getString(
                    R.string.flow_format_mine, DensityUtil.getFormatSize(integrationTemp.getFlow_size() == null ? 0 : integrationTemp.getFlow_size())));
        }
    }
}
