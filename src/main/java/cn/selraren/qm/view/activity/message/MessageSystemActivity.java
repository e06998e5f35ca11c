/*
 * Shows the user's system messages, first from the local MessageModel cache and then from the
 * server through AbsGateway. One callback serves both the first load and pull-to-refresh. A
 * non-empty result replaces the whole cache and refreshes or creates the adapter, an empty one
 * shows the empty view, and finishing stops the spinner. Clicking a message opens its jump URL in
 * WebShowActivity and reports it as read when it has a record id.
 */
package cn.selraren.qm.view.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import cn.selraren.qm.R;
import cn.selraren.qm.databinding.ActivitySystemMessageBinding;
import cn.selraren.qm.db.Model.MessageModel;
import cn.selraren.qm.framework.okHttp.Result;
import cn.selraren.qm.framework.okHttp.ResultCallback;
import cn.selraren.qm.framework.okHttp.gateway.AbsGateway;
import cn.selraren.qm.framework.utils.ListUtils;
import cn.selraren.qm.view.activity.BasicActivity;
import cn.selraren.qm.view.web.WebShowActivity;

import database.entity.Message;

import java.util.List;

/**
 * @describe 消息系统
 */

public class MessageSystemActivity extends BasicActivity implements MessageListener {
       /*接受对象*/
    private final static String USER_ID = "user_id";
     /**
      * Read from the incoming bundle under USER_ID and sent with every message-list request.
      */
     String  user_id;
    //viewDataBinding
    ActivitySystemMessageBinding activitySystemMessageBinding;
    /**
     * Stays null until a non-empty list arrives from either the cache or the server; both paths
     * check it before creating an adapter.
     */
    MessageAdapter adapter;

    /**
     * Builds the launch intent, storing user_id under the same key that initViewDataBinding reads
     * back.
     */
    public static Intent getIntent(Activity activity, String user_id) {
        Intent intent = new Intent(activity, MessageSystemActivity.class);
        intent.putExtra(USER_ID, user_id);
        return intent;
    }

    @Override
    protected void initViewDataBinding(Bundle bundle) {
        user_id= bundle.getString(USER_ID);
        activitySystemMessageBinding = (ActivitySystemMessageBinding) getViewDataBinding(R.layout.activity_system_message);
    }

    @Override
    protected void initViewData() {
        /*设置标题*/
        setToolbarTitle("消息");
        setToolbarNavigationIcon(R.drawable.ic_left_return);
        activitySystemMessageBinding.recyclerMessage.setHasFixedSize(true);
        activitySystemMessageBinding.recyclerMessage.setLayoutManager(new LinearLayoutManager(this));
        activitySystemMessageBinding.recyclerMessage.setItemAnimator(new DefaultItemAnimator());

        setRefresh(activitySystemMessageBinding.swipeRefreshWidget);

        List<Message> messages = MessageModel.getInstance().queryMessage();

        // Cached messages give immediate content while the server request below is still pending.
        if (ListUtils.isEmpty(messages)){
            activitySystemMessageBinding.relativeEmpty.setVisibility(View.VISIBLE);
        }else {
            activitySystemMessageBinding.relativeEmpty.setVisibility(View.GONE);
            adapter = new MessageAdapter(messages, this);
            activitySystemMessageBinding.recyclerMessage.setAdapter(adapter);
        }

        AbsGateway.getInstance().httpMessageList(user_id,callback);
    }


    ResultCallback<Result<List<Message>>> callback=new ResultCallback<Result<List<Message>>>() {
        @Override
        public void onResponse(Result<List<Message>> response) {
            List<Message> messages = response.getResult();
            if (!ListUtils.isEmpty(messages)){
                activitySystemMessageBinding.relativeEmpty.setVisibility(View.GONE);
                // The table is cleared before the insert, so cached messages the server no longer
                // returns are removed rather than kept.
                MessageModel.getInstance().deleteEntityAll();
                MessageModel.getInstance().insertOrReplace(messages);
                if (adapter!=null){
                    adapter.notifyDataSetChanged(messages);
                }else {
                    adapter = new MessageAdapter(messages, MessageSystemActivity.this);
                    activitySystemMessageBinding.recyclerMessage.setAdapter(adapter);
                }
            }else {
                activitySystemMessageBinding.relativeEmpty.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFinish() {
            // The refresh indicator is reset here for every request made with this callback, the
            // initial one included.
            activitySystemMessageBinding.swipeRefreshWidget.setRefreshing(false);
        }
    };


    @Override
    public void onClickLeftMenu() {
        onBackPressed();
    }


    protected void setRefresh(SwipeRefreshLayout mSwipeRefreshWidget) {
        mSwipeRefreshWidget.setColorSchemeResources(R.color.color_2290f9);
        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reuses the same callback, so a refresh updates the cache and the
                // list exactly as the first load does.
                AbsGateway.getInstance().httpMessageList(user_id,callback);
            }
        });
    }

    @Override
    public void onItemClickView(Message mMessage) {
        // The two steps are independent: a message may open a page, be reported as read, both or
        // neither.
        if (!TextUtils.isEmpty(mMessage.getJump_url())){
            startActivity(WebShowActivity.getIntent(this,mMessage.getJump_url(),mMessage.getMsg_title()));
        }

        if (!TextUtils.isEmpty(mMessage.getMsg_record_id())){
            // The response to the read report goes only to the base callback.
            AbsGateway.getInstance().httpGetAlreadyMessage(mMessage.getMsg_record_id(), new ResultCallback<Result<String>>() {
                @Override
                public void onResponse(Result<String> response) {
                    super.onResponse(response);
                }
            });
        }
    }

}
