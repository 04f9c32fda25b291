/*
 * Forwards every Events.events emission to a ScopeLogsShareCollector; run never returns normally.
 */
package app.startup

import android.content.Context
import app.result2.Events

class ContextFlowCollector(val context: Context) {
    suspend fun run(): Nothing =
        Events.events.collect(ScopeLogsShareCollector(context))
}
