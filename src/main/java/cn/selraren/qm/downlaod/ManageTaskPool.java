/*
 * Keeps a lazily created single instance that holds up to five DownloadInfo entries in manageList
 * and holds the rest, in the order they were added, in manageListTemp. Removing an active entry
 * promotes the oldest waiting one. The pool only moves entries between the two lists and never
 * starts any work itself.
 */
package cn.selraren.qm.downlaod;

import cn.selraren.qm.framework.utils.LogUtils.LogInfo;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ManageTaskPool {
    private int TOTAL_THREAD = 5;

    List<DownloadInfo> manageListTemp = Collections.synchronizedList(new LinkedList<DownloadInfo>());
    List<DownloadInfo> manageList = Collections.synchronizedList(new LinkedList<DownloadInfo>());

    static ManageTaskPool instance;

    public static ManageTaskPool getIntence() {
        if (instance == null) {
            instance = new ManageTaskPool();
        }
        return instance;
    }

    /**
     * @return whether the task was added
     */
    public boolean add(DownloadInfo mDownFile) {
        // contains uses equals, which DownloadInfo does not override, so only the same object
        // counts as a duplicate.
        if (manageListTemp.contains(mDownFile) || manageList.contains(mDownFile)) {
            return false;
        }
        // Example: with five active entries, a sixth goes to the waiting list and the method still
        // returns true.
        if (manageList.size() >= TOTAL_THREAD) {
            manageListTemp.add(mDownFile);
            LogInfo.d("------------------wait-----add: " + mDownFile);
        } else {
            manageList.add(mDownFile);
            LogInfo.d("---------------------start--add: " + mDownFile);
        }
        return true;
    }

    public void remove(DownloadInfo mDownFile) {
        if (manageList.contains(mDownFile)) {
            manageList.remove(mDownFile);
            LogInfo.d("---------------------stop--remove: " + mDownFile);
            if (manageListTemp == null || manageListTemp.size() == 0) {
                return;
            }
            // Index 0 is the earliest waiting entry, because add appends to the end of the list.
            DownloadInfo mDownloadInfo = manageListTemp.get(0);
            LogInfo.d("----------------------start-: " + mDownloadInfo);
            manageListTemp.remove(mDownloadInfo);
            manageList.add(mDownloadInfo);
        }else if (manageListTemp.contains(mDownFile)){
            manageListTemp.remove(mDownFile);
        }
    }

}
