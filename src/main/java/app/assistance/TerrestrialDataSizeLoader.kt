package app.assistance

import androidx.compose.runtime.MutableLongState
import app.rentaria.ModuleContainer

/**
 * Chargeur de la taille des données terrestres, sans journalisation.
 */
internal class TerrestrialDataSizeLoader(
    private val terrainSource: ModuleContainer,
    private val sizeState: MutableLongState
) {
    suspend fun loadDataSize() {
        // Sets the same state as TerrestrialDataSizeLogger, with no screen-view or log entry.
        sizeState.longValue = terrainSource.getDataSize()
    }
}
