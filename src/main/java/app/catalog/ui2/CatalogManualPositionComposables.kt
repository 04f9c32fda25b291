/*
 * Shows a panel for typing a latitude and a longitude and then cancelling or submitting them.
 * CatalogManualPositionView reads texts and errors from ManualLocationViewModel, wraps the view
 * model in remembered input and submit callbacks, calls dismiss when its close event is consumed,
 * and hands everything to CatalogManualPositionPreviewable. That composable holds no view model
 * and only draws the fields, error texts and buttons from what it receives.
 */
package app.catalog.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.onboarding.ActionInvoker
import app.onboarding.CoordinateInputAction
import app.onboarding.FocusRequestAction
import app.ui.theme.AppTypography
import app.viewmodel.ManualLocationViewModel
import app.widgets.AppButtons
import app.widgets.textField
import app.ui.theme.AppTheme

object CatalogManualPositionComposables {
  /**
   * dismiss comes from the caller and runs both from the Cancel button and when the close event is
   * consumed.
   */
  @Composable
  fun CatalogManualPositionView(
      viewModel: ManualLocationViewModel =
          androidx.lifecycle.viewmodel.compose.viewModel<ManualLocationViewModel>(),
      dismiss: () -> Unit,
  ) {
    val latText = viewModel.latitudeText.value
    val lonText = viewModel.longitudeText.value

    // Errors come from LiveData through observeAsState, so they are null while the LiveData holds
    // no value, and a null error shows the field without the error state.
    val latError = viewModel.latitudeError.observeAsState().value
    val lonError = viewModel.longitudeError.observeAsState().value

    // Evento de un solo uso que cierra la vista
    val saveResult = viewModel.closeEvent.observeAsState().value
    if (saveResult != null) {
      // This check runs during composition, on each recomposition while the event is non-null;
      // dismiss is called only when consume() returns a non-null value, so an event that was
      // already consumed skips it.
      val consumed = saveResult.consume()
      if (consumed != null) {
        dismiss()
      }
    }

    // Callback de latitud
    val onLatitudeInteraction =
        remember(key1 = viewModel) {
          // Each callback is remembered with the view model as key, so the same instance is passed
          // down across recompositions and a new one is built only when the view model changes.
          CoordinateInputAction(clean = viewModel, handler = 2)
        }
    // Callback de longitud
    val onLongitudeInteraction =
        remember(key1 = viewModel) {
          CoordinateInputAction(clean = viewModel, handler = 3)
        }

    val onFinish =
        remember(key1 = viewModel) {
          ActionInvoker(clean = viewModel, handler = 1)
        }

    CatalogManualPositionPreviewable(
        _latText = latText,
        _lonText = lonText,
        validateLati = latError,
        validateLongitude = lonError,
        onLatitudeInteraction = onLatitudeInteraction,
        onLongitudeInteraction = onLongitudeInteraction,
        dismissButton = dismiss,
        onFinishButton = onFinish,
    )
  }

  /**
   * Takes every value and callback as a parameter, so it can be drawn with fixed strings and no
   * view model; a non-null validation string both marks its field as an error and becomes its
   * supporting text, while null gives an empty supporting text.
   */
  @Composable
  fun CatalogManualPositionPreviewable(
      _latText: String,
      _lonText: String,
      validateLati: String?,
      validateLongitude: String?,
      onLatitudeInteraction: (String) -> Unit,
      onLongitudeInteraction: (String) -> Unit,
      dismissButton: () -> Unit,
      onFinishButton: () -> Unit,
  ) {
    // One requester is created for the composition and kept across recompositions; it is attached
    // to the longitude field and handed to the latitude field's Next action.
    val focus = remember { FocusRequester() }
    val cc = LocalSoftwareKeyboardController.current
    // This constructor order selects onDone first and then hide(), so Done submits before the
    // keyboard is hidden; a null controller just skips hiding. The handler is rebuilt when either
    // the controller or the submit callback changes.
    val view1 = remember(key1 = cc, key2 = onFinishButton) { KeyboardActionHandler(onFinishButton, cc) }

    // Only the top corners are rounded by 8.dp; the bottom corners are square, and the 16.dp
    // padding is applied inside the background.
    Column(
        verticalArrangement = Arrangement.Top,
        modifier =
            Modifier.background(
                    color = AppTheme.localColorScheme.current.panelBackground,
                    shape =
                        RoundedCornerShape(
                            topStart = 8.dp,
                            topEnd = 8.dp,
                            bottomEnd = 0.dp,
                            bottomStart = 0.dp,
                        ),
                )
                .padding(all = 16.dp),
    ) {
      // Título
      Text(
          text = stringResource(R.string.manual_position_title),
          color = AppTheme.localColorScheme.current.textPrimary,
          style = AppTypography.title,
      )
      Spacer(modifier = Modifier.height(4.dp))

      // Descripción
      Text(
          text = stringResource(R.string.manual_position_description),
          color = AppTheme.localColorScheme.current.textPrimary,
          modifier = Modifier,
          style = AppTypography.body,
      )
      Spacer(modifier = Modifier.height(21.dp))

      // Campo 1: latitud
      textField(
          value = _latText,
          label = stringResource(R.string.manual_position_latitude_label),
          onValueChange = onLatitudeInteraction,
          modifier = Modifier,
          isError = validateLati != null,
          singleLine2 = false,
          keyboardOptions =
              KeyboardOptions(
                  autoCorrectEnabled = false,
                  keyboardType = KeyboardType.Number,
                  imeAction = ImeAction.Next,
              ),
          keyboardActions = KeyboardActions(onNext = FocusRequestAction(focusRequester = focus, handler = 9)),
          supportingText = validateLati ?: "",
      )
      // Campo 2: longitud
      textField(
          modifier = Modifier.focusRequester(focusRequester = focus),
          label = stringResource(R.string.manual_position_longitude_label),
          isError = validateLongitude != null,
          singleLine2 = false,
          value = _lonText,
          keyboardActions = KeyboardActions(onDone = view1),
          supportingText = validateLongitude ?: "",
          keyboardOptions =
              KeyboardOptions(
                  autoCorrectEnabled = false,
                  keyboardType = KeyboardType.Number,
                  imeAction = ImeAction.Done,
              ),
          onValueChange = onLongitudeInteraction,
      )
      Spacer(modifier = Modifier.height(21.dp))
      Row(
          modifier = Modifier.align(alignment = Alignment.End),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.Top,
      ) {
        AppButtons.Facultative(
            text = stringResource(R.string.manual_position_cancel),
            onClick = dismissButton,
        )
        // Spacer horizontal 8.dp
        Spacer(modifier = Modifier.width(8.dp))
        AppButtons.Default(
            text = stringResource(R.string.submit_uppercase),
            onClick = onFinishButton,
        )
      }
    }
  }
}
