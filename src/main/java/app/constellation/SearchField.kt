/*
 * Shows a single-line outlined text field that asks for focus when it first enters composition. It
 * has a trailing item only while the text is non-empty. The caller owns the text: `value` comes
 * in, and each edit goes back out through `onValueChange`. The field keeps no copy of the text.
 * The Done key action comes from a keyboard controller that may be absent.
 */
package app.constellation

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.settings.ui.HideKeyboardAction
import app.ui.compose.ClickLambda
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography

object SearchField {
  @Composable
  fun show(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    onClickDelete: () -> Unit,
    requester: FocusRequester
  ) {
    // Can be null when no software keyboard controller is provided. It is passed on as-is to the
    // Done handler.
    val keyboardController: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current
    // The requester must be attached through this modifier before `requestFocus` is called. The
    // launched effect below runs after composition, so the attachment is already in place.
    val modifier1 = modifier.focusRequester(requester)
    val shape = RoundedCornerShape(12.dp)
    val textStyle = AppTypography.body.copy(color = AppTheme.LocalColorScheme.current.primaryText())
    val colorScheme = AppTheme.currentColorScheme()
    // Null while `value` is empty, so the trailing slot is left out entirely. It reappears as soon
    // as a character is typed.
    val icon = if (value.isNotEmpty()) {
      ClickLambda(
        onClickDelete,
        28
      )
    } else null
    val colors = TextFieldDefaults.outlinedTextFieldColors(
      textColor = colorScheme.primaryText(),
      disabledTextColor = colorScheme.mutedText(),
      backgroundColor = colorScheme.surface(),
      cursorColor = colorScheme.accent(),
      focusedBorderColor = colorScheme.accent(),
      leadingIconColor = colorScheme.primaryText(),
      disabledLeadingIconColor = colorScheme.mutedText(),
      errorLeadingIconColor = colorScheme.error(),
      trailingIconColor = colorScheme.primaryText(),
      disabledTrailingIconColor = colorScheme.mutedText(),
      errorTrailingIconColor = colorScheme.error(),
      focusedLabelColor = colorScheme.accent(),
      unfocusedLabelColor = colorScheme.secondaryText(),
      disabledLabelColor = colorScheme.mutedText(),
      errorLabelColor = colorScheme.error(),
      placeholderColor = colorScheme.mutedText(),
      disabledPlaceholderColor = colorScheme.mutedText()
    )
    // `remember` is keyed on the controller, so the handler is rebuilt only when the controller
    // instance changes, not on every keystroke.
    val keyboardActions = KeyboardActions(
      onDone = remember(keyboardController) {
        HideKeyboardAction(
          keyboardController,
          3
        )
      }
    )
    // `singleLine` with `ImeAction.Done` makes the Enter key trigger `onDone` instead of inserting
    // a newline.
    OutlinedTextField(
      value = value,
      onValueChange = onValueChange,
      modifier = modifier1,
      readOnly = false,
      textStyle = textStyle,
      label = null,
      placeholder = BootloaderMigrationStep.placeholder,
      leadingIcon = null,
      trailingIcon = icon,
      isError = false,
      keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
      keyboardActions = keyboardActions,
      singleLine = true,
      interactionSource = null,
      shape = shape,
      colors = colors
    )
    // Keyed on `Unit`, so focus is requested once per entry into composition. Recomposing with a
    // new `value` does not request focus again, and neither does passing a different requester.
    LaunchedEffect(
      key1 = Unit,
      block = {
        requester.requestFocus()
      }
    )
  }
}
