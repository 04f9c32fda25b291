/*
 * Draws one lazy-list item per call, choosing by kind between a tour stop row, a clickable search
 * result, a formatted marker text and a collection tour card. The untyped fields are cast per
 * kind, so their runtime types must match the chosen case. Every case except 2 takes its item from
 * the items list by the index in the second argument. Those cases keep their click lambda in the
 * composer's remembered slot and rebuild it only when its inputs change.
 */
package app.compose.lambda

import actions.ClickAction
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.compose.content.SearchItem
import app.hub.components.TourCard
import app.hub.components.TourCardStyle
import app.serial.UniHubCollectionEntry
import app.serial.TourType
import app.uni.models.UniTourStop
import elements.ElementTypes
import mivelor.NodeText
import markdown.Locals
import markdown.StringResource
import search.SearchItemData
import lc.TextProvider
import widgets.Text

// Shared item content for several lists; `kind` selects which one is drawn.
class LazyItemContent(
    private val items: Any?,
    private val handler: Any?,
    private val textStyle: Any?,
    private val kind: Int
) : Function4<Any?, Any?, Composer, Int, Unit> {

    /**
     * Takes kind before textStyle and swaps them for the primary constructor. Because it types
     * items as a List and handler as a function, case 2, which needs a StringResource and a
     * String, has to be built through the primary constructor.
     */
    constructor(
        items: List<*>,
        handler: Function1<*, *>,
        kind: Int,
        textStyle: Any?
    ) : this(items, handler, textStyle, kind)

    override fun invoke(first: Any?, second: Any?, composer: Composer, flags: Int) {
        when (kind) {
            0 -> {
                val obj = (items as List<*>)[second as Int] as UniTourStop
                val onExplain = textStyle as Function1<Any?, Unit>
                // changedInstance compares the stop by identity, so an equal but new object still
                // rebuilds the lambda; on first composition the Composer.Empty check triggers the
                // build.
                val changed = composer.changed(onExplain) or composer.changedInstance(obj)
                var explain = composer.rememberedValue()
                if (changed || explain == Composer.Empty) {
                    explain = ZeroArgLambda(0, onExplain, obj)
                    composer.updateRememberedValue(explain)
                }
                ComposeCallback.c(
                    sky = obj.item,
                    onClick = handler as Function1<Any?, Unit>?,
                    highlight = true,
                    onExplainClick = explain as () -> Any?,
                    composer = composer,
                    flags = 384,
                    defaults = 0
                )
            }
            1 -> {
                val item = (items as List<*>)[second as Int] as SearchItemData
                val keyboard = textStyle as SoftwareKeyboardController?
                val onSelect = handler as Function1<SearchItemData, Unit>
                // Here every input is compared with changed, which uses equality, so a new but
                // equal search item reuses the cached click handler.
                val changed = composer.changed(keyboard) or composer.changed(item) or composer.changed(onSelect)
                var onClick = composer.rememberedValue()
                if (changed || onClick == Composer.Empty) {
                    onClick = ClickAction(keyboard, onSelect, item, 1)
                    composer.updateRememberedValue(onClick)
                }
                SearchItem(
                    start = item.start,
                    end = item.end,
                    query = item.query,
                    modifier = Modifier
                        .clickable(onClick = onClick as () -> Unit)
                        .padding(horizontal = 16.dp),
                    composer = composer,
                    pos = 0
                )
            }
            2 -> {
                // This case reads its index from the first argument and a nullable text provider
                // from the second, unlike the list-backed cases.
                val index = first as Int
                val node = second as TextProvider?
                val type = ElementTypes.MARKER
                if (node != null) {
                    NodeText.textOf(node, handler as String)
                }
                // The marker label is formatted from the resource with the element type and the
                // index, and its colour is the content colour read from the composition locals.
                Text(
                    text = (items as StringResource).format(type, index),
                    style = textStyle as TextStyle?,
                    color = composer.consume(Locals.contentColor).value,
                    composer = composer,
                    flags = 0,
                    flags1 = 0,
                    defaults = 131060
                )
            }
            else -> {
                val index = second as Int
                val entry = (items as List<*>)[index] as UniHubCollectionEntry
                // If the title lookup returns null, the entry's own name is used instead.
                val title = UniHubCollectionEntry.titleOf(entry.titleKey) ?: entry.name
                val artwork = entry.artwork.resolve(composer, 0)
                val onOpen = handler as Function1<UniHubCollectionEntry, Unit>
                val changed = composer.changed(onOpen) or composer.changedInstance(entry)
                var onClick = composer.rememberedValue()
                if (changed || onClick == Composer.Empty) {
                    onClick = ZeroArgLambda(5, onOpen, entry)
                    composer.updateRememberedValue(onClick)
                }
                // For GuidedTours the order is the one-based position, so the entry at index 2
                // shows 3; any other tour type, or a null one, shows no number.
                TourCard(
                    category = entry.category,
                    title = title,
                    artwork = artwork,
                    style = TourCardStyle.List,
                    // Guided tours are numbered from 1.
                    order = if (textStyle as TourType? == TourType.GuidedTours) index + 1 else null,
                    onClick = onClick as () -> Any?,
                    contentPadding = null,
                    composer = composer,
                    pos = 196608,
                    mask = 274
                )
            }
        }
    }
}
