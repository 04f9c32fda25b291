/*
 * Suspends until fenneRexStore's state first reports isSettled, then returns that state.
 */
package app.envision.control

import kotlinx.coroutines.flow.first

class StoreInitialStateLoader(
    private val store: EnvisionControlStore
) {
    suspend operator fun invoke() =
        store.fenneRexStore.state.first { it.isSettled }
}
