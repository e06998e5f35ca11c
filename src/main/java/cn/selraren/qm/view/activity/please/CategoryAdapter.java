/*
 * Builds the RecyclerView adapter for the category resource list: a CommonAdapter that binds each
 * ResourceTemp row, wrapped in a LoadMoreWrapper that adds a loading row at the end. Binding a row
 * records a show event and styles it by res_type, 1 with a download icon and count, 2 with a play
 * count and duration. Clicking a row records a click event and opens a video screen for type 2 or
 * a download screen for type 1. Load-more requests are forwarded to a static listener, so
 * setOnLoadMoreLister must be called for paging to fetch anything.
 */
package cn.selraren.qm.view.activity.please;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.selraren.qm.BaseApplication;
import cn.selraren.qm.R;
import cn.selraren.qm.db.Model.UserModel;
import cn.selraren.qm.framework.utils.LogUtils.LogInfo;
import cn.selraren.qm.framework.utils.global.GlobalConstantVariables;
import cn.selraren.qm.view.EventOperatorListener;
import cn.selraren.qm.view.activity.fragment.pleasure.adapter.OnLoadMoreListener;
import cn.selraren.qm.view.activity.game.GameDownloadActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import database.entity.ResourceTemp;
import database.entity.User;

import java.util.List;

public class CategoryAdapter {

    /**
     * Application context used to inflate rows and load drawables.
     */
    private Context applicationContext;
    /**
     * Activity from the latest getLinearAdapter call; click handlers start new screens from it.
     */
    private Activity mContext;

    public CategoryAdapter(){
        applicationContext = BaseApplication.getInstance().getApplicationContext();
    }

    /**
     * Static: one listener for every adapter built here, replaced by each setOnLoadMoreLister
     * call.
     */
    private static OnLoadMoreListener mOnLoadMoreListener;

    public static void setOnLoadMoreLister(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    /*
    * 为资源列表推荐获得数据
    * */
    public RecyclerView.Adapter getLinearAdapter(Activity context, final List<ResourceTemp> mLinearDataList) {

        mContext = context;


        // The click handler below reads rows from this same list, so row positions and list
        // indexes refer to the same items.
        CommonAdapter<ResourceTemp> linearAdapter = new CommonAdapter<ResourceTemp>(applicationContext, R.layout.item_linear_le, mLinearDataList) {

            @Override
            protected void convert(ViewHolder holder, ResourceTemp dataTemp, int position) {
                if (dataTemp != null) {

                    /*
                    * 记录曝光量
                    * */
                    User user = UserModel.getInstance().getCurrentUser();
                    String device_id = user.getDevice_id();
                    // Runs on every bind, so a row scrolled back into view is counted again.
                    EventOperatorListener.recordShowEvent(1, device_id, dataTemp.getRes_id(), dataTemp.getRes_type());

                    SimpleDraweeView sdv = holder.getView(R.id.sdv_linear_recommend);
                    TextView tvRecommendTitle = holder.getView(R.id.tv_recommend_title);
                    TextView tvActionCount = holder.getView(R.id.tv_action_count);
                    TextView tvVideoTime = holder.getView(R.id.tv_video_time);
                    // The stored image path is turned into a full URL before the Fresco view loads
                    // it.
                    Uri uri = Uri.parse(GlobalConstantVariables.getUrlAbsolute(dataTemp.getList_img()));
                    sdv.setImageURI(uri);
                    tvRecommendTitle.setText(dataTemp.getRes_name());
                    if (dataTemp.getRes_type() == 1) {
                        // 设置软件游戏样式
                        tvVideoTime.setVisibility(View.GONE); // 隐藏视频时间
                        // 设置右边下载数量的位置
                        Drawable drawable = applicationContext.getResources().getDrawable(R.drawable.ic_download);
                        // setCompoundDrawables draws nothing without bounds, so the icon is given
                        // its minimum size here.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvActionCount.setCompoundDrawables(drawable, null, null, null);
                        if (TextUtils.isEmpty("" + dataTemp.getDownload_num())) {
                            tvActionCount.setText("0");
                        } else {
                            tvActionCount.setText("" + dataTemp.getDownload_num());
                        }
                    } else if (dataTemp.getRes_type() == 2) {  // 设置视频样式
                        // Both branches set visibility and the icon because row views are
                        // recycled: a type-1 row hides the time and adds the icon, and a type-2
                        // row must undo both.
                        tvVideoTime.setVisibility(View.VISIBLE);
                        tvActionCount.setCompoundDrawables(null, null, null, null);
                        if (!TextUtils.isEmpty("" + dataTemp.getPlay_num())) {
                            tvActionCount.setText("" + dataTemp.getPlay_num());
                        } else {
                            tvActionCount.setText("0");
                        }
                        // Example: a duration of "3" shows 3'; an empty or null duration shows
                        // 0'0.
                        if (TextUtils.isEmpty(dataTemp.getVideo_duration())) {
                            tvVideoTime.setText("0\'" + "0");
                        } else {
                            tvVideoTime.setText(dataTemp.getVideo_duration() + "\'");
                        }

                    }

                }
            }
        };

        /*
        加载更多的适配器扩展
         */
        final LoadMoreWrapper loadMoreWrapperAdapter = new LoadMoreWrapper<>(linearAdapter);
        loadMoreWrapperAdapter.setLoadMoreView(R.layout.item_loading_more);

        /*
        监听器监听是否加载更多
         */
        loadMoreWrapperAdapter.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With no listener registered, the loading row still appears but nothing is
                // fetched.
                if (mOnLoadMoreListener != null) {
                    mOnLoadMoreListener.OnLoadMore();
                }
            }
        });

        /*
        监听器监听recycleview的每个item的点击事件
         */
        linearAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Reads the clicked row from the list the rows were bound from; rows that are null
                // are ignored.
                ResourceTemp dataTemp = mLinearDataList.get(position);
                if (dataTemp != null) {
                    //记录点击量
                    EventOperatorListener.recordClickEvent(4, dataTemp.getRes_id(), dataTemp.getRes_type());

                    // 根据资源类型加载具体的跳转逻辑 : 软件还有游戏,视频
                    if (dataTemp.getRes_type() == 2) {  // 播放视频
                        LogInfo.d("--------------------启动视频");
                        VideoActivity.launchtVideoActivity(mContext, dataTemp.getRes_id());
                    } else if (dataTemp.getRes_type() == 1) {  //资源跳转 场景
                        LogInfo.d("--------------------启动应用详情页");
                        User user = UserModel.getInstance().getCurrentUser();
                        // A missing user id is passed on as an empty string.
                        Intent intent = GameDownloadActivity.getIntent(mContext, user.getUser_id() == null ? "" : user.getUser_id(), dataTemp);
                        mContext.startActivity(intent);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });

        // The wrapper is returned instead of the inner adapter, so the loading row is shown and
        // the caller's notifyDataSetChanged calls go through it.
        return loadMoreWrapperAdapter;
    }

}
