/*
 * Collects the shared event stream with the collector in kind 0, suspending for as long as the
 * stream runs.
 */
package app.debug2

import androidx.compose.runtime.MutableState
import app.result2.Events

suspend fun observeOfflineEvents(state: MutableState<Any?>) {
    Events.events.collect(OfflineStatusCollector(0, state))
}
