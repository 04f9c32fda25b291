/*
 * Triggers one of two render-loop faults for debugging: kind 0 injects DesyncStop and any other
 * kind injects LostFrameCallback. Both paths pause the navigation session and notify it. They then
 * start RenderFaultInjector in the session's own coroutine scope. Finally they show an info
 * message through the caller's scope.
 */
package app.debug2

import androidx.compose.runtime.MutableState
import app.navigation.RenderFault
import app.navigation.RenderFaultInjector
import app.navigation.SceneCoordinator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Render-loop recovery fault injections: desync (kind 0), lost frame callback (any other kind). */
class RenderLoopRecovery(
    val navigationSession: SceneCoordinator,
    val scope: CoroutineScope,
    val infoMessage: MutableState<String?>,
    val showInfoDialog: MutableState<String?>,
    val logContent: MutableState<String?>,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val fault = RenderFault.DesyncStop
                // The pause flag is set before onPauseChanged, so the notification sees the
                // session already paused.
                navigationSession.paused = true
                navigationSession.onPauseChanged()
                navigationSession.scope.launch {
                    RenderFaultInjector(fault, session = navigationSession)
                }
                // launch does not wait, so the message appears right away rather than after the
                // injector's coroutine runs.
                showDebugMessage(
                    scope, infoMessage, showInfoDialog, logContent,
                    "Render loop desynced",
                    DebugMessageLevel.Info,
                )
            }
            else -> {
                val fault = RenderFault.LostFrameCallback
                navigationSession.paused = true
                navigationSession.onPauseChanged()
                navigationSession.scope.launch {
                    RenderFaultInjector(fault, session = navigationSession)
                }
                showDebugMessage(
                    scope, infoMessage, showInfoDialog, logContent,
                    "Frame callback dropped",
                    DebugMessageLevel.Info,
                )
            }
        }
    }
}
