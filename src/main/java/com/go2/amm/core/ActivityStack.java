/*
 * Keeps one process-wide list of open activities so they can be finished singly, by class, or all
 * at once. Activities register with addActivity and unregister with removeActivity; the finish
 * methods both call finish() and drop the activity from the list.
 */
package com.go2.amm.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 这个类的主要作用是用来管理Activity，统一销毁。
 */
public class ActivityStack {

    private static ActivityStack instance;
    /**
     * Static, yet created by the private constructor; reset() clears it and drops the instance so
     * the next getInstance starts with a fresh list.
     */
    private static Stack<Activity> activities; // 活动列表

    private ActivityStack() {
        activities = new Stack<>();
    }

    /**
     * 单一实例
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    public void finishActivitiesOfClass(Class<?> cls) {
        // 遍历副本，finishActivity 会从列表中移除
        for (Activity activity : new ArrayList<>(activities)) {
            // Matches the exact runtime class only, so subclasses of cls are not finished.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivities() {
        final int size = activities.size();
        for (int i = 0; i < size; i++) {
            Activity activity = activities.get(i);
            // Activities already finishing are skipped; the list is cleared in one step after the
            // loop instead of removing entries while indexing.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public void reset() {
        activities.clear();
        instance = null;
    }
}
