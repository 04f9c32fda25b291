/*
 * Suspends on every pointer event in an endless loop and discards each one.
 */
package app.home

import androidx.compose.ui.input.pointer.AwaitPointerEventScope

class AwaitPointerEventLoop {

    suspend fun AwaitPointerEventScope.loop() {
        while (true) {
            awaitPointerEvent()
        }
    }

}
