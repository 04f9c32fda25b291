/*
 * Holds one process-wide flow of untyped events: producers emit through flow, and collectors read
 * the read-only events view.
 */
package app.result2

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object Events {
    private val mutableEvents = MutableSharedFlow<Any?>(extraBufferCapacity = 4)
    val events = mutableEvents.asSharedFlow()

    /** Where the log archive results are emitted. */
    val flow: MutableSharedFlow<Any?> get() = mutableEvents

}
