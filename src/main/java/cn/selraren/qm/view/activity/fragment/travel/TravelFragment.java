/*
 * Builds the travel screen from the business categories stored locally. Every category returned by
 * ModelNavBusinessModel is handed to TravelModelLinear, which builds one section per category. The
 * fragment itself receives item taps and opens the entry's jump url in WebShowActivity, titled
 * with the entry's name.
 */
package cn.selraren.qm.view.activity.fragment.travel;

import cn.selraren.qm.R;
import cn.selraren.qm.db.Model.ModelNavBusinessModel;
import cn.selraren.qm.view.EventOperatorListener;
import cn.selraren.qm.view.activity.fragment.BaseFragment;
import cn.selraren.qm.view.web.WebShowActivity;

import database.entity.FunctionList;
import database.entity.ModelNavBusiness;

import java.util.List;

public class TravelFragment extends BaseFragment implements TravelListener {

  TravelModelLinear mTravelModelLinear;

  @Override protected int getLayoutId() {
    return R.layout.fragment_travel;
  }

  @Override protected void initView() {
    mTravelModelLinear = getView(R.id.travel_model_linear);
    List<ModelNavBusiness> datas = ModelNavBusinessModel.getInstance().queryAll();
    // Passing this fragment as the listener is what routes every section's taps back to
    // onItemClick.
    mTravelModelLinear.addViews(datas, this);
  }

  @Override public void onItemClick(FunctionList functionList) {
    // A tap that arrives while the fragment has no activity, or with a null entry, is dropped.
    if (getActivity() == null || functionList == null) return;
    startActivity(
        WebShowActivity.getIntent(getActivity(), functionList.getJump_url(),
            functionList.getFunction_name()));
    // The event is recorded with the entry's function id, after the web screen is started.
    EventOperatorListener.recordBusinessFunctionEvent(functionList.getFunction_id());
  }
}
