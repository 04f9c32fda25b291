/*
 * Adapts a flow of ViewMode values for a downstream collector. Kind 0 emits Enhance or Live, other
 * kinds emit the Boolean itself; any non-ViewMode value fails the cast.
 */
package app.observation3

import app.discovery.ViewMode
import app.observation2.DataSourceMode as NotificationMode
import kotlinx.coroutines.flow.FlowCollector

class StateMapper(
    private val collector: FlowCollector<Any?>,
    private val owner: ObservationStore,
    private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> collector.emit(if (owner.isEnhancedVisionMode(value as ViewMode)) NotificationMode.Enhance else NotificationMode.Live)
            else -> collector.emit(owner.isEnhancedVisionMode(value as ViewMode))
        }
    }
}
