/*
 * Renders a text button whose rounded background follows the pointer's interaction state. A
 * remembered interaction source is handed to the TextButton and also read back as pressed and
 * hovered flags, which pick the background color from the current theme scheme. The same 24dp
 * rounded shape is given to both the background modifier and the button, so the highlight lines up
 * with the button's outline. The label itself is drawn by TextButtonLabel, driven by showText and
 * label.
 */
package app.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class FacultativeTextButton(
    private val modifier: Modifier,
    private val label: String,
    private val onClick: () -> Unit,
    private val enabled: Boolean,
    private val showText: Boolean
) {
    @Composable
    operator fun invoke() {
        // Remembering keeps one source across recompositions, and the flags below only change
        // because this same object is passed to TextButton.
        val interactionSource = remember { MutableInteractionSource() }
        val pressed by interactionSource.collectIsPressedAsState()
        val hovered by interactionSource.collectIsHoveredAsState()
        val colorScheme = app.ui.theme.AppTheme.currentColorScheme()

        // Pressed wins over hovered, so pressed and hovered together gives pressedColor; when
        // idle, pressedColor with alpha 0 is fully transparent, so no highlight shows.
        val backgroundColor = when {
            pressed -> colorScheme.pressedColor
            hovered -> colorScheme.hoveredColor
            else -> colorScheme.pressedColor.copy(alpha = 0f)
        }

        // The background is added to the caller's modifier here rather than via the button colors.
        TextButton(
            onClick = onClick,
            modifier = modifier.background(color = backgroundColor, shape = RoundedCornerShape(24.dp)),
            enabled = enabled,
            shape = RoundedCornerShape(24.dp),
            colors = ButtonDefaults.textButtonColors(
                contentColor = colorScheme.contentColor,
                disabledContentColor = colorScheme.disabledColor
            ),
            contentPadding = PaddingValues(horizontal = 26.dp, vertical = 12.dp),
            interactionSource = interactionSource
        ) {
            TextButtonLabel(showText, label)
        }
    }
}
