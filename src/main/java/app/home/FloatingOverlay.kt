/*
 * Ties the floating overlay to windows. While composed, UniFloatingButtonAware registers its view
 * and composition context with OverlayState. WindowFloatingOverlay draws only in the window whose
 * id comes first in OverlayState's list. It collects device, observation, tour and offset state
 * from injected stores and derives visibility. It then passes the State objects on to
 * FloatingButtonContent, which reads them itself.
 */
package app.home

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.koin.compose.koinInject
import app.actions.AppPresentationCoordinator
import app.devices.DevicesStateStore
import app.tour2.ConnectionState
import app.tour2.GuidedTourSession
import app.ui.compose2.ObserverDevice
import compose.LocalDefault
import androidx.compose.foundation.layout.BoxWithConstraints

@Composable
@Suppress("FunctionName")
fun UniFloatingButtonAware() {
    val view = LocalView.current
    val context = rememberCompositionContext()
    // Keyed on the view, so a new view triggers detach of the old one and attach of the new one.
    DisposableEffect(view) {
        OverlayState.attach(view, context)
        onDispose { OverlayState.detach(view) }
    }
}

@Composable
fun WindowFloatingOverlay(windowId: Int) {
    // An empty list, or another window at its head, renders nothing here.
    val topWindowId = OverlayState.stateFlow.collectAsState().value.firstOrNull() ?: return
    if (topWindowId != windowId) return
    val devicesStore = koinInject<DevicesStateStore>()
    val guidedTourSession = koinInject<GuidedTourSession>()

    val device = devicesStore.mainDeviceFlow.collectAsState()
    val scanning = AppPresentationCoordinator.observationRequested.collectAsState()
    // The start of the telescope's current job, in seconds: the button shows the time since.
    val observingStart = remember { derivedStateOf { device.value?.telescopeJob?.epochSeconds?.toDouble() } }

    val phase = guidedTourSession.phaseFlow.collectAsState()
    val guideDevice = guidedTourSession.deviceFlow.collectAsState()
    // The button shows in every tour phase except Idle, unless the guided device is the telescope.
    val fabVisible = phase.value != ConnectionState.Idle
    val buttonVisible = fabVisible && guideDevice.value != ObserverDevice.Telescope
    val topOffsetPx = guidedTourSession.selectedTarget.collectAsState()
    // This isCompact result is what FloatingButtonContent receives as its compact flag.
    val isWideMode = LocalDefault.current.isCompact()
    val overlayY = OverlayState.overlayValue.collectAsState()
    // The cast lets this state be passed where a State<Dp?> is expected.
    @Suppress("UNCHECKED_CAST")
    val overlayLimit = OverlayState.heightDp.collectAsState() as State<Dp?>

    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Arguments are positional: buttonVisible becomes expanded, scanning becomes flagState and
        // observingStart becomes valueState.
        FloatingButtonContent(
            buttonVisible, isWideMode, windowId,
            topOffsetPx, overlayY, overlayLimit,
            device, scanning, observingStart
        )
    }
}

/**
 * Gap between the selected target's top offset and the overlay, applied both to the button's y and
 * to the bottom limit.
 */
val overlayMargin = 10.dp
/**
 * Space kept above the navigation bar when no offset is known.
 */
val navBarPadding = 24.dp
