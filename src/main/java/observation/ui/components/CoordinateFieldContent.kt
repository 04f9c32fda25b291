/*
 * Draws the inner area of a coordinate text field around the editable text composable handed in by
 * the caller, adding a grey placeholder behind it while the current value is empty. Each instance
 * captures one value, so the placeholder appears or disappears only when a new instance is
 * composed with a changed value.
 */
package observation.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.TextRole

/**
 * Decoration box for a coordinate text field: shows [placeholder] while [value] is empty.
 * [kind] 0 uses the secondary body style, any other kind a padded monospace style.
 */
internal class CoordinateFieldContent(
    private val value: String,
    private val placeholder: String,
    private val kind: Int
) {

    /**
     * As an invoke operator, the instance can be called like a composable lambda that takes the
     * inner text field, so it fits wherever a decoration lambda of that shape is expected.
     */
    @Composable
    operator fun invoke(
        innerTextField: @Composable () -> Unit
    ) {
        // Kind 1 and every other kind render identically: 16dp side padding and a medium monospace
        // 16sp placeholder. The only difference is that kind 1 builds the style on every
        // composition, while the else branch builds it only when the placeholder is shown.
        when (kind) {
            0 -> {
                // Kind 0 has no padding, so text starts at the box's left edge; CenterStart keeps
                // it vertically centred.
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.CenterStart) {
                    // Only an exactly empty value shows the placeholder, so a value made only of
                    // spaces hides it.
                    if (value.isEmpty()) {
                        Text(
                            text = placeholder,
                            style = AppTypography.style(TextRole.BodySecondary).copy(
                                color = AppColors.placeholderText
                            )
                        )
                    }
                    // Called after the placeholder in every branch, so the editable text is drawn
                    // on top of it and stays present whether or not the value is empty.
                    innerTextField()
                }
            }
            1 -> {
                Box(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    val style = TextStyle(
                        fontFamily = FontFamily.Monospace,
                        fontWeight = FontWeight.Medium,
                        fontSize = 16.sp
                    )
                    if (value.isEmpty()) {
                        // The colour argument is set apart from the style, because the locally
                        // built TextStyle carries no colour of its own.
                        Text(
                            text = placeholder,
                            color = AppColors.placeholderText,
                            style = style
                        )
                    }
                    innerTextField()
                }
            }
            else -> {
                Box(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    if (value.isEmpty()) {
                        val style = TextStyle(
                            fontFamily = FontFamily.Monospace,
                            fontWeight = FontWeight.Medium,
                            fontSize = 16.sp
                        )
                        Text(
                            text = placeholder,
                            color = AppColors.placeholderText,
                            style = style
                        )
                    }
                    innerTextField()
                }
            }
        }
    }
}
