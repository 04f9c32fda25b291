/*
 * Exposes the NetworkTimeSync constructor as a factory that maps a Context to an instance.
 */
package app.location2

import android.content.Context

object TimeManagerFactory {
    val TIME_MANAGER_FACTORY: (Context) -> NetworkTimeSync = ::NetworkTimeSync
}
