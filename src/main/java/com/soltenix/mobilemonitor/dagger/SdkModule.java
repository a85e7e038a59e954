package com.soltenix.mobilemonitor.dagger;

import com.soltenix.mobilemonitor.dagger.compat.AppUsageCompatModule;

import dagger.Module;

/**
 * Dagger module holding all dependency tree configuration.
 * 
 */
@Module(includes = { AndroidModule.class, BasicModule.class, AppUsageModule.class,
        AppUsageCompatModule.class, CommonModule.class, FoundationModule.class,
        Layer1Module.class, Layer2Module.class, Layer3Module.class })
public class SdkModule {

}
