/*
 * Shows a favourites sign-in prompt in an adaptive sheet. When the user chooses to sign in, the
 * prompt is swapped for the sign-in screen inside the same sheet. The caller's MutableState
 * controls visibility, and every dismissal path sets it to false, which removes the sheet.
 */
package favorites

import account.ui.UniAuthSignInScreen
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.bottomsheets.UniBottomSheetWithIconRes
import ui.components.AlertSeverity
import ui.components.UniAdaptiveSheet

@Composable
internal fun FavoritesSignInSheet(
  modifier: Modifier = Modifier,
  onSignIn: () -> Unit,
  onCancel: () -> Unit,
) {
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

/** A signed-out favorite tap asks for an account while [shown]; its sign-in opens the sign-in screen in the sheet. */
@Composable
internal fun FavoritesSignInPrompt(shown: MutableState<Boolean>) {
  if (!shown.value) return
  // Remembered only while the sheet is shown. When shown turns false, the early return drops this
  // state, so the next showing starts on the prompt again.
  val signingIn = remember { mutableStateOf(false) }
  UniAdaptiveSheet({ shown.value = false }) {
    // Both callbacks of the sign-in screen close the whole sheet rather than returning to the
    // prompt.
    if (signingIn.value) UniAuthSignInScreen({ shown.value = false }, { shown.value = false })
    else FavoritesSignInSheet(onSignIn = { signingIn.value = true }, onCancel = { shown.value = false })
  }
}
