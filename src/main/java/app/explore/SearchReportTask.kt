/*
 * Filters a raw search result with the given parameters on Dispatchers.Default and stores it as
 * the view model's results. Any running ephemerisJob is cancelled and joined first, and the new
 * deferred takes its place so the next call can cancel it. On success it logs the altitude and
 * azimuth bounds, the magnitude limit, the result count and the duration. It then schedules a
 * refresh and updates the filtered rows; on cancellation it returns without doing any of these.
 */
package app.explore

import android.os.Bundle
import app.discovery.AnalyticsTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.yield
import java.util.concurrent.CancellationException

class SearchReportTask(private val viewModel: ExploreViewModel,
                       private val wits : WITSRawResult,
                       private val witsParams: WITSParameters) {
  suspend fun invoke() {
    viewModel.ephemerisJob?.cancelAndJoin()
    yield()

    val start = System.currentTimeMillis()
    val deferred = viewModel.scope.async(Dispatchers.Default) {
      ComputeTask(wits, witsParams).run()
    }
    viewModel.ephemerisJob = deferred
    try {
      val result = deferred.await()
      viewModel.results = result


      viewModel.results?.result?.size


      val nbResults = result!!.result.size
      val compute_duration = System.currentTimeMillis() - start
      val params = Bundle()
      params.putFloat("min_alt", witsParams.minAlt.value)
      params.putFloat("max_alt",witsParams.maxAlt.value)
      params.putFloat("min_az", witsParams.minAz.value)
      params.putFloat("max_az",witsParams.maxAz.value)
      params.putFloat("vmag_max", witsParams.vMagMax)
      params.putInt("nb_results",nbResults)
      params.putLong("compute_duration", compute_duration)
      AnalyticsTracker.getInstanceProvider().get().addDeviceInfo(params, "wits_interpreted")


      viewModel.scheduleRefresh()
      viewModel.updateFilteredRows()

    } catch (e : CancellationException) {
      return
    }
  }
}
