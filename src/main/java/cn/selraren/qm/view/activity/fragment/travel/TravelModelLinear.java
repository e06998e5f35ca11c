/*
 * A vertical container that builds the travel sections in code. For each business category it adds
 * a title, then a grid of that category's function entries read through FunctionListModel, and it
 * puts a grey spacer between consecutive sections. The category's layout type chooses between a
 * two-column grid of described rows and a three-column grid of icon-and-name cells.
 */
package cn.selraren.qm.view.activity.fragment.travel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selraren.qm.R;
import cn.selraren.qm.db.Model.FunctionListModel;
import cn.selraren.qm.framework.utils.DensityUtil;

import database.entity.FunctionList;
import database.entity.ModelNavBusiness;

import java.util.List;

public class TravelModelLinear extends LinearLayout {


  Context mContext;
  /**
   * Set only through setTravelListener; addViews hands its own instance parameter to the adapters,
   * not this field.
   */
  TravelListener instance;
  /**
   * Stays false until the first section has been added, so a spacer goes between sections and
   * never above the first one.
   */
  boolean isEmpty = false;

  public TravelModelLinear(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public TravelModelLinear(Context context) {
    super(context);
    init(context);
  }

  public TravelModelLinear(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public void setTravelListener(TravelListener instance) {
    this.instance = instance;
  }

  /**
   * All three constructors call this. It keeps the context used to create the child views and
   * stacks them vertically.
   */
  public void init(Context mContext) {
    this.mContext = mContext;
    setOrientation(VERTICAL);
  }

  /**
   * Example: categories A (layout type 1) and B (any other type) produce the children title A,
   * two-column grid, spacer, title B, three-column grid. Each category runs its own query by
   * business id.
   */
  public void addViews(List<ModelNavBusiness> datas, TravelListener instance) {
    for (ModelNavBusiness modelNavBusiness : datas) {
      List<FunctionList> functionLists =
          FunctionListModel.getInstance().queryResourceByParentId(modelNavBusiness.getBusiness_id());
      RecyclerView mRecyclerView = new RecyclerView(mContext);
      mRecyclerView.setHasFixedSize(true);
      // The spacer is added before this section's title, so for three categories the order is
      // section, spacer, section, spacer, section.
      if (isEmpty) addView(getEmpyt());
      isEmpty = true;
      addView(getTitle(modelNavBusiness.getBusiness_name()));
      // Layout type 1 selects the two-column TravelAdapter. Every other value, unknown ones
      // included, falls through to the three-column TravelSingleAdapter.
      if (modelNavBusiness.getLayout_type() == 1) {
        mRecyclerView.setLayoutManager(new FullyGridLayoutManager(mContext, 2));
        mRecyclerView.setAdapter(new TravelAdapter(functionLists, instance));
      } else {
        mRecyclerView.setLayoutManager(new FullyGridLayoutManager(mContext, 3));
        mRecyclerView.setAdapter(new TravelSingleAdapter(functionLists, instance));
      }
      addView(mRecyclerView);
    }
  }

  private View getTitle(String title) {
    TextView textView = new TextView(mContext);
    textView.setText(title);
    textView.setTextSize(mContext.getResources().getDimensionPixelOffset(R.dimen.view_text_size));
    textView.setTextColor(mContext.getResources().getColor(R.color.color_333333));
    textView.setBackgroundResource(R.color.color_white);
    textView.setGravity(Gravity.LEFT);
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // 12 dp is converted to pixels and used as the padding on all four sides.
    int padding = DensityUtil.dip2px(mContext, 12);
    textView.setPadding(padding, padding, padding, padding);
    textView.setLayoutParams(params);
    return textView;
  }

  /**
   * A blank strip 10 dp tall with the light grey background, used only as the gap between
   * sections.
   */
  private View getEmpyt() {
    TextView textView = new TextView(mContext);
    textView.setBackgroundResource(R.color.color_f5f5f5);
    LayoutParams params =
        new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 10));
    textView.setLayoutParams(params);
    return textView;
  }
}
