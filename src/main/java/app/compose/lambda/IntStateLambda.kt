package app.compose.lambda

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

/**
 * One-argument lambda that stores an int (a size's height or width, or the argument itself)
 * into the captured [MutableIntState]; [kind] selects the source. Kind 0 instead returns an
 * offset moving up by the stored value.
 */
class IntStateLambda(
    @JvmField val intState: MutableIntState,
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {
    /**
     * Any kind outside 0 to 13 stores the width instead of the height.
     */
    override fun invoke(p0: Any?): Any? = when (kind) {
        // A negative y moves the content up by the stored value. For example, a stored 40 gives
        // IntOffset(0, -40).
        0 -> run { p0 as Density; IntOffset(0, -intState.intValue) }
        1 -> run {
            p0 as IntSize
            // Only the height is kept; the width is dropped.
            intState.intValue = p0.height
        }
        // Stores the argument as it is, with no clamping.
        2 -> run { p0 as Int; intState.intValue = p0 }
        3 -> run { p0 as Int; intState.intValue = p0 }
        4 -> run {
            p0 as IntSize
            intState.intValue = p0.height
        }
        5 -> run {
            p0 as IntSize
            intState.intValue = p0.height
        }
        6 -> run {
            p0 as IntSize
            intState.intValue = p0.height
        }
        7 -> run {
            p0 as IntSize
            intState.intValue = p0.height
        }
        8 -> run {
            p0 as IntSize
            intState.intValue = p0.height
        }
        9 -> run { p0 as Int; intState.intValue = p0 }
        10 -> run { p0 as Int; intState.intValue = p0 }
        11 -> run { p0 as Int; intState.intValue = p0 }
        12 -> run { p0 as Int; intState.intValue = p0 }
        13 -> run { p0 as Int; intState.intValue = p0 }
        else -> run {
            p0 as IntSize
            intState.intValue = p0.width
        }
    }

}
