/*
 * Draws a group of three zoom buttons (minimum, default and maximum) inside a rounded, bordered
 * container laid out as a column or a row. Each button is a small clickable box labelled with its
 * zoom factor and highlighted when its own enabled flag is set. The three flags are independent,
 * so any number of buttons can be highlighted at once.
 */
@file:JvmName("ZoomIndicators")
package app.observation.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.modifiers.ModifierExtensions
import app.ui.theme.AppTypography
import app.ui.theme.AppTheme

@Composable
fun ZoomButtonIndicator(
    modifier: Modifier,
    text: String,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // The theme colors are only read when the button is highlighted
    val color = if (enabled) AppTheme.localColorScheme.current.buttonColor() else AppTheme.transparent
    // Background comes before clickable and size in the chain, so the rounded fill and the click
    // area both cover the same 32 dp square.
    val modifier = ModifierExtensions.roundedBackground(14, Modifier, color)
        .clickable(true, onClick = onClick)
        .size(32.dp)

    Box(modifier, Alignment.Center) {
        // The label color does not depend on enabled; only the background changes.
        Text(
            text,
            color = AppTheme.localColorScheme.current.textColor(),
            textAlign = TextAlign.Center,
            style = AppTypography.labelStyle
        )
    }
}

@Composable
fun ZoomIndicator(
    minZoom: Float,
    defaultZoom: Float,
    maxZoom: Float,
    onMinZoomClicked: () -> Unit,
    onDefaultZoomClicked: () -> Unit,
    onMaxZoomClicked: () -> Unit,
    minEnabled: Boolean,
    defaultEnabled: Boolean,
    maxEnabled: Boolean,
    vertical: Boolean
) {
    // The vertical layout puts the maximum at the top and the minimum at the bottom, the reverse
    // of the left-to-right row order.
    if (vertical) {
        Column(
            ModifierExtensions.roundedBackground(18, Modifier, AppTheme.localColorScheme.current.borderColor())
                .padding(4.dp),
            Arrangement.Top,
            androidx.compose.ui.Alignment.Start
        ) {
            // The label shows one decimal digit in the default locale, e.g. 2.0 gives "x2.0", or
            // "x2,0" where the comma is the decimal separator.
            ZoomButtonIndicator(Modifier, "x%.1f".format(maxZoom), maxEnabled, onMaxZoomClicked)
            // Fixed 2 dp gaps separate the buttons, inside the container's 4 dp padding.
            Spacer(Modifier.height(2.dp))
            ZoomButtonIndicator(Modifier, "x%.1f".format(defaultZoom), defaultEnabled, onDefaultZoomClicked)
            Spacer(Modifier.height(2.dp))
            ZoomButtonIndicator(Modifier, "x%.1f".format(minZoom), minEnabled, onMinZoomClicked)
        }
    } else {
        Row(
            ModifierExtensions.roundedBackground(18, Modifier, AppTheme.localColorScheme.current.borderColor())
                .padding(4.dp),
            Arrangement.Start,
            androidx.compose.ui.Alignment.Top
        ) {
            ZoomButtonIndicator(Modifier, "x%.1f".format(minZoom), minEnabled, onMinZoomClicked)
            Spacer(Modifier.width(2.dp))
            ZoomButtonIndicator(Modifier, "x%.1f".format(defaultZoom), defaultEnabled, onDefaultZoomClicked)
            Spacer(Modifier.width(2.dp))
            ZoomButtonIndicator(Modifier, "x%.1f".format(maxZoom), maxEnabled, onMaxZoomClicked)
        }
    }
}
