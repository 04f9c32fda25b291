/*
 * Renders a full-width rounded card that tells the user gallery access is missing. It shows a
 * pulsing icon, an uppercased title, a body line and a single action button. The when block picks
 * the strings and the icon's callback style from the GalleryPermissionState. PERMANENTLY_DENIED
 * gets settings-oriented text with the Info style, and DENIED gets grant-oriented text with the
 * Warning style. The button only forwards to onAction, so the caller decides what each state's
 * action does.
 */
package gallery.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import ui.buttons.SquareButton
import ui.components.ComposeCallback
import ui.components.glowingCard

/**
 * The caller's modifier is applied before fillMaxWidth, clip and background, so any padding it
 * adds sits outside the rounded, coloured area.
 */
@Composable
fun GalleryNoPermissionView(
    state: GalleryPermissionState,
    onAction: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Assigned once in the exhaustive when below; a new GalleryPermissionState value without its
    // own branch leaves these unassigned and will not compile.
    val title: String
    val body: String
    val buttonLabel: String
    val callbackType: ComposeCallback
    when (state) {
        // The button label here points to settings, but the same onAction fires for both states,
        // so the caller must branch on state itself.
        GalleryPermissionState.PERMANENTLY_DENIED -> {
            title = stringResource(R.string.gallery_permission_permanently_denied_title)
            body = stringResource(R.string.gallery_permission_permanently_denied_body)
            buttonLabel = stringResource(R.string.gallery_open_settings_button)
            callbackType = ComposeCallback.Info
        }
        GalleryPermissionState.DENIED -> {
            title = stringResource(R.string.gallery_permission_denied_title)
            body = stringResource(R.string.gallery_permission_denied_body)
            buttonLabel = stringResource(R.string.gallery_grant_permission_button)
            callbackType = ComposeCallback.Warning
        }
    }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(AppColors.i0)
            .padding(horizontal = 16.dp, vertical = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // The icon pulses repeatedly while the view is shown, and it receives the callback type
        // chosen for the current state.
        glowingCard(
            iconRes = 2131231385,
            size = 56.dp,
            callback = callbackType,
            repeatPulse = true,
        )
        // The 24dp spacers above and below the text block keep the icon and button equally
        // separated from it.
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = title.uppercase(),
            style = UniTypography.textStyle(TextRole.TitleH2),
            color = AppColors.k,
            textAlign = TextAlign.Center,
        )
        Text(
            text = body,
            style = UniTypography.textStyle(TextRole.BodyCaption),
            color = AppColors.x,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 8.dp),
        )
        Spacer(modifier = Modifier.height(24.dp))
        SquareButton(title = buttonLabel, onClick = onAction)
    }
}
