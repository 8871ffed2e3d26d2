/*
 * Publishes the Application and its context through statics that stay null until onCreate runs, so
 * getInstance and getContext work only after process start-up. A lifecycle callback fills and
 * drains the activity list, and exit walks that list before killing its own process.
 */
package com.rensalia.privatebox.AD;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.rensalia.privatebox.Bean.FileBeanSqlUtil;
import com.rensalia.privatebox.Bean.HistoryBeanSqlUtil;
import com.rensalia.privatebox.Bean.ImgBeanSqlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The Application. It keeps the open activities so exit can finish them; the databases open only
 * in init, which FirstActivity calls once the agreement is accepted.
 */
public class MyApp extends Application {

    private static MyApp mMyApp;
    private static Context mContext;
    /**
     * Added to in onActivityCreated and removed from in onActivityDestroyed, so it holds the
     * activities that have been created and not yet destroyed.
     */
    private final List<Activity> mActivityList = new ArrayList<>();

    public static MyApp getInstance() {
        return mMyApp;
    }

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first in onCreate so that code running later in this process can call getInstance.
        mMyApp = this;
        mContext = getApplicationContext();
        // The face SDK's InputImage needs ML Kit's components; no init provider runs before this.
        MlKitContext.initializeIfNeeded(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                mActivityList.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivityList.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }
        });
    }

    /**
     * Start-up work that waits for the agreement.
     */
    public void init() {
        // Each call opens its own database file and replaces that singleton's DAO; the three
        // stores do not depend on each other, so their order does not matter.
        ImgBeanSqlUtil.getInstance().initDbHelp(this);
        FileBeanSqlUtil.getInstance().initDbHelp(this);
        HistoryBeanSqlUtil.getInstance().initDbHelp(this);
    }

    public void exit() {
        // A copy is walked so that removals made by onActivityDestroyed cannot change the list
        // under the loop.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            activity.finish();
        }
        // Ends the process even if some finished activities have not yet reached onDestroy; the
        // static fields and open databases go with it.
        Process.killProcess(Process.myPid());
    }
}
