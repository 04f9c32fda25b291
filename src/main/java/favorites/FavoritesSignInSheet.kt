package favorites

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.bottomsheets.UniBottomSheetWithIconRes
import ui.components.AlertSeverity

@Composable
internal fun FavoritesSignInSheet(
  modifier: Modifier = Modifier,
  onSignIn: () -> Unit,
  onCancel: () -> Unit,
) {
  // Both buttons only forward to the given callbacks. The cancel label uses the shared
  // action_cancel string, and the other texts come from the favorites sign-in strings.
  UniBottomSheetWithIconRes(
    title = stringResource(R.string.favorites_sign_in_prompt_title),
    message = stringResource(R.string.favorites_sign_in_prompt_desc),
    iconRes = R.drawable.pic_favorites_sign_in,
    primaryButtonTitle = stringResource(R.string.favorites_sign_in_prompt_confirm),
    onPrimaryButtonClick = onSignIn,
    modifier = modifier,
    alertSeverity = AlertSeverity.Normal,
    secondaryButtonTitle = stringResource(R.string.action_cancel),
    onSecondaryButtonClick = onCancel,
  )
}
