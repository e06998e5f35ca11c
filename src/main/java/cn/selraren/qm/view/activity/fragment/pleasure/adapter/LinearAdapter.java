/*
 * Builds the linear list of the leisure home page on a LinearRecycleAdapter wrapped in a
 * LoadMoreWrapper. Row 0 is the advertising slot "xlappad003": binding it shows the advert cached
 * in AdvertModel and records a display event. It then requests the current advert over the
 * network, saves it and shows its image if the row is still first. Each row n ≥ 1 shows element n
 * − 1 of mLinearDataList as a download (type 1) or video (type 2) entry and records a show event.
 * Taps follow the same split: the advert opens a web page, while resources record a click and open
 * a video or download screen.
 */
package cn.selraren.qm.view.activity.fragment.pleasure.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.selraren.qm.BaseApplication;
import cn.selraren.qm.R;
import cn.selraren.qm.db.Model.AdvertModel;
import cn.selraren.qm.db.Model.UserModel;
import cn.selraren.qm.framework.okHttp.Result;
import cn.selraren.qm.framework.okHttp.ResultCallback;
import cn.selraren.qm.framework.okHttp.gateway.AbsGateway;
import cn.selraren.qm.framework.utils.LogUtils.LogInfo;
import cn.selraren.qm.framework.utils.ToastUtils;
import cn.selraren.qm.framework.utils.global.GlobalConstantVariables;
import cn.selraren.qm.view.EventOperatorListener;
import cn.selraren.qm.view.activity.game.GameDownloadActivity;
import cn.selraren.qm.view.activity.please.VideoActivity;
import cn.selraren.qm.view.web.ActivitiesWebActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import database.entity.Advert;
import database.entity.ResourceTemp;
import database.entity.User;

import java.util.List;

/**
 * 功能： 休闲首页的线性适配器
 */

public class LinearAdapter {

    /**
     * Read at construction; used to inflate rows, load the download icon and build the advert's
     * web intent.
     */
    private Context applicationContext = BaseApplication.getInstance().getApplicationContext();

    /**
     * Launch context for taps; it is cast to Activity for download entries, so it must be an
     * Activity.
     */
    private Context mContext;

    // 广告位
    private Advert mAdvert;

    /**
     * Static, so the latest registration serves every LinearAdapter; it is separate from the
     * listener in ActivitiesAdapter.
     */
    private static OnLoadMoreListener mOnloadMoreListener;

    public LinearAdapter() {
    }

    public static void setOnLoadMoreLister(OnLoadMoreListener mOnLoadMoreListener) {
        LinearAdapter.mOnloadMoreListener = mOnLoadMoreListener;
    }

    public RecyclerView.Adapter getLinearAdapter(final Context context, final String navModuleId, final List<ResourceTemp> mLinearDataList) {
        mContext = context;

        // 添加自定义 适配器
        LinearRecycleAdapter<ResourceTemp> linearAdapter = new LinearRecycleAdapter<ResourceTemp>(applicationContext, R.layout.item_linear_le, mLinearDataList) {

            @Override
            protected void convert(ViewHolder holder, ResourceTemp resourceTemp, int position) {
                if (resourceTemp == null) return;

                // getCurrentUser must not return null here, since its device id is read for the
                // event records on every bind.
                User currentUser = UserModel.getInstance().getCurrentUser();
                String device_id = currentUser.getDevice_id();

                // 推荐图片
                SimpleDraweeView sdv = holder.getView(R.id.sdv_linear_recommend);
                // 推荐标题
                TextView tvRecommendTitle = holder.getView(R.id.tv_recommend_title);
                // action 图标
                TextView tvActionCount = holder.getView(R.id.tv_action_count);
                // 视频时间
                TextView tvVideoTime = holder.getView(R.id.tv_video_time);
                //  线性第一条推荐 广告位
                if (position == 0) {
                    // Row 0 shows the advert label in place of the explanation area; other rows
                    // reverse both visibilities, which a recycled view needs.
                    holder.getView(R.id.tv_advertising).setVisibility(View.VISIBLE);

                    holder.getView(R.id.rl_explanation).setVisibility(View.GONE);

                    // The cached advert is shown at once, so the row has an image before the
                    // network answers; each bind of row 0 also sends a fresh request.
                    mAdvert = AdvertModel.getInstance().queryResourceByParentId("xlappad003");
                    if (mAdvert != null && mAdvert.getAd_img() != null) {
                        Uri uri = Uri.parse(mAdvert.getAd_img());
                        LogInfo.d("@@@ 广 告 位 图 片 地 址 来自于数据库 uri" + uri);
                        sdv.setImageURI(uri);
                        // 执行广告位显示
                        EventOperatorListener.recordAdvertEvent(1, "xlappad003", device_id, mAdvert.getRes_id());
                    }
                    // 广告位资源设置
                    AbsGateway.getInstance().httpGetAdvertShow("xlappad003", new ResultCallback<Result<Advert>>() {
                        // Runs when the request succeeds; the reply is tagged with the slot id and
                        // saved through insertOrUpdate before it is shown.
                        @Override
                        public void onResponse(Result<Advert> response) {
                            Advert advert = response.getResult();
                            if (advert != null) {
                                advert.setRes_belong("xlappad003");
                                // 广告位资源 加入 数据库
                                AdvertModel.getInstance().insertOrUpdate(advert);
                                // mAdvert is shared by binding and tapping: set from the database
                                // on each bind of row 0 and replaced here, so a tap on row 0 uses
                                // whichever advert came last, or does nothing while it is null.
                                mAdvert = advert;

                                // The row's view may show another resource by now: only
                                // while it is row 0 does it take the image.
                                if (mAdvert.getAd_img() != null && holder.getAdapterPosition() == 0) {
                                    Uri uri = Uri.parse(mAdvert.getAd_img());
                                    LogInfo.d("@@@ 广 告 位 图 片 地 址 来自于数据库 uri" + uri);
                                    sdv.setImageURI(uri);
                                }
                            }

                        }
                    });

                } else {

                    // Example: row 1 shows element 0 and row 5 shows element 4; element n − 1
                    // always sits one row below its index.
                    ResourceTemp resource = mLinearDataList.get(position - 1);
                    // 启动 记录 展示日志
                    EventOperatorListener.recordShowEvent(1, device_id, resource.getRes_id(), resource.getRes_type());

                    holder.getView(R.id.rl_explanation).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_advertising).setVisibility(View.GONE);
                    // 填充图片资源
                    sdv.setImageURI(Uri.parse(GlobalConstantVariables.getUrlAbsolute(resource.getList_img())));
                    // 填充标题
                    tvRecommendTitle.setText(resource.getRes_name());
                    // Type 1 is the download layout: download icon left of the count, video time
                    // hidden. Types other than 1 and 2 set only the image and title.
                    if (resource.getRes_type() == 1) {
                        // title 右边设置下载 图标的 设置 ic_download
                        tvVideoTime.setVisibility(View.GONE);
                        Drawable downloadIcon = applicationContext.getResources().getDrawable(R.drawable.ic_download);
                        // setCompoundDrawables draws only drawables whose bounds are set, so the
                        // icon is sized to its minimum size first.
                        downloadIcon.setBounds(0, 0, downloadIcon.getMinimumWidth(), downloadIcon.getMinimumHeight());
                        tvActionCount.setCompoundDrawables(downloadIcon, null, null, null);
                        if (TextUtils.isEmpty(resource.getDownload_num() + "")) {
                            tvActionCount.setText("0");
                        } else {
                            tvActionCount.setText(resource.getDownload_num() + "");
                        }

                    } else if (resource.getRes_type() == 2) {
                        // Type 2 is the video layout: play count and duration. Clearing the
                        // compound drawables removes a download icon left on a recycled row.
                        tvVideoTime.setVisibility(View.VISIBLE);
                        tvActionCount.setCompoundDrawables(null, null, null, null);
                        if (!TextUtils.isEmpty(resource.getPlay_num() + "")) {
                            tvActionCount.setText(resource.getPlay_num() + "");
                        } else {
                            tvActionCount.setText("0");
                        }
                        // The duration gets a trailing apostrophe, e.g. "5" becomes "5'"; a null
                        // or empty duration shows "0'0".
                        if (TextUtils.isEmpty(resource.getVideo_duration())) {
                            tvVideoTime.setText("0'0");
                        } else {
                            tvVideoTime.setText(resource.getVideo_duration() + "'");
                        }
                    }
                }


            }

        };

        // 传入到LoadMoreWrapper
        LoadMoreWrapper loadMoreWrapperAdapter = new LoadMoreWrapper(linearAdapter);
        // 设置正在加载更多的布局
        loadMoreWrapperAdapter.setLoadMoreView(R.layout.item_loading_more);
        // 监听加载更多
        loadMoreWrapperAdapter.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {

            // With no listener registered, the footer only shows and nothing loads.
            @Override
            public void onLoadMoreRequested() {
                if (mOnloadMoreListener != null) {
                    mOnloadMoreListener.OnLoadMore();
                }
            }
        });

        // The listener sits on the inner adapter, so positions match the binding above: 0 for the
        // advert, n for element n − 1.
        linearAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Same non-null user requirement as in binding; the device id is needed for the
                // advert click record.
                User currentUser = UserModel.getInstance().getCurrentUser();
                String device_id = currentUser.getDevice_id();
                // 获取 item 对象  判断 资源 类型
                if (position == 0) {
                    // 点击LinearLayout 第一条 广告位 事件处理

                    if (mAdvert != null) {
                        LogInfo.d("mAdvert.toString" + mAdvert.toString());
                        // All three fields go into the web intent; if any is null, the tap records
                        // nothing and opens nothing.
                        if (mAdvert.getLink_url() != null && mAdvert.getRes_name() != null && mAdvert.getRes_desc() != null) {
                            // 执行广告位的点击事件
                            EventOperatorListener.recordAdvertEvent(2, "xlappad003", device_id, mAdvert.getRes_id());
                            // The intent is built with the application context but started from
                            // mContext.
                            mContext.startActivity(ActivitiesWebActivity.getIntent(applicationContext, mAdvert.getLink_url(), mAdvert.getRes_name(), mAdvert.getRes_desc()));
                        }

                    }

                } else {
                    // 启动 休闲 性 资源 点击事件处理
                    ResourceTemp resourceTemp = mLinearDataList.get(position - 1);
                    // The resource click record carries no device id, unlike the advert events.
                    if (resourceTemp != null) {
                        //执行资源的点击事件
                        EventOperatorListener.recordClickEvent(4, resourceTemp.getRes_id(), resourceTemp.getRes_type());

                        if (resourceTemp.getRes_type() == 2) {
                            LogInfo.d("--------------------启动视频");
                            VideoActivity.launchtVideoActivity(mContext, resourceTemp.getRes_id());
                        } else if (resourceTemp.getRes_type() == 1) {
                            LogInfo.d("--------------------启动应用详情页");

                            // A null user id is passed as "", and the whole resource goes to the
                            // download screen.
                            mContext.startActivity(GameDownloadActivity.getIntent((Activity) mContext, currentUser.getUser_id() == null ? "" : currentUser.getUser_id(), resourceTemp));
                        } else {
                            // Any other type only shows a short toast.
                            ToastUtils.showToastByShort("没告诉我该怎么做");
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

        return loadMoreWrapperAdapter;
    }
}
