/*
 * Maps package names to their in-flight OkHttp Call so that a download can later be forgotten or
 * cancelled. The map is static and concurrent, so every caller shares it.
 */
package cn.selraren.qm.downlaod;

import cn.selraren.qm.framework.utils.LogUtils.LogInfo;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

public class DownloadingPool {

    static ConcurrentHashMap<String, Call> queueTemp = new ConcurrentHashMap<>();

    /**
     * @return whether the call was added
     */
    public static boolean add(String packageName, Call call) {
        // A null call or a name already present is rejected, so the first call stored for a name
        // stays until it is removed.
        if (call == null || queueTemp.containsKey(packageName)) return false;
        queueTemp.put(packageName, call);
        return true;
    }

    /**
     * Drops the entry without cancelling the call; returns whether anything was stored under the
     * key.
     */
    public static boolean remove(String key) {
        if (queueTemp.containsKey(key)) {
            LogInfo.d("---------------------DownloadingPool--remove-------key : " + key);
            queueTemp.remove(key);
            return true;
        }
        return false;
    }

    /**
     * Cancels the stored call, if it is non-null, before dropping it; returns false when nothing
     * was stored under the key.
     */
    public static boolean removeCancel(String key) {
        LogInfo.d("------------------1---DownloadingPool--removeCancel-------key : " + key);
        if (queueTemp.containsKey(key)) {
            Call call = queueTemp.get(key);
            if (call!=null) {
                call.cancel();
                LogInfo.d("----------------2-----DownloadingPool--removeCancel-------key : " + key);
            }
            queueTemp.remove(key);
            return true;
        }
        return false;
    }

}
