/*
 * Keeps one process-wide list of open activities so they can be closed together, either all at
 * once or all except one. Callers add and remove entries themselves; the helper only tracks what
 * it is told.
 */
package com.briviren.merchantsmobile.helper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开的Activity
 */
public class ActivityManagerHelper {

    private static ActivityManagerHelper sInstance;

    /**
     * The list holds strong references, so an activity that is never removed stays referenced
     * until a finish method clears it.
     */
    private final List<Activity> mActivityList = new ArrayList<Activity>();

    private ActivityManagerHelper() {
    }

    public static synchronized ActivityManagerHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityManagerHelper();
        }
        return sInstance;
    }

    public void addActivity(Activity activity) {
        if (!mActivityList.contains(activity)) {
            mActivityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    public List<Activity> getActivityList() {
        return mActivityList;
    }

    /**
     * 关闭所有Activity
     */
    public void finishAllActivity() {
        // Iterates over a copy, so if finishing an activity leads to removeActivity being called,
        // the loop is not disturbed.
        for (Activity activity : new ArrayList<Activity>(mActivityList)) {
            activity.finish();
        }
        mActivityList.clear();
    }

    /**
     * 关闭除activity外的所有Activity
     */
    public void finishAllActivityButThis(Activity activity) {
        for (Activity item : new ArrayList<Activity>(mActivityList)) {
            if (item != activity) {
                item.finish();
                mActivityList.remove(item);
            }
        }
    }
}
