/*
 * Runs at most two downloads at once, keyed by package name. add either puts a task into the
 * running map queue and starts its HTTP download, or parks it in the waiting map queueTemp when
 * two are already running. When a running download finishes or fails, its callback calls remove,
 * which drops the task, cancels its call in DownloadingPool and moves one waiting task into queue
 * and starts it. Progress and state are written onto the shared ResourceTemp and announced through
 * DownloadManageTask. Both maps are static, so every caller shares one pair of queues, and the
 * callbacks remove by package name, so that name must be the key given to add.
 */
package cn.selraren.qm.downlaod;

import cn.selraren.qm.broadcast.ProgramPackageStateReceiver;
import cn.selraren.qm.framework.manager.ActivityStack;
import cn.selraren.qm.framework.okHttp.FileStreamCallback;
import cn.selraren.qm.framework.okHttp.gateway.AbsGateway;
import cn.selraren.qm.framework.utils.ProgramUtils;
import cn.selraren.qm.framework.utils.global.GlobalConstantVariables;
import cn.selraren.qm.view.EventOperatorListener;

import database.entity.ResourceTemp;

import java.io.File;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class DownLoadManage {

    /**
     * Cap on entries in queue; with two running, add sends a third task to queueTemp instead of
     * starting it.
     */
    private static int TOTAL_THREAD = 2;

    static ConcurrentHashMap<String, ResourceTemp> queueTemp = new ConcurrentHashMap<>();
    static ConcurrentHashMap<String, ResourceTemp> queue = new ConcurrentHashMap<>();

    public static ResourceTemp getDownloadTask(String key) {
        if (queue.containsKey(key)) {
            return queue.get(key);
        } else if (queueTemp.containsKey(key)) {
            return queueTemp.get(key);
        }
        return null;
    }

    /**
     * Returns 1 when the key is in the running map, 2 when it is only in the waiting map, and 0
     * when it is in neither.
     */
    public static int getDownloadTaskState(String key) {
        int flag = 0;
        if (queue.containsKey(key)) {
            if (queue.get(key) != null) {
                flag = 1;
            }
        } else {
            if (queueTemp.containsKey(key)) {
                if (queueTemp.get(key) != null) {
                    flag = 2;
                }
            }
        }
        return flag;
    }

    public static synchronized void add(String key, ResourceTemp mDownFile) {
        // A key already running or waiting is ignored, so a second add neither restarts nor
        // replaces the task.
        if (queue.containsKey(key) || queueTemp.containsKey(key)) {
            return;
        }
        // Example: with two tasks running, size 2 >= 2 and the new task waits; with one running it
        // joins queue and starts at once.
        if (queue.size() >= TOTAL_THREAD) {
            queueTemp.put(key, mDownFile);
        } else {
            queue.put(key, mDownFile);
            startTaskDownload(mDownFile);
        }
    }

    public static synchronized void remove(String key) {
        if (queue.containsKey(key)) {
            queue.remove(key);
            // Cancels and forgets the network call stored under the same key, if one is there.
            DownloadingPool.removeCancel(key);
            if (queueTemp == null || queueTemp.size() == 0) {
                return;
            }
            // The task promoted is whichever key the iterator yields first; ConcurrentHashMap
            // keeps no insertion order, so this is not first-in first-out.
            Iterator<String> iter = queueTemp.keySet().iterator();
            String keyTemp = iter.next();
            final ResourceTemp mDownloadInfo = queueTemp.get(keyTemp);
            queue.put(keyTemp, mDownloadInfo);
            queueTemp.remove(keyTemp);
            startTaskDownload(mDownloadInfo);

        } else if (queueTemp.containsKey(key)) {
            // A waiting task is simply dropped, since no download was started for it.
            queueTemp.remove(key);
        }
    }

    private static void startTaskDownload(final ResourceTemp mDownFile){
        // Downloads from the absolute form of the resource URL; every callback below writes to
        // this same ResourceTemp instance that the maps hold.
        AbsGateway.getInstance().httpDownloadTask(GlobalConstantVariables.getUrlAbsolute(mDownFile.getRes_url()), mDownFile.getPackage_name(), new FileStreamCallback() {

            @Override
            public void onDownloadStart() {
                mDownFile.setTime(System.currentTimeMillis());
            }

            @Override
            public void onDownloadProgress(int val) {
                mDownFile.setProgress(val);
                mDownFile.setState(DownloadInfo.STATE_DOWNLOAD_ING);
                DownloadManageTask.notifyDownloadProgressChanged(mDownFile);
            }

            @Override
            public void onDownloadFinish(File file) {
                mDownFile.setState(DownloadInfo.STATE_DOWNLOAD_INSTALL);
                // Calling remove before notifying frees the slot and starts the next waiting task
                // before listeners see the install state.
                DownLoadManage.remove(mDownFile.getPackage_name());
                DownloadManageTask.notifyDownloadProgressChanged(mDownFile);
                // Records the task under its package name in ProgramPackageStateReceiver.datas,
                // logs operator event 2 and then asks the current activity to install the file.
                ProgramPackageStateReceiver.datas.put(mDownFile.getPackage_name(), mDownFile);
                EventOperatorListener.recordOperatorEvent(2, mDownFile);
                ProgramUtils.installProgramByApp(ActivityStack.getInstance().currentActivity(), file);
            }

            @Override
            public void onDownloadFailure(String exception) {
                // A failure marks the task as paused (the retry state), frees its slot through
                // remove and then tells listeners.
                mDownFile.setState(DownloadInfo.STATE_DOWNLOAD_PAUSE);
                DownLoadManage.remove(mDownFile.getPackage_name());
                DownloadManageTask.notifyDownloadProgressChanged(mDownFile);
            }
        });
    }

}
