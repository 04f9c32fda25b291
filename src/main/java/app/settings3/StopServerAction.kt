/*
 * Logs a stop entry in the AppCommands category, then calls requestStatusQuery on the command
 * service from the IO dispatcher.
 */
package app.settings3

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logInfo
import command.CommandService
import command.requestStatusQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StopServerAction(private val service: CommandService) {
    /**
     * Whatever requestStatusQuery returns becomes the return value of invoke.
     */
    suspend operator fun invoke() = run {
        AppLogger.logInfo("[CommandService] stopWebServer", LogCategory.AppCommands)
        // The actual stop work runs off the main thread
        withContext(Dispatchers.IO) { service.requestStatusQuery() }
    }
}
