/*
 * Suspends until the store's config flow emits a non-null value, then returns that value.
 */
package app.firmwareupdate

import kotlinx.coroutines.flow.first

internal class FirstTargetCollector(private val store: ReleaseConfigStore) {
    suspend fun run(): Any? {
        return store.config.first { it != null }
    }
}
