/*
 * Follows the shared sky database state and, on every emission whose status is Ready, replaces the
 * preview state with a fresh PreviewState. That new state keeps isPlaneta and isLoading from the
 * current value and takes its other fields from the view model.
 */
package app.catalog.ui2

import androidx.compose.runtime.MutableState
import app.bodies.query.SkyDatabaseManager
import app.viewmodel.CatalogCellData

internal suspend fun PreviewStateCollector(
    viewModel: CatalogCellData,
    state: MutableState<PreviewState>,
) {
    SkyDatabaseManager.sharedLock.value.state.collect { bus ->
        val currentState = state.value
        val sky = viewModel.isSkyReady
        val isPlaneta = currentState.isPlaneta
        val selectedObjectFlow = viewModel.selectedObjectFlow
        val isReadyDb = bus.status is SkyStatus.Ready

        // When the status is not Ready the current state is written back unchanged, so earlier
        // values stay in place.
        state.value = if (isReadyDb) {
            PreviewState(
                isPlaneta = isPlaneta,
                isLoading = currentState.isLoading,
                isFav = sky,
                selectedObjectFlow = selectedObjectFlow,
                isSkyReady = isReadyDb,
                isRemoteSkyMirrored = true,
            )
        } else {
            currentState
        }
    }
}
