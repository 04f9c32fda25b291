/*
 * Captures a boolean and change flags so Converters.booleanView can be run again.
 */
package app.widgets

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

// Recomposition callback that calls Converters.booleanView again with the captured arguments.
class BooleanContent(
    val __value: Boolean,
    val contentDescription: Int
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        // p1 is the Composer and p2 is ignored; the stored flags get their lowest bit set before
        // use.
        val composer = p1 as Composer
        Converters.booleanView(__value, composer, updateChangedFlags(contentDescription or 1))
    }
}
