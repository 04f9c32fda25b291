/*
 * Picks one of four screens for the observation page from injected State values, view models and
 * callbacks, and wires each screen callback to a view model action. invoke must run inside
 * composition, and reading each State's value there makes the page recompose when that value
 * changes. Branches are tested in order: the scope panel when ready and disposeFlag are both true,
 * then the error sheet, then the tutorial or observation screen chosen by viewStatus, and the
 * disconnected screen whenever isReady is false. The capture callback runs in the supplied scope,
 * capturing through the photo view model before pulsing the shared frame color.
 */
package app.observation.ui2

import app.constellation.ChartData
import app.constellation.Coordinate
import app.observation.ActionKind
import app.observation.AlignmentMode
import app.observation.MagnifyModeButtonState
import app.observation.NotKeptState
import app.observation.ObservationStatusBundle
import app.observation.ObservationViewModel
import app.observation.PhotoViewModel
import app.observation.ScopeViewModel
import app.observation.StatusMessage
import app.observation.TelescopeViewModel
import app.onboarding2.ListState
import app.onboarding2.ScreenConfiguration
import app.onboarding2.SizeClass
import app.onboarding2.WindowSizeInfo

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewmodel.compose.viewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ObservationPageBody(
    val onScopeEvent: (Any) -> Unit,
    val uiConfig: WindowSizeInfo,
    val onBack: () -> Unit,
    val onRefresh: () -> Unit,
    val onStart: () -> Unit,
    val observationActions: ObservationViewModel,
    val onSelect: (Int) -> Unit,
    val windowState: ScreenConfiguration,
    val scope: CoroutineScope,
    val colorAnim: Animatable<Color, AnimationVector4D>,
    val animState: PhotoViewModel,
    val onDismiss: () -> Unit,
    val onSelectFilter: (Int) -> Unit,
    val telescopeActions: TelescopeViewModel,
    val onChannelSelected: (Int) -> Unit,
    val isReady: State<Boolean>,
    val disposeFlag: State<Boolean>,
    val showErrorSheet: State<Boolean>,
    val viewStatus: State<ActionKind>,
    val isVisible: State<Boolean>,
    val showSearch: State<Boolean>,
    val isActive: State<Boolean>,
    val uiFlags: State<ObservationStatusBundle>,
    val filterQuery: State<StatusMessage?>,
    val filterStatus: State<AlignmentMode?>,
    val selectedItem: MutableState<ListState?>,
    val showResults: MutableState<Boolean>,
    val statusText: State<String?>,
    val showListView: MutableState<Boolean>,
    val isSelectionMode: MutableState<Boolean>,
    val searchActive: State<Boolean>,
    val isSelected: MutableState<Boolean>,
    val sortOrder: MutableState<Boolean>,
    val filterOptions: MutableState<List<Any?>>,
    val notKeptNotification: MutableState<NotKeptState?>,
    val isDropdown: MutableState<Boolean>,
    val selectedChannelData: State<ChartData?>,
    val selectedCoordinate: State<Coordinate?>,
    val magnifyState: State<MagnifyModeButtonState>
) {

    @Composable
    operator fun invoke() {
        // disposeFlag is checked before showErrorSheet, so when both are true the scope panel wins
        // and the error sheet stays hidden.
        if (isReady.value && disposeFlag.value) {
            // viewModel() returns the instance held by the current ViewModelStoreOwner, so
            // recomposition keeps reusing the same ScopeViewModel.
            val scopeViewModel: ScopeViewModel = viewModel()
            // The observed value stays null until the LiveData emits its first event.
            val scopeEvent = scopeViewModel.events.observeAsState()
            // Forward each new scope event once
            LaunchedEffect(scopeEvent.value) {
                // The effect restarts only when a different event object arrives; a null event or
                // a null from consume() forwards nothing to onScopeEvent.
                scopeEvent.value?.consume()?.let(onScopeEvent)
            }
            // The wide-layout flag is true for Medium and every SizeClass that compares above it.
            ScopePanel(
                Modifier.systemBarsPadding(),
                scopeViewModel,
                uiConfig.isLandscape,
                uiConfig.widthClass >= SizeClass.Medium,
                onBack,
                onRefresh,
                onStart
            )
        } else if (isReady.value && showErrorSheet.value) {
            // Reached only when the page is ready, disposeFlag is false and showErrorSheet is
            // true.
            ErrorSheet(onBack, onRefresh)
        } else if (isReady.value) {
            // Only ActionKind.Intro shows the tutorial; every other kind builds the observation
            // screen, which gets a single busy flag that is true while slewing, focusing, aligning
            // or capturing.
            when (viewStatus.value) {
                // The tutorial gets null as its first argument, with the view model's start and
                // skip actions and the selection callback.
                ActionKind.Intro -> TutorialScreen(
                    null,
                    { observationActions.startTutorial() },
                    { observationActions.skipTutorial() },
                    onSelect
                )
                else -> ObservationScreen(
                    windowState,
                    { x: Float, y: Float -> observationActions.onPan(x, y) },
                    {
                        // Closing both leaves the page through onBack and then stops the
                        // observation in the view model.
                        onBack()
                        observationActions.stopObservation()
                    },
                    isVisible.value,
                    { observationActions.toggleCapture() },
                    {
                        // Capture and flash the frame color
                        scope.launch {
                            // The pulse starts only after capture() returns, so the frame color
                            // changes after each capture request has been made.
                            animState.capture()
                            // with supplies the launched coroutine as the CoroutineScope receiver
                            // that the extension invoke needs.
                            with(ColorPulseAnimation(colorAnim)) { invoke() }
                        }
                    },
                    { observationActions.openSettings() },
                    { observationActions.openGallery() },
                    onDismiss,
                    { observationActions.toggleMagnify() },
                    { observationActions.toggleChangeMode() },
                    { index: Int -> onSelectFilter(index) },
                    onRefresh,
                    { observationActions.openHelp() },
                    showSearch.value,
                    isActive.value,
                    uiFlags.value.isConnected,
                    uiFlags.value.isSlewing || uiFlags.value.isFocusing || uiFlags.value.isAligning
                            || uiFlags.value.isCapturing,
                    filterQuery.value,
                    { observationActions.dismissStatusMessage() },
                    filterStatus.value,
                    uiFlags.value.isParked,
                    selectedItem.value,
                    showResults.value,
                    { observationActions.dismissResults() },
                    statusText.value,
                    showListView.value,
                    isSelectionMode.value,
                    searchActive.value,
                    viewStatus.value,
                    telescopeActions,
                    isSelected.value,
                    { observationActions.confirmSelection() },
                    sortOrder.value,
                    { observationActions.cancelSelection() },
                    selectedItem.value,
                    filterOptions.value,
                    notKeptNotification.value,
                    isDropdown.value,
                    onChannelSelected,
                    selectedChannelData.value,
                    selectedCoordinate.value,
                    magnifyState.value
                )
            }
        } else {
            // Shown whenever isReady is false, whatever the other flags hold.
            DisconnectedScreen(windowState, onBack, onRefresh, onDismiss, telescopeActions)
        }
    }

}
