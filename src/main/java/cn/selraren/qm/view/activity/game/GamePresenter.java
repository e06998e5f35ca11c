/*
 * Connects a resource detail screen to the download manager, the installed apps and the files on
 * disk. httpGetResource fetches a resource, saves it locally and passes it to a
 * ResourceDetailListener. checkProgram decides the starting state and paints the download button
 * and score text. startCheckTask then reacts to button taps according to that state, and
 * updateProgress maps each state to the button's look. All three share the ResourceTemp the caller
 * passes in, whose state field links them, so checkProgram must set that state before
 * startCheckTask can choose the right branch.
 */
package cn.selraren.qm.view.activity.game;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import cn.selraren.qm.BaseApplication;
import cn.selraren.qm.R;
import cn.selraren.qm.db.Model.ResourceTempModel;
import cn.selraren.qm.downlaod.DownLoadManage;
import cn.selraren.qm.downlaod.DownloadInfo;
import cn.selraren.qm.framework.okHttp.Result;
import cn.selraren.qm.framework.okHttp.ResultCallback;
import cn.selraren.qm.framework.okHttp.gateway.AbsGateway;
import cn.selraren.qm.framework.utils.FileUtils;
import cn.selraren.qm.framework.utils.ProgramUtils;
import cn.selraren.qm.framework.widget.AnimDownloadProgressButton;

import database.entity.ResourceTemp;

import java.io.File;

public class GamePresenter {

    /**
     * 获取接口
     */
    protected void httpGetResource(String user_id, String res_id, final ResourceDetailListener instance) {
        // Only the success callback is overridden. When the result is null, nothing is stored and
        // the listener is never called.
        AbsGateway.getInstance().httpGetResourceById(user_id, res_id, new ResultCallback<Result<ResourceTemp>>() {
            @Override
            public void onResponse(Result<ResourceTemp> response) {
                ResourceTemp resourceTemp = response.getResult();
                if (resourceTemp != null) {
                    // The record is written to the local model before the listener gets it, so the
                    // listener receives the same object that was just stored.
                    ResourceTempModel.getInstance().update(resourceTemp);
                    instance.httpGetResSuccess(resourceTemp);
                }
            }
        });
    }

    /**
     * 根据当前状态处理下载按钮的点击
     *
     * @param act
     * @param btDownloadClick
     */
    protected void startCheckTask(Activity act, AnimDownloadProgressButton btDownloadClick, ResourceTemp mDownloadInfo) {
        // A null resource makes the tap do nothing. Every other branch reads and changes this same
        // object, so the caller's copy sees the new state.
        if (mDownloadInfo != null) {
            int state = mDownloadInfo.getState();
            String packageName = mDownloadInfo.getPackage_name();
            // In the NORMAL state, a task that the manager already holds for this package is
            // cancelled: the state goes to PAUSE, the progress to 0, and the task is removed. With
            // no task, the download is queued. For example, a fresh resource with no task becomes
            // WAITING with the text "等待下载", and it is then added under its package name.
            if (state == DownloadInfo.STATE_DOWNLOAD_NORMAL) {
                ResourceTemp temp = DownLoadManage.getDownloadTask(packageName);
                if (temp != null) {
                    mDownloadInfo.setState(DownloadInfo.STATE_DOWNLOAD_PAUSE);
                    mDownloadInfo.setProgress(0);
                    // The button is repainted before the manager is changed, so the UI shows the
                    // new state even if the remove call reacts slowly.
                    updateProgress(btDownloadClick, mDownloadInfo);
                    DownLoadManage.remove(packageName);
                } else {
                    mDownloadInfo.setState(DownloadInfo.STATE_DOWNLOAD_WAITING);
                    mDownloadInfo.setProgress(0);
                    updateProgress(btDownloadClick, mDownloadInfo);
                    DownLoadManage.add(packageName, mDownloadInfo);
                }
            } else if (state == DownloadInfo.STATE_DOWNLOAD_ING) {
                // During a download, a tap only removes the task from the manager. The resource's
                // state, its progress and the button are not changed here.
                DownLoadManage.remove(packageName);
            } else if (state == DownloadInfo.STATE_DOWNLOAD_PAUSE) {
                // In the PAUSE state, a task that is still registered is dropped and the resource
                // goes back to NORMAL. Otherwise the download is queued again as WAITING. Both
                // paths reset the progress to 0, so a resumed download shows no earlier
                // percentage.
                ResourceTemp temp = DownLoadManage.getDownloadTask(packageName);
                if (temp != null) {
                    mDownloadInfo.setState(DownloadInfo.STATE_DOWNLOAD_NORMAL);
                    mDownloadInfo.setProgress(0);
                    updateProgress(btDownloadClick, mDownloadInfo);
                    DownLoadManage.remove(packageName);
                } else {
                    mDownloadInfo.setState(DownloadInfo.STATE_DOWNLOAD_WAITING);
                    mDownloadInfo.setProgress(0);
                    updateProgress(btDownloadClick, mDownloadInfo);
                    DownLoadManage.add(packageName, mDownloadInfo);
                }
            } else if (state == DownloadInfo.STATE_DOWNLOAD_INSTALL) {
                // The APK path is built from the package name alone, so this only works if the
                // downloaded file was saved under that name.
                File file = FileUtils.getApkAbsolutePath(packageName);
                ProgramUtils.installProgramByApp(act, file);
            } else if (state == DownloadInfo.STATE_DOWNLOAD_OPEN) {
                ProgramUtils.launchApp(act, packageName);
            } else if (state == DownloadInfo.STATE_DOWNLOAD_WAITING) {
                // A tap while waiting dequeues the task first and then shows PAUSE with the text
                // "继续下载".
                DownLoadManage.remove(packageName);
                mDownloadInfo.setState(DownloadInfo.STATE_DOWNLOAD_PAUSE);
                mDownloadInfo.setProgress(0);
                updateProgress(btDownloadClick, mDownloadInfo);
            }
        }
    }

    /**
     * 判断进度条的状态
     *
     * @param btDownload
     */
    protected ResourceTemp checkProgram(AnimDownloadProgressButton btDownload, TextView tvShow, ResourceTemp mDownloadInfo) {
        // An empty package name skips every check and drops to the default NORMAL setup at the
        // end.
        if (!TextUtils.isEmpty(mDownloadInfo.getPackage_name())) {
            // The manager's task state is an int. Here 1 is shown as downloading and 2 as waiting.
            // In the 1 case only the button and the text change, and the resource's own state is
            // left as it was.
            int state = DownLoadManage.getDownloadTaskState(mDownloadInfo.getPackage_name());
            if (state == 1) {
                btDownload.setState(AnimDownloadProgressButton.DOWNLOADING);
                btDownload.setCurrentText("下载中");
                btDownload.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.color_fbb62c));
                tvShow.setText(BaseApplication.getInstance().getString(R.string.integration_format, mDownloadInfo.getDownload_score()));
                return mDownloadInfo;
            } else if (state == 2) {
                mDownloadInfo.setState(DownloadInfo.STATE_DOWNLOAD_WAITING);
                btDownload.setCurrentText("等待下载");
                btDownload.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.color_fbb62c));
                tvShow.setText(BaseApplication.getInstance().getString(R.string.integration_format, mDownloadInfo.getDownload_score()));
                return mDownloadInfo;
            } else {
                // An installed app wins over any files left on disk. After that the checks run in
                // order: temp file (PAUSE), then full APK (INSTALL), and anything else falls
                // through to NORMAL.
                boolean exist = ProgramUtils.checkApkExist(mDownloadInfo.getPackage_name());
                if (exist) {
                    btDownload.setCurrentText(mDownloadInfo.getActive_msg());
                    mDownloadInfo.setState(DownloadInfo.STATE_DOWNLOAD_OPEN);
                    // When there is no active score, the text is cleared instead of formatting a
                    // null into the score string.
                    if (mDownloadInfo.getActive_score() == null) {
                        tvShow.setText("");
                    } else {
                        tvShow.setText(BaseApplication.getInstance().getString(R.string.integration_format, mDownloadInfo.getActive_score()));

                    }
                    btDownload.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.color_ff6969));
                    return mDownloadInfo;
                } else {
                    // A temp file for the package marks a partial download, which is offered as
                    // "继续下载" (continue downloading).
                    File file = FileUtils.getTempAbsolutePath(mDownloadInfo.getPackage_name());
                    if (file.exists()) {
                        btDownload.setCurrentText("继续下载");
                        mDownloadInfo.setState(DownloadInfo.STATE_DOWNLOAD_PAUSE);
                        if (mDownloadInfo.getDownload_score() == null) {
                            tvShow.setText("");
                        } else {
                            tvShow.setText(BaseApplication.getInstance().getString(R.string.integration_format, mDownloadInfo.getDownload_score()));

                        }
                        btDownload.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.color_fbb62c));
                        return mDownloadInfo;
                    } else {
                        // When neither the temp file nor the APK exists, control leaves these
                        // nested ifs and reaches the default NORMAL block below. For example, if
                        // the package is not installed, has no temp file and has an APK present,
                        // the result is INSTALL with install_msg on a 2290f9 background.
                        File fileIn = FileUtils.getApkAbsolutePath(mDownloadInfo.getPackage_name());
                        if (fileIn.exists()) {
                            btDownload.setCurrentText(mDownloadInfo.getInstall_msg());
                            mDownloadInfo.setState(DownloadInfo.STATE_DOWNLOAD_INSTALL);
                            btDownload.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.color_2290f9));
                            if (mDownloadInfo.getInstall_score() == null) {
                                tvShow.setText("");
                                return mDownloadInfo;
                            } else {
                                tvShow.setText(BaseApplication.getInstance().getString(R.string.integration_format, mDownloadInfo.getInstall_score()));
                                return mDownloadInfo;
                            }
                        }
                    }
                }
            }
        }
        // This is reached for an empty package name, or when there is no task, no installed app
        // and no file. The download score is formatted here without a null check.
        btDownload.setCurrentText(mDownloadInfo.getDownload_msg());
        mDownloadInfo.setState(DownloadInfo.STATE_DOWNLOAD_NORMAL);
        tvShow.setText(BaseApplication.getInstance().getString(R.string.integration_format, mDownloadInfo.getDownload_score()));
        btDownload.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.color_2290f9));
        return mDownloadInfo;
    }

    /**
     * 更新进度
     *
     * @param btDownload
     * @param mResourceTemp
     */
    protected synchronized void updateProgress(AnimDownloadProgressButton btDownload, ResourceTemp mResourceTemp) {
        // The method is synchronized on the presenter, so repaints coming from different threads
        // run one at a time. A null button or resource makes it a no-op, and a state outside the
        // six handled ones leaves the button unchanged.
        if (btDownload != null && mResourceTemp != null) {
            int state = mResourceTemp.getState();
            int progress = mResourceTemp.getProgress();
            // WAITING, NORMAL and INSTALL do not set a background color, so the button keeps
            // whatever color it had before.
            if (state == DownloadInfo.STATE_DOWNLOAD_WAITING) {
                btDownload.setState(AnimDownloadProgressButton.WAITING);
                btDownload.setCurrentText("等待下载");
            } else if (state == DownloadInfo.STATE_DOWNLOAD_NORMAL) {
                btDownload.setState(AnimDownloadProgressButton.NORMAL);
                btDownload.setCurrentText(mResourceTemp.getDownload_msg());
            } else if (state == DownloadInfo.STATE_DOWNLOAD_ING) {
                btDownload.setState(AnimDownloadProgressButton.DOWNLOADING);
                // Only the downloading state uses progress. For example, a progress of 45 shows
                // "下载中" together with 45 on the button.
                btDownload.setProgressText("下载中", progress);
                btDownload.setBackgroundColor(btDownload.getResources().getColor(R.color.color_2290f9));
            } else if (state == DownloadInfo.STATE_DOWNLOAD_INSTALL) {
                btDownload.setState(AnimDownloadProgressButton.NORMAL);
                btDownload.setCurrentText(mResourceTemp.getInstall_msg());
            } else if (state == DownloadInfo.STATE_DOWNLOAD_OPEN) {
                btDownload.setState(AnimDownloadProgressButton.NORMAL);
                btDownload.setCurrentText(mResourceTemp.getActive_msg());
                btDownload.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.color_ff6969));
            } else if (state == DownloadInfo.STATE_DOWNLOAD_PAUSE) {
                btDownload.setState(AnimDownloadProgressButton.NORMAL);
                btDownload.setCurrentText("继续下载");
                btDownload.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.color_fbb62c));
            }
        }
    }
}
