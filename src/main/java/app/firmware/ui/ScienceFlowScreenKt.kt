/*
 * Drives a staged science acquisition as a full-screen Compose flow. UniScienceFlowScreen reads
 * the stage and mode from a UniScienceStore, sets up the mission while it is shown and tears it
 * down when it leaves. It lays a scrolling stage page under a fixed column of action buttons.
 * ScienceStepContent maps each AcquisitionStatus to one of five pages, and ButtonsForState picks
 * the buttons for the same status. Buttons move the flow by passing a code to store.advanceStage,
 * while dialogs and sheets are driven by remembered booleans in the screen that child callbacks
 * switch on.
 */
package app.firmware.ui

import android.content.pm.PackageManager
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.duration.DarkFrameView
import app.duration.FinishedView
import app.duration.UniScienceAcquisitionView
import app.duration.UniScienceRADecView
import app.duration.renderParametersView
import app.science.AcquisitionStatus
import app.science.model.AcquisitionStep
import app.browser.BrowserLauncher
import app.science.UniScienceStore
import app.storage3.UserPreferencesStore
import app.theme.AppColors
import java.util.Locale
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import ui.buttons.ButtonDefault
import ui.buttons.LoadState
import ui.components.UniAdaptiveSheet
import ui.components.SheetDragIndicator
import ui.components.UniTopBar

/**
 * This default is used only when no provider is above. UniScienceFlowScreen provides the scroll
 * state of its step column, so nested stage views can read or drive the same scroll position.
 * Because the local is static, providing a new value recomposes the whole provided content, not
 * only its readers.
 */
val LocalScrollState = staticCompositionLocalOf { ScrollState(0) }

/**
 * Index of the page that ScienceStepContent shows, from 0 to 4, and 0 outside the flow. It is
 * written from a LaunchedEffect, so it catches up one frame after the stage changes.
 */
val LocalPageIndex = staticCompositionLocalOf { 0 }

@Composable
fun ButtonsForState(
    status: AcquisitionStatus,
    store: UniScienceStore,
    onPrimary: () -> Unit,
    onSecondary: () -> Unit
) {
    // Each store flow is collected as Compose state, so any change recomposes the buttons. The
    // branch is chosen by status alone; the flags only set how buttons look, or whether one is
    // shown.
    val flagA by store.flagAState.collectAsState()
    val flagB by store.flagBState.collectAsState()
    val flagE by store.flagEState.collectAsState()
    // endFlagAState is held under the name flagAState and only enables the first EnterRADec
    // button, while flagA enables that stage's end button.
    val flagAState by store.endFlagAState.collectAsState()
    val flagCState by store.flagCState.collectAsState()
    val flagDState by store.flagDState.collectAsState()

    when (status) {
        // Each branch passes a stage code to store.advanceStage. The store reads these numbers, so
        // changing one changes which transition the store makes.
        AcquisitionStatus.EnterRADec -> {
            val label = stringResource(R.string.millisecond_series)
            ScienceTextButton(
                label,
                { store.advanceStage(3) },
                Modifier.fillMaxWidth(),
                flagAState
            )
            val endLabel = stringResource(R.string.end)
            ScienceDefaultButton(
                endLabel,
                flagA,
                { store.advanceStage(4) },
                Modifier.fillMaxWidth()
            )
        }
        AcquisitionStatus.GotoRADec -> {
            // Either stop flag hides the first button and turns the end button into a result
            // display. Example: flagB true with both stop flags false gives Loading. flagCState
            // true gives Success even while flagB stays true. flagDState true gives Error, which
            // wins over Success.
            val anyStop = flagCState || flagDState
            if (!anyStop) {
                ScienceTextButton(
                    stringResource(R.string.capturing_image),
                    { store.advanceStage(5) },
                    Modifier.fillMaxWidth(),
                    true
                )
            }
            val endLabel = stringResource(R.string.end)
            val endLoading = flagB && !anyStop
            // This end button only displays state: enabled is false and its click is empty. Its
            // alpha still stays 1 whenever it is loading or showing a result.
            ScienceDefaultButton(
                endLabel,
                false,
                { },
                Modifier.fillMaxWidth(),
                endLoading,
                flagCState,
                flagDState
            )
        }
        AcquisitionStatus.EnterAcquisitionInfo -> {
            val label = stringResource(R.string.cancel)
            ScienceTextButton(
                label,
                { store.advanceStage(6) },
                Modifier.fillMaxWidth()
            )
            val readings = stringResource(R.string.readings)
            ScienceDefaultButton(
                readings,
                flagE,
                { store.advanceStage(7) },
                Modifier.fillMaxWidth()
            )
        }
        // Both the waiting and the running stage offer only a cancel. AcquisitionDone and
        // DarkFrameInProgress show no buttons at all.
        AcquisitionStatus.AcquisitionWaiting, AcquisitionStatus.AcquisitionInProgress -> {
            val label = stringResource(R.string.cancel)
            ScienceTextButton(
                label,
                { store.advanceStage(8) },
                Modifier.fillMaxWidth()
            )
        }
        AcquisitionStatus.AcquisitionDone -> {}
        AcquisitionStatus.RequestDarkFrame -> {
            val label = stringResource(R.string.millisecond_series)
            // onSecondary opens the result sheet in UniScienceFlowScreen, and closing that sheet
            // also ends the whole flow through onDismiss.
            ScienceTextButton(label, onSecondary, Modifier.fillMaxWidth())
            val saveLabel = stringResource(R.string.save)
            ScienceDefaultButton(
                saveLabel,
                true,
                { store.advanceStage(9) },
                Modifier.fillMaxWidth()
            )
        }
        AcquisitionStatus.DarkFrameInProgress -> {}
        AcquisitionStatus.DarkFrameDone -> {
            val label = stringResource(R.string.done)
            // store.submit receives the sheet-opening callback instead of it being called here, so
            // submit decides when the result sheet appears.
            ScienceDefaultButton(
                label,
                true,
                { store.submit(onSecondary) },
                Modifier.fillMaxWidth()
            )
        }
        AcquisitionStatus.ScienceFlowFinished -> {
            val label = stringResource(R.string.next)
            // onPrimary is the screen's onDismiss, so Next leaves the flow.
            ScienceDefaultButton(label, true, onPrimary, Modifier.fillMaxWidth())
        }
    }
}

@Composable
fun ScienceDefaultButton(
    text: String,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
    isLoading: Boolean = false,
    isSuccess: Boolean = false,
    isError: Boolean = false
) {
    // Result states win over progress: error comes first, then success, then loading. Example:
    // isLoading and isError both true give LoadState.Error.
    val buttonState = when {
        isError -> LoadState.Error
        isSuccess -> LoadState.Success
        isLoading -> LoadState.Loading
        else -> LoadState.Idle
    }
    // The button is dimmed to 0.4 only when it is disabled and idle. A disabled button that is
    // loading or showing a result stays fully opaque, which the GotoRADec end button relies on.
    val buttonModifier = modifier.alpha(if (enabled || isLoading || isSuccess || isError) 1.0f else 0.4f)
    Box(modifier = buttonModifier) {
        ButtonDefault(
            text = text,
            onClick = {
                // Clicks only go through while the button is enabled and shows no result
                if (enabled && !isLoading && !isSuccess && !isError) onClick()
            },
            loadState = buttonState,
            height = 48.dp
        )
    }
}

@Composable
fun ScienceNavBar(
    title: String,
    canGoBack: Boolean,
    onBack: () -> Unit,
    onClose: () -> Unit
) {
    // Preferences come from Koin. The help language is copied once into remembered state and is
    // not re-read if the preference changes later.
    val preferences = koinInject<UserPreferencesStore>()
    val context = LocalContext.current
    val helpLanguage = remember { mutableStateOf(preferences.getLanguage()) }
    val showHelpMenu = remember { mutableStateOf(false) }
    // Links open in Chrome only when it is installed
    val isChromeInstalled = remember {
        // getPackageInfo throws NameNotFoundException when the package is not installed, so
        // reaching the next line means it is present. Because of remember, the lookup runs once
        // while the bar stays in composition.
        var installed = false
        try {
            context.packageManager.getPackageInfo("com.android.chrome", 0)
            installed = true
        } catch (e: PackageManager.NameNotFoundException) {
        }
        installed
    }
    Column {
        SheetDragIndicator()
        // Locale.ROOT makes the upper-casing the same on every device locale, so a Turkish locale,
        // for example, does not turn i into a dotted capital.
        UniTopBar(
            title.uppercase(Locale.ROOT),
            navigationIcon = {
                IconButton(onClick = onClose) {
                    Icon(Icons.Filled.Close, contentDescription = null)
                }
            },
            actions = {
                ScienceHelpMenu(showHelpMenu, isChromeInstalled, preferences, helpLanguage)
            }
        )
    }
}

@Composable
fun ScienceTextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean = true
) {
    // The height is fixed at 48 dp to match ScienceDefaultButton. The text colour follows enabled:
    // white when enabled, gray when not.
    TextButton(
        onClick = onClick,
        modifier = modifier.height(48.dp),
        enabled = enabled
    ) {
        Text(text = text, color = if (enabled) Color.White else Color.Gray)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UniScienceFlowScreen(
    onDismiss: () -> Unit
) {
    val store = koinInject<UniScienceStore>()
    // stageState drives the page, the buttons and keep-screen-on; modeState only picks the title
    // resource.
    val acquisitionStatus by store.stageState.collectAsState()
    val modeState by store.modeState.collectAsState()
    // Keyed on Unit, so setupMission runs once when the screen enters composition and
    // teardownMission runs once when it leaves, never on stage changes.
    DisposableEffect(Unit) {
        store.setupMission()
        onDispose { store.teardownMission() }
    }
    val view = LocalView.current
    // Reruns on every stage change, keeping the screen awake for every stage except
    // ScienceFlowFinished.
    LaunchedEffect(acquisitionStatus) {
        view.keepScreenOn = acquisitionStatus != AcquisitionStatus.ScienceFlowFinished
    }
    // Clears the flag when the screen leaves. The effect above only runs on stage changes, so
    // without this the view would keep whatever value was set last.
    DisposableEffect(Unit) {
        onDispose { view.keepScreenOn = false }
    }

    // Dialog and sheet visibility live here, not in the store, so they reset when the screen
    // leaves composition. uploadState outlives a closed upload sheet until onClose resets it.
    val showExitDialog = remember { mutableStateOf(false) }
    val showSheet = remember { mutableStateOf(false) }
    val showBottomSheet = remember { mutableStateOf(false) }
    val uploadState = remember { mutableStateOf(LoadState.Idle) }

    val coroutineScope = rememberCoroutineScope()

    val bg = AppColors.background
    // The content column fills the box, and the button column is drawn over its bottom. The 160 dp
    // spacer in ScienceStepContent lets the last content scroll clear of the buttons.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(bg)) {
        Column(modifier = Modifier.fillMaxSize()) {
            val title = stringResource(modeState.labelResId())
            ScienceNavBar(
                title,
                acquisitionStatus !in setOf(
                    AcquisitionStatus.GotoRADec,
                    AcquisitionStatus.RequestDarkFrame,
                    AcquisitionStatus.DarkFrameInProgress,
                    AcquisitionStatus.DarkFrameDone
                ),
                {
                    // On the first stage, back means leaving the flow; on any other stage it sends
                    // code 0 to the store instead.
                    if (acquisitionStatus == AcquisitionStatus.EnterRADec) onDismiss() else store.advanceStage(0)
                },
                onDismiss
            )
            // Both values are remembered here, above the provider, so the scroll position and page
            // index outlive the stage views that read them.
            val scrollState = rememberScrollState()
            val pageIndex = remember { mutableStateOf(0) }
            CompositionLocalProvider(
                LocalScrollState provides scrollState,
                LocalPageIndex provides pageIndex.value
            ) {
                // weight(1f) gives the step page all the height left under the nav bar.
                // verticalScroll uses the same ScrollState that LocalScrollState exposes.
                ScienceStepContent(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(scrollState),
                    status = acquisitionStatus,
                    step = modeState,
                    store = store,
                    onPageChange = { pageIndex.value = it },
                    onShowExitDialog = { showExitDialog.value = true },
                    onShowSheet = { showSheet.value = true },
                    onShowBottomSheet = { showBottomSheet.value = true }
                )
            }
        }
        // imePadding lifts the buttons above the keyboard, and the gradient fades the page into
        // the background behind them. The extra 28 dp adds to the 16 dp, leaving 44 dp under the
        // last button.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .imePadding()
                .background(Brush.verticalGradient(listOf(Color.Transparent, bg)))
                .padding(horizontal = 16.dp, vertical = 16.dp)
                .padding(bottom = 28.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            ButtonsForState(
                status = acquisitionStatus,
                store = store,
                onPrimary = onDismiss,
                onSecondary = { showSheet.value = true }
            )
        }
    }
    // Opened through the acquisition page's exit request. Yes sends code 2; No or a dismissal only
    // closes the dialog.
    if (showExitDialog.value) {
        AlertDialog(
            onDismissRequest = { showExitDialog.value = false },
            confirmButton = {
                TextButton(onClick = {
                    showExitDialog.value = false
                    store.advanceStage(2)
                }) { Text(stringResource(R.string.yes)) }
            },
            dismissButton = {
                TextButton(onClick = { showExitDialog.value = false }) { Text(stringResource(R.string.no)) }
            },
            title = {},
            text = {},
            containerColor = AppColors.surface,
            titleContentColor = AppColors.textPrimary,
            textContentColor = AppColors.textSecondary
        )
    }
    val endFlagCState = store.endFlagCState.collectAsState()
    val errorTextState = store.errorTextState.collectAsState()
    // The dialog stays while endFlagCState is true. OK and dismissal both send code 1, and the
    // dialog closes only when the store turns the flag false.
    if (endFlagCState.value) {
        val context = LocalContext.current
        // The error may name a string resource; otherwise it is shown as is
        val message = errorTextState.value?.let { key ->
            val identifier = context.resources.getIdentifier(key, "string", context.packageName)
            // getIdentifier returns 0 when no string resource has that name. Example: an unknown
            // key is shown verbatim, and a null error text gives an empty title.
            if (identifier != 0) context.getString(identifier) else key
        } ?: ""
        AlertDialog(
            onDismissRequest = { store.advanceStage(1) },
            confirmButton = {
                TextButton(onClick = { store.advanceStage(1) }) { Text(stringResource(R.string.ok)) }
            },
            title = {
                Text(message)
            },
            containerColor = AppColors.surface,
            titleContentColor = AppColors.textPrimary,
            textContentColor = AppColors.textSecondary
        )
    }
    // Both ways of closing hide the sheet and then call onDismiss, so the result sheet always ends
    // the flow.
    if (showSheet.value) {
        UniAdaptiveSheet(
            onDismissRequest = {
                showSheet.value = false
                onDismiss()
            },
            containerColor = bg
        ) {
            ScienceResultContent(
                onClose = {
                    showSheet.value = false
                    onDismiss()
                }
            )
        }
    }
    if (showBottomSheet.value) {
        // skipPartiallyExpanded opens the sheet fully at once, and dragHandle null draws no
        // handle.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        ModalBottomSheet(
            onDismissRequest = { showBottomSheet.value = false },
            sheetState = sheetState,
            containerColor = AppColors.sheetBackground,
            dragHandle = null
        ) {
            ScienceUploadContent(
                state = uploadState.value,
                onStateChange = { uploadState.value = it },
                onClose = {
                    coroutineScope.launch {
                        uploadState.value = LoadState.Idle
                        showBottomSheet.value = false
                    }
                }
            )
        }
    }
}

/** The page of the current stage: the target, the parameters, the acquisition, the dark frames, the end. */
@Composable
fun ScienceStepContent(
    modifier: Modifier,
    status: AcquisitionStatus,
    step: AcquisitionStep,
    store: UniScienceStore,
    onPageChange: (Int) -> Unit,
    onShowExitDialog: () -> Unit,
    onShowSheet: () -> Unit,
    onShowBottomSheet: () -> Unit
) {
    // Several stages share a page: EnterRADec and GotoRADec are page 0, the three acquisition
    // stages are page 2 and the three dark-frame stages are page 3. Example: DarkFrameInProgress
    // gives 3 and shows DarkFrameView.
    val page = when (status) {
        AcquisitionStatus.EnterRADec, AcquisitionStatus.GotoRADec -> 0
        AcquisitionStatus.EnterAcquisitionInfo -> 1
        AcquisitionStatus.AcquisitionWaiting, AcquisitionStatus.AcquisitionInProgress, AcquisitionStatus.AcquisitionDone -> 2
        AcquisitionStatus.RequestDarkFrame, AcquisitionStatus.DarkFrameInProgress, AcquisitionStatus.DarkFrameDone -> 3
        AcquisitionStatus.ScienceFlowFinished -> 4
    }
    // Keyed on page, so onPageChange fires only when the page number changes, not on each stage
    // change within a page.
    LaunchedEffect(page) { onPageChange(page) }
    Column(modifier) {
        when (page) {
            0 -> UniScienceRADecView(store, onShowBottomSheet)
            1 -> renderParametersView(store)
            // The success callback runs advanceAfterSuccess only when legacyViewModel is not null,
            // then always calls refreshState.
            2 -> UniScienceAcquisitionView(store, onShowExitDialog, { store.legacyViewModel?.advanceAfterSuccess(); store.refreshState() }, onShowBottomSheet)
            3 -> DarkFrameView(store)
            else -> FinishedView()
        }
        // Room for the button column that overlays the bottom of the page.
        Box(Modifier.height(160.dp))
    }
}

/** The mission's end sheet: a word of thanks and the link to the science portal, where the results are found. */
@Composable
fun ScienceResultContent(onClose: () -> Unit) {
    val context = LocalContext.current
    // browserPreference is read once at composition and captured by the click lambda below.
    val browser = koinInject<UserPreferencesStore>().browserPreference
    Column(
        Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(stringResource(R.string.science_result_title), color = AppColors.textPrimary)
        ScienceTextButton(stringResource(R.string.science_portal), { BrowserLauncher.openUrl(context, SCIENCE_PORTAL, browser) }, Modifier.fillMaxWidth())
        // Done calls onClose, which in the flow screen hides the sheet and also dismisses the
        // whole flow.
        ScienceDefaultButton(stringResource(R.string.done), true, onClose, Modifier.fillMaxWidth())
    }
}

/**
 * The sheet that sends the user to the science portal to hand in the acquisition; [state] follows
 * the portal's opening.
 */
@Composable
fun ScienceUploadContent(state: LoadState, onStateChange: (LoadState) -> Unit, onClose: () -> Unit) {
    val context = LocalContext.current
    val browser = koinInject<UserPreferencesStore>().browserPreference
    Column(
        Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(stringResource(R.string.science_upload_title), color = AppColors.textPrimary)
        Box(Modifier.fillMaxWidth()) {
            // Loading and Success are set in the same click handler around openUrl, so the button
            // ends in Success as soon as openUrl returns, whatever the browser then does.
            ButtonDefault(
                text = stringResource(R.string.science_portal),
                onClick = {
                    onStateChange(LoadState.Loading)
                    BrowserLauncher.openUrl(context, SCIENCE_PORTAL, browser)
                    onStateChange(LoadState.Success)
                },
                loadState = state,
                height = 48.dp
            )
        }
        // Cancel is onClose, which in the flow screen also resets the state to Idle.
        ScienceTextButton(stringResource(R.string.cancel), onClose, Modifier.fillMaxWidth())
    }
}

/** The bar's help menu: the science portal and the predictions of the coming events. */
@Composable
fun ScienceHelpMenu(
    showHelpMenu: MutableState<Boolean>,
    isChromeInstalled: Boolean,
    preferences: UserPreferencesStore,
    helpLanguage: MutableState<String>
) {
    val context = LocalContext.current
    Box {
        // Only this icon opens the menu; the menu closes itself when the user dismisses it.
        IconButton(onClick = { showHelpMenu.value = true }) {
            Icon(Icons.Filled.MoreVert, contentDescription = stringResource(R.string.science_help))
        }
        DropdownMenu(showHelpMenu.value, { showHelpMenu.value = false }) {
            DropdownMenuItem({ Text(stringResource(R.string.science_portal)) }, {
                showHelpMenu.value = false
                // Each item closes the menu first and reads browserPreference at click time, so
                // the browser choice in effect at the tap is used.
                BrowserLauncher.openUrl(context, SCIENCE_PORTAL, preferences.browserPreference)
            })
            DropdownMenuItem({ Text(stringResource(R.string.science_events)) }, {
                showHelpMenu.value = false
                BrowserLauncher.openUrl(context, SCIENCE_EVENTS, preferences.browserPreference)
            })
        }
    }
}

/** The science portal's sign-in page and the predictions of the coming events (the pages of SupportActions 0 and 1). */
private const val SCIENCE_PORTAL = "https://science.vendor.example/user-login/"
/**
 * Both constants are private to this file. SCIENCE_PORTAL is shared by the help menu and both
 * sheets, while SCIENCE_EVENTS is used only by the help menu.
 */
private const val SCIENCE_EVENTS = "https://www.vendor.example/scientific-events-prediction/"
