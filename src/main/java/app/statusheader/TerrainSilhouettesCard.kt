/*
 * Draws a settings card for terrain silhouettes: a title row with an optional info button, an
 * optional alert line, a description with a switch, and a placeholder when no preview exists. The
 * card holds no state of its own. It reads configurationMode to set the switch and reports each
 * toggle through onConfigurationModeChange, so the switch only moves once the caller passes back
 * the new mode. Sections that are turned off are left out of the layout rather than hidden, so the
 * 16dp gaps between sections close up around them.
 */
package app.statusheader

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.AppTypography
import app.ui.border.subtleBorder
import modifiers.clipRounded
import ui.buttons.ButtonCatalog
import ui.buttons.LoadState
import ui.components.QuaratorAlertBadge

/**
 * Every argument is required, including modifier, which is applied to the outer column before the
 * card's own styling. Passing null for onHeaderInfo removes the info button.
 */
@Composable
fun TerrainSilhouettesCard(
    transferState: LoadState,
    configurationMode: TerrainSilhouettesMode,
    followMode: FollowMode,
    onTransfer: () -> Unit,
    onConfigurationModeChange: (TerrainSilhouettesMode) -> Unit,
    onFollowModeChange: (FollowMode) -> Unit,
    modifier: Modifier,
    onHeaderInfo: (() -> Unit)?,
    previewAvailable: Boolean,
    showAlert: Boolean
) {
    // Clipping comes before background and border so both follow the 8dp rounded corners. Padding
    // comes last so it insets the content inside the border. The 8dp horizontal padding here plus
    // each row's own 8dp puts the text 16dp from the card edge.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clipRounded(8.dp)
            .background(AppColors.cardBackground)
            .subtleBorder(8.dp)
            .padding(vertical = 16.dp, horizontal = 8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The title takes weight 1f, so it fills the row and pushes the info button to the
        // trailing edge. With no button, the title simply spans the full width.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                stringResource(R.string.terrain_mode_title),
                modifier = Modifier.weight(1f),
                style = AppTypography.textStyle(TextRole.BodyPrimary),
                color = AppColors.textPrimary
            )
            // The button is composed only when a callback is supplied, and no empty slot is kept
            // for it.
            if (onHeaderInfo != null) {
                ButtonCatalog(
                    onHeaderInfo,
                    buttonSize = 32.dp,
                )
            }
        }

        // Top alignment keeps the 16dp badge level with the first line when the caption wraps onto
        // several lines.
        if (showAlert) {
            Row(
                modifier = Modifier.padding(horizontal = 8.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                QuaratorAlertBadge(size = 16.dp)
                Text(
                    stringResource(R.string.terrain_mode_alert),
                    style = AppTypography.textStyle(TextRole.BodyCaption),
                    color = AppColors.textSecondary
                )
            }
        }

        // The switch is controlled: its checked value comes only from configurationMode. A tap
        // just sends the mapped mode upward through onConfigurationModeChange.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives this text column whatever width is left after the spacer and switch.
            // Long text therefore wraps instead of pushing the switch off the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    stringResource(R.string.terrain_mode_body1),
                    style = AppTypography.textStyle(TextRole.BodyPrimary),
                    color = AppColors.textPrimary
                )
                Text(
                    stringResource(R.string.terrain_mode_body2),
                    style = AppTypography.textStyle(TextRole.BodyCaption),
                    color = AppColors.textSecondary
                )
            }

            // This fixed 12dp gap keeps wrapped description text from touching the switch.
            Spacer(modifier = Modifier.width(12.dp))

            // Checked while the configuration follows the follow mode
            Switch(
                checked = configurationMode == TerrainSilhouettesMode.FollowMode,
                onCheckedChange = { onConfigurationModeChange(it.toModeFromBoolean()) },
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = AppColors.accent,
                    uncheckedThumbColor = Color.White,
                    uncheckedTrackColor = Color.White.copy(alpha = 0.15f),
                    uncheckedBorderColor = Color.Transparent
                )
            )
        }
        // A 120dp placeholder appears only when previewAvailable is false. When it is true,
        // nothing is drawn here, because this card never renders a preview itself.
        if (!previewAvailable) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp)
                    .clipRounded(8.dp)
                    .background(Color.White.copy(alpha = 0.05f)),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A null content description marks the icon as decorative, since the text
                    // below it carries the message. The tint matches the muted caption color.
                    Image(
                        painter = painterResource(R.drawable.quarator_ic_terrain),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        colorFilter = ColorFilter.tint(AppColors.textMuted)
                    )
                    Text(
                        stringResource(R.string.terrain_preview_unavailable),
                        style = AppTypography.textStyle(TextRole.BodyOverline),
                        color = AppColors.textMuted
                    )
                }
            }
        }
    }
}
