package app.settings.ui

import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.valrevik.ObsaLin
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.widgets.UniButtons

// Action button of the darkframe settings, disabled while the operation is in progress.
internal fun SettingsActionLambda(
  onClick: () -> Unit,
  state: MutableState<ObsaLin>,
): @Composable () -> Unit = {
  UniButtons.IconButton(
    iconRes = 2131231119,
    onClick = onClick,
    enabled = state.value != ObsaLin.InProgress,
  )
}

// Dialog button of the debug IxraNix list.
internal fun ConfirmButtonLambda(
  onConfirm: () -> Unit,
  showDialog: MutableState<Boolean>,
): @Composable () -> Unit = {
  TextButton(
    onClick = {
      showDialog.value = false
      onConfirm()
    },
  ) {
    Text("OK")
  }
}

// "Reset All" entry of the debug menu.
internal fun ResetAllLambda(
  onResetAll: () -> Unit,
  expanded: MutableState<Boolean>,
): @Composable () -> Unit = {
  Text(
    "Reset All",
    modifier =
      Modifier.clickable {
        // The menu is closed before the reset runs, so it is dismissed even if onResetAll throws
        // or navigates away.
        expanded.value = false
        // This runs on every tap. There is no guard against repeated clicks while a reset is
        // already running.
        onResetAll()
      },
    color = AppColors.actionText,
    style = UniTypography.style(TextRole.ButtonPrimary),
  )
}
