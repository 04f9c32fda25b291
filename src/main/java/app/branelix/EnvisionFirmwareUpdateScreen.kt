/*
 * Renders the binocular firmware update flow from a RalbeNiaFirmwareUpdateScreenState.
 * envisionFirmwareUpdateScaffold lays out a drag handle, a title bar, a scrolling middle that
 * picks a content block per state, and a bottom action area chosen from the isCompleted, hasError
 * and isInstalling flags. The idle state is drawn by the caller's content lambda, for which
 * idleLayout supplies either the release notes or the recovery message. The callbacks only report
 * taps; the state and flags come from the caller on each recomposition.
 */
package app.branelix

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.compose.components.Dimens
import app.compose.components.DownloadFailedContent
import app.compose.components.DownloadingContent
import app.compose.components.FailedContent
import app.compose.components.HelpText
import app.compose.components.IdleContent
import app.compose.components.RebootingContent
import app.compose.components.StateDescription
import app.compose.components.StateTitle
import app.compose.components.SuccessContent
import app.compose.components.TextButton
import app.compose.components.UpdatingContent
import app.compose.components.VersionBox
import app.data.geo.InstrumentType as FirmwareStatusInfo
import app.theme.AppColors
import app.ui.border.sheetVerticalScroll
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateScreenState
import ionicons.Ionicons
import java.util.Locale
import ui.buttons.ButtonDefault as UniButton
import ui.components.AlertSeverity
import ui.components.SheetDragIndicator as UniSheetDragIndicator
import ui.components.StatusBadge as UniStatusBadge
import ui.components.UniTopBar

/**
 * The binocular firmware update screen: a top bar, the state's content ([content] while idle) and
 * the state's actions. [title] is the release's version; in [isRecovery] the bar names the
 * recovery mode. Back is held while [isInstalling].
 */
@Composable
fun envisionFirmwareUpdateScaffold(
    title: String,
    screenState: RalbeNiaFirmwareUpdateScreenState,
    status: FirmwareStatusInfo,
    isInstalling: Boolean,
    isRecovery: Boolean,
    notes: List<String>,
    stepIndex: Int?,
    stepCount: Int?,
    isCompleted: Boolean,
    hasError: Boolean,
    onDismiss: () -> Unit,
    onInstall: () -> Unit,
    onOpenHelp: () -> Unit,
    onResolveError: () -> Unit,
    onRetryDownload: () -> Unit,
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    content: @Composable (Context) -> Unit,
) {
    val context = LocalContext.current
    // The handler is always enabled, so system back never leaves the screen directly. It forwards
    // to onBack only when no install is running and is ignored during one.
    BackHandler { if (!isInstalling) onBack() }
    Column(modifier.fillMaxSize().background(AppColors.background)) {
        UniSheetDragIndicator()
        // The title is uppercased with the device's default locale and switches to the recovery
        // title when isRecovery is set.
        UniTopBar(stringResource(if (isRecovery) R.string.envision_recovery_title else R.string.firmware_update_title).uppercase(Locale.getDefault()))
        Column(
            Modifier.weight(1f).then(sheetVerticalScroll()).padding(horizontal = Dimens.iconSizeLarge),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Weighted spacers above and below, of equal weight, centre the state content
            // vertically when it is shorter than the scroll area.
            Spacer(Modifier.weight(1f))
            // Several states share a view: Verifying and Updating both show UpdatingContent,
            // Rebooting and AwaitingPowerOn both show RebootingContent, and Failed gets an empty
            // second argument.
            when (screenState) {
                RalbeNiaFirmwareUpdateScreenState.Idle -> content(context)
                is RalbeNiaFirmwareUpdateScreenState.Downloading -> DownloadingContent(screenState.progress.toFloat())
                is RalbeNiaFirmwareUpdateScreenState.DownloadFailed -> DownloadFailedContent(screenState.errorCode)
                RalbeNiaFirmwareUpdateScreenState.Verifying, is RalbeNiaFirmwareUpdateScreenState.Updating -> UpdatingContent()
                RalbeNiaFirmwareUpdateScreenState.Rebooting, is RalbeNiaFirmwareUpdateScreenState.AwaitingPowerOn -> RebootingContent()
                RalbeNiaFirmwareUpdateScreenState.Success -> SuccessContent()
                is RalbeNiaFirmwareUpdateScreenState.Failed -> FailedContent(screenState.errorCode, "")
            }
            // The step (from one) of a release of several components.
            if (stepIndex != null && stepCount != null && screenState.isInProgress) HelpText("$stepIndex / $stepCount")
            Spacer(Modifier.weight(1f))
        }
        Column(
            Modifier.fillMaxWidth().defaultMinSize(minHeight = 140.dp).navigationBarsPadding().padding(16.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Branches are checked in order, so completion outranks an error and an error outranks
            // the install prompt. While installing without error or completion, the area stays
            // empty apart from its 140 dp minimum height.
            when {
                isCompleted -> UniButton(stringResource(R.string.firmware_done), onDismiss, height = Dimens.largeHeight)
                hasError -> {
                    // Retry restarts the download only for DownloadFailed; any other error state
                    // goes to onResolveError.
                    UniButton(stringResource(R.string.retry_button), if (screenState is RalbeNiaFirmwareUpdateScreenState.DownloadFailed) onRetryDownload else onResolveError, height = Dimens.largeHeight)
                    Spacer(Modifier.height(Dimens.toolbarHeight))
                    TextButton(stringResource(R.string.firmware_read_more), onOpenHelp)
                }
                !isInstalling -> {
                    HelpText(stringResource(R.string.firmware_help))
                    Spacer(Modifier.height(Dimens.toolbarHeight))
                    UniButton(stringResource(R.string.firmware_install), onInstall, height = Dimens.largeHeight)
                }
            }
        }
    }
}

/**
 * The idle content of the update screen: the release [version] with its [notes], or in [isRescue]
 * the recovery message, which shows no notes.
 */
@Composable
fun idleLayout(version: String, notes: List<String>, stage: FirmwareStatusInfo, isRescue: Boolean, showDialog: Boolean, context: Context) {
    // Outside recovery, the release notes are shown through IdleContent and nothing else is drawn.
    // In recovery the notes are not shown, only the version below the message.
    if (!isRescue) return IdleContent(version, notes)
    UniStatusBadge(size = 78.dp, severity = AlertSeverity.Warning, border = true) {
        Icon(Ionicons.Outline.DownloadOutline, null, tint = Dimens.backgroundColor, modifier = Modifier.size(34.dp))
    }
    Spacer(Modifier.height(Dimens.cardHeight))
    StateTitle(context.getString(R.string.envision_recovery_title))
    Spacer(Modifier.height(Dimens.mediumRadius))
    StateDescription(context.getString(R.string.envision_recovery_message))
    Spacer(Modifier.height(Dimens.inputHeight))
    VersionBox(version)
}
