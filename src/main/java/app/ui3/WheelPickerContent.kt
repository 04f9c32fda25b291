/*
 * Builds the rows of a vertical wheel picker as LazyList content. It adds headerCount empty rows,
 * then one row per entry, then headerCount empty rows again, each exactly itemHeight tall. The
 * padding rows let the first and last entries scroll to the same position as middle ones. Each
 * entry row derives a selected flag from listState, itemHeight and its absolute index, and uses it
 * to set its opacity, font size and weight.
 */
package app.ui3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors

class WheelPickerContent(
    private val itemHeight: Dp,
    private val headerCount: Int,
    private val listState: LazyListState,
    private val items: List<String>,
) : kotlin.jvm.functions.Function1<LazyListScope, kotlin.Unit> {
    override fun invoke(scope: LazyListScope) {
        // Blank rows before the entries
        scope.items(headerCount) {
            Box(
                modifier = Modifier
                    .height(itemHeight)
                    .fillMaxWidth()
            )
        }

        scope.items(items.size) { index ->
            val actualIndex = headerCount + index
            // remember keeps one derived state per row, so the row recomposes only when the
            // selected flag flips and not on every scroll change.
            val isSelected by remember {
                derivedStateOf(androidx.compose.foundation.pager.k_2(listState, itemHeight, actualIndex))
            }

            Box(
                modifier = Modifier
                    .height(itemHeight)
                    .fillMaxWidth()
                    .alpha(if (isSelected) 1f else 0.3f),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = items[index],
                    color = AppColors.textPrimary,
                    fontSize = if (isSelected) 20.sp else 16.sp,
                    fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                    textAlign = TextAlign.Center,
                )
            }
        }

        // Blank rows after the entries
        scope.items(headerCount) {
            Box(
                modifier = Modifier
                    .height(itemHeight)
                    .fillMaxWidth()
            )
        }
    }
}
