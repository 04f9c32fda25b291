/*
 * Serves as one shared single-argument function whose branch is picked by variant, with enabled as
 * the captured flag. Depending on the branch, it builds horizontal or vertical slide-and-fade
 * transitions, returns the flag, copies a device with its enabled state set, dims a graphics
 * layer, sets semantics selection, or negates an integer. Each branch casts the argument to the
 * type it expects, so a mismatched argument throws ClassCastException.
 */
package app.ui.compose2

import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.material3.TimePickerKt
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.selected
import androidx.room.support.AutoClosingRoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import device.UniDevice

/** Shared one-argument lambda; [variant] selects the behaviour and [enabled] is the captured flag. */
class TransitionLambda(
    val enabled: Boolean,
    val variant: Int,
) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        when (variant) {
            0 -> {
                // The sign is 1 when enabled and -1 otherwise. It goes to MultiFunction with a
                // separate variant for each direction, so the enter and exit offsets derive from
                // the same flag.
                val sign = if (enabled) 1 else -1
                // Enter (slide plus fade-in) and exit (slide plus fade-out) use the same spring,
                // with damping 0.9 and stiffness 273, and togetherWith pairs them into one
                // ContentTransform.
                return (
                    slideInHorizontally(
                        spring(0.9f, 273f),
                        MultiFunction(sign, 2),
                    ).plus(fadeIn()) togetherWith
                        slideOutHorizontally(
                            spring(0.9f, 273f),
                            MultiFunction(sign, 3),
                        ).plus(fadeOut())
                    )
            }
            1 -> {
                val sign = if (enabled) 1 else -1
                return (
                    slideInVertically(
                        spring(0.9f, 273f),
                        MultiFunction(sign, 0),
                    ).plus(fadeIn()) togetherWith
                        slideOutVertically(
                            spring(0.9f, 273f),
                            MultiFunction(sign, 1),
                        ).plus(fadeOut())
                    )
            }
            2 -> {
                return enabled
            }
            3 -> {
                val device = p0 as UniDevice
                // copy leaves the passed device unchanged and returns a new one with isEnabled
                // replaced.
                return device.copy(isEnabled = enabled)
            }
            4 -> {
                val device = p0 as UniDevice
                return device.copy(isEnabled = enabled)
            }
            5 -> {
                val device = p0 as UniDevice
                return device.copy(isEnabled = enabled)
            }
            6 -> {
                val scope = p0 as GraphicsLayerScope
                // Disabled content is drawn at half opacity.
                scope.alpha = if (enabled) 1f else 0.5f
                return Unit
            }
            7 -> {
                return TimePickerKt.z(enabled, p0 as SemanticsPropertyReceiver)
            }
            8 -> {
                val db = p0 as SupportSQLiteDatabase
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.z(enabled, db)
            }
            9 -> {
                val receiver = p0 as SemanticsPropertyReceiver
                receiver.selected = enabled
                return Unit
            }
            else -> {
                val it = p0 as Int
                // Negates the value when enabled, so 40 becomes -40, and passes it through
                // unchanged otherwise.
                return if (enabled) -it else it
            }
        }
    }
}
