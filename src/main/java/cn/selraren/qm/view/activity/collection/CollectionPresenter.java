/*
 * Fetches a user's collection list through AbsGateway and passes the list inside the Result to the
 * listener's httpSuccess. Direct requests and swipe refreshes share one callback field, so every
 * reply ends in the same place, whatever started it.
 */
package cn.selraren.qm.view.activity.collection;

import android.support.v4.widget.SwipeRefreshLayout;

import cn.selraren.qm.R;
import cn.selraren.qm.framework.okHttp.Result;
import cn.selraren.qm.framework.okHttp.ResultCallback;
import cn.selraren.qm.framework.okHttp.gateway.AbsGateway;

import database.entity.ResourceTemp;

import java.util.List;

public class CollectionPresenter {

    CollectionListener instance;
    public CollectionPresenter(CollectionListener instance){
        this.instance = instance;
    }

    /**
     * Only onResponse is overridden; the Result is unwrapped with getResult and the list is passed
     * on as is.
     */
    ResultCallback<Result<List<ResourceTemp>>> callback = new ResultCallback<Result<List<ResourceTemp>>>() {

        @Override
        public void onResponse(Result<List<ResourceTemp>> response) {
            instance.httpSuccess(response.getResult());
        }
    };

    protected void httpRequestData(String user_id){
        AbsGateway.getInstance().httpCollectionList(user_id,callback);
    }

    /**
     * The user id is captured when the listener is set, so every later refresh reuses that same
     * id.
     */
    protected void setRefresh(final String user_id,SwipeRefreshLayout mSwipeRefreshWidget) {
        mSwipeRefreshWidget.setColorSchemeResources(R.color.color_2290f9);
        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            AbsGateway.getInstance().httpCollectionList(user_id,callback);
            }
        });
    }
}
