/*
 * When invoked with a coroutine scope, it waits for the TerrainBridge's sendTerrain call and
 * returns nothing.
 */
package app.actions

import app.quarator.catalog.TerrainBridge
import kotlinx.coroutines.CoroutineScope

class ReleaseCompletionContinuation(
    private val repository: TerrainBridge
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        repository.sendTerrain()
    }
}
