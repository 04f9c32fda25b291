/*
 * Draws one row of a lazy list from a shared, untyped item list, with the layout picked by a kind
 * code fixed at construction. Each branch casts the element at the given index to the type its
 * layout needs, so a wrong element type throws ClassCastException during composition.
 */
package app.gallery2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.catalog.ui2.ObjectInfoCard
import app.debug2.ArticleRow
import app.debug2.ArticleRowData
import app.gallery3.CaptureInfo

class ItemContentLambda(
    val items: List<*>,
    private val _kind: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        when (_kind) {
            0 -> {
                val info = index.let { items[it] as CaptureInfo }
                val modifier = Modifier.widthIn(min = 104.dp)
                val label = stringResource(info.labelRes)
                ObjectInfoCard(modifier, info.iconRes, info.value, label)
                // Adds 8 dp after every card, so cards placed side by side stay apart.
                Spacer(Modifier.width(8.dp))
            }
            else -> {
                // Any kind other than 0 lands here, so every element must be an ArticleRowData.
                index.let { items[it] as ArticleRowData }.let { ArticleRow(it) }
            }
        }
    }
}
