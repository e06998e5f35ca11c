package cn.selraren.qm.downlaod;

import database.entity.ResourceTemp;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands every download progress change to the screens that observe it. Changes come from the
 * download threads, so observers get them on those threads and post to their own handlers.
 */
public class DownloadManageTask {

    private static final CopyOnWriteArrayList<DownloadObserver> observers = new CopyOnWriteArrayList<>();

    public static void registerObserver(DownloadObserver observer) {
        observers.addIfAbsent(observer);
    }

    public static void unregisterObserver(DownloadObserver observer) {
        observers.remove(observer);
    }

    public static void notifyDownloadProgressChanged(ResourceTemp downloadInfo) {
        for (DownloadObserver observer : observers) {
            observer.onDownloadProgressChanged(downloadInfo);
        }
    }
}
