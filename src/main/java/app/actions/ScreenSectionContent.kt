/*
 * One class carries the arguments of both variants in a single private constructor. Each public
 * constructor fills its own fields, sets the rest to null and fixes the variant number. invoke
 * branches on that number, and its non-null assertions rely on this pairing: a branch reads only
 * fields that its constructor filled. Variant 0 reads each State's current value during
 * composition, so changes to those states recompose the list. Variant 1 passes plain values that
 * are fixed at construction.
 */
package app.actions

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.science.ui.ContentLambda
import app.compose.lambda.SwitchLambda
import app.debug2.IxraNixDownloadListView
import app.debug2.IxraNixDownloadManager
import app.debug2.UpdateState
import app.firmware.FirmwareUpdateManager
import app.firmware.state.DownloadRequest
import app.ui.compose2.StateResetAction
import galbetec.ui.components.GalbeTecInformationSection

/**
 * Composable content in two variants: variant 0 renders the IxraNix download list of the
 * debug menu, variant 1 renders a padded object information item.
 */
class ScreenSectionContent private constructor(
    private val variant: Int,
    private val enabled: Boolean,
    private val viewModel: FirmwareUpdateManager?,
    private val refreshController: IxraNixDownloadManager?,
    private val updateState: State<UpdateState>?,
    private val availableVersions: State<List<*>>?,
    private val libraryVersions: State<List<*>>?,
    private val bluetoothDeviceName: State<String>?,
    private val runningFirmwareLabel: State<DownloadRequest>?,
    private val signalHistoryBars: State<List<*>>?,
    private val batteryProgress: State<Number>?,
    private val textInputVersions: State<String>?,
    private val stateHolder: MutableState<*>?,
    private val firstNumber: Double?,
    private val secondNumber: Double?,
    private val firstText: String?,
    private val secondText: String?,
    private val thirdText: String?,
    private val count: Int?,
    private val fourthText: String?,
    private val fifthText: String?,
    private val sixthText: String?,
    private val seventhText: String?,
    private val onAction: ((Any?) -> Unit)?
) {

    /**
     * Constructor for variant 0. Every argument is non-null, so the later assertions on these
     * fields cannot fail, and all number and text fields become null.
     */
    constructor(
        enabled: Boolean,
        viewModel: FirmwareUpdateManager,
        refreshController: IxraNixDownloadManager,
        updateState: State<UpdateState>,
        availableVersions: State<List<*>>,
        libraryVersions: State<List<*>>,
        bluetoothDeviceName: State<String>,
        runningFirmwareLabel: State<DownloadRequest>,
        signalHistoryBars: State<List<*>>,
        batteryProgress: State<Number>,
        textInputVersions: State<String>,
        stateHolder: MutableState<*>
    ) : this(
        0, enabled, viewModel, refreshController, updateState, availableVersions, libraryVersions,
        bluetoothDeviceName, runningFirmwareLabel, signalHistoryBars, batteryProgress, textInputVersions,
        stateHolder, null, null, null, null, null, null, null, null, null, null, null
    )

    /**
     * Constructor for variant 1. The numbers and texts may be null here, but invoke asserts
     * firstNumber, secondNumber and onAction, so both numbers must be non-null by the time the
     * content is composed.
     */
    constructor(
        firstNumber: Double?,
        secondNumber: Double?,
        firstText: String?,
        secondText: String?,
        thirdText: String?,
        count: Int?,
        fourthText: String?,
        fifthText: String?,
        sixthText: String?,
        seventhText: String?,
        enabled: Boolean,
        onAction: (Any?) -> Unit
    ) : this(
        1, enabled, null, null, null, null, null, null, null, null, null, null, null,
        firstNumber, secondNumber, firstText, secondText, thirdText, count, fourthText, fifthText,
        sixthText, seventhText, onAction
    )

    @Composable
    operator fun invoke(arg: Any) {
        // The constructors only ever set 0 or 1, so any non-zero variant takes the
        // information-section branch.
        if (variant == 0) {
            val manager = viewModel!!
            val controller = refreshController!!
            // Each callback is wrapped in remember with the manager or controller as its key. It
            // is rebuilt only when that object changes, not on every recomposition.
            // StateResetAction has no key, so it is created once and keeps the stateHolder
            // captured at that point. batteryProgress is converted to Float before it reaches the
            // view.
            IxraNixDownloadListView(
                updateState!!.value,
                enabled,
                availableVersions!!.value,
                libraryVersions!!.value,
                bluetoothDeviceName!!.value,
                runningFirmwareLabel!!.value,
                signalHistoryBars!!.value,
                batteryProgress!!.value.toFloat(),
                textInputVersions!!.value,
                manager.uiState,
                remember(controller) { ArticleAudioController(controller, 0) },
                remember(manager, controller) { ContentLambda(12, manager, controller) },
                remember(manager) { ComposeCallback(manager, 0) },
                remember(manager) { ComposeCallback(manager, 1) },
                remember(manager) { SwitchLambda(manager, 19) },
                remember(controller) { Colors(controller, 0) },
                remember(controller) { ArticleAudioController(controller, 1) },
                remember { StateResetAction(25, stateHolder!!) },
                null
            )
        } else {
            // The numbers are unwrapped because the section takes them as non-null values. The
            // texts and count pass through unchanged and may be null.
            val first = firstNumber!!
            val second = secondNumber!!
            // Padding of 16 dp horizontally and 8 dp vertically is applied here, so callers place
            // the section without adding their own spacing. onAction is asserted non-null at this
            // point.
            GalbeTecInformationSection(
                Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                first,
                second,
                firstText,
                secondText,
                thirdText,
                count,
                fourthText,
                fifthText,
                sixthText,
                seventhText,
                null,
                enabled,
                onAction!!
            )
        }
    }
}
