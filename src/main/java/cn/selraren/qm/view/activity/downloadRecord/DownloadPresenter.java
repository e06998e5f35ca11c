/*
 * Turns a tap on a download row into the next step of its download, based on the state
 * DownloadAdapter last stored on the item. Each step sets the new state and a progress of 0 on the
 * item and redraws the row through adapter.updateProgress. It then adds or removes the task in
 * DownLoadManage, while install and open hand off to ProgramUtils instead. Starting, installing
 * and opening also record a click event through EventOperatorListener.
 */
package cn.selraren.qm.view.activity.downloadRecord;

import android.app.Activity;

import cn.selraren.qm.downlaod.DownLoadManage;
import cn.selraren.qm.downlaod.DownloadInfo;
import cn.selraren.qm.framework.utils.FileUtils;
import cn.selraren.qm.framework.utils.ProgramUtils;
import cn.selraren.qm.view.EventOperatorListener;

import database.entity.ResourceTemp;

import java.io.File;

public class DownloadPresenter {
    /**
     * A null item does nothing, and so does any state outside the six branches.
     */
    protected void startCheckTask(Activity act, DownloadAdapter adapter, ResourceTemp mDownloadInfo) {
        if (mDownloadInfo != null) {
            int state = mDownloadInfo.getState();
            String pkName = mDownloadInfo.getPackage_name();
            if (state == DownloadInfo.STATE_DOWNLOAD_NORMAL) { //开始下载
                EventOperatorListener.recordClickEvent(1,mDownloadInfo.getRes_id(),mDownloadInfo.getRes_type());
                // A task already registered for the package is taken off and the row shown as
                // paused, instead of the package being added again.
                ResourceTemp hasTask = DownLoadManage.getDownloadTask(pkName);
                if (hasTask != null) {
                    mDownloadInfo.setState(DownloadInfo.STATE_DOWNLOAD_PAUSE);
                    // The progress of 0 is not drawn for the paused and waiting states, because
                    // updateProgress leaves the bar alone for those.
                    mDownloadInfo.setProgress(0);
                    adapter.updateProgress(mDownloadInfo);
                    DownLoadManage.remove(pkName);
                } else {
                    mDownloadInfo.setState(DownloadInfo.STATE_DOWNLOAD_WAITING);
                    mDownloadInfo.setProgress(0);
                    adapter.updateProgress(mDownloadInfo);
                    DownLoadManage.add(pkName, mDownloadInfo);
                }
            } else if (state == DownloadInfo.STATE_DOWNLOAD_ING) { //暂停下载
                mDownloadInfo.setState(DownloadInfo.STATE_DOWNLOAD_PAUSE);
                mDownloadInfo.setProgress(0);
                adapter.updateProgress(mDownloadInfo);
                DownLoadManage.remove(pkName);
            } else if (state == DownloadInfo.STATE_DOWNLOAD_PAUSE) { //重新开始下载\
                // When resuming, a task that is still registered is removed and the item goes back
                // to STATE_DOWNLOAD_NORMAL. updateProgress has no branch for that state, so the
                // row keeps its paused look until the next bind. Otherwise the task is queued as
                // waiting.
                ResourceTemp hasTask = DownLoadManage.getDownloadTask(pkName);
                if (hasTask != null) {
                    mDownloadInfo.setState(DownloadInfo.STATE_DOWNLOAD_NORMAL);
                    mDownloadInfo.setProgress(0);
                    adapter.updateProgress(mDownloadInfo);
                    DownLoadManage.remove(pkName);
                } else {
                    mDownloadInfo.setState(DownloadInfo.STATE_DOWNLOAD_WAITING);
                    mDownloadInfo.setProgress(0);
                    adapter.updateProgress(mDownloadInfo);
                    DownLoadManage.add(pkName, mDownloadInfo);
                }
            } else if (state == DownloadInfo.STATE_DOWNLOAD_INSTALL) {//安装应用
                EventOperatorListener.recordClickEvent(2,mDownloadInfo.getRes_id(),mDownloadInfo.getRes_type());
                // Installs the finished apk from the package's apk path, the same file
                // checkProgram tested to reach the install state.
                File apkFile = FileUtils.getApkAbsolutePath(pkName);
                ProgramUtils.installProgramByApp(act, apkFile);
            } else if (state == DownloadInfo.STATE_DOWNLOAD_OPEN) { //打开应用
                EventOperatorListener.recordClickEvent(4,mDownloadInfo.getRes_id(),mDownloadInfo.getRes_type());
                ProgramUtils.launchApp(act, pkName);
            } else if (state == DownloadInfo.STATE_DOWNLOAD_WAITING) { //从等待下载转入暂停下载
                mDownloadInfo.setState(DownloadInfo.STATE_DOWNLOAD_PAUSE);
                mDownloadInfo.setProgress(0);
                adapter.updateProgress(mDownloadInfo);
                DownLoadManage.remove(pkName);
            }
        }

    }
}
