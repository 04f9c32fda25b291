/*
 * Draws a single rounded notification chip: an optional loader or icon followed by up to two lines
 * of text. The chip variant picks the colours and a built-in icon. The text width is measured
 * after layout and then fixed to that measured width. AlertSeverity values reach this composable
 * through toChipVariant.
 */
package app.notifications

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.TextRole
import app.theme.UniTypography
import app.ui.layout.UniCircularProgress
import ui.components.AlertSeverity

// ============================================================================
// Minimal floating notification component
// ============================================================================



// ---------- Style mapping ----------
fun toChipVariant(style: AlertSeverity): ChipVariant = when (style) {
    // The mapping is one to one, with each AlertSeverity case sent to the ChipVariant of the same
    // name.
    AlertSeverity.Normal  -> ChipVariant.Normal
    AlertSeverity.Error   -> ChipVariant.Error
    AlertSeverity.Warning -> ChipVariant.Warning
    AlertSeverity.Valid   -> ChipVariant.Valid
    AlertSeverity.Update  -> ChipVariant.Update
}

/**
 * Normal is the only variant that returns null. That is why only Normal chips can show the iconRes
 * image or drop the icon space at the end.
 */
private fun iconFor(style: ChipVariant): ImageVector? = when (style) {
    ChipVariant.Normal -> null
    ChipVariant.Error -> Icons.Filled.Warning
    ChipVariant.Warning -> Icons.Filled.Cancel
    ChipVariant.Valid -> Icons.Filled.CheckCircle
    ChipVariant.Update -> Icons.Filled.Download
}


@Composable
fun UniSimpleNotificationComponent(
    title: String,
    style: ChipVariant ,
    iconRes: Int? = null,
    showLoader: Boolean = false,
    filledColor : Boolean,
    textAlign: TextAlign,
    modifier: Modifier = Modifier
) {

    val icon = iconFor(style)

    // Each variant yields a foreground colour, used for both icon and text, and a translucent
    // background. Only Normal's background alpha depends on filledColor: 0.65 when filled,
    // otherwise 0.5.
    val (iconColor, backgroundColor) = when (style) {
        ChipVariant.Normal -> Color.White to Color(0xFF283C83).copy(alpha = if (filledColor) 0.65f else 0.5f)
        ChipVariant.Error -> Color(0xFFFF8800) to Color(0xFF2F1A03).copy(alpha = 0.8f)
        ChipVariant.Warning -> Color(0xFFFF453A) to Color(0xFF3D0A07).copy(alpha = 0.8f)
        ChipVariant.Valid -> Color(0xFF43D929) to Color(0xFF0A2F07).copy(alpha = 0.8f)
        ChipVariant.Update -> Color(0xFFFFD700) to Color(0xFF2F2A03).copy(alpha = .80f)
    }

    val density = LocalDensity.current
    // The stored width is keyed on title, so a new title clears it back to null and the text is
    // measured again without a fixed width.
    var maxLineWidthDp by remember(title) { mutableStateOf<Dp?>(null) }

    // The order of modifiers matters. The minimum size applies before clipping, and clipping comes
    // before the background, so the fill takes the rounded shape. The border is drawn on the same
    // shape, and the padding then insets the content inside it.
    val baseContentModifier = modifier
        .defaultMinSize(
            minWidth = NotificationDimens.minWidth,
            minHeight = NotificationDimens.minHeight
        )
        .clip(RoundedCornerShape(NotificationDimens.cornerRadius))
        .background(backgroundColor)
        .border(
            0.5.dp,
            Color.White.copy(alpha = 0.18f),
            RoundedCornerShape(NotificationDimens.cornerRadius)
        )
        .padding(
            start = NotificationDimens.horizontalPadding,
            top = NotificationDimens.verticalPadding,
            bottom = NotificationDimens.verticalPadding,
            end = if (showLoader || icon != null || iconRes != null) {
                // Whenever a leading visual may appear, the end padding equals one icon width plus
                // the usual horizontal padding. This offsets the space the icon takes on the start
                // side.
                NotificationDimens.iconSize + NotificationDimens.horizontalPadding
            } else {
                // With no loader and no icon at all, only the plain text end padding applies.
                NotificationDimens.textEndPadding
            }
        )


    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(NotificationDimens.rowSpacing, Alignment.CenterHorizontally),
        modifier = baseContentModifier
    ) {
        // Only the first matching branch runs. A loader hides any icon, and the variant icon wins
        // over iconRes, so iconRes is drawn only for Normal chips with no loader.
        when {
            showLoader -> {
                UniCircularProgress(
                    modifier = Modifier.size(NotificationDimens.loaderSize),
                    strokeWidth = 2.dp,
                    color = iconColor
                )
            }

            icon != null -> {
                // The variant icon is drawn 1.2 times the base icon size, so it is larger than an
                // iconRes image.
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(NotificationDimens.iconSize * 1.2f),
                    tint = iconColor
                )
            }

            iconRes != null -> {
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier.size(NotificationDimens.iconSize),
                    colorFilter = ColorFilter.tint(iconColor),
                    contentScale = ContentScale.Fit
                )
            }
        }

        // After the first layout, the text is pinned to its own measured width. A wrapped two-line
        // title then keeps the width of its widest line instead of stretching to the row.
        Text(
            text = title,
            modifier = if (maxLineWidthDp != null) Modifier.width(maxLineWidthDp!!) else Modifier,
            color = iconColor,
            lineHeight = 15.sp,
            textAlign = textAlign,
            maxLines = 2,
            style = UniTypography.style(TextRole.TagOverline).copy(
                platformStyle = PlatformTextStyle(includeFontPadding = false),
                lineHeightStyle = LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.Both
                )
            ),
            onTextLayout = { textLayoutResult: TextLayoutResult ->
                maxLineWidthDp = with(density) {
                    // The layout size is in pixels and is converted with the current density. For
                    // example, 300 px at a density of 2 gives 150 dp.
                    textLayoutResult.size.width.toDp()
                }
            }
        )
    }
}
