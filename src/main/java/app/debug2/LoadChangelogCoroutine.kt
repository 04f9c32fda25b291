/*
 * Suspends while the store loads every published changelog entry, then replaces the state's list
 * in a single assignment.
 */
package app.debug2

import androidx.compose.runtime.MutableState
import app.tour2.WhatsNewStore
import kotlinx.coroutines.CoroutineScope

/** Loads the changelog entries from [store] into [changelog]. */
class LoadChangelogCoroutine(
    val store: WhatsNewStore,
    val changelog: MutableState<List<*>>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        changelog.value = store.loadAllPublishedForDebug()
    }
}
