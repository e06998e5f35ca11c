/*
 * Tap and long-press callbacks raised by rows of a download-record list.
 */
package cn.selraren.qm.view.activity.downloadRecord;

import database.entity.ResourceTemp;

public interface DownloadRecordListener {
    void onClickItem(ResourceTemp resourceTemp);

    void onClickLongItem(ResourceTemp resourceTemp);
}
