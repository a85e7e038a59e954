package com.soltenix.mobilemonitor.dagger;

import android.content.Context;
import android.os.Build;

import com.soltenix.mobilemonitor.dagger.compat.AppUsageCompatModule;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Owns the process-wide ObjectGraph built from getModules.
 */
public class DaggerManager {

    private static DaggerManager mInstance;

    private ObjectGraph mObjectGraph;

    private DaggerManager(Object[] modules) {
        mObjectGraph = ObjectGraph.create(modules);
    }

    /**
     * Builds the graph once, on first call; later calls ignore their context. synchronized keeps
     * two threads from building two graphs.
     */
    public static synchronized DaggerManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DaggerManager(getModules(context).toArray());
        }

        return mInstance;
    }

    /**
     * Replaces any existing instance without locking, so later getInstance calls return this test
     * graph.
     */
    public static DaggerManager getInstanceForTest(Object[] modules) {
        mInstance = new DaggerManager(modules);

        return mInstance;
    }

    public static List<Object> getModules(Context ctx) {
        List<Object> modules = new ArrayList<>();

        modules.addAll(
                Arrays.asList(
                        new AndroidModule(ctx),
                        new BasicModule(),
                        new CommonModule(),
                        new FoundationModule(),
                        new Layer1Module(),
                        new Layer2Module(),
                        new Layer3Module(),
                        new StateModule()
                )
        );

        // AppUsageModule from API 21 (Lollipop) on, the compat module below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            modules.add(new AppUsageModule());
        } else {
            modules.add(new AppUsageCompatModule());
        }

        return modules;
    }

    public ObjectGraph getObjectGraph() {
        return mObjectGraph;
    }

    public void inject(Object object) {
        mObjectGraph.inject(object);
    }
}
