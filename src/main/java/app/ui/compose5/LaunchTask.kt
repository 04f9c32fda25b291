/*
 * Gives a zero-argument callback that starts one coroutine in the given scope each time it is
 * invoked. Mode 0 runs RefreshCoroutine and any other mode runs ReloadCoroutine, both with the
 * same store and item.
 */
package app.ui.compose5

import app.catalog3.SkyObject
import app.coroutine.WatchLaterStore
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchTask(
    private val scope: CoroutineScope,
    private val repository: WatchLaterStore,
    private val item: SkyObject,
    private val mode: Int
) : Function0<Unit> {
    /**
     * Returns as soon as the coroutine is launched. Each call starts a separate coroutine, and
     * nothing here waits for or cancels an earlier one.
     */
    override fun invoke() {
        // For example, modes 1 and -1 both take the else branch.
        when (mode) {
            0 -> {
                scope.launch {
                    RefreshCoroutine(
                        repository = repository,
                        item = item
                    )
                }
            }
            else -> {
                scope.launch {
                    ReloadCoroutine(
                        repository = repository,
                        item = item
                    )
                }
            }
        }
    }
}
