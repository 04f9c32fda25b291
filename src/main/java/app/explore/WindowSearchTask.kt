/*
 * Gathers the raw candidates for a one-day search from the given location. It builds the search
 * window, then reads every observable object and the objects timed for the window's period from
 * the shared sky database. Each read passes the demo mode and the telescope pointer, and
 * SolarUtils.fetchAll merges the two lists. Cancellation is checked between stages: the early
 * checks return an empty result flagged true instead of throwing.
 */
package app.explore

import app.discovery.AppController
import app.analytics2.TelescopeMode
import app.bodies.query.SkyDatabaseManager
import app.util.Angle
import app.util.GeoLocation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.ensureActive

class WindowSearchTask(private val location: GeoLocation, private val timestamp: Long) {
  suspend operator fun invoke(cs: CoroutineScope): WITSRawResult {
    val lL = Angle(location.latitude.toFloat())
    val uL = Angle(location.longitude.toFloat())

    // The window ends 86,400,000 ms, one day, after the timestamp.
    val algorithmInfo = AlgorithmInfo(timestamp, timestamp + 86400000.toLong(), lL, uL)

    if (!cs.isActive) {
      return WITSRawResult(timestamp, lL, uL, ArrayList(), algorithmInfo.sampleTimes, true)
    }

    val skyDatabase = SkyDatabaseManager.getSharedLock().requireValue()

    val demo = AppController.getInstance().linkManager.telescopeModel().mode == TelescopeMode.Demo
    val pos = AppController.getInstance().linkManager.telescopeModel().pointer

    val observableObjects =
      skyDatabase.fetchAll(demo, pos)

    if (!cs.isActive) {
      return WITSRawResult(algorithmInfo.startTime, lL, uL, ArrayList(), algorithmInfo.sampleTimes, true)
    }

    // database, demo mode and pointer are read again for the period query
    val timedObjects =
      SkyDatabaseManager.getSharedLock().requireValue().fetchForPeriod(
        algorithmInfo.searchStart,
        algorithmInfo.searchEnd,
        AppController.getInstance().linkManager.telescopeModel().mode == TelescopeMode.Demo,
        AppController.getInstance().linkManager.telescopeModel().pointer
      )

    // From here cancellation throws instead of returning an empty result.
    cs.ensureActive()


    return SolarUtils.fetchAll(observableObjects, timedObjects, lL, uL, algorithmInfo, true)
  }
}
