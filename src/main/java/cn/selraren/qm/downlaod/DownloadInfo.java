/*
 * Defines the integer state codes used by the download code, from not downloaded (0) through
 * downloading, install, open, paused or retry and waiting, to update (6).
 */
package cn.selraren.qm.downlaod;

import java.io.Serializable;

public class DownloadInfo implements Serializable{
    public static int STATE_DOWNLOAD_NORMAL = 0; //未下载
    public static int STATE_DOWNLOAD_ING = 1;     //下载中
    public static int STATE_DOWNLOAD_INSTALL = 2;  //安装
    public static int STATE_DOWNLOAD_OPEN = 3;   //打开
    public static int STATE_DOWNLOAD_PAUSE = 4;   //停止/重试
    public static int STATE_DOWNLOAD_WAITING = 5; //等待
    public static int STATE_DOWNLOAD_UPDATE = 6; //更新

}
