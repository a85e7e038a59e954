/*
 * Supplies a Dagger 1 binding that creates DefaultActivity instances and fills their injected
 * fields. The linker calls attach first, which resolves a binding for WaypointManager and a
 * members-injection binding for BaseActivity. getDependencies then reports both, so the linker can
 * link them. get builds an activity with the no-argument constructor and hands it to
 * injectMembers, which sets mWaypointManager and then lets the BaseActivity binding fill the
 * inherited fields.
 */
package com.soltenix.mobilemonitor.ui

import com.soltenix.mobilemonitor.filemanager.WaypointManager

import dagger.internal.Binding
import dagger.internal.Linker

/**
 * The third constructor argument is false, so this binding is not a singleton. The second key,
 * with its "members/" prefix, names the field-injection binding for the same class.
 */
class `DefaultActivity$$InjectAdapter`  /** Constructs a new instance. */ : Binding<DefaultActivity>("com.soltenix.mobilemonitor.ui.DefaultActivity", "members/com.soltenix.mobilemonitor.ui.DefaultActivity", false, DefaultActivity::class.java) {
    private var mWaypointManager: Binding<WaypointManager>? = null
    private var supertype: Binding<BaseActivity>? = null

    @Suppress("UNCHECKED_CAST")
    override fun attach(linker: Linker) {
        // The BaseActivity request uses the "members/" key, so it asks only for injecting the
        // parent class's fields, not for a way to construct a BaseActivity.
        mWaypointManager =
            linker.requestBinding(
                "com.soltenix.mobilemonitor.filemanager.WaypointManager",
                DefaultActivity::class.java,
                javaClass.classLoader
            ) as Binding<WaypointManager>?
        supertype =
            linker.requestBinding(
                "members/com.soltenix.mobilemonitor.ui.BaseActivity",
                DefaultActivity::class.java,
                javaClass.classLoader,
                false,
                true
            ) as Binding<BaseActivity>?
    }

    override fun getDependencies(
        getBindings: MutableSet<Binding<*>?>,
        injectMembersBindings: MutableSet<Binding<*>?>
    ) {
        // Both go into the members-injection set and none into getBindings, because
        // DefaultActivity receives everything through fields.
        injectMembersBindings.add(mWaypointManager)
        injectMembersBindings.add(supertype)
    }

    override fun get(): DefaultActivity {
        val result = DefaultActivity()
        injectMembers(result)
        return result
    }

    override fun injectMembers(`object`: DefaultActivity) {
        // Both bindings start as null, so calling this before attach throws a NullPointerException
        // here.
        `object`.mWaypointManager = mWaypointManager!!.get()
        supertype!!.injectMembers(`object`)
    }
}
