/*
 * Renders a full-screen firmware update sheet whose title, middle content and bottom actions are
 * each chosen by the runtime type of a FirmwareRowModel. UniFirmwareUpdateScreen runs three
 * separate when blocks over the same state, so a new state type needs a branch in each of them to
 * get a title, a body and buttons. The content composables stack a badge, an uppercase title and a
 * description, sometimes followed by a version, info or release-notes card. BadgeWithLoaderRing
 * adds a loader ring and a rotating icon for work in progress. Button taps go straight to the
 * caller's callbacks; the screen keeps no state of its own beyond animations and the window's
 * keep-screen-on flag.
 */
package app.compose.components

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.ui.border.sheetVerticalScroll
import app.ui.layout.UniCircularProgress
import ionicons.Ionicons
import ui.buttons.ButtonDefault as UniButton
import ui.components.AlertSeverity
import ui.components.SheetDragIndicator as UniSheetDragIndicator
import ui.components.StatusBadge as UniStatusBadge
import ui.components.UniTopBar
import java.util.Locale

/**
 * Draws a circular loader filling a Dimens.wideWidth square, with a 78dp badge centered on top of
 * it. The caller's content is placed inside the badge and spun continuously, so only the icon
 * turns while the badge itself stays still.
 */
@Composable
fun BadgeWithLoaderRing(
    variant: AlertSeverity?,
    content: @Composable () -> Unit,
) {
    // The transition is remembered, so recomposition does not restart the spin; it runs for as
    // long as this composable stays in composition.
    val infiniteTransition = rememberInfiniteTransition(label = "badgeIconRotation")
    // Linear easing with Restart sweeps the angle from 0 to 360 at a constant rate, one turn every
    // 2000 ms, then jumps back to 0. The jump is invisible because 360 and 0 degrees are the same
    // orientation. At 1000 ms the angle is 180.
    val angle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 2000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "badgeIconRotation",
    )
    // Box draws its children in order, so the loader is painted first and the badge above it, both
    // centered.
    Box(
        modifier = Modifier.size(Dimens.wideWidth),
        contentAlignment = Alignment.Center,
    ) {
        // The accent Color is packed into an ARGB Int and widened to Long because this loader
        // takes its color as a Long. Its 2000 ms duration matches the period of the icon rotation
        // above.
        UniCircularProgress(
            modifier = Modifier.fillMaxSize(),
            strokeWidth = Dimens.loaderStrokeWidth,
            color = Dimens.accentColor.toArgb().toLong(),
            durationMillis = 2000,
        )
        // The 78dp size matches the badges in the static content composables, so moving between a
        // loader state and a still state keeps the badge the same size.
        UniStatusBadge(
            size = 78.dp,
            severity = AlertSeverity.Update,
            content = {
                Box(modifier = Modifier.rotate(angle)) {
                    content()
                }
            },
        )
    }
}

/**
 * Hosts the whole update flow for one state value. It sets the window's keep-screen-on flag, draws
 * a top bar, centers the state's content in the middle area and pins that state's actions in a
 * footer at the bottom. isBusy controls both system back, through BackHandler, and whether the top
 * bar shows a close button.
 */
@Composable
fun UniFirmwareUpdateScreen(
    state: FirmwareRowModel,
    onPrimary: () -> Unit,
    onSecondary: () -> Unit = {},
    onRetry: () -> Unit,
    onDismiss: () -> Unit,
    onHelp: () -> Unit,
    onSkip: () -> Unit,
    onClose: () -> Unit = {},
    onInstall: () -> Unit,
    isBusy: Boolean,
) {
    // Swallows system back while isBusy is false
    BackHandler(enabled = !isBusy) {}
    // Only these five state types keep the display awake; every other state clears the flag. This
    // list is kept apart from the when blocks below, so a new state type must also be added here
    // if it should keep the screen on.
    val keepScreenOn = state is FirmwareRowReady || state is FirmwareRowIdle ||
            state is FirmwareRowNone || state is EmptyUiState || state is DownloadingState
    val context = LocalContext.current
    // The effect is keyed on the boolean alone, so it reruns only when keepScreenOn flips, not on
    // each new state object. On a flip, the previous onDispose clears the flag first, and the new
    // run then adds or clears it for the new value.
    DisposableEffect(keepScreenOn) {
        // The as? cast yields null when the context is not an Activity; each ?. call below then
        // does nothing, and no flag is changed.
        val window = (context as? android.app.Activity)?.window
        if (keepScreenOn) {
            window?.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window?.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        // Clearing the flag on dispose means leaving the screen never leaves the display forced
        // awake, whichever state was shown last.
        onDispose {
            window?.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
    // The screen has three stacked parts: the drag indicator and top bar, a weighted middle that
    // takes whatever height remains, and the footer.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        UniSheetDragIndicator()
        // Only four state types get a title here; every other type falls to else and gets an empty
        // title.
        val title = when (state) {
            is FirmwareRowReady -> stringResource(R.string.firmware_update_title)
            is FirmwareRowNone -> stringResource(R.string.firmware_download_full_ota)
            is EmptyUiState -> stringResource(R.string.firmware_installing_full_ota)
            is DownloadingState -> stringResource(R.string.firmware_installing)
            else -> ""
        }
        // The title is uppercased with the device's default locale, so the casing follows locale
        // rules. For example, a lowercase i becomes a dotted capital İ under a Turkish locale.
        UniTopBar(
            title = title.uppercase(Locale.getDefault()),
            actions = if (isBusy) {
                {
                    // The close icon appears only while isBusy is true, and tapping it calls
                    // onClose. The icon has no content description.
                    IconButton(onClick = onClose) {
                        Icon(Ionicons.Outline.Close, contentDescription = null)
                    }
                }
            } else {
                null
            },
        )
        // weight(1f) gives this column the height left between the top bar and the footer, so the
        // footer stays at the bottom however tall or short the content is.
        Column(
            modifier = Modifier
                .weight(1f)
                .then(sheetVerticalScroll())
                .padding(horizontal = Dimens.iconSizeLarge),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Equal weighted spacers above and below the content split any leftover height, which
            // centers the content vertically. When there is no leftover height, both spacers
            // shrink to zero.
            Spacer(modifier = Modifier.weight(1f))
            // Picks the body by the runtime type of state. The same types appear again in the
            // footer's when block below, and each pair must stay matched so the buttons fit the
            // message shown. For example, FirmwareRowInstalling draws the success body here and
            // the done button below.
            when (state) {
                is FirmwareRowNone -> CheckingContent()
                is FirmwareRowInstalled -> UpToDateContent()
                is IdleState -> IdleContent(state.version, state.releaseNotes)
                is DownloadingState -> DownloadingContent(state.progress)
                is DownloadFailed -> DownloadFailedContent(state.message)
                is EmptyUiState -> UpdatingContent()
                is FirmwareRowReady -> RebootingContent()
                is FirmwareRowIdle -> WaitingContent()
                is FirmwareRowInstalling -> SuccessContent()
                is FailedState -> FailedContent(state.errorCode, state.errorMessage)
            }
            Spacer(modifier = Modifier.weight(1f))
        }
        // The footer is at least 140dp tall and sits above the navigation bar inset.
        // Arrangement.Bottom pushes shorter button stacks down to the bottom edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 140.dp)
                .navigationBarsPadding()
                .padding(horizontal = Dimens.spacingMedium)
                .padding(top = 16.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Maps each state to the callbacks it offers. Install calls onPrimary and read-more
            // calls onHelp; retry calls onRetry and dismiss calls onDismiss. Begin-now calls
            // onInstall, done calls onSkip, and skip-now calls onClose.
            when (state) {
                is FirmwareRowNone -> {
                    // This state and EmptyUiState draw no buttons at all, only fixed empty space.
                    Spacer(modifier = Modifier.height(60.dp))
                }
                is FirmwareRowInstalled -> {
                    Spacer(modifier = Modifier.height(32.dp))
                    // Begin-now here is a full button calling onInstall. FirmwareRowReady below
                    // offers the same label and callback as a plain text link instead.
                    UniButton(
                        text = stringResource(R.string.firmware_begin_now),
                        onClick = onInstall,
                        height = Dimens.largeHeight,
                    )
                }
                is IdleState -> {
                    HelpText(stringResource(R.string.firmware_help))
                    Spacer(modifier = Modifier.height(4.dp))
                    HelpText(stringResource(R.string.firmware_help_reboot))
                    Spacer(modifier = Modifier.height(Dimens.toolbarHeight))
                    UniButton(
                        text = stringResource(R.string.firmware_install),
                        onClick = onPrimary,
                        height = Dimens.largeHeight,
                    )
                    Spacer(modifier = Modifier.height(Dimens.toolbarHeight))
                    // Read-more is the only place in this screen where onHelp is called.
                    TextButton(
                        text = stringResource(R.string.firmware_read_more),
                        onClick = onHelp,
                    )
                }
                is DownloadingState -> {
                    HelpText(stringResource(R.string.firmware_help_installing))
                    Spacer(modifier = Modifier.height(Dimens.toolbarHeight))
                    // While downloading, dismiss is the only action. It does nothing itself beyond
                    // calling onDismiss.
                    TextButton(
                        text = stringResource(R.string.firmware_dismiss),
                        onClick = onDismiss,
                    )
                }
                is DownloadFailed -> {
                    HelpText(stringResource(R.string.firmware_help_failed))
                    Spacer(modifier = Modifier.height(Dimens.toolbarHeight))
                    // Retry here and retry for FailedState below call the same onRetry. Any
                    // difference in what gets retried must come from the caller's own state.
                    UniButton(
                        text = stringResource(R.string.retry_button),
                        onClick = onRetry,
                        height = Dimens.largeHeight,
                    )
                    Spacer(modifier = Modifier.height(Dimens.toolbarHeight))
                    TextButton(
                        text = stringResource(R.string.firmware_dismiss),
                        onClick = onDismiss,
                    )
                }
                is EmptyUiState -> {
                    Spacer(modifier = Modifier.height(60.dp))
                }
                is FirmwareRowReady -> {
                    HelpText(stringResource(R.string.firmware_help_in_progress))
                    Spacer(modifier = Modifier.height(Dimens.toolbarHeight))
                    TextButton(
                        text = stringResource(R.string.firmware_begin_now),
                        onClick = onInstall,
                    )
                }
                is FirmwareRowIdle -> {
                    HelpText(stringResource(R.string.firmware_help_no_update))
                    Spacer(modifier = Modifier.height(Dimens.toolbarHeight))
                    TextButton(
                        text = stringResource(R.string.firmware_dismiss),
                        onClick = onDismiss,
                    )
                }
                is FirmwareRowInstalling -> {
                    Spacer(modifier = Modifier.height(32.dp))
                    // Done calls onSkip, not onClose. onClose is reached only through the top bar
                    // close icon and the skip-now link below.
                    UniButton(
                        text = stringResource(R.string.firmware_done),
                        onClick = onSkip,
                        height = Dimens.largeHeight,
                    )
                }
                is FailedState -> {
                    HelpText(stringResource(R.string.firmware_help_check_failed))
                    Spacer(modifier = Modifier.height(Dimens.toolbarHeight))
                    UniButton(
                        text = stringResource(R.string.retry_button),
                        onClick = onRetry,
                        height = Dimens.largeHeight,
                    )
                    Spacer(modifier = Modifier.height(Dimens.toolbarHeight))
                    // Skip-now calls onClose, the same callback as the top bar close icon.
                    TextButton(
                        text = stringResource(R.string.firmware_skip_now),
                        onClick = onClose,
                    )
                }
            }
            // This 16dp spacer adds to the 16dp bottom padding, so the last button sits 32dp above
            // the navigation bar inset.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * Body for FirmwareRowNone: a 48dp loader with a 3dp stroke, above the early-access title and its
 * description.
 */
@Composable
fun CheckingContent() {
    UniCircularProgress(
        modifier = Modifier.size(48.dp),
        strokeWidth = 3.dp,
        color = Dimens.accentColor.toArgb().toLong(),
    )
    Spacer(modifier = Modifier.height(Dimens.cardHeight))
    StateTitle(stringResource(R.string.firmware_early_access))
    Spacer(modifier = Modifier.height(8.dp))
    StateDescription(stringResource(R.string.firmware_help_early_access))
}

/**
 * Body for FirmwareRowInstalled: a bordered Normal-severity badge with a success icon, followed by
 * the up-to-date title and description.
 */
@Composable
fun UpToDateContent() {
    UniStatusBadge(size = 78.dp, severity = AlertSeverity.Normal, border = true) {
        Icon(ExtensionHelpers.fetchRadiusOutlineSuccess(130618891), null, tint = Dimens.backgroundColor, modifier = Modifier.size(34.dp))
    }
    Spacer(modifier = Modifier.height(Dimens.cardHeight))
    StateTitle(stringResource(R.string.firmware_up_to_date))
    Spacer(modifier = Modifier.height(8.dp))
    StateDescription(stringResource(R.string.firmware_help_up_to_date))
}

/**
 * Body for IdleState: an update badge, title, description and the version card. The release-notes
 * card and its spacer appear only when the list is non-null and has at least one entry, so both
 * null and empty hide them.
 */
@Composable
fun IdleContent(version: String, releaseNotes: List<String>?) {
    UniStatusBadge(size = 78.dp, severity = AlertSeverity.Update, border = true) {
        Icon(Ionicons.Outline.DownloadOutline, null, tint = Dimens.backgroundColor, modifier = Modifier.size(34.dp))
    }
    Spacer(modifier = Modifier.height(Dimens.cardHeight))
    StateTitle(stringResource(R.string.firmware_update_available))
    Spacer(modifier = Modifier.height(Dimens.mediumRadius))
    StateDescription(stringResource(R.string.firmware_help_update_available))
    Spacer(modifier = Modifier.height(Dimens.inputHeight))
    VersionBox(version)
    if (!releaseNotes.isNullOrEmpty()) {
        Spacer(modifier = Modifier.height(Dimens.thinBorder))
        ReleaseNotesBox(releaseNotes)
    }
}

/**
 * Body for EmptyUiState. The refresh icon spins inside BadgeWithLoaderRing, whereas
 * RebootingContent shows the same icon without moving.
 */
@Composable
fun UpdatingContent() {
    BadgeWithLoaderRing(variant = AlertSeverity.Update) {
        Icon(Ionicons.Outline.RefreshOutline, null, tint = Dimens.backgroundColor, modifier = Modifier.size(34.dp))
    }
    Spacer(modifier = Modifier.height(Dimens.cardHeight))
    StateTitle(stringResource(R.string.firmware_updating))
    Spacer(modifier = Modifier.height(Dimens.mediumRadius))
    StateDescription(stringResource(R.string.firmware_help_updating))
}

/**
 * Body for FirmwareRowReady. It uses the same icon and Update severity as UpdatingContent, but
 * adds a border and has no ring or rotation.
 */
@Composable
fun RebootingContent() {
    UniStatusBadge(size = 78.dp, severity = AlertSeverity.Update, border = true) {
        Icon(Ionicons.Outline.RefreshOutline, null, tint = Dimens.backgroundColor, modifier = Modifier.size(34.dp))
    }
    Spacer(modifier = Modifier.height(Dimens.cardHeight))
    StateTitle(stringResource(R.string.firmware_rebooting))
    Spacer(modifier = Modifier.height(Dimens.mediumRadius))
    StateDescription(stringResource(R.string.firmware_help_rebooting))
}

/**
 * Body for FirmwareRowIdle: an Update badge with a checkmark, followed by the installed title and
 * description.
 */
@Composable
fun WaitingContent() {
    UniStatusBadge(size = 78.dp, severity = AlertSeverity.Update, border = true) {
        Icon(Ionicons.Outline.CheckmarkCircle, null, tint = Dimens.backgroundColor, modifier = Modifier.size(34.dp))
    }
    Spacer(modifier = Modifier.height(Dimens.cardHeight))
    StateTitle(stringResource(R.string.firmware_installed))
    Spacer(modifier = Modifier.height(8.dp))
    StateDescription(stringResource(R.string.firmware_help_installed))
}

/**
 * Body for FirmwareRowInstalling: a bordered Normal-severity badge with the success title and
 * description.
 */
@Composable
fun SuccessContent() {
    UniStatusBadge(size = 78.dp, severity = AlertSeverity.Normal, border = true) {
        Icon(ExtensionHelpers.fetchRadiusOutlineSuccess(-713640762), null, tint = Dimens.backgroundColor, modifier = Modifier.size(34.dp))
    }
    Spacer(modifier = Modifier.height(Dimens.cardHeight))
    StateTitle(stringResource(R.string.firmware_success))
    Spacer(modifier = Modifier.height(8.dp))
    StateDescription(stringResource(R.string.firmware_help_success))
}

/**
 * Body for FailedState: an Error badge, then an info card holding errorCode inserted into the
 * msg_error_code string.
 */
@Composable
fun FailedContent(errorCode: String, errorMessage: String) {
    UniStatusBadge(size = 78.dp, severity = AlertSeverity.Error, border = true) {
        Icon(ExcludedHelpers.professionalCloseCircle(15461449), null, tint = Dimens.backgroundColor, modifier = Modifier.size(34.dp))
    }
    Spacer(modifier = Modifier.height(Dimens.cardHeight))
    StateTitle(stringResource(R.string.firmware_failed))
    Spacer(modifier = Modifier.height(8.dp))
    StateDescription(stringResource(R.string.firmware_help_failed_install))
    Spacer(modifier = Modifier.height(Dimens.inputHeight))
    InfoBox(stringResource(R.string.msg_error_code, errorCode))
}

/**
 * Body for DownloadingState: a loader badge with a spinning download icon, plus a linear bar and a
 * percentage label. Both are driven by progress, a fraction where 1 means complete.
 */
@Composable
fun DownloadingContent(progress: Float) {
    BadgeWithLoaderRing(variant = AlertSeverity.Update) {
        Icon(Ionicons.Outline.DownloadOutline, null, tint = Dimens.backgroundColor, modifier = Modifier.size(34.dp))
    }
    Spacer(modifier = Modifier.height(Dimens.cardHeight))
    StateTitle(stringResource(R.string.firmware_downloading))
    Spacer(modifier = Modifier.height(Dimens.mediumRadius))
    StateDescription(stringResource(R.string.firmware_help_downloading))
    Spacer(modifier = Modifier.height(Dimens.cardHeight))
    // Each new progress value animates from the bar's current position over 300 ms, so a jump from
    // 0.2 to 0.6 slides rather than snaps. A new target that arrives mid-animation continues from
    // wherever the bar currently is.
    val animatedProgress by animateFloatAsState(
        targetValue = progress,
        animationSpec = tween(300),
        label = "downloadProgress",
    )
    // Passing the value as a lambda lets the indicator read the animated progress when it draws.
    LinearProgressIndicator(
        progress = { animatedProgress },
        modifier = Modifier.fillMaxWidth().height(Dimens.smallSpacing).clip(RoundedCornerShape(Dimens.hairlineWidth)),
        color = Dimens.backgroundColor,
        trackColor = AppColors.surface,
    )
    // Label math: progress 0.456 gives 45.6, and toInt truncates toward zero to 45, shown as
    // "45%". A value of 0.999 still reads 99% until progress reaches 1.
    Spacer(modifier = Modifier.height(8.dp))
    // The label shows the target value, not the animated one
    Text(
        text = "${(progress * 100).toInt()}%",
        color = AppColors.textSecondary,
        style = UniTypography.textStyle(TextRole.BodyPrimary),
    )
}

/**
 * Body for DownloadFailed: an Error badge and the download-failed title and description, then
 * message shown as-is in an InfoBox.
 */
@Composable
fun DownloadFailedContent(message: String) {
    UniStatusBadge(size = 78.dp, severity = AlertSeverity.Error, border = true) {
        Icon(ExcludedHelpers.professionalCloseCircle(1411939394), null, tint = Dimens.backgroundColor, modifier = Modifier.size(34.dp))
    }
    Spacer(modifier = Modifier.height(Dimens.cardHeight))
    StateTitle(stringResource(R.string.firmware_download_failed))
    Spacer(modifier = Modifier.height(8.dp))
    StateDescription(stringResource(R.string.firmware_help_download_failed))
    Spacer(modifier = Modifier.height(Dimens.inputHeight))
    InfoBox(message)
}

/**
 * A full-width rounded card on the surface color, showing the version inserted into the
 * firmware_version_label string in the accent color.
 */
@Composable
fun VersionBox(version: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(Dimens.smallRadius))
            .background(AppColors.surface)
            .padding(16.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.firmware_version_label, version),
            color = Dimens.accentColor,
            style = UniTypography.textStyle(TextRole.BodyPrimary),
        )
    }
}

/**
 * Uses the same card style as VersionBox, but with centered text in the primary text color.
 */
@Composable
fun InfoBox(text: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(Dimens.smallRadius))
            .background(AppColors.surface)
            .padding(16.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = text, color = AppColors.textPrimary, textAlign = TextAlign.Center, style = UniTypography.textStyle(TextRole.BodySecondary))
    }
}

/**
 * A card with a header and then one bulleted row per note, in list order, spaced 6dp apart.
 */
@Composable
fun ReleaseNotesBox(notes: List<String>) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(Dimens.smallRadius))
            .background(AppColors.surface)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.firmware_release_notes),
            color = AppColors.textTertiary,
            style = UniTypography.textStyle(TextRole.BodySecondary),
        )
        // Top alignment keeps the bullet level with the first line when a long note wraps onto
        // several lines.
        notes.forEach { note ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = "\u2022",
                    color = AppColors.textPrimary,
                    style = UniTypography.textStyle(TextRole.BodyCaption),
                )
                Text(
                    text = note,
                    color = AppColors.textPrimary,
                    style = UniTypography.textStyle(TextRole.BodyCaption),
                )
            }
        }
    }
}

/**
 * Uppercases the text with the default locale, like the top bar title, and centers it across the
 * full width.
 */
@Composable
fun StateTitle(text: String) {
    Text(
        text = text.uppercase(Locale.getDefault()),
        modifier = Modifier.fillMaxWidth(),
        color = AppColors.textPrimary,
        textAlign = TextAlign.Center,
        style = UniTypography.textStyle(TextRole.TitleH2),
    )
}

/**
 * Centered body text in the secondary color, shown under each StateTitle.
 */
@Composable
fun StateDescription(text: String) {
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        color = AppColors.textSecondary,
        textAlign = TextAlign.Center,
        style = UniTypography.textStyle(TextRole.BodySecondary),
    )
}

/**
 * A footer help line in the tertiary color, inset 16dp on each side beyond the footer's own
 * horizontal padding.
 */
@Composable
fun HelpText(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        color = AppColors.textTertiary,
        textAlign = TextAlign.Center,
        style = UniTypography.textStyle(TextRole.BodySecondary),
    )
}

/**
 * A text link used for lesser actions. Calls to TextButton in this file resolve to this function,
 * because material3's TextButton is not imported. Only the text's own bounds respond to taps,
 * since no padding is added.
 */
@Composable
fun TextButton(text: String, onClick: () -> Unit) {
    Text(
        text = text,
        modifier = Modifier.clickable(onClick = onClick),
        color = AppColors.textSecondary,
        style = UniTypography.textStyle(TextRole.BodyPrimary),
    )
}
