package app.pip

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.filelog.AppLogger
import app.filelog.LogCategory
import kotlinx.coroutines.delay
import kotlin.math.roundToInt

/**
 * Pushes the PiP window up out of the way of notifications.
 * While notifications are shown (pushCount > 0) and the PiP overlaps them: saves the current Y and moves it above them.
 * Otherwise: waits, then restores to the saved Y.
 * Skipped while the user is dragging or while the offset is not yet known (NaN).
 */
internal class PipNotificationPushUp(
    private val pushCount: Int,
    private val stepY: Float,
    private val pipHeight: Float,
    private val rangeMin: Float,
    private val rangeMax: Float,
    private val notifTop: Float,
    private val limitY: Float,
    private val gap: Float,
    private val minY: Float,
    private val pipOffsetY: MutableFloatState,
    private val isDragging: MutableState<Boolean>,
    private val savedYState: MutableState<Float?>,
    private val pipTopY: MutableFloatState,
    private val isOnRightSide: State<Boolean>,
) {
    private var savedY = 0f

    suspend fun run() {
        // A NaN offset means the position is not known yet, so nothing can be measured or moved.
        if (pipOffsetY.floatValue.isNaN() || isDragging.value) return
        if (pushCount > 0) {
            val simulatedOffset = stepY + pipOffsetY.floatValue
            val simulatedY = pipTopY.floatValue
            val simulatedBottom = simulatedY + pipHeight
            // Both checks test whether the PiP's span overlaps the notification area
            val fitsHorizontally = simulatedOffset > rangeMin && pipOffsetY.floatValue < rangeMax
            val fitsVertically = simulatedBottom > notifTop && simulatedY < limitY

            if (fitsHorizontally && fitsVertically) {
                // Only the first push-up saves a Y, so repeated push-ups keep the position from
                // before any notification.
                if (savedYState.value == null) {
                    savedYState.value = pipTopY.floatValue
                }
                val target = notifTop - pipHeight - gap
                val prev = pipTopY.floatValue

                // Clamped so the PiP never goes above minY. For example, notifTop 200, height 180
                // and gap 16 give target 4; with minY 24 it lands at 24.
                pipTopY.floatValue = if (target < minY) minY else target
                AppLogger.instance.debugStrict(LogCategory.AppUi) {
                    "[PiP][NOTIF] push-up count=$pushCount Y ${prev.roundToInt()}→" +
                            "${pipTopY.floatValue.roundToInt()} (savedY=${savedYState.value?.roundToInt()}) notifTop=${notifTop.roundToInt()}"
                }
            }

            // Returns while notifications are shown, even without overlap, so restoring never runs
            // then.
            return
        }

        // Nothing saved means no push-up is active, so there is nothing to restore.
        val saved = savedYState.value ?: return
        savedY = saved

        delay(300)

        // Dragging and the saved Y are read again because they may have changed during the delay.
        if (pushCount <= 0 && !isDragging.value && savedYState.value != null) {
            val cur = pipTopY.floatValue
            val restoredY = lerpWithState(minY, isOnRightSide, savedY)
            AppLogger.instance.debugStrict(LogCategory.AppUi) {
                "[PiP][NOTIF] restore Y ${cur.roundToInt()}→${restoredY.roundToInt()} " +
                        "(savedY=${savedY.roundToInt()}) count=0"
            }
            pipTopY.floatValue = lerpWithState(minY, isOnRightSide, savedY)
            // Clearing it lets the next push-up save a fresh Y.
            savedYState.value = null
        }
    }
}
