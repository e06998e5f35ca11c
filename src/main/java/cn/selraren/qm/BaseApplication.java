/*
 * Application subclass that sets up process-wide services at startup and offers shared helpers.
 * The constructor stores the instance and a main-looper Handler before onCreate runs, so
 * getInstance, post and postDelayed can be used from then on. onCreate sets up Fresco, a
 * float-window click handler and a timed network service in whichever process it runs in.
 * Analytics and the image loader are set up only when the process name equals the package name.
 * getGson creates one shared Gson on first use.
 */
package cn.selraren.qm;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;

import cn.selraren.qm.framework.TimedNetworkService;
import cn.selraren.qm.framework.umeng.UmengWrapper;
import cn.selraren.qm.view.activity.launch.StartActivity;
import cn.selraren.qm.view.widget.floatwindow.FloatWindow;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.jaredrummler.android.processes.ProcessManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class BaseApplication extends Application{

    /**
     * Set only in the main process during onCreate; it stays 0 in other processes and before
     * onCreate runs.
     */
    private static int mainThreadId;
    private Handler mDelivery;
    private Gson mGson;
    static BaseApplication instance;

    public BaseApplication() {
        instance = this;
        // Bound to the main looper, so tasks passed to post and postDelayed run on the UI thread
        // whatever thread calls them.
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static int getMainThreadId() {
        return mainThreadId;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        FloatWindow.setOnFloatWindowClickListener(new FloatWindow.OnFloatWindowClickListener() {
            @Override
            public void onClicked(MotionEvent e) {
                // StartActivity is launched only when this process is not reported as being in the
                // foreground; otherwise a click does nothing.
                if (!ProcessManager.isMyProcessInTheForeground()) {
                    Intent intent = new Intent(BaseApplication.getInstance().getApplicationContext(),
                            StartActivity.class);
                    // NEW_TASK is required because startActivity is called from an Application
                    // context rather than from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }

            @Override
            public void onLongClicked(MotionEvent e) {
            }
        });
        // 开启定时网络服务
        startService(new Intent(BaseApplication.getInstance().getApplicationContext(), TimedNetworkService.class));
        // Only the main process has a name equal to the package name; secondary processes carry a
        // suffix and skip this block.
        String packageName = "cn.selraren.qm";
        // 只在主进程中初始化
        if (packageName.equals(getCurProcessName(getApplicationContext()))) {
            // Application.onCreate runs on the main thread, so the id captured here belongs to the
            // main thread.
            mainThreadId = Process.myTid();
            //  初始化友盟
            UmengWrapper.init(this);
            // 初始化图片加载器
            initImageLoader(this);
        }
    }

    /**
     * 获取当前进程名
     */

    public static String getCurProcessName(Context context) {
        // Finds this pid among the running processes; if none matches it returns null, which makes
        // the main-process check in onCreate false.
        int pid = Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 初始化imageloader
     */
    public void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "cn.selraren.qm/image");

        // Disk-cached images are limited to 480x800, five threads at priority 3 handle tasks in
        // FIFO order, and the memory cache is an LRU of 2*1024*1024 = 2,097,152 bytes. Disk file
        // names are MD5 hashes, and the disk cache under cacheDir has no size limit.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(5).threadPriority(3)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .imageDownloader(new BaseImageDownloader(context))
                .imageDecoder(new BaseImageDecoder(true))
                .diskCache(new UnlimitedDiskCache(cacheDir)).writeDebugLogs()
                .build();

        // Initializes the ImageLoader singleton, which has to happen before any image is displayed
        // through it; here that happens only in the main process.
        ImageLoader.getInstance().init(config);
    }

    public void post(Runnable task) {
        mDelivery.post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        // The task runs on the main thread after at least delayMillis milliseconds.
        mDelivery.postDelayed(task, delayMillis);
    }

    public Gson getGson() {
        // Created on the first call and reused on later calls.
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }
}
