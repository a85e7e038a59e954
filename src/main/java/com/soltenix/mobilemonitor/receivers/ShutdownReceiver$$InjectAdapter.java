/*
 * Dagger binding for ShutdownReceiver that uses field injection. attach resolves the
 * IIOUtilsWrapper binding, and getDependencies lists it as a member-injection dependency. get
 * builds the receiver with its no-argument constructor and then fills the field. false means no
 * singleton scope, so each get returns a new receiver.
 */
package com.soltenix.mobilemonitor.receivers;

import com.soltenix.mobilemonitor.common.IIOUtilsWrapper;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ShutdownReceiver$$InjectAdapter extends Binding<ShutdownReceiver> {
    private Binding<IIOUtilsWrapper> mIOUtilsWrapper;

    public ShutdownReceiver$$InjectAdapter() {
        super("com.soltenix.mobilemonitor.receivers.ShutdownReceiver", "members/com.soltenix.mobilemonitor.receivers.ShutdownReceiver", false, ShutdownReceiver.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mIOUtilsWrapper = (Binding<IIOUtilsWrapper>) linker.requestBinding("com.soltenix.mobilemonitor.common.IIOUtilsWrapper", ShutdownReceiver.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mIOUtilsWrapper);
    }

    @Override
    public ShutdownReceiver get() {
        ShutdownReceiver result = new ShutdownReceiver();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ShutdownReceiver object) {
        // Assigns the protected field directly, which works because the adapter shares the
        // receiver's package.
        object.mIOUtilsWrapper = mIOUtilsWrapper.get();
    }

}
