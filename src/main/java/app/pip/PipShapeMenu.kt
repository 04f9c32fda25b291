/*
 * Draws a pill-shaped PiP control bar in Compose: three shape buttons, a thin divider and a zoom
 * toggle laid out in one row. ShapeMenuContent keeps no state of its own. The caller passes the
 * current shape and size, receives taps through onShapeSelected and onSizeToggle, and must
 * recompose with new values before the highlight or zoom icon changes. ShapeButton renders each
 * shape choice, and every size and color comes from PipStyle.
 */
package app.pip

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material.icons.outlined.CropSquare
import androidx.compose.material.icons.outlined.Rectangle
import androidx.compose.material.icons.outlined.ZoomIn
import androidx.compose.material.icons.outlined.ZoomOut
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Has no fields, so both composables depend only on their arguments and PipStyle.
 */
object PipShapeMenu {

    // ───────────────────────────────────────────────
    // ⬛▭⭕ SINGLE SHAPE BUTTON (Square / Circle / Widescreen)
    // ───────────────────────────────────────────────
    @Composable
    fun ShapeButton(
        shape: PipShape,
        icon: ImageVector,
        selected: Boolean,
        onClick: () -> Unit
    ) {
        // 🔸 Determine icon tint
        val tint = if (selected) PipStyle.selectedColor else PipStyle.iconTint

        // 🔸 Determine background behind icon
        val backgroundColor = if (selected)
            // A selected button gets a translucent white circle behind it; an unselected one draws
            // nothing there, so only its dimmer tint sets it apart.
            PipStyle.selectedBackground
        else
            Color.Transparent

        // The when has no else branch, so a new PipShape value will not compile until it gets a
        // description here; this text is what accessibility services announce for the icon.
        val desc = when (shape) {
            PipShape.Square -> "Square shape"
            PipShape.Circle -> "Circle shape"
            PipShape.Widescreen -> "Widescreen shape"
        }

        // Remembered per button so the same source survives recomposition; with indication set to
        // null below, a tap shows no ripple, only the color change that follows once the caller
        // passes the new shape back in.
        val interactionSource = remember { MutableInteractionSource() }

        // The background is painted with CircleShape before clip, so the 30dp box shows as a
        // circle with the 18dp icon centered inside it.
        Box(
            modifier = Modifier
                .size(PipStyle.buttonSize)
                .background(backgroundColor, CircleShape)
                .clip(CircleShape)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onClick
                ),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = icon,
                contentDescription = desc,
                modifier = Modifier.size(PipStyle.iconSize),
                tint = tint
            )
        }
    }

    // ───────────────────────────────────────────────
    // 🧭 MAIN MENU (Shapes + Zoom)
    // ───────────────────────────────────────────────
    @Composable
    fun ShapeMenuContent(
        shape: PipShape,
        currentSize: ButtonState,
        onShapeSelected: (PipShape) -> Unit,
        onSizeToggle: () -> Unit,
        modifier: Modifier = Modifier
    ) {
        // Each selected flag compares against the single shape passed in, so exactly one shape
        // button is highlighted. Width from PipStyle: four 30dp buttons (120) plus the divider's
        // 1dp width and 4dp padding (5) plus four 6dp gaps (24) plus 24dp horizontal padding gives
        // 173dp; height is 30dp plus 20dp padding, 50dp. The 50dp corner radius is at least half
        // that height, so both ends are fully round. The divider's RoundedCornerShape(50) is in
        // percent, giving it pill ends too.
        Row(
            modifier = modifier
                .background(
                    PipStyle.menuBackground,
                    RoundedCornerShape(PipStyle.menuCornerRadius)
                )
                .padding(
                    horizontal = PipStyle.horizontalPadding,
                    vertical = PipStyle.verticalPadding
                ),
            horizontalArrangement = Arrangement.spacedBy(PipStyle.smallPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Circle shape selector
            ShapeButton(
                shape = PipShape.Circle,
                icon = Icons.Outlined.Circle,
                selected = shape == PipShape.Circle,
                onClick = { onShapeSelected(PipShape.Circle) }
            )

            // Square shape selector
            ShapeButton(
                shape = PipShape.Square,
                icon = Icons.Outlined.CropSquare,
                selected = shape == PipShape.Square,
                onClick = { onShapeSelected(PipShape.Square) }
            )

            // Widescreen shape selector
            ShapeButton(
                shape = PipShape.Widescreen,
                icon = Icons.Outlined.Rectangle,
                selected = shape == PipShape.Widescreen,
                onClick = { onShapeSelected(PipShape.Widescreen) }
            )

            // Divider
            Box(
                modifier = Modifier
                    .padding(horizontal = PipStyle.outlineWidth)
                    .width(PipStyle.borderWidth)
                    .height(PipStyle.spacing)
                    .background(PipStyle.unselectedBackground, RoundedCornerShape(50))
            )

            // Zoom Toggle Button
            val icon =
                if (currentSize == ButtonState.Large)
                    // Large shows ZoomOut, the action a tap will take; every other ButtonState
                    // shows ZoomIn.
                    Icons.Outlined.ZoomOut
                else
                    Icons.Outlined.ZoomIn

            // Uses the same test as the icon, so screen readers announce the action a tap
            // performs.
            val desc =
                if (currentSize == ButtonState.Large)
                    "Reduce PiP"
                else
                    "Enlarge PiP"

            // A separate remembered source for the zoom toggle; like the shape buttons it shows no
            // ripple.
            val interactionSource = remember { MutableInteractionSource() }

            // Unlike ShapeButton this box has no background and a fixed half-transparent tint, so
            // the zoom control never looks selected.
            Box(
                modifier = Modifier
                    .size(PipStyle.buttonSize)
                    .clip(CircleShape)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onSizeToggle
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = desc,
                    modifier = Modifier.size(PipStyle.iconSize),
                    tint = PipStyle.iconTint
                )
            }
        }
    }
}
