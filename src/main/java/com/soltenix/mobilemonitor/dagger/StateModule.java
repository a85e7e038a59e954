package com.soltenix.mobilemonitor.dagger;

import com.soltenix.mobilemonitor.tracking.trackingmanager.state.BaseState;
import com.soltenix.mobilemonitor.tracking.trackingmanager.state.Killed;
import com.soltenix.mobilemonitor.tracking.trackingmanager.state.Killing;
import com.soltenix.mobilemonitor.tracking.trackingmanager.state.NotRegistered;
import com.soltenix.mobilemonitor.tracking.trackingmanager.state.Paused;
import com.soltenix.mobilemonitor.tracking.trackingmanager.state.Registering;
import com.soltenix.mobilemonitor.tracking.trackingmanager.state.Running;
import com.soltenix.mobilemonitor.tracking.trackingmanager.state.Starting;
import com.soltenix.mobilemonitor.tracking.trackingmanager.state.Stopped;

import dagger.Module;

/**
 * Dagger module for granularity layer for state injection.
 * 
 */
@Module(injects = { BaseState.class, Stopped.class, Running.class, NotRegistered.class,
        Paused.class, Starting.class, Killed.class, Killing.class, Registering.class },
        includes = { AndroidModule.class, BasicModule.class, CommonModule.class, Layer1Module.class,
                Layer2Module.class, Layer3Module.class })
public class StateModule {

}
