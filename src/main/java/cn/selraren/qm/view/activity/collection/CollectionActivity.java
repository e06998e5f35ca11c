/*
 * Shows the user's collected resources, first from a local cache and then from the server. On
 * setup, the ids saved under "collect_record" are resolved through ResourceTempModel, so the list
 * can appear before any network reply. Each onResume and each swipe refresh goes through
 * CollectionPresenter, whose reply lands in httpSuccess. That replaces the adapter's list, writes
 * every item back to the model and saves the new id list, which becomes the cache for the next
 * opening. Tapping an item opens VideoActivity for its resource id.
 */
package cn.selraren.qm.view.activity.collection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.selraren.qm.R;
import cn.selraren.qm.databinding.ActivityCollectionBinding;
import cn.selraren.qm.db.Model.ResourceTempModel;
import cn.selraren.qm.framework.utils.ListUtils;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;
import cn.selraren.qm.view.activity.BasicActivity;
import cn.selraren.qm.view.activity.please.VideoActivity;

import database.entity.ResourceTemp;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BasicActivity implements CollectionListener {

    /**
     * The extra key has to match the one initViewDataBinding reads back from the bundle.
     */
    public static Intent getIntent(Activity act, String user_id) {
        Intent intent = new Intent(act, CollectionActivity.class);
        intent.putExtra("user_id", user_id);
        return intent;
    }

    ActivityCollectionBinding activityCollectionBinding;
    CollectionPresenter instance;
    String user_id;
    CollectionAdapter adapter;

    @Override
    protected void initViewDataBinding(Bundle bundle) {
        // Bundle.getString gives null when the key is absent, and that null would then go to every
        // request made with user_id.
        user_id = bundle.getString("user_id");
        activityCollectionBinding = (ActivityCollectionBinding) getViewDataBinding(R.layout.activity_collection);
    }

    @Override
    protected void initViewData() {
        setToolbarTitle("我的收藏");
        setToolbarNavigationIcon(R.drawable.ic_left_return);
        // The presenter gets this activity as its listener, so replies come back to httpSuccess;
        // onResume relies on it existing.
        instance = new CollectionPresenter(this);
        activityCollectionBinding.recyclerCollection.setHasFixedSize(true);
        activityCollectionBinding.recyclerCollection.setLayoutManager(new LinearLayoutManager(CollectionActivity.this));
        activityCollectionBinding.recyclerCollection.setItemAnimator(new DefaultItemAnimator());

        List<String> dataRes = SharedPrefUtil.getInstance().getList("collect_record");
        List<ResourceTemp> resourceTemps = ResourceTempModel.getInstance().queryByResId(dataRes);

        // With no cached items the adapter stays null, and httpSuccess creates it once the server
        // returns data.
        if (ListUtils.isEmpty(resourceTemps)) {
            activityCollectionBinding.relativeEmpty.setVisibility(View.VISIBLE);
        } else {
            activityCollectionBinding.relativeEmpty.setVisibility(View.GONE);
            adapter = new CollectionAdapter(resourceTemps, this);
            activityCollectionBinding.recyclerCollection.setAdapter(adapter);
        }
        instance.setRefresh(user_id, activityCollectionBinding.swipeRefreshWidget);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume covers the first display and refreshes the list after coming
        // back from a video page.
        instance.httpRequestData(user_id);
    }

    @Override
    public void onClickLeftMenu() {
        onBackPressed();
    }

    @Override
    public void httpSuccess(List<ResourceTemp> datas) {
        // The spinner is stopped on every reply, whether a swipe or onResume started the request.
        activityCollectionBinding.swipeRefreshWidget.setRefreshing(false);
        List<String> resIds = new ArrayList<>();

        // A null or empty list shows the empty view and empties any old adapter, and an empty id
        // list is saved below.
        if (ListUtils.isEmpty(datas)) {
            activityCollectionBinding.relativeEmpty.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.notifyDataSetChanged(new ArrayList<ResourceTemp>());
            }
        } else {
            activityCollectionBinding.relativeEmpty.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.notifyDataSetChanged(datas);
            } else {
                adapter = new CollectionAdapter(datas, this);
                activityCollectionBinding.recyclerCollection.setAdapter(adapter);
            }
            for (ResourceTemp resourceTemp : datas) {
                resIds.add(resourceTemp.getRes_id());
                ResourceTempModel.getInstance().update(resourceTemp);
            }
        }
        // The saved id list is overwritten, not merged: an empty reply leaves an empty cache, so
        // the next opening starts with the empty view.
        SharedPrefUtil.getInstance().putList("collect_record", resIds).commit();
    }

    @Override
    public void onItemClick(ResourceTemp resourceTemp) {

        if (resourceTemp != null) {
            VideoActivity.launchtVideoActivity(this, resourceTemp.getRes_id());
        }

    }
}
