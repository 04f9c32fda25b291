package app.actions

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import command.CommandService
import command.ReleaseSessionJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Logs the request and fetches the scope logs through [CommandService] on the IO dispatcher.
 */
class FetchScopeLogsContinuation(
    private val service: CommandService
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The entry is logged before the dispatcher switch, so it is written even if the job
        // fails.
        MapHelpers.info(AppLogger.instance, "[CommandService] getScopeLogs", LogCategory.AppCommands)
        // The caller suspends until ReleaseSessionJob finishes on Dispatchers.IO. The scope
        // argument is unused.
        withContext(Dispatchers.IO, ReleaseSessionJob(service))
    }
}
