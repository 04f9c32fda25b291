/*
 * Starts ten independent collector jobs in the given scope, all sharing the same store. They run
 * concurrently and are cancelled together when the scope is cancelled.
 */
package app.catalog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class StoreLaunchCoroutine(
    private val scope_: CoroutineScope,
    private val store: CatalogStore,
) {

    /**
     * Nothing records earlier jobs, so calling start twice runs duplicate collectors.
     */
    fun start() {
        scope_.launch { CollectSelectedJob(store).run() }
        scope_.launch { CollectTabsJob(store).run() }
        scope_.launch { CollectVisibleJob(store).run() }
        scope_.launch { CollectCursorJob(store).run() }
        scope_.launch { CollectResultsJob(store).run() }
        scope_.launch { CollectPagesJob(store).run() }
        scope_.launch { CollectLoadingJob(store).run() }
        scope_.launch { CollectErrorsJob(store).run() }
        scope_.launch { CollectHistoryJob(store).run() }
        scope_.launch { CollectEventsJob(store).run() }
    }}
