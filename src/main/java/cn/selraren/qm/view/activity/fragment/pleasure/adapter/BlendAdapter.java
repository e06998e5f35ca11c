/*
 * Builds the grid adapter for the mixed category modules on the leisure home page. Each
 * ModelNavTopSub is bound into item_blend_le with its name and an image sized from the screen
 * height, and a tap launches CategoryActivity with the module's id and name. Span sizes come from
 * a SpanSizeLookup that setSpanSize installs on the caller's GridLayoutManager, once from
 * getAdapter and again on every bind. The manager passed in must therefore be the one laying out
 * this adapter. Module type 2 takes two columns and every other type takes one.
 */
package cn.selraren.qm.view.activity.fragment.pleasure.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.selraren.qm.BaseApplication;
import cn.selraren.qm.R;
import cn.selraren.qm.view.activity.fragment.pleasure.PleasureFragment;
import cn.selraren.qm.view.activity.please.CategoryActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import database.entity.ModelNavTopSub;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能： 休闲首页的混合适配器
 */

public class BlendAdapter {
    /**
     * Context the click listener launches from; the adapter itself inflates rows with the
     * application context.
     */
    private Context mContext;
    /**
     * Read when the object is constructed, so BaseApplication.getInstance() must already return
     * the running application.
     */
    private Context applicationContext = BaseApplication.getInstance().getApplicationContext();
    // 混合图片高度相对屏幕高度的比例
    private double BLEND_IMG_RATIO = 0.263;

    public BlendAdapter() {

    }

    public RecyclerView.Adapter getAdapter(Context context, final GridLayoutManager layoutManager, final List<ModelNavTopSub> modelNavTopSubList) {
        mContext = context;
        CommonAdapter blendAdapter = new CommonAdapter<ModelNavTopSub>(applicationContext, R.layout.item_blend_le, modelNavTopSubList) {
            @Override
            protected void convert(ViewHolder holder, ModelNavTopSub dataDTO, int position) {
                // 推荐图片
                SimpleDraweeView sdView = holder.getView(R.id.sdv_blend_recommend);
                // The display height is read again on every bind, so all rows get the same image
                // height on a given screen.
                WindowManager wm = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
                double imgHeight = wm.getDefaultDisplay().getHeight();

                // Example: a 1920 px screen height gives 1920 × 0.263 = 504.96, and the int cast
                // below makes it 504 px.
                imgHeight = imgHeight * BLEND_IMG_RATIO;
                // Width fills the parent and the computed height replaces the layout's own; the
                // params are FrameLayout ones, matching the image's parent in the row layout.
                sdView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) imgHeight));
                // 推荐类别名称
                TextView tvCategoryName = holder.getView(R.id.tv_category_name);

                sdView.setImageURI(Uri.parse(dataDTO.getModule_img()));
                // The tag carries the bound position into setSpanSize.
                sdView.setTag(position);
                tvCategoryName.setText(dataDTO.getModule_name());
                setSpanSize(sdView, layoutManager, modelNavTopSubList);
            }
        };

        blendAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes modelNavTopSubList directly, since no header or footer wraps
                // this adapter.
                ModelNavTopSub modelNavTopSub = modelNavTopSubList.get(position);
                CategoryActivity.launchActivity(mContext, modelNavTopSub.getModule_id(), modelNavTopSub.getModule_name());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // convert sets the span sizes while the grid is laid out, too late for the first row: laid
        // out with one span each, a two-column module there overflows the grid. Set them first.
        SimpleDraweeView first = new SimpleDraweeView(applicationContext);
        first.setTag(0);
        setSpanSize(first, layoutManager, modelNavTopSubList);
        return blendAdapter;

    }

    /**
     * Replaces the grid's SpanSizeLookup with one that reads modelNavTopSubList at query time, so
     * spans follow the list's contents when the grid asks, not when the lookup was installed.
     */
    private void setSpanSize(final SimpleDraweeView sdView, GridLayoutManager mBlendLayoutManager, final List<ModelNavTopSub> modelNavTopSubList) {
        List<Integer> mTagList = new ArrayList<Integer>();
        if (!mTagList.contains(sdView.getTag())) {
            mTagList.add((Integer) sdView.getTag());
            // 设置跨度大小
            mBlendLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    ModelNavTopSub modelNavTopSub = modelNavTopSubList.get(position);
                    // Example: if item 3 has type 2, getSpanSize(3) returns 2 and stores 3 in
                    // GRID_LAYOUT_SPAN_POSITION; that field holds the last two-column position the
                    // grid asked about, not necessarily the first.
                    if (modelNavTopSub.getModule_type() == 2) {
                        // 记录占两列的 item 的位置
                        PleasureFragment.GRID_LAYOUT_SPAN_POSITION = position;
                        return 2;// 默认值为 1
                    }
                    return 1;

                }
            });
        }
    }

}
