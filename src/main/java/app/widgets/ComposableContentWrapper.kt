/*
 * Stores the arguments of one BottomSheet call so the composer can invoke it again with the same
 * modifier, content and defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.widgets

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class ComposableContentWrapper(
    private val modifier2: Modifier,
    private val content: ComposableLambda,
    private val changed: Int,
    private val defaults: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, restartFlags: Int) {
        // Sets bit 0 of the stored changed flags before updateChangedFlags; restartFlags is
        // ignored.
        BottomSheet(modifier2, content, composer, updateChangedFlags(changed or 1), defaults)
    }
}
