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
    description = stringResource(R.string.favorites_sign_in_prompt_desc),
    iconRes = R.drawable.pic_favorites_sign_in,
    positiveButtonText = stringResource(R.string.favorites_sign_in_prompt_confirm),
    onPositiveButtonClicked = onSignIn,
    modifier = modifier,
    severity = AlertSeverity.Normal,
    negativeButtonText = stringResource(R.string.action_cancel),
    onNegativeButtonClicked = onCancel,
  )
}
