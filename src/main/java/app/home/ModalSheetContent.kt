/*
 * Builds the body of a modal sheet. It first sets the navigation bar colour from containerColor,
 * then lays out a box that is capped at maxHeight dp unless the sheet is expanded. Nested
 * scrolling inside the box is routed through rememberScrollHandoff. The active sheet is then shown
 * through Content.
 */
package app.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import app.actions.ActiveSheet
import app.actions.Content
import app.ui.border.SheetBackground
import app.ui.border.rememberScrollHandoff

/**
 * The colour, size and content are captured at construction, so each new set of values needs a new
 * instance.
 */
class ModalSheetContent(
    val containerColor: Long,
    val expanded: Boolean,
    val maxHeight: Float,
    val contentState: ActiveSheet?,
    val content: () -> Unit
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        val scope = p0 as ColumnScope
        // The body runs in the composer that the sheet hands in (p1); 0 lets it never skip, as the
        // captured values are new each time.
        val body: @Composable () -> Unit = {
        SheetBackground.setNavigationBarColor(0, containerColor, currentComposer, 0)
        Box(
            modifier = (if (expanded) Modifier else Modifier.heightIn(
                max = maxHeight.dp
            ))
                .nestedScroll(rememberScrollHandoff()),
            contentAlignment = Alignment.TopStart
        ) {
            // contentState may be null and is passed on to Content unchanged, together with the
            // content callback.
            Content(contentState, content)
        }
        }
        (body as (Composer, Int) -> Unit)(p1 as Composer, 0)
        return Unit
    }
}
