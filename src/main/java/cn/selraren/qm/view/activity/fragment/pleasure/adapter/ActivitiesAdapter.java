/*
 * Builds the adapter for the activities list. A CommonAdapter binds each ResourceTemp into
 * item_activities_le, and a tap on a row opens ActivitiesWebActivity for that entry. A
 * LoadMoreWrapper around the adapter adds the item_loading_more footer and is the object returned.
 * When the wrapper asks for more rows, it calls the listener registered through
 * setOnLoadMoreLister. That listener is static, so one registration serves every instance.
 */
package cn.selraren.qm.view.activity.fragment.pleasure.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.selraren.qm.R;
import cn.selraren.qm.framework.utils.global.GlobalConstantVariables;
import cn.selraren.qm.view.web.ActivitiesWebActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import database.entity.ResourceTemp;

import java.util.ArrayList;

public class ActivitiesAdapter {

    /**
     * Replaced on each getAdapter call and read only when a row is tapped, so every adapter built
     * by this instance starts activities from the latest Activity passed in.
     */
    private Activity mActivity;

    /**
     * Static, so the latest registration answers load-more requests for all ActivitiesAdapter
     * lists.
     */
    private static OnLoadMoreListener mOnloadMoreListener;

    public ActivitiesAdapter() {

    }

    public RecyclerView.Adapter getAdapter(Activity activity, final ArrayList<ResourceTemp> dataList) {
        mActivity = activity;

        CommonAdapter<ResourceTemp> adapter = new CommonAdapter<ResourceTemp>(activity, R.layout.item_activities_le, dataList) {

            @Override
            protected void convert(ViewHolder holder, ResourceTemp resourceTemp, int position) {
                // Null entries and null fields are skipped, so only the non-null parts of the row
                // are written.
                if (resourceTemp == null) return;
                SimpleDraweeView activePicture = holder.getView(R.id.sdv_fg_active_picture);
                TextView activeTitle = holder.getView(R.id.tv_fg_active_title);
                TextView activeDescription = holder.getView(R.id.tv_fg_active_description);
                if (resourceTemp.getRes_name() != null) {
                    activeTitle.setText(resourceTemp.getRes_name());
                }

                if (resourceTemp.getRes_desc() != null) {
                    activeDescription.setText(resourceTemp.getRes_desc());
                }

                // The image address comes from GlobalConstantVariables.getUrlAbsolute; when it
                // returns null, no image is requested.
                String url = GlobalConstantVariables.getUrlAbsolute(resourceTemp.getList_img());
                if (url != null) {
                    activePicture.setImageURI(Uri.parse(url));
                }
            }
        };


        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The page opens only when link, name and description are all non-null, since all
                // three go into the intent; otherwise the tap does nothing.
                if (dataList != null && dataList.get(position) != null) {
                    ResourceTemp resourceTemp = dataList.get(position);
                    if (resourceTemp != null) {
                        if (resourceTemp.getLink_url() != null && resourceTemp.getRes_name() != null && resourceTemp.getRes_desc() != null) {
                            mActivity.startActivity(ActivitiesWebActivity.getIntent(mActivity, resourceTemp.getLink_url(), resourceTemp.getRes_name(), resourceTemp.getRes_desc()));
                        }
                    }
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });

        // The wrapper, not the inner adapter, is what gets returned; it adds the loading footer
        // after the data rows.
        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(adapter);
        loadMoreWrapper.setLoadMoreView(R.layout.item_loading_more);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With no listener registered, reaching the footer does nothing.
                if (mOnloadMoreListener != null) {
                    mOnloadMoreListener.OnLoadMore();
                }
            }
        });


        return loadMoreWrapper;
    }

    public static void setOnLoadMoreLister(OnLoadMoreListener listener) {
        mOnloadMoreListener = listener;
    }
}
