package app.actions

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import command.CommandService
import command.ClearSessionJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Logs the request and fetches all scope logs through [CommandService] on the IO dispatcher.
 */
class FetchAllScopeLogsContinuation(
    private val service: CommandService
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The entry is logged before the dispatcher switch, so it is written even if the job
        // fails.
        MapHelpers.info(AppLogger.instance, "[CommandService] getAllScopeLogs", LogCategory.AppCommands)
        // The caller suspends until ClearSessionJob finishes on Dispatchers.IO. The scope argument
        // is unused.
        withContext(Dispatchers.IO, ClearSessionJob(service))
    }
}
