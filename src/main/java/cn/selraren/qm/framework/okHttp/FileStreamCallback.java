/*
 * Callbacks a downloader reports to: start, integer progress, the finished file, or a failure
 * message.
 */
package cn.selraren.qm.framework.okHttp;

import java.io.File;

public interface FileStreamCallback {

    void onDownloadStart(); //下载开始前执行

    void onDownloadFinish(File apkFile);

    void onDownloadProgress(int currentProgress); //进度

    void onDownloadFailure(String message);
}
