/*
 * Wraps a call to AltitudeIndicators.altitudeIndicator in a two-argument function object that
 * keeps the modifier, both angles, the optional valrevikValue and the content function until it is
 * invoked with a Composer and an Int.
 */
package app.widgets

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class IndicatorLambda(
    public val modifier: Modifier,
    public val degreesA: Float,
    public val degreesB: Float,
    public val valrevikValue: Float?,
    public val content: Function2<Any?, Any?, Any?>,
    public val changedBits: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * Arguments of any other types make these casts throw ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        invoke(p1 as androidx.compose.runtime.Composer, (p2 as Number).toInt())

    public fun invoke(composer: Composer, changedBits: Int): Unit {
        // Passes the captured values through unchanged. valrevikValue may be null.
        AltitudeIndicators.altitudeIndicator(
            modifier = modifier,
            degreesA = degreesA,
            degreesB = degreesB,
            valrevikValue = valrevikValue,
            content = content,
        )
    }
}
