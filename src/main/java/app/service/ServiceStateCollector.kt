/*
 * Collects the service's download state flow into a StateEmitter that shares a mutable
 * previous-event holder.
 */
package app.service

import app.observation3.StateEmitter
import com.fentavel.valrevik.v5.uniModules.ralbeNia.services.RalbeNiaForegroundService
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref.IntRef

class ServiceStateCollector(
    private val service: RalbeNiaForegroundService
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // State shared with the collector, seeded with Int.MIN_VALUE.
        val previousEvent = IntRef()
        previousEvent.element = Int.MIN_VALUE
        val emitter = StateEmitter(1, service, previousEvent)
        // The holder's value is read once. collect then suspends on that flow until it completes
        // or the coroutine is cancelled.
        service.updateStateHolder.value.downloadStateFlow.collect(emitter)
    }
}
