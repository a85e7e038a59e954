/*
 * Dagger members-injection binding for BaseState: it fills the thirteen @Inject fields of a state
 * object that already exists. The Linker first calls attach(), which resolves one binding per
 * field, keyed by the field type's fully qualified name. getDependencies() reports those same
 * bindings for graph checks. injectMembers() copies each binding's get() result into the matching
 * protected field, which this class can write because it sits in BaseState's package.
 */
package com.soltenix.mobilemonitor.tracking.trackingmanager.state;

import android.content.Context;

import com.soltenix.mobilemonitor.common.IConfiguration;
import com.soltenix.mobilemonitor.events.EventManager;
import com.soltenix.mobilemonitor.filemanager.WaypointManager;
import com.soltenix.mobilemonitor.service.TrackingInfo;
import com.soltenix.mobilemonitor.tasks.TaskScheduler;
import com.soltenix.mobilemonitor.tracking.debug.DebugManager;
import com.soltenix.mobilemonitor.tracking.init.StartStopManager;
import com.soltenix.mobilemonitor.tracking.killswitch.KillSwitchManager;
import com.soltenix.mobilemonitor.tracking.pause.PauseModeManager;
import com.soltenix.mobilemonitor.tracking.registration.RegistrationManager;
import com.soltenix.mobilemonitor.tracking.requiredaction.ActionRequiredManager;
import com.soltenix.mobilemonitor.tracking.safetynet.SafetyNetManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding to inject members into {@link BaseState}. Injected fields
 * include:
 * <ul>
 * <li>{@link BaseState#mWaypointManager mWaypointManager}
 * <li>{@link BaseState#mRegistrationManager mRegistrationManager}
 * <li>{@link BaseState#mContext mContext}
 * <li>{@link BaseState#mTaskScheduler mTaskScheduler}
 * <li>{@link BaseState#mEventManager mEventManager}
 * <li>{@link BaseState#mConfiguration mConfiguration}
 * <li>{@link BaseState#mStartStopManager mStartStopManager}
 * <li>{@link BaseState#mPauseModeManager mPauseModeManager}
 * <li>{@link BaseState#mDebugManager mDebugManager}
 * <li>{@link BaseState#mTrackingInfo mTrackingInfo}
 * <li>{@link BaseState#mKillSwitchManager mKillSwitchManager}
 * <li>{@link BaseState#mActionRequiredManager mActionRequiredManager}
 * <li>{@link BaseState#mSafetyNetManager mSafetyNetManager}
 * </ul>
 *
 */
public final class BaseState$$InjectAdapter extends Binding<BaseState>  {
    private Binding<WaypointManager> mWaypointManager;
    private Binding<RegistrationManager> mRegistrationManager;
    private Binding<Context> mContext;
    private Binding<TaskScheduler> mTaskScheduler;
    private Binding<EventManager> mEventManager;
    private Binding<IConfiguration> mConfiguration;
    private Binding<StartStopManager> mStartStopManager;
    private Binding<PauseModeManager> mPauseModeManager;
    private Binding<DebugManager> mDebugManager;
    private Binding<TrackingInfo> mTrackingInfo;
    private Binding<KillSwitchManager> mKillSwitchManager;
    private Binding<ActionRequiredManager> mActionRequiredManager;
    private Binding<SafetyNetManager> mSafetyNetManager;

    /**
     * The first argument, the provide key, is null and only a members key is given, so this
     * binding can inject fields into an existing BaseState but never create one. The false flag
     * marks it as not a singleton, and BaseState.class is recorded as the requester.
     */
    public BaseState$$InjectAdapter() {
        super(null, "members/com.soltenix.mobilemonitor.tracking.trackingmanager.state.BaseState", false, BaseState.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // Each key is the fully qualified type name of the field it feeds, and the type is
        // resolved with this class's loader. The unchecked casts hold because each key names the
        // same type as the field being assigned.
        mWaypointManager = (Binding<WaypointManager>) linker.requestBinding("com.soltenix.mobilemonitor.filemanager.WaypointManager", BaseState.class, getClass().getClassLoader());
        mRegistrationManager = (Binding<RegistrationManager>) linker.requestBinding("com.soltenix.mobilemonitor.tracking.registration.RegistrationManager", BaseState.class, getClass().getClassLoader());
        mContext = (Binding<Context>) linker.requestBinding("android.content.Context", BaseState.class, getClass().getClassLoader());
        mTaskScheduler = (Binding<TaskScheduler>) linker.requestBinding("com.soltenix.mobilemonitor.tasks.TaskScheduler", BaseState.class, getClass().getClassLoader());
        mEventManager = (Binding<EventManager>) linker.requestBinding("com.soltenix.mobilemonitor.events.EventManager", BaseState.class, getClass().getClassLoader());
        mConfiguration = (Binding<IConfiguration>) linker.requestBinding("com.soltenix.mobilemonitor.common.IConfiguration", BaseState.class, getClass().getClassLoader());
        mStartStopManager = (Binding<StartStopManager>) linker.requestBinding("com.soltenix.mobilemonitor.tracking.init.StartStopManager", BaseState.class, getClass().getClassLoader());
        mPauseModeManager = (Binding<PauseModeManager>) linker.requestBinding("com.soltenix.mobilemonitor.tracking.pause.PauseModeManager", BaseState.class, getClass().getClassLoader());
        mDebugManager = (Binding<DebugManager>) linker.requestBinding("com.soltenix.mobilemonitor.tracking.debug.DebugManager", BaseState.class, getClass().getClassLoader());
        mTrackingInfo = (Binding<TrackingInfo>) linker.requestBinding("com.soltenix.mobilemonitor.service.TrackingInfo", BaseState.class, getClass().getClassLoader());
        mKillSwitchManager = (Binding<KillSwitchManager>) linker.requestBinding("com.soltenix.mobilemonitor.tracking.killswitch.KillSwitchManager", BaseState.class, getClass().getClassLoader());
        mActionRequiredManager = (Binding<ActionRequiredManager>) linker.requestBinding("com.soltenix.mobilemonitor.tracking.requiredaction.ActionRequiredManager", BaseState.class, getClass().getClassLoader());
        mSafetyNetManager = (Binding<SafetyNetManager>) linker.requestBinding("com.soltenix.mobilemonitor.tracking.safetynet.SafetyNetManager", BaseState.class, getClass().getClassLoader());
    }

    /**
     * Used internally obtain dependency information, such as for cyclical
     * graph detection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All thirteen bindings go into the members-injection set and none into getBindings, since
        // this binding only injects members and provides nothing itself.
        injectMembersBindings.add(mWaypointManager);
        injectMembersBindings.add(mRegistrationManager);
        injectMembersBindings.add(mContext);
        injectMembersBindings.add(mTaskScheduler);
        injectMembersBindings.add(mEventManager);
        injectMembersBindings.add(mConfiguration);
        injectMembersBindings.add(mStartStopManager);
        injectMembersBindings.add(mPauseModeManager);
        injectMembersBindings.add(mDebugManager);
        injectMembersBindings.add(mTrackingInfo);
        injectMembersBindings.add(mKillSwitchManager);
        injectMembersBindings.add(mActionRequiredManager);
        injectMembersBindings.add(mSafetyNetManager);
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given object.
     */
    @Override
    public void injectMembers(BaseState object) {
        // Requires attach() to have run first: before it, every binding field is null and the
        // first get() would throw a NullPointerException. get() is asked again for each injected
        // object, so whether two states share a manager instance depends on how that type is bound
        // in the graph, not on this adapter.
        object.mWaypointManager = mWaypointManager.get();
        object.mRegistrationManager = mRegistrationManager.get();
        object.mContext = mContext.get();
        object.mTaskScheduler = mTaskScheduler.get();
        object.mEventManager = mEventManager.get();
        object.mConfiguration = mConfiguration.get();
        object.mStartStopManager = mStartStopManager.get();
        object.mPauseModeManager = mPauseModeManager.get();
        object.mDebugManager = mDebugManager.get();
        object.mTrackingInfo = mTrackingInfo.get();
        object.mKillSwitchManager = mKillSwitchManager.get();
        object.mActionRequiredManager = mActionRequiredManager.get();
        object.mSafetyNetManager = mSafetyNetManager.get();
    }
}
