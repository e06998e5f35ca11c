/*
 * Shows the resources the user has downloaded and keeps their progress current. Ids stored under
 * "download_record" in shared preferences are looked up through ResourceTempModel once in
 * initViewData, and onResume either binds that list to a DownloadAdapter or shows the empty view.
 * While resumed, the activity is registered with DownloadManageTask, and progress callbacks are
 * posted to the handler, which applies them to the adapter. A long press asks for confirmation,
 * then removes the id, the file and the download entry before the list is queried again.
 */
package cn.selraren.qm.view.activity.downloadRecord;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import cn.selraren.qm.R;
import cn.selraren.qm.db.Model.ResourceTempModel;
import cn.selraren.qm.downlaod.DownLoadManage;
import cn.selraren.qm.downlaod.DownloadManageTask;
import cn.selraren.qm.downlaod.DownloadObserver;
import cn.selraren.qm.framework.utils.FileUtils;
import cn.selraren.qm.framework.utils.ListUtils;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;
import cn.selraren.qm.view.activity.BasicActivity;

import database.entity.ResourceTemp;

import java.io.File;
import java.util.List;

public class DownloadRecordActivity extends BasicActivity implements DownloadObserver,DownloadRecordListener {
    RecyclerView recyclerView;
    View viewEmpty;
    DownloadAdapter adapter;
    /**
     * Rows shown by the adapter. They are filled in initViewData and replaced only after a
     * confirmed removal, so onResume rebinds the same list rather than re-reading preferences.
     */
    List<ResourceTemp> datas;
    DownloadPresenter instance;

    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // 291 must match the what set in onDownloadProgressChanged; messages with any other
            // code are ignored, and so is progress while no rows (and no adapter) are shown.
            if (msg.what == 291 && adapter != null){
                ResourceTemp info = (ResourceTemp) msg.obj;
                adapter.updateProgress(info);
            }
        }
    };

    public DownloadRecordActivity() {
    }

    public static Intent getIntent(Activity activity){
        return new Intent(activity,DownloadRecordActivity.class);
    }

    @Override
    protected void initViewDataBinding(Bundle bundle) {
        getViewDataBinding(R.layout.activity_download_record);
    }

    @Override
    public void onClickLeftMenu() {
        onBackPressed();
    }

    @Override
    protected void initViewData() {
        setToolbarTitle("我的下载");
        setToolbarNavigationIcon(R.drawable.ic_left_return);
        instance=new DownloadPresenter();
        viewEmpty = findViewById(R.id.relative_empty);
        recyclerView = findViewById(R.id.recycler_download_record);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // IntegrationFragment appends a resource id to this list when a download starts, so it
        // holds every id recorded and not yet removed.
        List<String> ids = SharedPrefUtil.getInstance().getList("download_record");
        datas = ResourceTempModel.getInstance().queryByResId(ids);
    }

    @Override
    public void onResume() {
        super.onResume();
        DownloadManageTask.registerObserver(this);
        // The adapter is created on the first resume that has rows and is only refreshed
        // afterwards, so the RecyclerView keeps a single adapter instance.
        if (!ListUtils.isEmpty(datas)){
            viewEmpty.setVisibility(View.GONE);
            if (adapter!=null){
                adapter.notifyDataSetChanged(datas);
            }else {
                adapter=new DownloadAdapter(datas,this);
                recyclerView.setAdapter(adapter);
            }
        }else {
            viewEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so progress is observed only while the
        // activity is in the foreground.
        DownloadManageTask.unregisterObserver(this);
    }

    @Override
    public void onClickItem(ResourceTemp resourceTemp) {
        // The adapter is passed along with the row so the presenter's check task has the list it
        // belongs to.
        instance.startCheckTask(this,adapter,resourceTemp);
    }

    @Override
    public boolean deleteFile(String packageName) {
        File file= FileUtils.getApkAbsolutePath(packageName);
        if (!file.exists()){
           file=FileUtils.getTempAbsolutePath(packageName);
        }
        if (file.exists()){
           file.delete();
        }
        return false;
    }

    @Override
    public void onClickLongItem(final ResourceTemp resourceTemp) {
        final Dialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("确定移除" + resourceTemp.getRes_name())
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<String> ids = SharedPrefUtil.getInstance().getList("download_record");
                        // Only an id still in the list triggers the file and download cleanup. A
                        // repeated confirm finds the id gone and only re-queries.
                        if (ids.contains(resourceTemp.getRes_id())){
                            ids.remove(resourceTemp.getRes_id());
                            // commit writes the shortened list synchronously before the cleanup
                            // that follows.
                            SharedPrefUtil.getInstance().putList("download_record",ids).commit();
                            deleteFile(resourceTemp.getPackage_name());
                            DownLoadManage.remove(resourceTemp.getPackage_name());
                        }
                        // Re-queries from the shortened id list. The empty view is toggled only in
                        // onResume, so it is not shown here even when the last row goes.
                        if (adapter!=null){
                            datas = ResourceTempModel.getInstance().queryByResId(ids);
                            adapter.notifyDataSetChanged(datas);
                        }

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();
        // Returning false leaves every key to the dialog's default handling, so back still cancels
        // it.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

    @Override
    public void onDownloadProgressChanged(ResourceTemp info) {
        if (info != null) {
            // Message.obtain reuses a pooled message. The update is handed to the handler created
            // with the activity, so the adapter is changed only when that handler runs.
            Message message = Message.obtain();
            message.obj = info;
            message.what = 291;
            handler.sendMessage(message);
        }
    }

}
