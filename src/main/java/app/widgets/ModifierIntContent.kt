/*
 * Captures a modifier, change flags and one extra int so the progress view can be run again.
 */
package app.widgets

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

// Recomposition callback that calls indeterminateCircularProgressView again with the captured arguments.
class ModifierIntContent(
    val modifier: Modifier,
    val contentDescription: Int,
    val textColor: Int       // textColor
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        // contentDescription carries the flags, which get their lowest bit set and come ahead of
        // the Composer; textColor goes last.
        indeterminateCircularProgressView(
            modifier, updateChangedFlags(contentDescription or 1), composer, textColor)
    }
}
