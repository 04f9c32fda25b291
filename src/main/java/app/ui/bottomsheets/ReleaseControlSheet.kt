/*
 * Builds a confirmation panel with a warning badge showing the caller's icon, a title and message,
 * a primary button that calls onRetry, and an underlined dismiss link that calls onDismiss. The
 * nullable load state drives the button's look and whether the dismiss link reacts. withBackground
 * chooses between a rounded surface card and a bare column, so the panel can also sit inside a
 * container that draws its own background. All text comes from string resources, and the badge
 * icon's content description reuses the button label.
 */
package app.ui.bottomsheets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import ui.buttons.ButtonDefault
import ui.buttons.LoadState
import ui.components.AlertSeverity
import ui.components.statusBadge

/**
 * isBusy is true only for Loading and Success. For example, null or any other state gives false,
 * so the link uses the body color and gets a clickable modifier. Loading gives true, so the link
 * turns accent-colored and gets no click handler, and onDismiss cannot fire while the button is
 * working or has just succeeded. The same state is passed on to ButtonDefault, so the button and
 * the link always change together.
 */
@Composable
fun releaseControl(state: LoadState?, withBackground: Boolean = true, icon : ImageVector = Icons.Filled.LockOpen, onRetry: () -> Unit, onDismiss: () -> Unit) {

    // Loading or Success = busy (dismiss link not clickable)
    // Any other state = interactive (dismiss active)
    val isBusy = state == LoadState.Loading || state == LoadState.Success

    // The column fills the available width and centers its children horizontally. then() adds
    // either the card styling or nothing, without rebuilding the rest of the chain.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (withBackground) {
                    // clip comes before background so the surface color is drawn inside the 16dp
                    // rounded shape; in the other order the corners would stay square.
                    Modifier
                        .clip(RoundedCornerShape(16.dp))
                        .background(AppColors.surface)
                } else {
                    // A bare Modifier adds no behavior, so the panel draws no background or
                    // clipping of its own.
                    Modifier
                }
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Warning badge at top
        statusBadge(
            modifier = Modifier.padding(top = 32.dp).padding(bottom = 24.dp),
            size = 64.dp,
            severity = AlertSeverity.Warning,
            isAnimated = false,
            pulse = false,
            content = {
                Icon(
                    // Icon passed in by the caller, shown inside the badge
                    imageVector = icon,
                    contentDescription = stringResource(Res.string.ui_navigate_without_saving_button),
                    tint = Color.Unspecified,
                    modifier = Modifier.size(32.dp)
                )
            }
        )

        // Title & body
        Text(
            text = stringResource(Res.string.ui_navigate_without_saving_title),
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            color = AppColors.title,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .padding(bottom = 12.dp)
        )

        // The chained paddings add together, giving 24dp on each side and 32dp of space between
        // the message and the primary button.
        Text(
            text = stringResource(Res.string.ui_navigate_without_saving_message),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            color = AppColors.body,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .padding(bottom = 32.dp)
        )

        // Primary action button, driven by the load state
        ButtonDefault(
            text = stringResource(Res.string.ui_navigate_without_saving_button),
            onClick = onRetry,
            modifier = Modifier.padding(horizontal = 24.dp),
            state = state,
            isLink = false
        )

        // Secondary dismiss link, not clickable while busy
        Text(
            text = stringResource(Res.string.ui_action_button_dismiss_button),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            color = if (isBusy) AppColors.accent else AppColors.body,
            textDecoration = TextDecoration.Underline,
            modifier = Modifier
                .then(if (isBusy) Modifier else Modifier.clickable { onDismiss() })
                .padding(top = 16.dp)
                .padding(bottom = 24.dp)
        )
    }
}
