/*
 * Renders the data-acquisition screen from state flows on a UniScienceStore plus the main-device
 * flow of an injected DevicesStateStore, keeping no local state of its own. The top-level
 * composable collects those flows and derives two values, whether a device is connected and
 * whether the status is AcquisitionDone. From them it builds a live stream box, a progress card, a
 * row of three transport buttons and a session-parameter card, using ParameterItem and
 * TransportButton as stateless building blocks. Record calls the store directly, while stop, skip
 * and the retry notification hand control back to the caller through callbacks.
 */
package app.duration

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FastForward
import androidx.compose.material.icons.filled.FiberManualRecord
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.notification.NotificationStyle
import app.constellation.UniStreamView
import observation.ui.components.NotificationView
import app.science.UniScienceStore
import app.science.AcquisitionStatus
import app.devices.DevicesStateStore
import org.koin.compose.koinInject

/**
 * Stacks a value above its caption, both centred. The caller's modifier goes on the column, so
 * passing weight(1f) inside a Row splits the row evenly between items.
 */
@Composable
fun ParameterItem(value: String, label: String, modifier: Modifier) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, style = UniTypography.textStyle(TextRole.BodySecondary), color = AppColors.textPrimary)
        Text(label, style = UniTypography.textStyle(TextRole.BodyCaption), color = AppColors.textTertiary)
    }
}

/**
 * Draws a rounded card button whose contentDescription doubles as its visible caption. When
 * disabled, clickable is left off entirely, so taps do nothing and show no ripple. The icon then
 * drops to 40% alpha and the caption switches to the secondary text colour.
 */
@Composable
fun TransportButton(
    icon: ImageVector,
    contentDescription: String,
    enabled: Boolean,
    tint: Color,
    onClick: () -> Unit,
    modifier: Modifier
) {
    // tint.copy replaces the tint's alpha rather than scaling it, so an enabled button always
    // draws a fully opaque icon.
    val alpha = if (enabled) 1f else 0.4f
    // Clip comes before background and clickable so the fill and ripple keep the rounded corners.
    // Padding comes after clickable, so the tappable area includes the 10 dp vertical padding.
    Box(
        modifier = modifier.clip(RoundedCornerShape(12.dp))
            .background(AppColors.cardBackground)
            .let { if (enabled) it.clickable(onClick = onClick) else it }
            .padding(vertical = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Icon(icon, contentDescription, modifier = Modifier.size(22.dp), tint = tint.copy(alpha = alpha))
            Text(contentDescription, style = UniTypography.textStyle(TextRole.BodyCaption),
                 color = if (enabled) AppColors.textPrimary else AppColors.textSecondary)
        }
    }
}

/**
 * Live stream + status + controls + session parameters, bound to a `UniScienceStore`.
 */
@Composable
fun UniScienceAcquisitionView(
    store: UniScienceStore,
    onStopTapped: () -> Unit,
    onContinueTapped: () -> Unit,
    onRetry: () -> Unit
) {
    // Each collectAsState subscribes while this composable is in composition, and reading a
    // delegated value makes the function recompose whenever that flow emits.
    val status by store.stageState.collectAsState()
    val step by store.modeState.collectAsState()
    val progress by store.progressState.collectAsState()
    val durationLabel by store.durationLabelState.collectAsState()
    val exposureText by store.exposureTextState.collectAsState()
    val paramsReady by store.paramsReadyState.collectAsState()
    store.darkFrameRunningState.collectAsState()
    val paramsFilled by store.paramsFilledState.collectAsState()
    val flagA by store.endFlagAState.collectAsState()
    val endScreenPending by store.endScreenPendingState.collectAsState()
    val durationSource by store.durationSource.collectAsState()
    val durationSourceState by store.durationSourceState.collectAsState()
    val exposureLabel by store.exposureLabelState.collectAsState()
    val exposureValue by store.exposureValueState.collectAsState()
    val extraDuration by store.durationLabelState.collectAsState()
    // The devices store is resolved from Koin at composition time, not passed in by the caller
    // like the acquisition store.
    val devicesStore = koinInject<DevicesStateStore>()
    val device by devicesStore.mainDeviceFlow.collectAsState()
    // Without a main device, the whole stream box and its notification are left out, and the
    // column starts with the instruction text.
    val connected = device != null
    val done = status == AcquisitionStatus.AcquisitionDone

    val config = LocalConfiguration.current
    // Example: a 400×800 dp screen gives 300 dp and 320 dp, so maxSize is 300 dp. The box height
    // is then 300 dp, and aspectRatio derives the width from that height at 4:3.
    val availWidth = config.screenWidthDp.dp * 3f / 4f
    val availHeight = config.screenHeightDp.dp * 0.4f
    val maxSize = minOf(availWidth, availHeight)

    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(top = 16.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (connected) {
            Box(
                modifier = Modifier.align(Alignment.CenterHorizontally)
                    .height(maxSize)
                    .aspectRatio(4f / 3f, matchHeightConstraintsFirst = true)
                    .clip(RoundedCornerShape(16.dp))
                    .border(1.dp, AppColors.textSecondary.copy(alpha = 0.3f), RoundedCornerShape(16.dp))
            ) {
                // The zoom callbacks are no-ops and the scale is fixed at 1, so the stream is
                // shown unzoomed.
                UniStreamView(
                    modifier = Modifier.fillMaxSize(),
                    onZoomChanged = { _, _ -> },
                    onZoomMinCalculated = { },
                    scale = 1f
                )
                // The warning overlays the bottom of the stream only while an end screen is
                // pending and flagA is false. Tapping it invokes onRetry.
                if (endScreenPending && !flagA) {
                    NotificationView(
                        stringResource(R.string.endmsg_stop),
                        modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 8.dp),
                        style = NotificationStyle.Warning,
                        onClick = { onRetry() }
                    )
                }
            }
        }
        // Unlike the stream box, this instruction text shows whether or not a device is connected.
        Text(stringResource(R.string.msg_reserve_wheel),
             style = UniTypography.textStyle(TextRole.BodySecondary), color = AppColors.textSecondary,
             textAlign = TextAlign.Center)

        Column(
            Modifier.fillMaxWidth().background(AppColors.cardBackground, RoundedCornerShape(8.dp)).padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // step.labelResId() is a string resource id, resolved here.
                Text(stringResource(step.labelResId()), Modifier.weight(1f),
                     style = UniTypography.textStyle(TextRole.BodySecondary), color = AppColors.textPrimary)
                // The checkmark and the green progress colour appear only once the status reaches
                // AcquisitionDone.
                if (done) Icon(painterResource(R.drawable.checkmark_circle_fill), null, Modifier.size(14.dp), tint = AppColors.success)
            }
            // The indicator treats progress as a fraction from 0 to 1. The track uses the card
            // background so it blends into the card, and the empty drawStopIndicator lambda draws
            // no end marker.
            LinearProgressIndicator(
                progress = { progress },
                modifier = Modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(3.dp)),
                color = if (done) AppColors.success else AppColors.accent,
                trackColor = AppColors.cardBackground,
                drawStopIndicator = { }
            )
            Row(Modifier.fillMaxWidth()) {
                // The spacer between the two captions pushes the duration to the left edge and the
                // exposure text to the right.
                Text(durationLabel, style = UniTypography.textStyle(TextRole.BodyCaption), color = AppColors.textSecondary)
                Spacer(Modifier.weight(1f))
                Text(exposureText, style = UniTypography.textStyle(TextRole.BodyCaption), color = AppColors.textSecondary)
            }
        }

        // Each button needs a different status (Waiting, InProgress, Done), and the status holds
        // one value at a time, so at most one button is ever enabled.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top) {
            // Record also requires paramsReady and calls store.startRecording itself, whereas stop
            // and skip only forward to the caller's callbacks.
            TransportButton(Icons.Filled.FiberManualRecord, stringResource(R.string.button_record),
                enabled = (status == AcquisitionStatus.AcquisitionWaiting) && paramsReady,
                tint = AppColors.accent, onClick = { store.startRecording() }, modifier = Modifier.weight(1f))
            // Stop stays disabled while paramsFilled is true, even during an in-progress
            // acquisition.
            TransportButton(Icons.Filled.Stop, stringResource(R.string.button_stop),
                enabled = (status == AcquisitionStatus.AcquisitionInProgress) && !paramsFilled,
                tint = AppColors.destructive, onClick = onStopTapped, modifier = Modifier.weight(1f))
            TransportButton(Icons.Filled.FastForward, stringResource(R.string.button_skip),
                enabled = done, tint = AppColors.accent, onClick = onContinueTapped, modifier = Modifier.weight(1f))
        }

        Column(Modifier.fillMaxWidth().background(AppColors.cardBackground, RoundedCornerShape(8.dp))) {
            Text(stringResource(R.string.duration_session_parameters), Modifier.padding(12.dp),
                 style = UniTypography.textStyle(TextRole.BodySecondary), color = AppColors.textPrimary)
            Column(
                Modifier.padding(horizontal = 12.dp).padding(bottom = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Row(Modifier.fillMaxWidth()) {
                    // The first row pairs durationSource and durationSourceState as two
                    // equal-weight columns.
                    ParameterItem(durationSource, stringResource(R.string.telescope_name), Modifier.weight(1f))
                    ParameterItem(durationSourceState, stringResource(R.string.duration_selected), Modifier.weight(1f))
                }
                Row(Modifier.fillMaxWidth()) {
                    // The exposure values arrive as strings and are joined to their unit resources
                    // with a single space, e.g. value "30" and unit text "s" display as "30 s".
                    ParameterItem(exposureLabel + " " + stringResource(R.string.unit_exposure_time),
                        stringResource(R.string.label_exposure_time), Modifier.weight(1f))
                    ParameterItem(exposureValue + " " + stringResource(R.string.unit_exposure_count),
                        stringResource(R.string.label_exposure_count), Modifier.weight(1f))
                }
                // Only some acquisition steps show the extra duration row
                if (step.ordinal == 1 || step.ordinal == 4) {
                    // The condition tests the step's declaration position through ordinal, so
                    // reordering the mode enum's constants changes which steps show this row. The
                    // row spans the full width instead of taking a half-width weight.
                    ParameterItem(extraDuration + " " + stringResource(R.string.unit_exposure_time),
                        stringResource(R.string.label_step_duration), Modifier.fillMaxWidth())
                }
            }
        }
    }
}
