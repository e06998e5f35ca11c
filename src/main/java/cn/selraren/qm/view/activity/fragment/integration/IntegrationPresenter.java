/*
 * Handles taps on a downloadable resource's action button and the sharing of a resource.
 * startCheckTask reads the resource's current state and does one of two things: it moves the
 * resource into or out of the DownLoadManage queue (refreshing the adapter row first), or it
 * installs or launches the APK. Several of these branches also save a Record through recordEvent.
 * downloadImage fetches the share image asynchronously and only then passes the bitmap to
 * sharedImp. sharedNotify reports a completed share to the gateway.
 */
package cn.selraren.qm.view.activity.fragment.integration;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import cn.selraren.qm.db.Model.RecordModel;
import cn.selraren.qm.downlaod.DownLoadManage;
import cn.selraren.qm.downlaod.DownloadInfo;
import cn.selraren.qm.framework.okHttp.Result;
import cn.selraren.qm.framework.okHttp.ResultCallback;
import cn.selraren.qm.framework.okHttp.gateway.AbsGateway;
import cn.selraren.qm.framework.shared.WXSharedManager;
import cn.selraren.qm.framework.utils.FileUtils;
import cn.selraren.qm.framework.utils.ProgramUtils;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;
import cn.selraren.qm.framework.utils.ToastUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import database.entity.Record;
import database.entity.ResourceTemp;

import java.io.File;

public class IntegrationPresenter {
    IntegrationListener instance;
    public IntegrationPresenter(IntegrationListener instance){
        this.instance = instance;
    }

    /**
     * Dispatches on the resource's state. NORMAL and PAUSE act as a toggle on the download queue,
     * INSTALL and OPEN hand the package to ProgramUtils, and WAITING cancels the queued task. A
     * state matching none of these branches does nothing.
     */
    protected void startCheckTask(Activity cxt, ResourceTemp info, PageAdapter adapter) {
        int state = info.getState();
        String packageName = info.getPackage_name();
        if(state == DownloadInfo.STATE_DOWNLOAD_NORMAL) {
            recordEvent(1, info);//点击下载按钮，点击图标跳转url并且安装上的，(2表示兑换流量，3表示安装，4表示打开)
            if(adapter != null) {
                // A non-null task means this package is already registered with DownLoadManage.
                // The tap then pauses and removes it instead of queuing it a second time.
                ResourceTemp temp = DownLoadManage.getDownloadTask(packageName);
                // temp 表示正在下载中，如果是正在下载的话我应该把他添加暂停的功能
                // 如果不是正在下载的件那应该把他添加到下载队列中
                if(temp != null) {
                    // Progress is reset to 0 and the adapter row is refreshed before the queue
                    // changes, so the row shows the new state even before any download callback
                    // arrives.
                    info.setProgress(0);
                    info.setState(DownloadInfo.STATE_DOWNLOAD_PAUSE);
                    adapter.updateProgress(info);
                    DownLoadManage.remove(packageName);
                } else {
                    info.setProgress(0);
                    info.setState(DownloadInfo.STATE_DOWNLOAD_WAITING);
                    adapter.updateProgress(info);
                    // Queued only when no task exists for this package, so each package name has
                    // at most one entry.
                    DownLoadManage.add(packageName, info);
                }
            }
        }
        else if(state == DownloadInfo.STATE_DOWNLOAD_ING){
            // 点击暂停下载，直接把任务删除，不以后不在这个队列中，
            DownLoadManage.remove(packageName);
        } else if(state == DownloadInfo.STATE_DOWNLOAD_PAUSE) {
            // 暂停下载了，就是重新进入到队列当中
            // 取回来当前的任务
            if(adapter != null) {
                // The same toggle as the NORMAL branch, but no Record is written for a resumed
                // download.
                ResourceTemp temp = DownLoadManage.getDownloadTask(packageName);
                if(temp != null) {
                    info.setState(DownloadInfo.STATE_DOWNLOAD_PAUSE);
                    info.setProgress(0);
                    adapter.updateProgress(info);
                    DownLoadManage.remove(packageName);
                } else {
                    info.setState(DownloadInfo.STATE_DOWNLOAD_WAITING);
                    info.setProgress(0);
                    adapter.updateProgress(info);
                    DownLoadManage.add(packageName, info);
                }
            }
        } else if(state == DownloadInfo.STATE_DOWNLOAD_INSTALL) {
            recordEvent(3, info);//点击下载按钮，点击图标跳转url并且安装上的，(2表示兑换流量，3表示安装，4表示打开)
            //下载完成点击安装
            File file = FileUtils.getApkAbsolutePath(packageName);
            // The APK path is derived from the package name alone, so the install expects the file
            // to have been saved under that name.
            ProgramUtils.installProgramByApp(cxt, file);
        } else if(state == DownloadInfo.STATE_DOWNLOAD_OPEN) {
            //打开APK
            recordEvent(4, info);//点击下载按钮，点击图标跳转url并且安装上的，(2表示兑换流量，3表示安装，4表示打开)
            ProgramUtils.launchApp(cxt, packageName);

        } else if(state == DownloadInfo.STATE_DOWNLOAD_WAITING) {
            // Unlike the NORMAL and PAUSE branches, the task is removed from the queue here even
            // when adapter is null. Only the row refresh depends on the adapter.
            info.setState(DownloadInfo.STATE_DOWNLOAD_PAUSE);
            info.setProgress(0);
            if(adapter != null) {
                adapter.updateProgress(info);
            }
            DownLoadManage.remove(packageName);
        }
    }

    /**
     * Builds a Record from the resource's id and type, a fixed action type of 2 and the current
     * time, then upserts it through RecordModel. For example, recordEvent(3, info) stores type 3.
     */
    private void recordEvent(int state, ResourceTemp mDownloadInfo) {
        Record record = new Record();
        record.setRes_id(mDownloadInfo.getRes_id());
        record.setRes_type(mDownloadInfo.getRes_type());
        record.setAction_type(2);
        record.setAction_time(System.currentTimeMillis());
        // Copies the state into the record type only for the values 1 to 4. Any other value leaves
        // the type at whatever Record holds by default.
        switch (state) {
            case 1:
                record.setType(1);
                break;
            case 2:
                record.setType(2);
                break;
            case 3:
                record.setType(3);
                break;
            case 4:
                record.setType(4);
                break;
        }
        RecordModel.getInstance().insertOrReplace(record);
    }

    /**
     * Sharing waits on the image load: only onLoadingComplete shares. A failed or cancelled load
     * ends silently and nothing is shared.
     */
    protected void downloadImage(final Context cxt, final String page_title,
                                 final String share_description,final String webUrl, String share_img, final int status) {
        ImageLoader.getInstance().loadImage(share_img, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                sharedImp(cxt, page_title, share_description, webUrl, status, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * A status of 1 shares to a chat and 2 shares to the circle. Any other status drops the loaded
     * bitmap without sharing.
     */
    private void sharedImp(Context cxt, String page_title, String share_description, String webUrl, int status, Bitmap loadedImage) {
        if(status == 1) { //分享到朋友
            WXSharedManager.getInstance(cxt).shareMediaChat(page_title, share_description, webUrl, loadedImage);
        } else if(status == 2) {//分享到朋友圈
            WXSharedManager.getInstance(cxt).shareMediaCircle(page_title, share_description, webUrl, loadedImage);
        }
    }

    protected void sharedNotify(String user_id, String res_type, String res_id){
        // When no device_id has been stored, an empty string is sent in its place.
        String device_id = SharedPrefUtil.getInstance().getString("device_id", "");
        AbsGateway.getInstance().shareResource(user_id, device_id, res_type, res_id, new ResultCallback<Result<String>>() {
            @Override
            public void onResponse(Result<String> response) {
                // The toast shows the server's message text for any response that reaches
                // onResponse.
                ToastUtils.showToastByShort(response.getMsg());
            }

            @Override
            public void onFailure(Exception e) {
                // Failures get no toast of their own and are left to the base callback.
                super.onFailure(e);
            }
        });
    }

}
