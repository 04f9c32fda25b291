package app.firmware

import android.content.Context
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logInfo
import app.filelog.logInfo
import fennerex.models.PFViewPoint

/**
 * The terrain module's viewpoint listener that runStartup sets on ModuleContainer.dataListener
 * (kind 5 of this merged class, the only one built): told of each viewpoint that a GPS fix makes,
 * in the container's scope, it writes the viewpoint to the terrain log in its logged form.
 */
class DataListener(context: Context, private val kind: Int) : app.data.listeners.DataListener {
    override suspend fun updateData(viewPoint: PFViewPoint) {
        AppLogger.logInfo("[PFModuleContainer] GPS viewpoint (listener $kind): $viewPoint", LogCategory.FenneRexSdk)
    }
}
