/*
 * Runs the location search on Dispatchers.Default, stores the result as the view model's session
 * data, logs analytics and re-sorts the rows. The previous trackingJob is cancelled and joined
 * first. The new deferred then replaces it, so a later call can cancel this one.
 */
package app.explore

import android.os.Bundle
import app.discovery.AnalyticsTracker
import app.util.GeoLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.yield
import java.util.concurrent.CancellationException

class LocationSearchTask(private val viewModel: ExploreViewModel, private val timestamp : Long?, private val location: GeoLocation) {
  suspend operator fun invoke() {
    viewModel.trackingJob?.cancelAndJoin()
    yield()

    val start = System.currentTimeMillis()
    // A null timestamp throws here, before any search starts.
    val time = timestamp!!

    val deferred = viewModel.scope.async(Dispatchers.Default) {
      WindowSearchTask(location, time)(this)
    }
    viewModel.trackingJob = deferred

    try {
      val result = deferred.await()
      viewModel.sessionData = result
      val compute_duration = System.currentTimeMillis() - start
      val params = Bundle()
      params.putDouble("latitude", location.latitude)
      params.putDouble("longitude", location.longitude)
      params.putLong("timestamp", time)
      params.putLong("compute_duration", compute_duration)
      params.putInt("nb_results", result!!.result.size)

      AnalyticsTracker.getInstanceProvider().get().addDeviceInfo(params, "wits_computed")

      viewModel.updateSortedRows()

    } catch (e : CancellationException) {
      // On cancellation the call skips storing the result, the analytics and the re-sort.
      return
    }
  }
}
