/*
 * Handles two activity-result callbacks for a LocationStore: kind 0 logs the returned
 * ActivityResult and asks the store to request permission again, and any other kind passes the
 * permission-result map to the store.
 */
package app.catalog.ui

import androidx.activity.result.ActivityResult
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.location3.LocationStore
import app.logging.MapHelpers

class ResultCallback(
    private val owner: LocationStore,
    private val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val result = arg as ActivityResult
                val logger = AppLogger.instance
                MapHelpers.logDebug("settingsLauncher: " + result, LogCategory.LocationStore)
                owner.requestPermission2()
                return Unit
            }
            else -> {
                val map = arg as Map<*, *>
                owner.onPermissionsResult(map)
                return Unit
            }
        }
    }
}
