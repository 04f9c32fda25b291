/*
 * Renders one text entry for the index passed as the second argument of a four-argument call, and
 * variant picks the layout. Variant 0 shows a tour stop label in up to two ellipsized lines, 1
 * shows a centred, auto-sized string, and any other value shows a plain white string. The other
 * three arguments are ignored, and every branch returns Unit.
 */
package app.ui.compose2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.uni.models.UniTourStop
import observation.ui.components.ObservationInfoDimens

/** Animated-content text for an index into [items]; [variant] selects which text layout is drawn. */
class ContentTextLambda(
    val items: List<*>,
    val variant: Int,
) : (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?): Any? {
        when (variant) {
            0 -> {
                val index = p1 as Int
                // getOrNull together with the nullable cast turns an index past the end, or a null
                // entry, into an empty label instead of throwing.
                val stop = items.getOrNull(index) as UniTourStop?
                val text = stop?.label ?: ""
                Text(
                    text,
                    color = AppColors.labelText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = UniTypography.getTextStyle(TextRole.BodyPrimary),
                )
                return Unit
            }
            1 -> {
                val index = p1 as Int
                // An index past the end falls back to the last item: with size 3, index 5 draws
                // items[2]. An empty list makes last() throw.
                val text = (if (index < items.size) items[index] else items.last()) as String
                val style = UniTypography.getTextStyle(TextRole.BodyPrimary)
                val centeredStyle = style.copy(
                    color = AppColors.infoText,
                    textAlign = TextAlign.Center,
                )
                // Shrinks the text down to 80% of the body size when it does not fit
                val autoSize = TextAutoSize.StepBased(style.fontSize * 0.8f, style.fontSize)
                // With a 16sp body style, the text steps between 12.8sp and 16sp and fills the
                // width inside the shared info padding.
                BasicText(
                    text,
                    Modifier.fillMaxWidth().padding(
                        horizontal = ObservationInfoDimens.horizontalPadding,
                        vertical = ObservationInfoDimens.verticalPadding,
                    ),
                    centeredStyle,
                    autoSize = autoSize,
                )
                return Unit
            }
            else -> {
                val index = p1 as Int
                // There is no bounds check here, so the index must lie within items.
                val text = items[index] as String
                Text(
                    text,
                    color = Color.White,
                    style = UniTypography.getTextStyle(TextRole.BodyPrimary),
                )
                return Unit
            }
        }
    }
}
