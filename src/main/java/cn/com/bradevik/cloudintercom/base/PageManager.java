package cn.com.bradevik.cloudintercom.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>类名: PageManager</p>
 * <p>说明: activity 管理，BaseActivity 创建时加入、销毁时移除，removeAll 关闭所有打开的界面</p>
 */
public class PageManager {
    private static final PageManager sInstance = new PageManager();

    /**
     * Open activities in the order they were created. Touched only on the main thread.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    private PageManager() {
    }

    public static PageManager get() {
        return sInstance;
    }

    /**
     * Adding the same activity twice keeps a single entry.
     */
    public void add(Activity activity) {
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public void remove(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * Finishes every open activity, newest first. The list is emptied at once; each activity's
     * onDestroy later calls remove, which then finds nothing to do.
     */
    public void removeAll() {
        List<Activity> activities = new ArrayList<>(mActivities);
        mActivities.clear();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
