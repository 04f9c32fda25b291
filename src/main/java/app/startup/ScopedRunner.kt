/*
 * Passes a SessionSpec to the UniStartupManager's runJob and returns its result.
 */
package app.startup

import app.result.SessionSpec

class ScopedRunner(
    private val fenneRex: UniStartupManager,
    private val request: SessionSpec
) {
    suspend fun run(): Any? {
        return fenneRex.runJob(request)
    }
}
