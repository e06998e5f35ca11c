/*
 * Reacts to package install, removal and replacement broadcasts. On install or replacement it
 * deletes the stored APK for that package and shows the space freed. On install only, it also
 * records an operator event if the package has an entry in datas. The package name comes from the
 * intent's data string. datas is looked up by package name and is never written in this class.
 */
package cn.selraren.qm.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.selraren.qm.framework.utils.DensityUtil;
import cn.selraren.qm.framework.utils.FileUtils;
import cn.selraren.qm.framework.utils.LogUtils.LogInfo;
import cn.selraren.qm.framework.utils.ToastUtils;
import cn.selraren.qm.view.EventOperatorListener;

import database.entity.ResourceTemp;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;

public class ProgramPackageStateReceiver extends BroadcastReceiver {
    /**
     * Hashtable synchronizes each call and rejects null keys and values; being public static, its
     * entries last for the whole process.
     */
    public static Map<String, ResourceTemp> datas = new Hashtable<>();
    String APP_ADDED_CHANGED_ACTION = "android.intent.action.PACKAGE_ADDED";
    String APP_REMOVED_CHANGED_ACTION = "android.intent.action.PACKAGE_REMOVED";//卸载
    String APP_REPLACED_CHANGED_ACTION = "android.intent.action.PACKAGE_REPLACED";//替换

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(APP_ADDED_CHANGED_ACTION)) {
            String packageName = getPackageName(intent.getDataString());
            LogInfo.d("--------------------ProgramPackageStateReceiver------安装的包名：" + packageName);
            // The APK is removed before the task is checked, so the install path cleans up even
            // when no entry exists in datas.
            deleteFile(packageName);
            checkProgress(packageName);
        } else if (intent.getAction().equals(APP_REMOVED_CHANGED_ACTION)) {
            // Removal is only logged; nothing is deleted or recorded.
            String packageName = getPackageName(intent.getDataString());
            LogInfo.d("--------------------ProgramPackageStateReceiver------卸载的包名：" + packageName);
        } else if (intent.getAction().equals(APP_REPLACED_CHANGED_ACTION)) {
            String packageName = getPackageName(intent.getDataString());
            deleteFile(packageName);
            LogInfo.d("--------------------ProgramPackageStateReceiver------升级的包名：" + packageName);
        }
    }

    /**
     * 获取包名
     *
     * @param dataStr
     * @return
     */
    private String getPackageName(String dataStr) {
        // Package broadcasts carry data like "package:com.example.app", whose first 8 characters
        // are dropped to give "com.example.app". Strings of 8 characters or fewer, or null, are
        // returned unchanged.
        if (!TextUtils.isEmpty(dataStr) && dataStr.length() > 8) {
            dataStr = dataStr.substring(8);
        }
        return dataStr;
    }

    /**
     * 删除文件
     *
     * @param packageName 包名
     */
    private void deleteFile(String packageName) {
        File file = FileUtils.getApkAbsolutePath(packageName);
        // The size is read before deletion, because length() of a missing file returns 0.
        if (file.exists()) {
            ToastUtils.showToastByShort("程序包已删除为您节省" + DensityUtil.getFormatSize(file.length()) + "空间");
            file.delete();
        }
    }

    /**
     * 更新任务状态
     *
     * @param packageName 程序包包名
     */
    public void checkProgress(String packageName) {
        if (datas.containsKey(packageName)) {
            ResourceTemp resourceTemp = datas.get(packageName);
            // Guards against the entry being removed by another thread between containsKey and
            // get.
            if (resourceTemp != null) {
                EventOperatorListener.recordOperatorEvent(3, resourceTemp);
            }
        }
    }

}
