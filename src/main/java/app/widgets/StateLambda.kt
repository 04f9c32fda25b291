package app.widgets

import androidx.compose.runtime.State

/** Mode 0 reads the state as a Float; any other mode invokes the callback held in the state. */
class StateLambda(
    private val state: State<*>,
    private val mode: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (mode) {
            0 -> {
                // Any Number works, so an Int 3 yields 3.0f, while a non-number throws
                // ClassCastException.
                val value = (state.value as Number).toFloat()
                value
            }
            else -> {
                val value = state.value
                val lambda0 = value as () -> Unit
                lambda0.invoke()
                val unit = Unit
                unit
            }
        }
    }
}
