/*
 * Row content for a swipe-to-dismiss watch-later entry. It draws the sky object through
 * ComposeCallback.c without highlight and passes a remembered DismissAction in state 0 as the
 * explain-click action. Pressing it removes the item from the store, calls onDismissed with the
 * item, then calls onConfirmDismiss.
 */
package app.compose.lambda

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import app.catalog3.SkyObject
import app.coroutine.WatchLaterStore

class SwipeDismissContent(
    private val item: SkyObject,
    private val onClicked: Function1<SkyObject, Unit>,
    private val repository: WatchLaterStore,
    private val onDismissed: Function1<SkyObject, Unit>,
    private val onConfirmDismiss: () -> Unit
) : Function3<RowScope, Composer, Int, Unit> {

    override fun invoke(row: RowScope, composer: Composer, flags: Int) {
        // The action is rebuilt on first composition, or when the store or item instance or either
        // callback has changed; otherwise the cached one is reused.
        val condition = (((composer.changedInstance(repository) or composer.changedInstance(item)) or
                composer.changed(onDismissed)) or composer.changed(onConfirmDismiss))
        var value = composer.rememberedValue()
        if (condition || value == Composer.Empty) {
            value = DismissAction(repository, item, onDismissed, onConfirmDismiss, 0)
            composer.updateRememberedValue(value)
        }
        ComposeCallback.c(
            sky = item,
            onClick = onClicked,
            highlight = false,
            onExplainClick = value as () -> Any?,
            composer = composer,
            flags = 48,
            defaults = 4
        )
    }
}
