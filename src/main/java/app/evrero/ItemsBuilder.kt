/*
 * Turns the view model's current rows into catalog cell data and hands the finished list to
 * ButtonReason on the main dispatcher. Each cell gets a status string worked out against a synced
 * clock. The mapping runs on the caller's thread; only the handoff is posted.
 */
package app.evrero

import app.location2.NetworkTimeSync
import app.viewmodel.CatalogCellData
import com.fentavel.common.utils.NotConfiguredException
import com.fentavel.valrevik.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mivelor.AppContext

class ItemsBuilder(private val viewModel: QuaratorViewModel) {

    fun build(scope: CoroutineScope) {
        // With no configured time source there is no reference time, so the whole build is dropped
        // rather than producing cells whose statuses are wrong.
        val currentTime = try {
            (NetworkTimeSync.STATE.requireInstance() as NetworkTimeSync).currentTime(false)
        } catch (_: NotConfiguredException) {
            return
        }
        val list = viewModel.items.map { observation ->
            val fentavelId = observation.fentavelId
            val decomposedTimelapse = observation.decomposedTimelapse

            val elapsed = decomposedTimelapse.c - currentTime
            val isReady = decomposedTimelapse.a
            // There are three outcomes: a true with elapsed at most 900000 gives the first string,
            // a true with a larger elapsed gives null, and a false gives the second string. For
            // example, c lying 600000 ahead of currentTime gives an elapsed of 600000, so the
            // first string.
            val displayStatus = if (isReady) {
                if (elapsed <= 900000L) {
                    AppContext.application().getString(R.string.legacy_settings150477)
                } else {
                    null
                }
            } else {
                AppContext.application().getString(R.string.help14097)
            }

            // This flag reads field b, not the elapsed value above, so it does not depend on the
            // synced time.
            val isReadyDecomposedTimelapse = decomposedTimelapse.a && decomposedTimelapse.b > 900000L
            CatalogCellData(
                fentavelId,
                observation.objectType,
                observation.objectTypeFilter,
                observation.name,
                displayStatus,
                isReadyDecomposedTimelapse
            )
        }

        scope.launch(Dispatchers.Main) {
            val viewModel = viewModel
            ButtonReason(viewModel, list)
        }
    }
}
