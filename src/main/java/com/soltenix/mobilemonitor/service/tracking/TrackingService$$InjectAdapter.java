/*
 * Dagger binding that builds a TrackingService and fills its mTrackingManager field. attach must
 * run before get or injectMembers, because until then the field binding is null.
 */
package com.soltenix.mobilemonitor.service.tracking;

import com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * GENERATED
 */
public final class TrackingService$$InjectAdapter extends Binding<TrackingService>
{
    private Binding<TrackingManager> mTrackingManager;

    public TrackingService$$InjectAdapter()
    {
        // The first string is the provide key and the second the members-injection key; false
        // marks the binding as not a singleton.
        super("com.soltenix.mobilemonitor.service.tracking.TrackingService", "members/com.soltenix.mobilemonitor.service.tracking.TrackingService", false, TrackingService.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker)
    {
        mTrackingManager = (Binding<TrackingManager>) linker.requestBinding("com.soltenix.mobilemonitor.tracking.trackingmanager.TrackingManager", TrackingService.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        // The manager is added to the member-injection set because it goes into a field, not
        // through a constructor parameter.
        injectMembersBindings.add(mTrackingManager);
    }

    @Override
    public TrackingService get()
    {
        // The no-argument constructor comes first; the field is set only afterwards by
        // injectMembers.
        TrackingService result = new TrackingService();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(TrackingService object)
    {
        object.mTrackingManager = mTrackingManager.get();
    }
}
