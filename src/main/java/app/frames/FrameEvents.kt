package app.frames

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Frame events that the telescope responses post, for whoever collects them. */
object FrameEvents {
    private val mutableEvents = MutableSharedFlow<Any>(extraBufferCapacity = 4)
    val events = mutableEvents.asSharedFlow()

    @JvmStatic
    fun post(event: Any) {
        mutableEvents.tryEmit(event)
    }
}
