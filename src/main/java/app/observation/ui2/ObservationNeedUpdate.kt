/*
 * Shows the screen asking for an update and feeds view model state into the layout. It also starts
 * two side effects: a one-time load on entry and a reaction to each new event.
 */
package app.observation.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.observation.TelescopeViewModel
import app.ui.compose.ScreenLayoutLambda
import app.compose.content.ScreenLambda
import app.compose.lambda.ScreenContentLambda
import app.ui.scaffold.EvUtils

@Composable
fun NeedUpdateLayout(
    modifier: Modifier = Modifier,
    viewModel: TelescopeViewModel,
    visible: Boolean,
    enabled: Boolean,
    onBackClicked: () -> Unit,
    onClickSettings: () -> Unit,
    openTakeMaster: () -> Unit
) {
    // Until each LiveData delivers, the first frame sees false for these three values and null for
    // the event.
    val connectionReady = viewModel.connectionReadyLive.observeAsState(false)
    val connectedState = viewModel.connectedStateLive.observeAsState(false)
    val busy = viewModel.busyLive.observeAsState(false)
    val eventState = viewModel.eventLive.observeAsState()
    val pressed = viewModel.settingsFlow.collectAsState(null)
    LaunchedEffect(null, block = remember(viewModel) { OtaVersionLoader(viewModel) })
    // Keyed on the event value: each new value cancels the running block and starts it again.
    LaunchedEffect(
        eventState.value,
        block = remember(eventState, openTakeMaster) { ResultSuccessCallback(eventState, openTakeMaster) }
    )
    // The content is rebuilt only when readiness or connection state changes
    val content = remember(connectionReady.value, connectedState.value) {
        // busy is passed as a state object, so its changes reach the content without rebuilding
        // this lambda.
        ScreenLambda(viewModel, busy, connectedState, connectionReady, 20)
    }

    EvUtils.ConfigurationReader {
        ScreenLayoutLambda(
            modifier,
            onBackClicked,
            onClickSettings,
            ScreenContentLambda(pressed, 6),
            content,
            17
        )
    }
}
