package app.ui

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import kotlin.math.roundToInt

/**
 * Function bound to [floatState]; [variant] 0 turns the state into a vertical offset,
 * the other variants write their argument into the state.
 */
class FloatStateLambda(private val floatState: MutableFloatState, private val variant: Int) : Function1<Any?, Any?> {
    override fun invoke(out: Any?): Any? {
        val state = floatState
        when (variant) {
            // Rounds to the nearest pixel, so 12.6f gives IntOffset(0, 13). X stays 0, so the
            // state only ever moves content vertically.
            0 -> return IntOffset(0, state.floatValue.roundToInt())
            1 -> {
                // Any argument that is not a Float throws ClassCastException.
                state.floatValue = out as Float
                return Unit
            }
            2 -> {
                state.floatValue = (out as IntSize).width.toFloat()
                return Unit
            }
            else -> {
                state.floatValue = (out as IntSize).width.toFloat()
                return Unit
            }
        }
    }
}
