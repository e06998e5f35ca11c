package cn.selraren.qm.framework.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import cn.selraren.qm.view.activity.MainActivity;

/**
 * 保存当前打开的界面. BasicActivity pushes each screen in onCreate and removes it in onDestroy, so
 * the last entry is the screen on top.
 */
public class ActivityStack {

    private static ActivityStack instance;
    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public synchronized void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 栈顶的界面, null when no screen is open.
     */
    public synchronized Activity currentActivity() {
        if (activities.isEmpty()) {
            return null;
        }
        return activities.get(activities.size() - 1);
    }

    /**
     * 主界面是否已打开
     */
    public synchronized boolean isStackMain() {
        for (Activity activity : activities) {
            if (activity.getClass() == MainActivity.class) {
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭所有界面. Works on a copy, since each finished screen removes itself in onDestroy.
     */
    public void popAllActivity() {
        List<Activity> copy;
        synchronized (this) {
            copy = new ArrayList<>(activities);
        }
        for (int i = copy.size() - 1; i >= 0; i--) {
            Activity activity = copy.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
