/*
 * Plays timed demo sequences against a PipController: a run of notification toasts published
 * through messageState, a pass through every PiP shape followed by a brief expand, and two size
 * toggles. Each sequence reads the enabled flag before every step and returns once it is false, so
 * turning it off stops a run at its next step, not during a delay.
 */
package app.pip

import app.floatingbutton.NotificationInfo
import app.notification.NotificationStyle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 🎬 PipViewModel
 * Runs the PiP preview sequences; starts disabled.
 */
class PipViewModel(val controller: PipController) {

    private val scope = CoroutineScope(SupervisorJob())
    private val enabled = MutableStateFlow(false)  // 🌙 Start OFF
    val enabledState: StateFlow<Boolean> = enabled.asStateFlow()

    /**
     * Null means no toast is showing; the toast sequence resets it to null between messages.
     */
    private val message = MutableStateFlow<NotificationInfo?>(null)
    val messageState: StateFlow<NotificationInfo?> = message.asStateFlow()

    private var job: Job? = null

    // ──────────────────────────────────────────────────────────────
    // 💬 Toast demo sequence
    // ──────────────────────────────────────────────────────────────
    private suspend fun runToastSequence() {
        val messages = listOf(
            NotificationStyle.Default to "Enhanced Vision started",
            NotificationStyle.Success to "Tracking completed",
            NotificationStyle.Warning to "Enhanced Vision disrupted",
            NotificationStyle.Error   to "GoTo failed",
            NotificationStyle.Update  to "Update available"
        )

        // Each message shows for 1800 ms, then a 500 ms gap, so all five take 11,500 ms; a message
        // already showing when the flag turns off is still cleared before returning.
        for ((style, text) in messages) {
            if (!enabled.value) return
            message.value = NotificationInfo(
                message = text,
                style = style
            )
            delay(1800)
            message.value = null
            delay(500)
        }
    }

    // ──────────────────────────────────────────────────────────────
    // 🪞 Shape sequence
    // ──────────────────────────────────────────────────────────────
    private suspend fun runShapeSequence() {
        // Goes through PipShape.entries in declaration order, 1800 ms each; returning here also
        // skips the expand step below.
        for (shape in PipShape.entries) {
            if (!enabled.value) return
            controller.setShape(shape)
            delay(1800)
        }

        // After the shapes, the window stays expanded for 1800 ms, then collapses, with a 500 ms
        // pause before the function ends.
        controller.expanded.value = true
        delay(1800)
        controller.expanded.value = false
        delay(500)
    }

    // ──────────────────────────────────────────────────────────────
    // 🔍 Enhance toggle loop
    // ──────────────────────────────────────────────────────────────
    private suspend fun runEnhanceLoop() {
        repeat(2) {   // ✅ show exactly twice
            if (!enabled.value) return
            controller.toggleSize()
            delay(1800)
        }
    }
}
