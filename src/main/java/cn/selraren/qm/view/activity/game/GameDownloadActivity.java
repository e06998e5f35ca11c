/*
 * A game detail screen. It takes a ResourceTemp and a user id from the intent, swaps the resource
 * for the copy stored locally, shows its icon, three screenshots and description, and drives the
 * download button through GamePresenter. Download progress arrives through the DownloadObserver
 * callback, is matched by package name and passed to a Handler before the button is updated. A
 * network fetch later replaces the shown data but keeps the local download state and progress. The
 * observer is registered in onResume and removed in onPause.
 */
package cn.selraren.qm.view.activity.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import cn.selraren.qm.R;
import cn.selraren.qm.databinding.ActivityGameDownloadBinding;
import cn.selraren.qm.db.Model.ResourceTempModel;
import cn.selraren.qm.downlaod.DownloadManageTask;
import cn.selraren.qm.downlaod.DownloadObserver;
import cn.selraren.qm.framework.imageloader.ImageLoaderAbs;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;
import cn.selraren.qm.framework.utils.global.GlobalConstantVariables;
import cn.selraren.qm.view.activity.BasicActivity;
import cn.selraren.qm.view.activity.login.LoginActivity;
import cn.selraren.qm.view.activity.pager.ImagePagerActivity;

import database.entity.ResourceTemp;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏下载
 */
public class GameDownloadActivity extends BasicActivity
    implements DownloadObserver, ResourceDetailListener {
  ActivityGameDownloadBinding activityGameDownloadBinding;
  GamePresenter instance;
  GameDetailAdapter adapter;
  /**
   * Empty or null means signed out; the download button then opens LoginActivity instead of
   * downloading.
   */
  String user_id;
  /**
   * Reassigned by the local reload, by each checkProgram call, by matching progress callbacks and
   * by the network result, so it always holds the copy last produced by one of these.
   */
  ResourceTemp mResourceTemp;
  /**
   * One list object is shared with the adapter and with ImagePagerActivity; getDatas clears and
   * refills it in place.
   */
  ArrayList<String> datas;
  View.OnClickListener onClickDownloadButton = new View.OnClickListener() {
    @Override public void onClick(View view) {
      if (TextUtils.isEmpty(user_id)) {
        startActivity(LoginActivity.getIntent(GameDownloadActivity.this));
      } else {
        List<String> downloads =
            SharedPrefUtil.getInstance().getList("download_record");
        // Stores the res id in the "download_record" list only once, so repeated taps leave one
        // entry. The record is written before the presenter's check runs.
        if (!downloads.contains(mResourceTemp.getRes_id())) {
          downloads.add(mResourceTemp.getRes_id());
          SharedPrefUtil.getInstance().putList("download_record", downloads).commit();// 记录下载过
        }
        // The button itself is passed so the presenter can update it.
        instance.startCheckTask(GameDownloadActivity.this,
            activityGameDownloadBinding.btDownloadClick, mResourceTemp);
      }
    }
  };
  /**
   * Only message code 291 is handled. Progress callbacks send it so that the button update runs on
   * the thread that created this Handler.
   */
  Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      if (msg.what == 291) {
        instance.updateProgress(activityGameDownloadBinding.btDownloadClick, mResourceTemp);
      }
    }
  };

  /**
   * initViewDataBinding reads both extras back under these same keys; the ResourceTemp goes
   * through as a Serializable.
   */
  public static Intent getIntent(Activity activity, String user_id, ResourceTemp mResourceTemp) {
    Intent intent = new Intent(activity, GameDownloadActivity.class);
    intent.putExtra("mResourceTemp", mResourceTemp);
    intent.putExtra("user_id", user_id);
    return intent;
  }

  @Override protected void initViewDataBinding(Bundle bundle) {
    user_id = bundle.getString("user_id");
    mResourceTemp = (ResourceTemp) bundle.getSerializable("mResourceTemp");
    // The binding must exist before initViewData, which uses it throughout.
    activityGameDownloadBinding =
        (ActivityGameDownloadBinding) getViewDataBinding(R.layout.activity_game_download);
  }

  @Override protected void initViewData() {
    setToolbarTitle("游戏详情");
    setToolbarNavigationIcon(R.drawable.ic_left_return);
    instance = new GamePresenter();
    datas = new ArrayList<>();
    activityGameDownloadBinding.btDownloadClick.setOnClickListener(onClickDownloadButton);
    List<ResourceTemp> resourceTemps =
        ResourceTempModel.getInstance().queryByResId(mResourceTemp.getRes_id());
    // The intent's copy is replaced by the first stored row with the same res id.
    mResourceTemp = resourceTemps.get(0);// 取出在数据库中的实体
    // Its return value replaces mResourceTemp before binding, so the layout shows the copy
    // returned by the presenter.
    mResourceTemp =
        instance.checkProgram(activityGameDownloadBinding.btDownloadClick,
            activityGameDownloadBinding.tvShowCoat, mResourceTemp);// 更新button状态
    activityGameDownloadBinding.setResourceTemp(mResourceTemp);
    ImageLoaderAbs.getInstance()
        .roundDisplayImageSmall(10,
            GlobalConstantVariables.getUrlAbsolute(mResourceTemp.getRes_icon()),
            activityGameDownloadBinding.ivLogoResource, R.drawable.ic_res_empty);

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    // A horizontal layout manager so the screenshots scroll sideways.
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    activityGameDownloadBinding.recyclerResourceList.setHasFixedSize(true);
    activityGameDownloadBinding.recyclerResourceList.setLayoutManager(linearLayoutManager);
    // getDatas fills the list created above, which is why that list must be allocated first.
    adapter = new GameDetailAdapter(this, getDatas(mResourceTemp), this);
    activityGameDownloadBinding.recyclerResourceList.setAdapter(adapter);
    // The result comes back to httpGetResSuccess through this activity.
    instance.httpGetResource(user_id, mResourceTemp.getRes_id(), this);
    // The line count is known only after layout, so the check is posted to the view. With fewer
    // than two lines the expand control is hidden, and INVISIBLE keeps its space.
    activityGameDownloadBinding.tvDesc.post(new Runnable() {
      @Override public void run() {
        if (activityGameDownloadBinding.tvDesc.getLineCount() < 2) {
          activityGameDownloadBinding.tvOpen.setVisibility(View.INVISIBLE);
        }
      }
    });
  }

  /**
   * Progress is observed only while the screen is in front. Changes made while paused are not
   * delivered (an install among them), so the button is worked out again on resume.
   */
  @Override public void onResume() {
    super.onResume();
    DownloadManageTask.registerObserver(this);
    mResourceTemp = instance.checkProgram(activityGameDownloadBinding.btDownloadClick,
        activityGameDownloadBinding.tvShowCoat, mResourceTemp);
  }

  @Override public void onPause() {
    super.onPause();
    DownloadManageTask.unregisterObserver(this);// 页面暂停的时候取消注册
  }

  /**
   * Always three entries, display_img1 to display_img3 in that order, each made into an absolute
   * URL. Clearing first keeps the count at three when this runs again after the network result.
   */
  private ArrayList<String> getDatas(ResourceTemp mResourceTemp) {
    datas.clear();
    datas.add(GlobalConstantVariables.getUrlAbsolute(mResourceTemp.getDisplay_img1()));
    datas.add(GlobalConstantVariables.getUrlAbsolute(mResourceTemp.getDisplay_img2()));
    datas.add(GlobalConstantVariables.getUrlAbsolute(mResourceTemp.getDisplay_img3()));
    return datas;
  }

  @Override public void onClickLeftMenu() {
    onBackPressed();
  }

  /**
   * Updates for other games are ignored by comparing package names. The matched info replaces
   * mResourceTemp before the message is sent, so handleMessage reads the new progress.
   */
  @Override public void onDownloadProgressChanged(ResourceTemp info) {
    if (info == null) return;
    if (info.getPackage_name().equals(mResourceTemp.getPackage_name())) {
      mResourceTemp = info;
      handler.sendEmptyMessage(291);
    }
  }

  @Override public void onCLickItem(int position) {
    // Passes the same datas list, so the pager's index matches the tapped position in the strip.
    startActivity(ImagePagerActivity.getIntent(this, datas, position));
  }

  @Override public void httpGetResSuccess(ResourceTemp resourceTemp) {
    // The server copy takes the current local state and progress before it replaces mResourceTemp,
    // so the button does not lose the download status.
    resourceTemp.setState(mResourceTemp.getState());
    resourceTemp.setProgress(mResourceTemp.getProgress());
    mResourceTemp = resourceTemp;
    activityGameDownloadBinding.setResourceTemp(resourceTemp);
    ImageLoaderAbs.getInstance()
        .roundDisplayImageSmall(10,
            GlobalConstantVariables.getUrlAbsolute(resourceTemp.getRes_icon()),
            activityGameDownloadBinding.ivLogoResource, R.drawable.ic_res_empty);
    // Refills the shared datas list with the new screenshots and refreshes the whole strip.
    if (adapter != null) adapter.notifyDataSetChanged(getDatas(resourceTemp));
    mResourceTemp =
        instance.checkProgram(activityGameDownloadBinding.btDownloadClick,
            activityGameDownloadBinding.tvShowCoat, mResourceTemp);
    // Unlike the first check, this one also shows the expand control again when the new
    // description has two or more lines, because an earlier check may have hidden it.
    activityGameDownloadBinding.tvDesc.post(new Runnable() {
      @Override public void run() {
        if (activityGameDownloadBinding.tvDesc.getLineCount() < 2) {
          activityGameDownloadBinding.tvOpen.setVisibility(View.INVISIBLE);
        } else {
          activityGameDownloadBinding.tvOpen.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  /**
   * Removes the expand control with GONE, which frees its space, and lifts the line limit so the
   * full description shows.
   */
  public void onClickAllShow(View view) {
    activityGameDownloadBinding.tvOpen.setVisibility(View.GONE);
    activityGameDownloadBinding.tvDesc.setMaxLines(Integer.MAX_VALUE);
  }
}
