/*
 * Shows the user's point balance with two tabs: a list of point-earning tasks and a history of
 * point records. initViewData creates the presenter, sets up the shared RecyclerView and loads the
 * task list. A tab change clears the adapter and asks the presenter for that tab's data. The
 * results come back through the IntegrationListener methods, which install an adapter only if its
 * tab is still checked. A touch listener collapses the header while the list is scrolled and
 * expands it when the user drags down at the top.
 */
package cn.selraren.qm.view.activity.integration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import cn.selraren.qm.R;
import cn.selraren.qm.databinding.ActivityQmIntegrationBinding;
import cn.selraren.qm.framework.utils.ToastUtils;
import cn.selraren.qm.view.activity.BasicActivity;
import cn.selraren.qm.view.activity.MainActivity;
import cn.selraren.qm.view.activity.integration.adapter.DescriptionAdapter;
import cn.selraren.qm.view.activity.integration.adapter.IntegrationAdapter;
import cn.selraren.qm.view.activity.integration.bean.IntegralDetails;
import cn.selraren.qm.view.activity.integration.bean.IntegrationItems;
import cn.selraren.qm.view.activity.person.PersonInfoActivity;
import cn.selraren.qm.view.web.WebShowActivity;
import cn.selraren.qm.view.widget.ExpandCollapseHelper;

import java.util.List;

/**
 * 积分商城
 */

public class QMIntegrationActivity extends BasicActivity implements RadioGroup.OnCheckedChangeListener, IntegrationListener, View.OnTouchListener {

    ActivityQmIntegrationBinding activityQmIntegrationBinding;
    /**
     * Created in initViewData and used on every tab change.
     */
    QMIntegrationPresenter instance;
    /**
     * May be empty when no one is logged in; the record tab then loads nothing and loadFinish
     * shows a login prompt instead.
     */
    String user_id;
    /**
     * The balance as passed in the Intent; this screen shows it but never reloads it.
     */
    int integration;

    /**
     * The extra keys "user_id" and "integration" must match what initViewDataBinding reads.
     */
    public static Intent getIntent(Activity act, String user_id, int integration) {
        Intent intent = new Intent(act, QMIntegrationActivity.class);
        intent.putExtra("user_id", user_id);
        intent.putExtra("integration", integration);
        return intent;
    }

    @Override
    protected void initViewDataBinding(Bundle bundle) {
        user_id = bundle.getString("user_id");
        integration = bundle.getInt("integration");
        activityQmIntegrationBinding = (ActivityQmIntegrationBinding) getViewDataBinding(R.layout.activity_qm_integration);
    }

    @Override
    protected void initViewData() {
        setToolbarTitle(getString(R.string.title_integration));
        setToolbarNavigationIcon(R.drawable.ic_left_return);
        instance = new QMIntegrationPresenter(this, this);

        activityQmIntegrationBinding.recyclerIntegrationWifi.setOnTouchListener(this);
        activityQmIntegrationBinding.rgIntegrationGroup.setOnCheckedChangeListener(this);
        activityQmIntegrationBinding.tvIntegrationNum.setText(String.valueOf(integration));

        instance.initRecyclerView(activityQmIntegrationBinding.recyclerIntegrationWifi);
        instance.httpGetIntegration();
    }

    @Override
    public void onClickLeftMenu() {
        onBackPressed();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Clearing the adapter first removes the old tab's rows at once, even when the new request
        // is skipped or never answers.
        activityQmIntegrationBinding.recyclerIntegrationWifi.setAdapter(null);
        switch (checkedId) {
            case R.id.rb_integration_money:
                instance.httpGetIntegration();
                // The position passed to onClickAll is the tab index: 0 moves the cursor under the
                // task tab, 1 under the record tab.
                instance.onClickAll(activityQmIntegrationBinding.ivCursor, 0);
                break;
            case R.id.rb_integration_desc:
                // Without a user id the record list stays empty, but the cursor still moves.
                if (!TextUtils.isEmpty(user_id))
                    instance.httpIntegrationDetail(user_id);
                instance.onClickAll(activityQmIntegrationBinding.ivCursor, 1);
                break;
        }
    }

    /**
     * lastY of 0 means no start point. It is reset after each animation, so one gesture animates
     * once until the next ACTION_DOWN.
     */
    float lastY;
    float deltaY;
    /**
     * Tracks the header state so each animation runs only when the state changes; it starts false,
     * meaning expanded.
     */
    boolean isCollapsed;

    /*
     * 滑动监听,根据上下滑动控制控件显示和隐藏
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY != 0) {
                    // deltaY is positive when the finger moves up: lastY 500 and y 420 give 80.
                    deltaY = lastY - event.getY();
                    // off is how far the list is scrolled; 0 means it is at the top.
                    float off = activityQmIntegrationBinding.recyclerIntegrationWifi.computeVerticalScrollOffset();
                    // Moving up at the top changes nothing; moving up while scrolled collapses
                    // once; moving down at the top expands once; moving down while scrolled
                    // changes nothing. For example, lastY 500, y 420 and off 120 collapse the
                    // header, while lastY 300, y 360 and off 0 expand it.
                    if (deltaY > 0 && off == 0) {
                        return false;
                    } else if (deltaY > 0 && off > 0) {
                        if (!isCollapsed) {
                            lastY = 0;
                            isCollapsed = true;
                            ExpandCollapseHelper.animateCollapsing(activityQmIntegrationBinding.rlTitleIntegration);
                        }
                        return false;
                    } else if (deltaY < 0 && off == 0) {
                        if (isCollapsed) {
                            lastY = 0;
                            isCollapsed = false;
                            ExpandCollapseHelper.animateExpanding(activityQmIntegrationBinding.rlTitleIntegration);
                        }
                    }
                }
                break;
        }
        // Returning false lets the RecyclerView handle the same event, so it still scrolls.
        return false;
    }

    @Override
    public void integrationDetailSuccess(List<IntegralDetails> mData) {
        // A late answer for the tab no longer selected is dropped.
        if (activityQmIntegrationBinding.rgIntegrationGroup.getCheckedRadioButtonId() == R.id.rb_integration_desc)
            activityQmIntegrationBinding.recyclerIntegrationWifi.setAdapter(new DescriptionAdapter(this, mData));
    }

    @Override
    public void integrationItemsSuccess(List<IntegrationItems> mData) {
        // Same stale-tab check for the task tab; the adapter also gets this activity as its
        // listener for item actions.
        if (activityQmIntegrationBinding.rgIntegrationGroup.getCheckedRadioButtonId() == R.id.rb_integration_money)
            activityQmIntegrationBinding.recyclerIntegrationWifi.setAdapter(new IntegrationAdapter(this, mData, this));
    }

    @Override
    public void singleShared() {

    }

    @Override
    public void modifyUserInfo() {
        // Opens the profile screen where the fields that earn points can be filled in.
        startActivity(PersonInfoActivity.getIntent(this));
    }

    @Override
    public void invitationFriends() {

    }

    @Override
    public void bindWeChat() {

    }

    @Override
    public void loadWeb(String url,String title) {
        if (!TextUtils.isEmpty(url)) {
            // user_id is joined with "&"; for example, "…/task?id=3" with user 42 becomes
            // "…/task?id=3&user_id=42".
            startActivity(WebShowActivity.getIntent(this, url+"&user_id="+user_id,title));
        }
    }

    @Override
    public void loadFinish() {
        // An empty user_id counts as logged out, so a prompt is shown instead of the profile.
        if (!TextUtils.isEmpty(user_id)) {
            startActivity(PersonInfoActivity.getIntent(this));
        } else {
            ToastUtils.showToastByShort("请先登录");
        }
    }

    @Override
    public void loadJoinTask() {
        // Sets MainActivity's static MUST_JUMP flag before closing this screen.
        MainActivity.MUST_JUMP = true;
        finish();
    }

    @Override
    public void singleByUser(String imgUrl) {

    }
}
