package com.soltenix.mobilemonitor.dagger;

import android.content.Context;

import com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(
        library = false,
        includes = AndroidModule.class,
        injects = TrackingManager.class
)
public class FoundationModule {

    /**
     * Returns the process-wide manager rather than a new one; the context matters only if none
     * exists yet.
     */
    @Provides
    @Singleton
    DaggerManager providesDaggerManager(Context context) {
        return DaggerManager.getInstance(context);
    }
}
