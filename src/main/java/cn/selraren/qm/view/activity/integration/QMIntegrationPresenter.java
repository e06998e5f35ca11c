/*
 * Handles the network requests and list setup for the points screen and passes the results to an
 * IntegrationListener. The host calls initRecyclerView once, then httpGetIntegration or
 * httpIntegrationDetail for each tab. Each request reuses a callback object held in a field.
 * Results arrive at integrationItemsSuccess or integrationDetailSuccess, and the record request
 * also shows a progress dialog from onStart until onFinish.
 */
package cn.selraren.qm.view.activity.integration;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.selraren.qm.framework.okHttp.Result;
import cn.selraren.qm.framework.okHttp.ResultCallback;
import cn.selraren.qm.framework.okHttp.gateway.AbsGateway;
import cn.selraren.qm.view.activity.integration.bean.IntegralDetails;
import cn.selraren.qm.view.activity.integration.bean.IntegrationItems;
import cn.selraren.qm.view.widget.TranslateAnimUtils;
import cn.selraren.qm.view.widget.dialog.CustomProgressDialog;

import java.util.List;

/**
 * 积分商城业务逻辑
 */

public class QMIntegrationPresenter {

    Context mContext;

    IntegrationListener instance;

    /**
     * The cursor animator is built here, so onClickAll can be called as soon as the presenter
     * exists.
     */
    public QMIntegrationPresenter(Context mContext, IntegrationListener instance) {
        this.mContext = mContext;
        this.instance = instance;
        animUtils = new TranslateAnimUtils(mContext, 2);
    }
    private TranslateAnimUtils animUtils;

    /**
     * position is the tab index that QMIntegrationActivity passes: 0 for tasks, 1 for records.
     */
    protected void onClickAll(TextView tv_cursor, int position) {
        animUtils.onSelectedListener(tv_cursor, position);
    }

    protected void initRecyclerView(RecyclerView mRecyclerView) {
        // Fixed size tells RecyclerView that adapter changes don't alter its own size, so it can
        // skip measuring itself again.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /* 积分详情 */
    public void httpIntegrationDetail(String user_id) {
        AbsGateway.getInstance().findScoreRecordlList(user_id,callbackQueryIntegrationDetails);
    }

    /* 获取积分 */
    public void httpGetIntegration() {
        AbsGateway.getInstance().findTaskTypeList(callbackGetIntegration);
    }

    public void httpGetOther(String user_id) {

    }


    /**
     * A single shared callback; onFinish dismisses the dialog and clears the field, so the next
     * onStart creates a new one.
     */
    ResultCallback<Result<List<IntegralDetails>>> callbackQueryIntegrationDetails = new ResultCallback<Result<List<IntegralDetails>>>(){

        CustomProgressDialog dialog;

        @Override
        public void onStart() {
            dialog = new CustomProgressDialog(QMIntegrationPresenter.this.mContext);
            dialog.showDialog();
        }

        @Override
        public void onResponse(Result<List<IntegralDetails>> response) {
            // The null check lets the presenter work without a listener, in which case results are
            // dropped.
            if(QMIntegrationPresenter.this.instance != null){
                QMIntegrationPresenter.this.instance.integrationDetailSuccess(response.getResult());
            }
        }

        @Override
        public void onFinish() {
            if(dialog != null){
                dialog.dismiss();
                dialog = null;
            }
        }
    };


    /**
     * No onStart or onFinish override, so the task list loads without a progress dialog.
     */
    ResultCallback<Result<List<IntegrationItems>>> callbackGetIntegration = new ResultCallback<Result<List<IntegrationItems>>>(){

        @Override
        public void onResponse(Result<List<IntegrationItems>> response) {
            if(QMIntegrationPresenter.this.instance != null){
                QMIntegrationPresenter.this.instance.integrationItemsSuccess(response.getResult());
            }
        }
    };
}
