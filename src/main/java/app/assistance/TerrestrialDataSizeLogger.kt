/*
 * Records the terrestrial screen view, stores the terrain data size in shared state, and logs that
 * size in bytes.
 */
package app.assistance

import androidx.compose.runtime.MutableLongState
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.helpers.AppHelpers
import app.logging.MapHelpers
import app.rentaria.ModuleContainer

/**
 * Chargeur de la taille des données terrestres.
 */
internal class TerrestrialDataSizeLogger(
    private val terrainSource: ModuleContainer,
    private val sizeState: MutableLongState
) {
    suspend fun logDataSize() {
        AppHelpers.logScreen("screen_terrestrial_data")
        // A null size becomes 0, so the state and the logged message always carry a number.
        sizeState.longValue = terrainSource.getDataSize() ?: 0L
        val message = "[TerrestrialData] terrain data size: ${sizeState.longValue} bytes"
        MapHelpers.logInfo(AppLogger.instance, message, LogCategory.FenneRexSdk)
    }
}
