/*
 * Turns an integer index into one asynchronous state change on the owning FenneRexModule, so the
 * action fits anywhere a no-argument function is expected. Each invocation launches a coroutine in
 * the owner's scope and returns at once. Index 0 runs POI handling, 1 and 2 set and clear the
 * terrain-downloading flag, 3 records a no-connection failure, and any other value records a
 * download failure. The four state branches copy the current state, write it back and then log the
 * change.
 */
package app.rentaria

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import fennerex.models.LoadFailure
import kotlinx.coroutines.launch

class TerrainLaunchAction(
    private val owner: FenneRexModule,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        // Indices outside 0..3, negatives included, reach the else branch and count as a download
        // failure.
        when (index) {
            0 -> owner.scope.launch { owner.handlePoisCalculated() }
            1 -> {
                owner.scope.launch {
                    // Reads the current state and writes back a copy, leaving every other field
                    // unchanged.
                    owner.state.value = owner.state.value.copy(isDownloadingTerrain = true)
                    MapHelpers.logInfo(
                        AppLogger.instance,
                        "⬇️ [PFModule] isDownloadingTerrain = true",
                        LogCategory.FenneRexSdk,
                    )
                }
            }
            2 -> {
                owner.scope.launch {
                    owner.state.value = owner.state.value.copy(isDownloadingTerrain = false)
                    MapHelpers.logInfo(
                        AppLogger.instance,
                        "⬇️ [PFModule] isDownloadingTerrain = false",
                        LogCategory.FenneRexSdk,
                    )
                }
            }
            3 -> {
                owner.scope.launch {
                    owner.state.value =
                        owner.state.value.copy(
                            lastLoadFailure = LoadFailure.NO_CONNECTION,
                        )
                    MapHelpers.logInfo(
                        AppLogger.instance,
                        "📡 [PFModule] lastLoadFailure = NO_CONNECTION (offline)",
                        LogCategory.FenneRexSdk,
                    )
                }
            }
            else -> {
                owner.scope.launch {
                    owner.state.value =
                        owner.state.value.copy(
                            lastLoadFailure = LoadFailure.DOWNLOAD_FAILED,
                        )
                    MapHelpers.logInfo(
                        AppLogger.instance,
                        "⚠️ [PFModule] lastLoadFailure = DOWNLOAD_FAILED",
                        LogCategory.FenneRexSdk,
                    )
                }
            }
        }
    }
}
