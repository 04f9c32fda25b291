/*
 * Deletes all stored terrain data through the module container, writes the size it then reports
 * into the shared size state and logs it; any exception is logged rather than thrown.
 */
package app.assistance

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.filelog.logErrorMessage
import app.filelog.logInfo
import app.rentaria.ModuleContainer
import fennerex.models.Command

suspend fun clearTerrainData(
    terrainData: ModuleContainer,
    sizeState: MutableLongState,
    clearingState: MutableState<Boolean>,
) {
    try {
        terrainData.execute(Command.DATAS_CONTROLLER_DELETE_ALL)
        sizeState.longValue = terrainData.getDataSize()
        AppLogger.logInfo(
            "[TerrestrialData] terrain data cleared (remaining: ${sizeState.longValue} bytes)",
            LogCategory.FenneRexSdk,
        )
    } catch (e: Exception) {
        AppLogger.logErrorMessage(
            "[TerrestrialData] clearTerrainData failed: $e",
            LogCategory.FenneRexSdk
        )
    } finally {
        // This runs on success and failure alike, so the caller's in-progress flag is always
        // lowered.
        clearingState.value = false
    }
}
