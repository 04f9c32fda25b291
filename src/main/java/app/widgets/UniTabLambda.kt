/*
 * Captures the arguments for a selection chip, and when invoked with a Composer and an Int it
 * forwards the modifier, label, selected, enabled, onValueChange and onClick to selectionChip on
 * the held ChipComposables.
 */
package app.widgets

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class UniTabLambda(
    public val tab: ChipComposables,
    public val modifier: Modifier.Companion,
    public val label: String,
    public val selected: Boolean,
    public val enabled: Boolean,
    public val onValueChange: Function1<Any?, Any?>,
    public val onClick: () -> Unit,
    public val changedBits: Int,
    public val extraBits: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? =
        invoke(p1 as androidx.compose.runtime.Composer, (p2 as Number).toInt())

    public fun invoke(composer: Composer, changedBits: Int): Unit {
        tab.selectionChip(modifier, label, selected, enabled, onValueChange, onClick)
    }
}
