/*
 * Draws a rounded icon button whose background follows its own press and hover state, and whose
 * size and inner padding come from a ButtonSize. A single remembered MutableInteractionSource is
 * handed to IconButton, so the states read from it reflect input on that button. When the button
 * is disabled, the icon takes the scheme's colorF instead of the caller's tint.
 */
package app.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.theme.UniTheme

@Composable
internal fun IconFacultativeButton(
    composed: Modifier,
    `$buttonSize`: ButtonSize,
    `$onClick`: () -> Unit,
    `$enabled`: Boolean,
    `$res`: Int,
    `$tint`: Color
) {
    // Remembered so the same source survives recomposition; a new source on each pass would reset
    // the collected press and hover states.
    val `$interactionSource` = remember { MutableInteractionSource() }

    val `$isPressed` by `$interactionSource`.collectIsPressedAsState()
    val `$isHovered` by `$interactionSource`.collectIsHoveredAsState()

    // Pressed takes priority over hovered. When neither holds, colorR with alpha zero gives an
    // invisible background.
    val `backgroundColor` = when {
        `$isPressed` -> UniTheme.currentColorScheme().colorR()
        `$isHovered` -> UniTheme.currentColorScheme().colorT()
        else -> UniTheme.currentColorScheme().colorR().copy(alpha = 0f)
    }

    val `$shape` = RoundedCornerShape((24).dp)

    // size() sets both width and height, so the button is square.
    val `$buttonHeight` = when (`$buttonSize`) {
        ButtonSize.SMALL -> (38).dp
        ButtonSize.MEDIUM -> (48).dp
        ButtonSize.LARGE -> (56).dp
    }

    // Each padding centers the 24dp icon exactly: MEDIUM gives 48 − 2×12 = 24, SMALL gives 38 −
    // 2×7 = 24, and LARGE gives 56 − 2×16 = 24.
    val `paddingIconAsButton` = when (`$buttonSize`) {
        ButtonSize.SMALL -> (7).dp
        ButtonSize.MEDIUM -> (12).dp
        ButtonSize.LARGE -> (16).dp
    }

    val `$contentColor` = if (!`$enabled`) UniTheme.currentColorScheme().colorF() else `$tint`

    // The shared interactionSource is what feeds isPressed and isHovered above.
    IconButton(
        onClick = `$onClick`,
        modifier = composed
            .background(`backgroundColor`, `$shape`)
            .size(`$buttonHeight`),
        enabled = `$enabled`,
        interactionSource = `$interactionSource`
    ) {
        Box(
            Modifier.padding(paddingIconAsButton),
            contentAlignment = Alignment.TopStart
        ) {
            Icon(
                painter = painterResource(id = `$res`),
                contentDescription = "icon",
                modifier = Modifier
                    .align(Alignment.Center)
                    .size((24).dp)
                    .alpha(1f),
                tint = `$contentColor`
            )
        }
    }
}
