/*
 * Category screen that shows a vertical list of images with pull-to-refresh and load-more.
 * launchActivity stores the title in a static field before starting the given intent, and
 * initViewData reads that field for the toolbar title. The list holds image URL strings, which a
 * CommonAdapter binds to SimpleDraweeView rows. That adapter is wrapped in a LoadMoreWrapper that
 * adds a loading footer.
 */
package cn.selraren.qm.view.please;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.selraren.qm.R;
import cn.selraren.qm.databinding.ActivityCategoryBinding;
import cn.selraren.qm.framework.utils.LogUtils.LogInfo;
import cn.selraren.qm.view.activity.BasicActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;

public class CategoryActivity extends BasicActivity {

    ActivityCategoryBinding viewDataBinding;
    private RecyclerView mRvCategory;
    private SwipeRefreshLayout mSfCategory;
    private LoadMoreWrapper mLoadMoreWrapper;
    private ArrayList<String> mLinearDataList;

    /**
     * Static, so it is shared by every instance and keeps whatever title was last set; it is null
     * if launchActivity was never called.
     */
    private static String mTitle;
    /**
     * 初始化 Databinding
     *
     * @param bundle
     */
    @Override
    protected void initViewDataBinding(Bundle bundle) {
        viewDataBinding = (ActivityCategoryBinding) getViewDataBinding(R.layout.activity_category);
        mRvCategory = viewDataBinding.rvCategory;
        mRvCategory.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mSfCategory = viewDataBinding.sfCategory;
    }

    /**
     * The intent is started as given, whatever target the caller built; only the title is recorded
     * here.
     */
    public static void launchActivity(Context context, Intent intent, String title) {
        mTitle = title;
        context.startActivity(intent);
    }

    @Override
    protected void initViewData() {
        setHideToolbar(false);
        setToolbarNavigationIcon(R.drawable.ic_left_return);
        setToolbarTitle(mTitle);

        mLinearDataList = new ArrayList<>();
        // Nine URLs are built by appending the indices 0 to 8 and .jpg to a fixed host.
        for (int i = 0; i < 9; i++) {
            mLinearDataList.add("http://192.168.1.35:8080/" + i + ".jpg");
            LogInfo.d("加载数据");
        }

        mSfCategory.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh only stops the spinner at once; the data is not reloaded.
                mSfCategory.setRefreshing(false);
            }
        });


        CommonAdapter<String> linearAdapter = new CommonAdapter<String>(getApplicationContext(), R.layout.item_linear_le, mLinearDataList) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                SimpleDraweeView sdv = holder.getView(R.id.sdv_linear_recommend);
                Uri uri = Uri.parse(s);
                sdv.setImageURI(uri);
            }
        };
        // The wrapper, not the inner adapter, is set on the RecyclerView and notified, since it
        // adds the loading footer after the adapter's rows.
        mLoadMoreWrapper = new LoadMoreWrapper(linearAdapter);
        mLoadMoreWrapper.setLoadMoreView(R.layout.item_loading_more);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                LogInfo.d("onLoadMoreRequested: 开始加载更多");
                // After a 3-second delay, five URLs with indices 0 to 4 are appended, so the first
                // five images repeat; each load-more request adds five more rows.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < 5; i++) {
                            mLinearDataList.add("http://192.168.1.35:8080/" + i + ".jpg");
                        }
                        mLoadMoreWrapper.notifyDataSetChanged();

                    }
                }, 3000);
            }
        });

        mRvCategory.setAdapter(mLoadMoreWrapper);


    }

    @Override
    public void onClickLeftMenu() {
        finish();
    }


}
