/*
 * Builds the recovery mode firmware screen. It draws the shared update scaffold with the rescue
 * flag set and a FirmwareUpdateScreenContent body, launches one remembered effect when it enters
 * composition, and layers up to three modal bottom sheets on top. Each sheet is driven by its own
 * caller-owned boolean and dismiss callback. RecoveryIntroSection separately places a
 * BleDevice-built body inside a full-size constrained box.
 */
package app.branelix

import android.content.Context
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.data.geo.InstrumentType as FirmwareStatusInfo
import app.firmware.ui2.OngoingTransferBottomSheet
import app.firmware.ui2.UsbBlockedBottomSheet
import app.theme.AppColors
import ui.components.AlertSeverity
import kotlinx.coroutines.CoroutineScope
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateScreenState

// Sample release notes; rescue mode is expected never to show them.
val rescueNotes: List<String> = listOf(
    "These notes should NOT appear in rescue mode",
    "If you see them, the gating logic is broken"
)

@Composable
fun RecoveryIntroSection(
    status: FirmwareStatusInfo,
    severity: AlertSeverity,
    context: Context,
) {
    // The content lambda comes from BleDevice with the severity, status, context and a fixed 1,
    // and fillMaxSize gives it the whole available space to measure against.
    BoxWithConstraints(
        Modifier.fillMaxSize(),
        content = BleDevice(severity, status, context, 1),
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RalbeNiaRecoveryModeScreen(
    title: String,
    screenState: RalbeNiaFirmwareUpdateScreenState,
    onDismiss: () -> Unit,
    onInstall: () -> Unit,
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    isInstalling: Boolean,
    notes: List<String>,
    status: FirmwareStatusInfo,
    showCountdownSheet: Boolean,
    onDismissCountdownSheet: () -> Unit,
    showManualSheet: Boolean,
    batteryLevel: Int,
    count: Int = 20,
    onDismissManualSheet: () -> Unit,
    showOtherPhoneSheet: Boolean,
    onDismissOtherPhoneSheet: () -> Unit,
    stepIndex: Int?,
    stepCount: Int?,
    isCompleted: Boolean,
    hasError: Boolean,
    onOpenHelp: () -> Unit,
    onResolveError: () -> Unit,
    onRetryDownload: () -> Unit,
) {
    // This runs on every evaluation of the body, so each recomposition adds one log entry.
    AppLogger.log("RalbeNiaRecoveryModeScreen: body evaluated", LogCategory.AppComposeRender)

    // remember keeps one effect instance across recompositions, so the LaunchedEffect keys stay
    // equal and the tracker runs once per entry into composition instead of restarting on every
    // recomposition.
    val enterEffect = remember { RecoveryModeTracker(2, null) as suspend CoroutineScope.() -> Unit }
    LaunchedEffect(Unit, enterEffect)

    // The literal true marks the scaffold as rescue mode, and the body lambda also passes isRescue
    // true with showDialog false.
    envisionFirmwareUpdateScaffold(
        title,
        screenState,
        status,
        isInstalling,
        true,
        notes,
        stepIndex,
        stepCount,
        isCompleted,
        hasError,
        onDismiss,
        onInstall,
        onOpenHelp,
        onResolveError,
        onRetryDownload,
        modifier,
        onBack,
        { FirmwareUpdateScreenContent(title, notes, status, true, false).invoke(it) },
    )

    // The three sheet flags are checked independently, so if several are true at once, several
    // sheets are composed on top of each other.
    if (showCountdownSheet) {
        // Dismissing only calls the callback, so the sheet stays open until the caller sets
        // showCountdownSheet to false.
        ModalBottomSheet(
            onDismissRequest = onDismissCountdownSheet,
            containerColor = AppColors.sheetBackground,
            dragHandle = RecoveryModeSheetHandles.countdownHandle,
            content = { UsbBlockedBottomSheet(onDismissCountdownSheet) },
        )
    }
    if (showManualSheet) {
        // batteryLevel is handed on as the sheet id, and variant 1 selects the non-zero branch of
        // ModalSheetContent.
        ModalBottomSheet(
            onDismissRequest = onDismissManualSheet,
            containerColor = AppColors.sheetBackground,
            dragHandle = RecoveryModeSheetHandles.manualHandle,
            content = {
                ModalSheetContent(
                    sheetId = batteryLevel,
                    variant = 1,
                    onDismiss = onDismissManualSheet
                ).invoke(this)
            },
        )
    }
    if (showOtherPhoneSheet) {
        // The same dismiss callback serves both the outside-tap request and the sheet's own body.
        ModalBottomSheet(
            onDismissRequest = onDismissOtherPhoneSheet,
            containerColor = AppColors.sheetBackground,
            dragHandle = RecoveryModeSheetHandles.otherPhoneHandle,
            content = { OngoingTransferBottomSheet(onDismissOtherPhoneSheet) },
        )
    }
}
