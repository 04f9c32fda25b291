/*
 * Renders one onboarding permission as a single row with a type-specific icon, a title and hint
 * from string resources, and a trailing spinner or status badge. Everything is derived from the
 * passed permission and flags on each recomposition, and no state is kept here. The row accepts
 * taps only while the permission is pending and is neither loading nor disabled. It is dimmed when
 * disabled while still pending.
 */
package app.onboarding3

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bluetooth
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import onboarding.OnboardingPermission
import onboarding.PermissionStatus
import onboarding.PermissionType
import ui.components.BadgeState
import ui.components.CheckMarkSelectionState

@Composable
fun UniOnboardingPermissionRow(
    permission: OnboardingPermission,
    loading: Boolean = false,
    disabled: Boolean = false,
    onClick: (() -> Unit)?
) {
    val type: PermissionType = permission.type
    val state: PermissionStatus = permission.state

    val titleText = stringResource(type.labelResId)
    val hintText = stringResource(type.hintResId)

    // All four conditions must hold for taps to register. For example, an Allowed permission with
    // a non-null onClick stays inert, so rows that are already granted or denied cannot start the
    // request again.
    val clickable =
        !loading && !disabled &&
                (state == PermissionStatus.Pending) &&
                onClick != null

    // The clickable modifier comes before the padding, so the 12dp vertical padding counts as
    // touch area. The alpha is applied last, to the whole row, so the icon, text and badge all
    // drop to 0.6 together.
    val rowModifier = Modifier
        .fillMaxWidth()
        .then(
            if (clickable) Modifier.clickable(onClick = { onClick?.invoke() })
            else Modifier
        )
        .padding(vertical = 12.dp)
        .alpha(if (disabled && state == PermissionStatus.Pending) 0.6f else 1f)

    Row(
        modifier = rowModifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {

        /**
         * Leading icon for the permission type.
         */
        Box(
            modifier = Modifier.width(32.dp),
            contentAlignment = Alignment.Center
        ) {
            // This when is used as a value without an else branch, so adding a PermissionType
            // stops compilation until it is given an icon here.
            val icon = when (type) {
                PermissionType.Storage -> Icons.Default.Description
                PermissionType.Location -> Icons.Default.LocationOn
                PermissionType.Bluetooth -> Icons.Default.Bluetooth
                PermissionType.Notifications -> Icons.Default.Notifications
            }

            // The title doubles as the icon's content description, so accessibility services
            // announce the permission name for it.
            Icon(
                imageVector = icon,
                contentDescription = titleText,
                modifier = Modifier.size(20.dp),
                tint = AppColors.textSecondary
            )
        }

        Spacer(Modifier.width(8.dp))

        // With weight(1f), the text column takes whatever width remains after the 32dp icon box,
        // the two 8dp spacers and the trailing indicator. A long hint therefore wraps, up to three
        // lines, instead of pushing the badge out.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                text = titleText,
                color = AppColors.textPrimary,
                style = UniTypography.textStyle(TextRole.BodyPrimary)
            )

            Text(
                text = hintText,
                color = AppColors.textSecondary,
                maxLines = 3,
                style = UniTypography.textStyle(TextRole.BodyCaption)
            )
        }

        Spacer(Modifier.width(8.dp))

        // While loading, the spinner fully replaces the badge. Because the row is also not
        // clickable then, a second tap cannot start another request mid-flight.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
        } else {

            /**
             * Status badge derived from the permission state.
             */
            val badgeState = when (state) {
                // Each status maps to exactly one badge. This when is also exhaustive, so any new
                // status needs a badge before the code compiles.
                PermissionStatus.Pending -> BadgeState.Empty
                PermissionStatus.Allowed -> BadgeState.Selected
                PermissionStatus.Denied  -> BadgeState.Failed
            }

            CheckMarkSelectionState(
                state = badgeState
            )
        }
    }
}
