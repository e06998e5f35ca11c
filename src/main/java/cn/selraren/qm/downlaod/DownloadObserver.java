/*
 * Callback for code that reacts to each progress or state change of a download task.
 */
package cn.selraren.qm.downlaod;

import database.entity.ResourceTemp;

public interface DownloadObserver {

    void onDownloadProgressChanged(ResourceTemp downloadInfo);

}
