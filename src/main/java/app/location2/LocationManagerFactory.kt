/*
 * Builds a new UniLocationManager for the given Context; UniLocationManager.STATE uses it as its
 * factory.
 */
package app.location2

import android.content.Context

object LocationManagerFactory : (Context) -> UniLocationManager {
    override fun invoke(p1: Context): UniLocationManager {
        return UniLocationManager(p1)
    }
}
