/*
 * Draws a card row with a title and subtitle on the left and one or two rounded buttons on the
 * right. Both buttons come from a shared button composable whose colours are chosen by an action
 * style. The text column takes all spare width, and the button column is as wide as its widest
 * button.
 */
package app.statusheader

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.ui.border.subtleBorder
import modifiers.clipRounded

/**
 * Full-width rounded action button whose background and text colour follow [style].
 */
@Composable
fun actionButton(
    label: String,
    style: ActionStyle,
    onAction: () -> Unit
) {
    // Each style has its own background: Secondary is a faint white wash and Danger is a mostly
    // opaque red.
    val background = when (style) {
        ActionStyle.Primary -> AppColors.primaryButton
        ActionStyle.Secondary -> Color.White.copy(alpha = .1f)
        ActionStyle.Danger -> Color.Red.copy(alpha = .8f)
    }
    // Danger reuses the primary text colour, so only Secondary has a text colour of its own.
    val textColor = when (style) {
        ActionStyle.Primary -> AppColors.onPrimary
        ActionStyle.Secondary -> AppColors.onSecondary
        ActionStyle.Danger -> AppColors.onPrimary
    }
    // Clipping comes before background and clickable, so both the fill and the press area follow
    // the rounded shape. Padding comes last, so it sits inside the clickable area.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clipRounded(14f)
            .background(background)
            .clickable(onClick = onAction)
            .padding(horizontal = 14.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            style = UniTypography.textStyle(TextRole.BodyCaption),
            color = textColor
        )
    }
}

/**
 * Action cell with a left-aligned title/subtitle and a button column sized to its
 * intrinsic max width. The secondary button is shown only when both its label and action are given.
 */
@Composable
fun actionCell(
    title: String,
    subtitle: String,
    buttonLabel: String,
    onAction: () -> Unit,
    modifier: Modifier = Modifier,
    style: ActionStyle = ActionStyle.Primary,
    secondaryLabel: String? = null,
    secondaryStyle: ActionStyle = ActionStyle.Secondary,
    onSecondaryAction: (() -> Unit)? = null
) {
    // Clipping before background keeps the card fill rounded, and the final 16dp padding insets
    // the content inside the border.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clipRounded(8f)
            .background(AppColors.cardBackground)
            .subtleBorder(8.dp)
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Left: title + subtitle (fill width), left-aligned
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                style = UniTypography.textStyle(TextRole.BodyPrimary),
                color = AppColors.onPrimary
            )
            Text(
                text = subtitle,
                style = UniTypography.textStyle(TextRole.BodyCaption),
                color = AppColors.subtitleText
            )
        }
        // The fixed 12dp gap keeps the title text from running into the buttons.
        Spacer(modifier = Modifier.width(12.dp))

        // Right: column sized to the widest button
        Column(
            modifier = Modifier.width(IntrinsicSize.Max),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Each button fills the column width, and the column is sized to the widest button's
            // intrinsic width, so stacked buttons end up the same width.
            actionButton(
                label = buttonLabel,
                style = style,
                onAction = onAction
            )
            // A label without an action, or an action without a label, shows no second button.
            if (secondaryLabel != null && onSecondaryAction != null) {
                actionButton(
                    label = secondaryLabel,
                    style = secondaryStyle,
                    onAction = onSecondaryAction
                )
            }
        }
    }
}
