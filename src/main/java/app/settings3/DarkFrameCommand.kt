/*
 * Logs a doDarkFrame entry under the AppCommands category, then sends the request through
 * CommandService and returns whatever it yields.
 */
package app.settings3

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import command.CommandService
import command.requestSuspend
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DarkFrameCommand(
    private val commandService: CommandService
) {
    suspend fun run(): Any? {
        MapHelpers.logInfo(
            AppLogger.instance,
            "[CommandService] doDarkFrame",
            LogCategory.AppCommands
        )
        // requestSuspend runs on Dispatchers.IO; the caller resumes on its own context with the
        // untyped result.
        return withContext(Dispatchers.IO) { commandService.requestSuspend() }
    }
}
