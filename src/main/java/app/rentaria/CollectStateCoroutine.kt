/*
 * Suspends to collect the module loader's state, viewed read-only, into a DispatchingCollector
 * bound to this container.
 */
package app.rentaria

import app.observation.DispatchingCollector
import kotlinx.coroutines.flow.asStateFlow

internal suspend fun ModuleContainer.collectState() {
    moduleLoader.state
        .asStateFlow()
        .collect(
            DispatchingCollector(
                this,
                16,
            ),
        )
}
