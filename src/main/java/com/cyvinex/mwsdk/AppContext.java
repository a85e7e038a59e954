package com.cyvinex.mwsdk;

import android.app.Application;
import android.content.Context;

/**
 * AppContext class used to get the application context from other classes
 */

public class AppContext extends Application {

    private static AppContext instance;

    /**
     * Returns the application context of the instance stored once its base context is attached,
     * so components created before onCreate get it too. All callers share that one instance.
     */
    public static synchronized Context getContext() {
        if (instance == null){
           instance = new AppContext();
        }
        return instance.getApplicationContext();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    public void onCreate() {
        instance = this;
        super.onCreate();
    }
}
