/*
 * Logs a start entry in the AppCommands category, then calls requestConfigQuery on the command
 * service from the IO dispatcher.
 */
package app.settings3

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logInfo
import command.CommandService
import command.requestConfigQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StartServerAction(private val service: CommandService) {
    /**
     * Whatever requestConfigQuery returns becomes the return value of invoke.
     */
    suspend operator fun invoke() = run {
        AppLogger.logInfo("[CommandService] startWebServer", LogCategory.AppCommands)
        // The actual start work runs off the main thread
        withContext(Dispatchers.IO) { service.requestConfigQuery() }
    }
}
