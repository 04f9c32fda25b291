package app.filters

import kotlinx.coroutines.CoroutineScope
import poi.Category

// Coroutine body that runs the datasource's auto-selection for the given source and key,
// then invokes onComplete.
fun actionContinuation(
    store: FiltersDatasource,
    source: Category,
    key: String,
    onComplete: () -> Unit
): suspend CoroutineScope.() -> Unit = {
    store.autoSelectDownloaded(source, key)
    onComplete()
}
