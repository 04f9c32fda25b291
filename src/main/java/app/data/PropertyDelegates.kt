/*
 * Holds a one-element array with the reflective reference to a read-only property d of
 * PropertyDelegates, typed as a DataStore.
 */
package app.data

import kotlin.jvm.internal.PropertyReference0Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KProperty

object PropertyDelegates {
        val delegates: Array<KProperty<*>> = arrayOf(
            Reflection.property0(
                PropertyReference0Impl(PropertyDelegates::class.java, "d", "getD()Landroidx/datastore/core/DataStore;", 1)
            )
        )
    }
