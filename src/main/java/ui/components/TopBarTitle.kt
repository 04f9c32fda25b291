/*
 * Renders a one-line title, optionally with a caption below it, in a column aligned to the start
 * or the center. Before the title is composed, its font size is lowered step by step with a text
 * measurer until it fits the box's maximum width. The chosen size is remembered per title, width
 * and style.
 */
package ui.components

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.TextRole

class TopBarTitle(
    val title: String,
    val alignment: Alignment2,
    val subtitle: String?,
    val subtitleHidden: Boolean,
    val subtitleColor: Color,
) {
    @Composable
    operator fun invoke(boxScope: BoxWithConstraintsScope) {
        val maxWidth = boxScope.constraints.maxWidth
        val titleStyle = AppTypography.textStyle(TextRole.TitleH3)
        val textMeasurer = rememberTextMeasurer()
        // Shrinks the title in 0.5sp steps, down to 70% of the style's size, until it fits on one line
        val adaptiveFontSize = remember(title, maxWidth, titleStyle) {
            val baseSize = titleStyle.fontSize
            // An unspecified size or a non-positive width skips measuring and keeps the style's
            // own size.
            if (baseSize.isUnspecified || maxWidth <= 0) baseSize
            else {
                var currentSize = baseSize.value
                val minSize = (baseSize.value * 0.7f)
                while (currentSize > minSize) {
                    val result = textMeasurer.measure(
                        AnnotatedString(title),
                        style = titleStyle.copy(fontSize = currentSize.sp),
                        softWrap = false,
                        maxLines = 1,
                        constraints = Constraints(maxWidth = maxWidth)
                    )
                    // hasVisualOverflow turns false once the single unwrapped line fits within the
                    // width.
                    if (!result.hasVisualOverflow) break
                    currentSize -= 0.5f
                }
                currentSize.coerceAtLeast(minSize).sp
            }
        }
        Column(horizontalAlignment = when (alignment) {
            Alignment2.CENTER -> Alignment.CenterHorizontally

            Alignment2.START -> Alignment.Start
        }) {
            Text(
                text = title,
                style = titleStyle.copy(fontSize = adaptiveFontSize),
                color = AppColors.titleText,
                textAlign = when (alignment) {
                    Alignment2.CENTER -> TextAlign.Center

                    Alignment2.START -> TextAlign.Start
                },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            val subtitle = subtitle
            // The caption appears only when a subtitle is given and not hidden; it keeps its
            // style's own size and is never shrunk.
            if (subtitle != null) {
                if (!subtitleHidden) Text(
                    text = subtitle,
                    style = AppTypography.textStyle(TextRole.BodyCaption),
                    color = subtitleColor,
                    textAlign = when (alignment) {
                        Alignment2.CENTER -> TextAlign.Center

                        Alignment2.START -> TextAlign.Start
                    },
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}
