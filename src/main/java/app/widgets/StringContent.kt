/*
 * Captures a label, a boolean and flags so Converters.labeledBooleanView can be run again with the
 * runtime's Composer.
 */
package app.widgets

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

// Recomposition callback that calls Converters.labeledBooleanView again with the captured arguments.
class StringContent(
    val modifier: Modifier.Companion,
    val textValue: Boolean,
    val labelText: String,
    val contentDescription: Int
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        // The callee takes the flags and the Composer first, then modifier, label and value; the
        // flags get their lowest bit set.
        Converters.labeledBooleanView(
            updateChangedFlags(contentDescription or 1),
            composer,
            modifier,
            labelText,
            textValue
        )
    }
}
