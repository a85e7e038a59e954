/*
 * Supplies the Dagger 1 binding that constructs LaunchFixPreferences and injects its Context.
 * attach asks the linker for the Context binding, and getDependencies reports it for members
 * injection. get creates the object and sets context through injectMembers. The true constructor
 * argument marks the binding as a singleton, matching the class's @Singleton annotation.
 */
package com.soltenix.mobilemonitor.ui

import android.content.Context

import dagger.internal.Binding
import dagger.internal.Linker

class `LaunchFixPreferences$$InjectAdapter`  /** Constructs a new instance. */ : Binding<LaunchFixPreferences>("com.soltenix.mobilemonitor.ui.LaunchFixPreferences", "members/com.soltenix.mobilemonitor.ui.LaunchFixPreferences", true, LaunchFixPreferences::class.java) {
    private var context: Binding<Context>? = null

    @Suppress("UNCHECKED_CAST")
    override fun attach(linker: Linker) {
        context =
            linker.requestBinding("android.content.Context", LaunchFixPreferences::class.java, javaClass.classLoader) as Binding<Context>?
    }

    override fun getDependencies(
        getBindings: MutableSet<Binding<*>?>,
        injectMembersBindings: MutableSet<Binding<*>?>
    ) {
        injectMembersBindings.add(context)
    }

    override fun get(): LaunchFixPreferences {
        val result = LaunchFixPreferences()
        injectMembers(result)
        return result
    }

    override fun injectMembers(`object`: LaunchFixPreferences) {
        // Throws a NullPointerException if attach has not run, because the context binding starts
        // as null.
        `object`.context = context!!.get()
    }
}
