/*
 * Builds a horizontal row of tab-like titles from a list of ModelNavTop items, each title with an
 * underline indicator sized to its text, and reports taps to a listener. All four constructors
 * call initView, which posts a runnable to the view's queue. When that runnable runs, it reads the
 * list given to setData, inflates one weighted item per entry and adds it to the row. One
 * indicator is made visible at build time; a tap hides the current one, shows the tapped item's
 * indicator and passes the item's nav id and layout type to the listener.
 */
package cn.selraren.qm.view.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selraren.qm.R;
import cn.selraren.qm.framework.utils.LogUtils.LogInfo;

import database.entity.ModelNavTop;

import java.util.List;

public class TitleIndicatorLayout extends LinearLayout {

    private static final String TAG = "TitleIndicatorLayout";

    public static final int ACTIVITIES_LAYOUT_TYPE = 5; //活动布局
    public static final int BLEND_LAYOUT_TYPE = 4;
    public static final int LINEAR_LAYOUT_TYPE = 3; //列表布局
    public static final int GRID_VIEW_LAYOUT_TYPE = -100;

    /**
     * Indicator of the selected title; set during building while still null, then replaced on each
     * tap.
     */
    public View currentViewIndicator;

    /**
     * Read only once, by the runnable posted from initView, so it must be set through setData
     * before that runnable runs; a null or empty list at that point adds no items.
     */
    private List<ModelNavTop> mTitleIndicatorList;//标题指示器数据列表

    private OnTitleClickListener mOnTitleClickListener; //标题点击事件监听

    public TitleIndicatorLayout(Context context) {
        super(context);
        initView(context);
    }

    public TitleIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TitleIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * 初始化组件
     */
    private void initView(final Context context) {
        post(new Runnable() {
            @Override
            public void run() {
                if (null == mTitleIndicatorList || mTitleIndicatorList.isEmpty()) {
                    LogInfo.d(TAG, "没有数据啊");
                    return;
                }

                for (final ModelNavTop indicator : mTitleIndicatorList) {


                    // Item 容器
                    View view = LayoutInflater.from(context).inflate(R.layout.item_title_indicator, null, false);

                    // 测量文本宽度
                    TextView tvTitle = view.findViewById(R.id.tv_indicator_title);
                    tvTitle.setText(indicator.getNav_name());

                    // 字体默认大小，否则会因为选中状态影响计算
                    tvTitle.setTextSize(18);
                    tvTitle.setGravity(Gravity.CENTER);
                    // measure(0, 0) passes UNSPECIFIED specs in both directions, so the text
                    // reports its natural single-size width.
                    tvTitle.measure(0, 0);
                    // The indicator is the text width less horizontal padding, plus 20 px; for
                    // example, a measured width of 120 with 8 px padding on each side gives 124.
                    int width = tvTitle.getMeasuredWidth() - tvTitle.getPaddingRight() - tvTitle.getPaddingLeft() + 20;

                    // indicator
                    final View indicatorView = view.findViewById(R.id.indicator);
                    // A 4 px tall bar pinned to the bottom centre of the item's RelativeLayout.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, 4);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    indicatorView.setLayoutParams(lp);

                    // While the field is still null, as it is for the first item, that item's
                    // indicator becomes the visible selection; later items keep the visibility the
                    // item layout gives them.
                    if (currentViewIndicator == null) {
                        currentViewIndicator = indicatorView;
                        currentViewIndicator.setVisibility(View.VISIBLE);
                    }

                    // 设置权重平分布局
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                    view.setLayoutParams(layoutParams);

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Hides the previous selection before showing the tapped one; tapping
                            // the already selected title hides and reshows the same view and still
                            // notifies the listener.
                            currentViewIndicator.setVisibility(View.INVISIBLE);
                            currentViewIndicator = indicatorView;
                            currentViewIndicator.setVisibility(View.VISIBLE);
                            if(null != mOnTitleClickListener){
                                // Passes the item's nav id as typeId, together with its layout
                                // type.
                                mOnTitleClickListener.onClick(v, indicator.getNav_id(), indicator.getLayout_type());
                            }
                        }
                    });

                    // 添加上去
                    addView(view);
                }
            }
        });
    }

    /**
     * 设置数据
     * @param titleIndicators 标题集合
     */
    public void setData(List<ModelNavTop> titleIndicators){
       // Only stores the reference; items are built solely by the posted runnable, so calling this
       // after the runnable has run changes nothing on screen.
       mTitleIndicatorList = titleIndicators;
    }

    /**
     * 设置标题点击事件监听
     *
     * @param onTitleClickListener 标题点击事件监听
     */
    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        mOnTitleClickListener = onTitleClickListener;
    }


    public interface OnTitleClickListener {

        void onClick(View view, String typeId, int layout_type);

    }
}
