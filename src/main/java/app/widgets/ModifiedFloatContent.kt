/*
 * Captures a modifier, a float range, change flags and a duration so compoundIconView can be run
 * again.
 */
package app.widgets

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

// Recomposition callback that calls compoundIconView again with the captured arguments.
class ModifiedFloatContent(
    val modifier: Modifier,
    val startValue: Float,
    val endValue: Float,
    val contentDescription: Int,
    val duration: Int
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        // The Composer goes between endValue and the flags, and duration comes last;
        // contentDescription carries the flags, with their lowest bit set.
        compoundIconView(
            modifier, startValue, endValue, composer, updateChangedFlags(contentDescription or 1), duration
        )
    }
}
