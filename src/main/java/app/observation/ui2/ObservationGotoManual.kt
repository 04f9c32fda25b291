/*
 * Connects the manual goto screen to a TargetViewModel by collecting its coordinate text, error,
 * mode, connection and sending states and handing them to ConfigurationReader for display. Goto
 * results arrive as Event-wrapped GotoEvent values on LiveData. A success calls onGoto, the two
 * error kinds become localized messages sent to onFeedback, and a cancellation does nothing.
 */
package app.observation.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewmodel.compose.viewModel
import app.R
import app.observation.GotoEvent
import app.observation.GotoType
import app.observation.TargetViewModel
import app.onboarding2.Event
import app.settings.ui.ScreenContentLambda
import app.ui.scaffold.ConfigurationReader

@Composable
fun ObservationGotoManual(
    viewModel: TargetViewModel = viewModel(),
    onGoto: () -> Unit,
    onBack: () -> Unit,
    onFeedback: (String) -> Unit
) {
    // Captured here because strings are resolved inside the effect's coroutine, where
    // stringResource cannot be called.
    val context = LocalContext.current;
    val raText = viewModel.getRaText() as State<String>;
    val decText = viewModel.getDecText() as State<String>;
    val altText = viewModel.getAltText() as State<String>;
    val azText = viewModel.getAzText() as State<String>;
    val raError = viewModel.getRaError() as State<String?>;
    val decError = viewModel.getDecError() as State<String?>;
    val altError = viewModel.getAltError() as State<String?>;
    val azError = viewModel.getAzError() as State<String?>;
    val coordinateMode = viewModel.getCoordinateMode() as State<GotoType>;
    val isConnected = viewModel.isConnected() as State<Boolean>;
    val isSending = viewModel.isSending() as State<Boolean>;
    // observeAsState gives null until the LiveData holds a value, and the effect below skips that
    // case.
    val resultState = (viewModel.getResultLiveData() as LiveData<Event<GotoEvent>>).observeAsState();
    val focusRequester = remember { FocusRequester() };
    val keyboardController = LocalSoftwareKeyboardController.current;

    // Keyed on the Event object, so the effect reruns for each newly posted Event. If consume()
    // yields null, nothing happens. For example, ERROR_NO_LOCK produces one no-lock message per
    // new Event.
    androidx.compose.runtime.LaunchedEffect(resultState.value) {
        val resultEvent = resultState.value;
        if (resultEvent != null) {
            when (resultEvent.consume()) {
                GotoEvent.SUCCESS -> onGoto()
                GotoEvent.CANCELED -> { }
                GotoEvent.ERROR_INVALID -> onFeedback(context.getString(R.string.manual_goto_error_invalid))
                GotoEvent.ERROR_NO_LOCK -> onFeedback(context.getString(R.string.manual_goto_error_no_lock))
                null -> { }
            }
        }
    }

    // The constant key makes this run once when the screen enters composition, not on later
    // recompositions.
    androidx.compose.runtime.LaunchedEffect(null) {
        app.observation.ui2.LoadGotoCoroutine()
    }

    ConfigurationReader(
        content = ScreenContentLambda(
            onBack = onBack,
            viewModel = viewModel,
            focusRequester = focusRequester,
            keyboardController = keyboardController,
            coordinateMode = coordinateMode,
            raText = raText,
            raError = raError,
            decText = decText,
            decError = decError,
            altText = altText,
            altError = altError,
            azText = azText,
            azError = azError,
            isSending = isSending,
            isConnected = isConnected
        )
    );
}
