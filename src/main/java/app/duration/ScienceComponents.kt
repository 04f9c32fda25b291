/*
 * Builds the entry view for a science acquisition's two coordinate fields. It shows a live stream
 * preview or a per-mode image, a summary with a per-mode web link, and two text fields whose edits
 * go straight to UniScienceStore through setRightAscension and setDeclination. UniScienceRADecView
 * takes every shown value from the store's flows and from DevicesStateStore, and keeps only local
 * UI flags of its own. Each field is drawn by ScienceInputField, which can add a paste button fed
 * from the clipboard and a picker button that opens a bottom sheet. Picker confirmations and
 * pastes write back to the store the same way typing does.
 */
package app.duration

import app.R
import app.constellation.UniStreamView
import app.devices.DevicesStateStore
import app.firmware.ui.LocalScrollState
import app.browser.BrowserLauncher
import app.storage3.UserPreferencesStore
import app.notification.NotificationStyle
import observation.ui.components.NotificationView
import app.science.AcquisitionStatus
import app.science.UniScienceStore
import app.science.linkLabelRes
import observation.ui.components.DecPickerSheet
import observation.ui.components.UniRAPickerSheet
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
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
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentPaste
import androidx.compose.material.icons.outlined.OpenInNew
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Draws a captioned text field in a rounded box, with an optional paste button and an optional
 * picker button after it and an error line below. The singleLine flag sets whether the TextField
 * is enabled, whether the paste button can appear and which tint the picker icon gets. The
 * TextField itself is always single-line. The caller owns the text, and the field only reports
 * edits through onValueChange. onDone and onFocus are the click actions of the paste and picker
 * buttons, not keyboard or focus callbacks.
 */
@Composable
internal fun ScienceInputField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    errorText: String?,
    placeholder: String?,
    singleLine: Boolean,
    supportingText: String? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    focusRequester: FocusRequester? = null,
    onFocus: (() -> Unit)? = null,
    hint: String? = null,
    onDone: (() -> Unit)? = null,
) {
    // Local only, so the accent border follows the real focus changes reported by onFocusChanged
    // below, and it resets to false if the field leaves composition.
    var isFocused by remember { mutableStateOf(false) }
    // Attached to the TextField so that gaining focus can ask the enclosing scroll container to
    // reveal it.
    val requester = remember { BringIntoViewRequester() }
    // Null when no ancestor provides a scroll state, and then the field does not scroll itself on
    // focus.
    val sharedScroll = LocalScrollState.current
    val scrollScope = rememberCoroutineScope()
    val density = LocalDensity.current

    // An error always wins over focus, so a focused field with errorText shows the error color,
    // and an unfocused field without an error shows no visible border.
    val borderColor = when {
        errorText != null -> AppColors.error
        isFocused -> AppColors.accent
        else -> Color.Transparent
    }
    // The 10% alpha error tint pairs with the error border, so an invalid entry stands out even
    // without focus.
    val backgroundColor = if (errorText != null) {
        AppColors.error.copy(alpha = 0.1f)
    } else {
        AppColors.fieldBackground
    }

    // Stacks the label, the bordered input row and the optional error line, so the error text sits
    // outside the bordered box.
    Column {
        Text(
            text = label,
            style = UniTypography.textStyle(TextRole.BodyCaption),
            color = AppColors.textSecondary,
            modifier = Modifier.padding(bottom = 4.dp)
        )
        // The rounded background and border are drawn on the row rather than the TextField,
        // because the TextField's container and indicator colors are all transparent below.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundColor, RoundedCornerShape(8.dp))
                .border(1.dp, borderColor, RoundedCornerShape(8.dp))
                .padding(horizontal = 12.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1 gives the text all width left after the supporting text and buttons, so
            // each added button shrinks the text area rather than widening the row.
            TextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .weight(1f)
                    .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
                    .bringIntoViewRequester(requester)
                    .onFocusChanged { state ->
                        isFocused = state.isFocused
                        // Runs only when focus is gained. bringIntoView first scrolls the field
                        // into the visible area, then a further 48dp scroll adds margin. The dp
                        // value is converted with the current density, so at a density of 2.75 the
                        // extra scroll is 132 pixels.
                        if (state.isFocused && sharedScroll != null) {
                            // Keep the focused field visible above the keyboard
                            scrollScope.launch {
                                requester.bringIntoView()
                                sharedScroll.animateScrollBy(with(density) { 48.dp.toPx() })
                            }
                        }
                    },
                enabled = singleLine,
                textStyle = UniTypography.textStyle(TextRole.BodyPrimary).copy(color = AppColors.textPrimary),
                placeholder = {
                    Text(
                        text = placeholder ?: "",
                        style = UniTypography.textStyle(TextRole.BodyPrimary),
                        color = AppColors.accent
                    )
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = keyboardType,
                    imeAction = imeAction
                ),
                keyboardActions = keyboardActions,
                singleLine = true,
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    disabledContainerColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent,
                    cursorColor = AppColors.accent
                )
            )

            // Drawn inside the row to the right of the text rather than under it; the view below
            // never sets it, so there it stays null.
            if (supportingText != null) {
                Text(
                    text = supportingText,
                    style = UniTypography.textStyle(TextRole.BodySecondary),
                    color = AppColors.textSecondary
                )
            }

            // The paste button needs a non-empty hint, an enabled field and a paste action. If any
            // is missing, nothing is drawn and neither spacer is added.
            hint?.let {
                if (it.isNotEmpty() && singleLine && onDone != null) {
                    Spacer(modifier = Modifier.size(6.dp))
                    Box(
                        modifier = Modifier
                            .size(36.dp)
                            .background(AppColors.textPrimary.copy(alpha = 0.08f), RoundedCornerShape(8.dp))
                            .border(1.dp, AppColors.textPrimary.copy(alpha = 0.15f), RoundedCornerShape(8.dp))
                            .clickable(onClick = onDone),
                        contentAlignment = Alignment.Center
                    ) {
                        // The hint text itself is never displayed; only this icon shows, and a
                        // click runs onDone.
                        Icon(
                            imageVector = Icons.Outlined.ContentPaste,
                            contentDescription = "Paste",
                            modifier = Modifier.size(14.dp),
                            tint = AppColors.accent
                        )
                    }
                    Spacer(modifier = Modifier.size(6.dp))
                }
            }

            // The picker button appears whenever onFocus is given, even on a disabled field, but
            // its icon is then dimmed to the secondary text color.
            if (onFocus != null) {
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .background(AppColors.textPrimary.copy(alpha = 0.08f), RoundedCornerShape(8.dp))
                        .border(1.dp, AppColors.textPrimary.copy(alpha = 0.15f), RoundedCornerShape(8.dp))
                        .clickable(onClick = onFocus),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Outlined.Tune,
                        contentDescription = "Picker",
                        modifier = Modifier.size(16.dp),
                        tint = if (singleLine) AppColors.accent else AppColors.textSecondary
                    )
                }
            }
        }

        // Any non-null errorText, even an empty one, switches the box to error colors and adds
        // this line.
        if (errorText != null) {
            Text(
                text = errorText,
                style = UniTypography.textStyle(TextRole.BodyCaption),
                color = AppColors.error,
                modifier = Modifier.padding(top = 4.dp)
            )
        }
    }
}

/**
 * Composes the full coordinate-entry view for the store's current mode. Nothing here validates
 * input: each keystroke, paste or picker result is handed to the store, and texts and error
 * strings come back through the collected flows. onDone is only called from the no-image warning
 * banner.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun UniScienceRADecView(
    store: UniScienceStore,
    onDone: () -> Unit,
) {
    // Each collected flow recomposes the view on emission. targetName and secondaryName are passed
    // to the fields as their error texts, so a null value means that field shows no error.
    val elapsedText by store.elapsedTextState.collectAsState()
    val exposureText by store.exposureTextState.collectAsState()
    val targetName by store.targetNameState.collectAsState()
    val secondaryName by store.secondaryNameState.collectAsState()
    val stage by store.stageState.collectAsState()
    val mode by store.modeState.collectAsState()
    val autoAdvance by store.autoAdvanceState.collectAsState()
    val isScheduling by store.raDecPendingState.collectAsState()
    val noImageWarning by store.noImageWarningState.collectAsState()

    // Whether a main device is present decides between the live stream and the static mode image
    // below.
    val devicesStore = koinInject<DevicesStateStore>()
    val device by devicesStore.mainDeviceFlow.collectAsState()

    // Editing is allowed only when autoAdvance is on and the stage is not GotoRADec. For example,
    // during GotoRADec both fields are disabled and neither the picker nor the paste button is
    // offered.
    val allowBall = stage != AcquisitionStatus.GotoRADec && autoAdvance

    // Flags for the two bottom sheets drawn after the main column; they survive recomposition but
    // not leaving composition.
    val showPicker = remember { mutableStateOf(false) }
    val showMaps = remember { mutableStateOf(false) }

    // Clipboard values offered for pasting into each field
    val elapsedFocus = remember { mutableStateOf<String?>(null) }
    // Kept apart from elapsedFocus so that pasting into one field clears only that field's offer.
    val exposureFocus = remember { mutableStateOf<String?>(null) }

    val clipboardManager = LocalClipboardManager.current
    // Rebuilt only when the clipboard manager changes. It copies the current clipboard text into
    // both offers, and a missing clip sets both to null, which hides both paste buttons.
    val refreshClipboard: () -> Unit = remember(clipboardManager) {
        {
            val clip = clipboardManager.getText()?.text
            elapsedFocus.value = clip
            exposureFocus.value = clip
        }
    }

    // Reads the clipboard once when the view first enters composition.
    LaunchedEffect(Unit) {
        refreshClipboard()
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Re-reads the clipboard on every resume, so text copied elsewhere while the screen was paused
    // can be pasted. The observer is removed on dispose, and the effect restarts if the lifecycle
    // owner changes.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                refreshClipboard()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 20.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // With a main device the live stream is shown; without one, a static image chosen by mode
        // is shown.
        if (device != null) {
            val screenSize = LocalConfiguration.current
            // Named width but used as the box height: the smaller of three quarters of the screen
            // width and 40% of the screen height. On a 600 by 900 dp screen that is min(450, 360)
            // = 360dp, and the 4:3 aspect ratio then asks for a width of 480dp.
            val width = (screenSize.screenWidthDp.dp * 3f / 4f).let { size ->
                val height = screenSize.screenHeightDp.dp * 0.4f
                if (size < height) size else height
            }
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .height(width)
                    .aspectRatio(1.3333334f, matchHeightConstraintsFirst = true)
                    .clip(RoundedCornerShape(16.dp))
                    .border(1.dp, AppColors.textSecondary.copy(alpha = 0.3f), RoundedCornerShape(16.dp))
            ) {
                // The zoom callbacks do nothing and the scale is fixed at 1, so the preview here
                // only displays.
                UniStreamView(
                    modifier = Modifier.fillMaxSize(),
                    onZoomChanged = { _, _ -> },
                    onZoomMinCalculated = {},
                    scale = 1f
                )
                // The warning is hidden while raDecPendingState is true; tapping it calls onDone.
                if (noImageWarning && !isScheduling) {
                    val noticeText = stringResource(R.string.unido_acquisition_no_image_notice)
                    NotificationView(
                        text = noticeText,
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 8.dp),
                        style = NotificationStyle.Warning,
                        onClick = { onDone() }
                    )
                }
            }
        } else {
            // Each mode ordinal from 0 to 6 maps to a drawable, with ordinals 4 and 6 sharing one
            // image. Any other ordinal throws NoWhenBranchMatchedException.
            val imageRes = when (mode.ordinal) {
                0 -> 2131231470
                1 -> 2131231474
                2 -> 2131231466
                3 -> 2131231467
                4, 6 -> 2131231473
                5 -> 2131231472
                else -> throw NoWhenBranchMatchedException()
            }
            Image(
                painter = painterResource(imageRes),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(160.dp)
                    .clip(RoundedCornerShape(12.dp)),
                contentScale = ContentScale.Crop
            )
        }

        Column(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = stringResource(R.string.unido_science_acquisition_summary_header),
                style = UniTypography.textStyle(TextRole.TitleH2),
                color = AppColors.textPrimary
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.unido_science_acquisition_summary_body_advanced),
                style = UniTypography.textStyle(TextRole.BodySecondary),
                color = AppColors.textSecondary
            )

            // Uses the same ordinal switch as the image, but each of the seven ordinals gets its
            // own page, and an ordinal outside 0 to 6 throws.
            val browserLink = when (mode.ordinal) {
                0 -> "https://vendor.example/citizen-science/asteroid-occultations/predictions/"
                1 -> "https://vendor.example/citizen-science/exoplanets/missions/"
                2 -> "https://vendor.example/citizen-science/comets/missions/"
                3 -> "https://vendor.example/citizen-science/planetary-defense/missions/"
                4 -> "https://alerts.vendor.example/transient/events.html"
                5 -> "https://science.vendor.example/scientific-events-prediction/"
                6 -> "https://vendor.example/citizen-science/"
                else -> throw NoWhenBranchMatchedException()
            }

            val context = LocalContext.current
            val preferences = koinInject<UserPreferencesStore>()
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                modifier = Modifier.clickable {
                    // The user's browser preference is read from UserPreferencesStore at click
                    // time, not at composition.
                    BrowserLauncher.openUrl(context, browserLink, preferences.browserPreference)
                },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label comes from the mode's linkLabelRes, so the link text and the page it
                // opens both follow the same mode.
                Text(
                    text = stringResource(mode.linkLabelRes()),
                    style = UniTypography.textStyle(TextRole.BodySecondary),
                    color = AppColors.accent
                )
                Spacer(modifier = Modifier.size(4.dp))
                Icon(
                    imageVector = Icons.Outlined.OpenInNew,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = AppColors.accent
                )
            }
        }

        // Remembered here and attached to the second field, so the first field's Next key action
        // can move focus to it.
        val exposureFocusRequester = remember { FocusRequester() }
        val focusManager = LocalFocusManager.current
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Typing, the picker and pasting for this field all go through setRightAscension. The
            // field shows elapsedText as the store returns it, not the raw typed text.
            ScienceInputField(
                label = stringResource(R.string.unido_science_elapsed_label),
                value = elapsedText,
                onValueChange = { store.setRightAscension(it) },
                errorText = targetName,
                placeholder = "00h 00m 00s",
                singleLine = allowBall,
                keyboardType = KeyboardType.Ascii,
                imeAction = ImeAction.Next,
                keyboardActions = KeyboardActions(onNext = { exposureFocusRequester.requestFocus() }),
                onFocus = if (allowBall) ({ showPicker.value = true }) else null,
                hint = elapsedFocus.value,
                onDone = elapsedFocus.value?.let { pasted ->
                    {
                        // Uses the clipboard text captured at the last recomposition, then clears
                        // this field's offer so its button disappears until the next refresh.
                        store.setRightAscension(pasted)
                        elapsedFocus.value = null
                    }
                }
            )
            // Mirrors the first field but writes through setDeclination and shows secondaryName as
            // its error. It ends the keyboard chain: Done clears focus instead of moving on.
            ScienceInputField(
                label = stringResource(R.string.unido_science_exposure_label),
                value = exposureText,
                onValueChange = { store.setDeclination(it) },
                errorText = secondaryName,
                placeholder = "+00\u00b0 00' 00\"",
                singleLine = allowBall,
                keyboardType = KeyboardType.Ascii,
                imeAction = ImeAction.Done,
                keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                focusRequester = exposureFocusRequester,
                onFocus = if (allowBall) ({ showMaps.value = true }) else null,
                hint = exposureFocus.value,
                onDone = exposureFocus.value?.let { pasted ->
                    {
                        // Clears only the exposure offer, so the elapsed offer stays until it is
                        // used or refreshed.
                        store.setDeclination(pasted)
                        exposureFocus.value = null
                    }
                }
            )
        }
    }

    // Opened by the first field's picker button. Confirming writes the picked text with
    // setRightAscension and closes the sheet, while dismissing closes it without writing.
    // skipPartiallyExpanded makes the sheet open fully at once.
    if (showPicker.value) {
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        ModalBottomSheet(
            onDismissRequest = { showPicker.value = false },
            sheetState = sheetState,
            containerColor = Color.Transparent,
            dragHandle = null
        ) {
            // Seeded with the current elapsedText so the picker starts from the value already in
            // the store.
            UniRAPickerSheet(
                duration = elapsedText,
                onConfirm = { picked ->
                    store.setRightAscension(picked)
                    showPicker.value = false
                },
                onDismiss = { showPicker.value = false }
            )
        }
    }
    // Follows the same pattern for the second field: opened by its picker button and writing
    // through setDeclination.
    if (showMaps.value) {
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        ModalBottomSheet(
            onDismissRequest = { showMaps.value = false },
            sheetState = sheetState,
            containerColor = Color.Transparent,
            dragHandle = null
        ) {
            // Seeded with exposureText, the second field's current text.
            DecPickerSheet(
                dms = exposureText,
                onConfirm = { picked ->
                    store.setDeclination(picked)
                    showMaps.value = false
                },
                onDismiss = { showMaps.value = false }
            )
        }
    }
}
