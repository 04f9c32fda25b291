/*
 * A composable function object that calls UniTab with its stored arguments, passing the flags
 * first, with bit 0 of changedFlags set, and the composer ahead of the content parameters.
 */
package app.widgets

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class UniCheckedLambda(private val modifier: Modifier, private val label: String, private val checked: Boolean, private val enabled: Boolean, private val onCheckedChange: () -> Unit, private val changedFlags: Int, private val defaultFlags: Int) :
    (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        UniTab(updateChangedFlags(changedFlags or 1), defaultFlags, composer, modifier, label, onCheckedChange, checked, enabled)
    }
}
