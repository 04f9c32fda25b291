/*
 * Holds a modifier, a click handler, a TabItem and an index, and when invoked with a Composer and
 * an Int it renders UniTabButton with them.
 */
package app.widgets

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class UniTabButtonLambda(
    public val modifier: Modifier,
    public val onClick: () -> Unit,
    public val tab: TabItem,
    public val index: Int,
    public val changedBits: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? =
        invoke(p1 as androidx.compose.runtime.Composer, (p2 as Number).toInt())

    public fun invoke(composer: Composer, changedBits: Int): Unit {
        UniTabButton(modifier, onClick, tab, index)
    }
}
