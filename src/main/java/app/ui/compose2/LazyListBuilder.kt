/*
 * Registers one lazy item per element of items in the LazyListScope passed to invoke. Each kind
 * pairs its own key and content-type callbacks with a LazyItemContent that receives itemContent.
 */
package app.ui.compose2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import app.debug2.LambdaDispatcher
import app.firmware.SwitchFunction
import app.ui.compose.CallbackLambda
import app.ui.compose.ListItemAccessor

/**
 * Adds the items of a LazyRow (kind 0) or a LazyColumn (any other kind).
 */
internal class LazyListBuilder(
    private val items: List<Any?>,
    private val kind: Int,
    private val itemContent: (Any?) -> Any?
) : (Any?) -> Any? {
    /**
     * The cast of the composable lambda instance to the item-content type is unchecked, so the
     * warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        val safeSlice = p1 as LazyListScope
        when (kind) {
            0 -> {
                val accessibilityLabelOrEmptyPlusAnother = SwitchFunction(13)
                // count follows items.size, so an empty list adds no items; the key and
                // contentType callbacks are built over the same list.
                safeSlice.items(count = items.size, key = CallbackLambda(8, accessibilityLabelOrEmptyPlusAnother, items), contentType = ListItemAccessor(items, 7), itemContent = composableLambdaInstance(802480018, true, LazyItemContent(items, 0, itemContent)) as @Composable LazyItemScope.(Int) -> Unit)
            }
            else -> {
                val debugFormatted = LambdaDispatcher(9)
                safeSlice.items(count = items.size, key = CallbackLambda(19, debugFormatted, items), contentType = ListItemAccessor(items, 12), itemContent = composableLambdaInstance(802480018, true, LazyItemContent(items, 1, itemContent)) as @Composable LazyItemScope.(Int) -> Unit)
            }
        }
    }
}
