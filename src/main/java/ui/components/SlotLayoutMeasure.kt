/*
 * Measures a single-row bar with up to four slots: a leading item, a trailing row, a title and an
 * optional subtitle. Each slot is subcomposed under its own key, and only its first measurable is
 * used. Both side slots are measured first, because their widths set how much room the title gets.
 * All placeables and the computed widths then go to SlotPlacer, which does the positioning. The
 * bar always takes the full maximum width and a fixed height from TopBarDimens, whatever the
 * incoming height limits are.
 */
package ui.components

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import app.theme.TextRole
import app.theme.UniTypography

internal class SlotLayoutMeasure(
    val leadingContent: (@Composable () -> Unit)?,
    val trailingContent: (@Composable RowScope.() -> Unit)?,
    val alignment: Alignment2,
    val title: String,
    val subtitle: String?,
    val textColor: Color,
) : (SubcomposeMeasureScope, Constraints) -> MeasureResult {
    override fun invoke(
        subcomposeMeasureScope: SubcomposeMeasureScope,
        constraints: Constraints,
    ): MeasureResult {
        val barHeightPx = with(subcomposeMeasureScope) { TopBarDimens.barHeight.dp.roundToPx() }
        val horizontalPaddingPx = with(subcomposeMeasureScope) { TopBarDimens.horizontalPadding.dp.roundToPx() }
        val smallSpacingPx = with(subcomposeMeasureScope) { TopBarDimens.smallSpacing.dp.roundToPx() }
        // The space inside the horizontal padding on both sides, clamped to zero so that a very
        // narrow bar still yields valid constraints.
        val availableWidth =
            (constraints.maxWidth - horizontalPaddingPx * 2).coerceAtLeast(0)
        val leadingPlaceable =
            leadingContent
                ?.let { content ->
                    subcomposeMeasureScope.subcompose("leading", content).firstOrNull()
                        ?.measure(
                            Constraints(
                                maxWidth = availableWidth,
                                maxHeight = barHeightPx,
                            ),
                        )
                }
        // The trailing content is wrapped in a Row so that several trailing items sit side by side
        // and are centred vertically.
        val trailingPlaceable =
            trailingContent
                ?.let { content ->
                    subcomposeMeasureScope.subcompose("trailing") { Row(verticalAlignment = Alignment.CenterVertically) { content() } }.firstOrNull()
                        ?.measure(
                            Constraints(
                                maxWidth = availableWidth,
                                maxHeight = barHeightPx,
                            ),
                        )
                }
        val leadingWidth = leadingPlaceable?.width ?: 0
        val trailingWidth = trailingPlaceable?.width ?: 0
        val isCenterAligned = alignment == Alignment2.Center
        // The room the title gets if it must stay at the true centre: twice the wider side slot is
        // removed. With 360 px available, leading 48 and trailing 96, this gives 168.
        val titleMaxWidth =
            (availableWidth - maxOf(leadingWidth, trailingWidth) * 2).coerceAtLeast(0)
        // The room between the two slots, minus spacing on each side; with the same numbers and an
        // 8 px spacing this gives 360 - 144 - 16 = 200.
        val centeredTitleMaxWidth =
            (availableWidth - leadingWidth - trailingWidth - smallSpacingPx * 2).coerceAtLeast(0)
        val resolvedTitleMaxWidth =
            if (isCenterAligned) {
                // Centred titles get the larger of the two widths, which is 200 in the example.
                // The placer later centres on the whole bar only when the title fits within the
                // smaller width. Other alignments take everything between the slots, which is 216.
                titleMaxWidth.coerceAtLeast(centeredTitleMaxWidth)
            } else {
                (availableWidth - leadingWidth - trailingWidth).coerceAtLeast(0)
            }
        // No title slot is composed when the text is empty or no width is left, and the placer
        // then skips it.
        val titlePlaceable =
            if (title.isNotEmpty() && resolvedTitleMaxWidth > 0) {
                subcomposeMeasureScope
                    .subcompose("title") {
                        // The title runs in a scope that carries the available constraints.
                        BoxWithConstraints { TopBarTitle(title, alignment, subtitle, isCenterAligned, textColor).invoke(this) }
                    }
                    .first()
                    .measure(
                        Constraints(
                            maxWidth = resolvedTitleMaxWidth,
                            maxHeight = barHeightPx,
                        ),
                    )
            } else {
                null
            }
        // A subtitle is only shown under a centred title, and it is limited to the symmetric width
        // when that is positive, so that it stays centred on the bar.
        val subtitlePlaceable =
            if (title.isNotEmpty() && isCenterAligned && subtitle != null && resolvedTitleMaxWidth > 0) {
                subcomposeMeasureScope
                    .subcompose("subtitle") {
                        // One centred caption line that ends in an ellipsis when it does not fit.
                        Text(subtitle, color = textColor, textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis,
                            maxLines = 1, style = UniTypography.textStyle(TextRole.BodyCaption))
                    }
                    .first()
                    .measure(
                        Constraints(
                            maxWidth = if (titleMaxWidth > 0) titleMaxWidth else centeredTitleMaxWidth,
                            maxHeight = barHeightPx,
                        ),
                    )
            } else {
                null
            }
        // The placement lambda runs after all measuring is done, so every width passed to
        // SlotPlacer is final.
        return subcomposeMeasureScope.layout(constraints.maxWidth, barHeightPx) {
            SlotPlacer(
                leadingPlaceable,
                horizontalPaddingPx,
                barHeightPx,
                trailingPlaceable,
                constraints.maxWidth,
                leadingWidth,
                smallSpacingPx,
                titlePlaceable,
                subtitlePlaceable,
                alignment,
                titleMaxWidth,
                centeredTitleMaxWidth,
            ).invoke(this)
        }
    }
}
