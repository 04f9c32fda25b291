package app.ui.compose2

import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/**
 * Never returns normally. It ends only when the calling coroutine is cancelled.
 */
suspend fun PointerEventLoop (
    pointerScope: AwaitPointerEventScope
) {

    // Keeps awaiting pointer events without handling them
    while (true) {

        pointerScope.awaitPointerEvent()


    }


}
