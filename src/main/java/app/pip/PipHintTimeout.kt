/*
 * Waits 2.5 seconds, then hides the controller's hint tooltip.
 */
package app.pip

import kotlinx.coroutines.delay

suspend fun PipHintTimeout(controller:PipController){
    delay(2500)
    controller.hintVisible.value = false
}
