/*
 * Keeps a process-wide, lazily created stack of activities. Activities are pushed by addActivity
 * and taken out by removeActivity, so index 0 is the oldest tracked and lastElement the newest.
 * The navigation methods tell the bottom activity, when it is a WvActivity, where to go, then
 * finish every activity above it. finishAll finishes all of them and can spare the top one.
 */
package com.priroria.aiw.utils;

import android.app.Activity;

import com.priroria.aiw.ui.WvActivity;

import java.util.Stack;

public class ActivityManager {
    private static final String TAG = ActivityManager.class.getSimpleName();
    private final Stack<Activity> mActivityStack = new Stack<>();
    private static ActivityManager sInstance;

    //单例模式中获取唯一的ActivityManager实例。
    public static ActivityManager getInstance() {
        // Created on the first call. The second null check inside the lock stops two threads that
        // both passed the first check from creating two instances.
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new ActivityManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Static fields are set when the class is initialised, so this lock exists before any
     * getInstance call even though it is declared later.
     */
    private static final byte[] sLock = new byte[0];



    /**
     * 私有化构造函数
     */
    private ActivityManager() { }


    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    /**
     * 从堆栈移除指定的Activity
     */
    public void removeActivity(Activity activity) {
        // Stack.remove removes the first equal element; an activity that is not tracked leaves the
        // stack unchanged.
        mActivityStack.remove(activity);
    }


    public boolean currentActivity(Class<?> cls) {
        // Returns false only when exactly one activity is tracked and its class is not exactly cls
        // (subclasses do not match). With zero or two or more activities it returns true.
        if (mActivityStack.size() == 1) {
            for (Activity activity : mActivityStack) {
                if(activity.getClass().equals(cls)){
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public void toHome() {
        // With one or no activity there is nothing above the bottom, so nothing happens.
        if (mActivityStack.size() > 1) {
            Activity first = mActivityStack.get(0);
            if (first instanceof WvActivity) {
                ((WvActivity) first).toHome();
            }
            // Finishes from the top down to index 1. The stack is not changed here; entries leave
            // only through removeActivity.
            for (int i = mActivityStack.size() - 1; i >= 1 ; i--) {
                mActivityStack.get(i).finish();
            }
        }
    }

    public void toCreate() {
        if (mActivityStack.size() > 1) {
            Activity first = mActivityStack.get(0);
            if (first instanceof WvActivity) {
                ((WvActivity) first).toCreate();
            }
            for (int i = mActivityStack.size() - 1; i >= 1 ; i--) {
                mActivityStack.get(i).finish();
            }
        }
    }


    public void toNativeByPath(String path) {
        if (mActivityStack.size() > 1) {
            Activity first = mActivityStack.get(0);
            if (first instanceof WvActivity) {
                ((WvActivity) first).toNativeByPath(path);
            }
            for (int i = mActivityStack.size() - 1; i >= 1 ; i--) {
                mActivityStack.get(i).finish();
            }
        }
    }

    public boolean isFirst() {
        return mActivityStack.size() <= 1;
    }

    public Activity getCurrent() {
        // Throws NoSuchElementException when the stack is empty.
        return mActivityStack.lastElement();
    }

    public void finishAll(boolean currentSave) {
        Activity current = null;
        // With currentSave, the top activity is kept; the comparison is by reference.
        if (currentSave) {
            current = mActivityStack.lastElement();
        }
        for (Activity a : mActivityStack) {
            if (a != current) {
                a.finish();
            }
        }
    }
}
