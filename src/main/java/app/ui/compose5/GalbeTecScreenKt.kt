/*
 * Shows the details of one sky object, either full screen or as a bottom sheet, and runs the
 * observe (goto) flow for it. GalbeTecScreen collects the object's fields from ObjectStore flows
 * and the other stores, keeps every sheet, dialog and timer flag in remembered states, and passes
 * plain values and callbacks down to the layout composables. A tap on Observe goes to
 * handleObserveTapped, which picks a target device, validates the action and either opens a
 * warning sheet or calls checkAndDispatchGoto. The confirm buttons of those sheets re-enter
 * through resumeGotoAfterWarning or checkAndDispatchGoto, which repeats the altitude check and may
 * show a one-time best-for-device sheet before dispatchGoto sends the target to an Envision device
 * or hands the item to the onObserve callback. The helpers share state such as selectedDevice,
 * pendingDevice, activeGotoJob and showGotoSuccess by taking the same MutableState objects, so a
 * change made in one helper is seen by the sheets and by later calls.
 */
@file:JvmName("GalbeTecScreenKt")

package app.ui.compose5

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.R
import app.analytics.logAnalyticsEvent
import app.catalog.CatalogStore
import app.catalog3.Celestial
import app.catalog3.SkyObject
import app.catalog3.Terrestrial
import app.cards.CardUriRepository
import mivelor.AppContext
import device.DeviceType
import device.JobType
import device.UniDevice
import app.devices.DevicesStateStore
import app.envision.control.EnvisionControlStore
import app.envision.control.FollowScope
import app.envision.target.MutableTarget
import app.envision.target.TargetKind
import app.favorites.FavoritesStore
import favorites.FavoritesSignInPrompt
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.maps.util.resolveLabelString
import app.maps.util.getIconResId
import app.helpers.AppHelpers
import app.ui.scaffold.EvUtils
import app.logging.logError
import app.logging.logInfo
import app.logging.logWarning
import app.objectkinds.isDynamicObject
import app.objectstore.ButtonReason
import app.objectstore.AccountOkRecomposeScope
import app.objectstore.DisabledAction
import app.objectstore.Extreme
import app.objectstore.GotoBlockReason
import app.objectstore.ObjectStore
import app.objectstore.ObserveAction
import app.objectstore.ObserveActionManager
import app.objectstore.ObserveValidation
import app.data.geo.InstrumentType
import app.observation3.ObservationStore
import app.coroutine.WatchLaterStore
import app.uni.models.ArticleCustomObject
import app.compose5.SheetPresentation
import app.theme.AppColors
import components.SheetSize
import app.theme.TextRole
import app.theme.UniTypography
import app.ui.border.rememberScrollHandoff
import app.ui.border.subtleBorder
import coil.compose.AsyncImage as UriImage
import kotlin.math.PI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.core.context.GlobalContext
import ui.components.StatusBarSpacer
import ui.components.UniDialog
import ui.components.UniTopBar
import galbetec.ui.components.UniDeviceBadgesRow
import galbetec.ui.components.GalbeTecActions
import galbetec.ui.components.GalbeTecHeader
import galbetec.ui.components.GalbeTecInfoCard
import galbetec.ui.components.InfoColumn
import galbetec.ui.components.GalbeTecWikipediaCard
import galbetec.ui.components.GalbeTecGallerySection
import app.observation.ui.SolarFilterScreen
import galbetec.ui.components.UniBottomSheetBestForDevice
import galbetec.ui.components.UniBottomSheetObjectNotInSkyWindow
import galbetec.ui.components.UniBottomSheetObjectNotVisible
import androidx.compose.foundation.clickable
import ui.buttons.ButtonDefault

/**
 * Dispatches the goto action to the active device.
 *
 * - **Envision** → builds a celestial or landscape target and sends it through [envisionStore].
 * - **All other devices** → logs the intent, logs an analytics event,
 *   and delegates the actual telescope command to [onObserve].
 */
private fun dispatchGoto(
    item: SkyObject,
    scope: CoroutineScope,
    onObserve: ((SkyObject) -> Unit)?,
    activeGotoJob: MutableState<Job?>,
    showGotoSuccess: MutableState<Boolean>,
    envisionStore: EnvisionControlStore,
    activeDevice: UniDevice?,
) {
    // Only an Envision device gets the target directly from this function. A null device or any
    // other device type falls through to the telescope path at the end, which only logs and calls
    // onObserve.
    if (activeDevice != null && activeDevice.type == DeviceType.ENVISION) {
        val eq = item.celestialData
        // Celestial coordinates take precedence. The terrestrial POI is used only when
        // item.celestialData is null.
        val target = if (eq != null) {
            // Right ascension and declination are narrowed from Double to Float with no change of
            // unit. The landscape branch below is the only one that converts its angles.
            MutableTarget(TargetKind.CELESTE, eq.ra.toFloat(), eq.dec.toFloat())
        } else {
            // The safe cast gives null for any item that is not Terrestrial, so a celestial item
            // whose celestialData is null ends up with no target at all.
            val landscape = (item as? Terrestrial)?.poi
            if (landscape != null) {
                // Both POI angles are multiplied by 180/π, which turns radians into degrees. For
                // example, an altitude of π/4 becomes 45 and an azimut of π becomes 180.
                MutableTarget(
                    TargetKind.LANDSCAPE,
                    landscape.azimut * 180f / PI.toFloat(),
                    landscape.altitude * 180f / PI.toFloat()
                )
            } else {
                // Reached when the item has neither equatorial data nor a terrestrial POI.
                null
            }
        }
        // With no target, the function returns before the success card or the reset job are
        // touched. The user sees no change beyond the error log.
        if (target == null) {
            logError(
                "[ObjectScreen] dispatchGoto: could not build envision target from item '${item.identifier}' — neither celestial object nor terrestrial POI",
                LogCategory.AppObserveAction
            )
            return
        }
        AppLogger.logInfo(
            "[ObjectScreen] dispatchGoto → envision goto on '${activeDevice.name}' for '${item.identifier}' (target type=${target.kind} x=${target.x} y=${target.y})",
            LogCategory.AppObserveAction
        )
        // Cancelling the earlier reset job keeps an old timer from hiding the card too soon. Say
        // the user taps at t=0 s and again at t=2 s: without the cancel, the first job would clear
        // the flag at t=3 s, only one second after the second tap.
        activeGotoJob.value?.cancel()
        // The flag is set before the send coroutine starts, so the Observe button switches to its
        // success label and icon right away. GalbeTecScreen turns the flag into gotoInProgress,
        // observeLabel and observeIcon.
        showGotoSuccess.value = true
        // This job clears both the flag and its own reference after 3 s. Because the reference
        // goes back to null, a later tap finds nothing to cancel.
        activeGotoJob.value = scope.launch {
            delay(3_000L)
            showGotoSuccess.value = false
            activeGotoJob.value = null
        }
        // The goto is sent in a separate coroutine. Cancelling the 3 s reset job on a later tap
        // does not cancel a send that is still running.
        scope.launch { envisionStore.sendGoto(target, activeDevice) }
        return
    }
    // Non-Envision path: the device name is only logged, with "none" when no device is known.
    AppLogger.logInfo(
        "[ObjectScreen] dispatchGoto → telescope goto for '${item.identifier}' on '${activeDevice?.name ?: "none"}' (delegating to onObserve)",
        LogCategory.AppObserveAction
    )
    // The analytics event is logged only on this path, never for Envision gotos.
    logAnalyticsEvent("goto_selected", mapOf("name" to item.identifier))
    // When onObserve is null, nothing is sent after the log and analytics calls.
    onObserve?.invoke(item)
}

/**
 * Continues the goto after a warning sheet: uses the device picked earlier if any,
 * otherwise asks for a device when several are connected.
 */
private fun resumeGotoAfterWarning(
    controlStore: DevicesStateStore,
    selectedDevice: MutableState<UniDevice?>,
    altitude: Double?,
    objectId: ULong?,
    item: SkyObject,
    onBack: (() -> Unit)?,
    observeActionManager: ObserveActionManager,
    blockReason: MutableState<GotoBlockReason?>,
    pendingDevice: MutableState<UniDevice?>,
    bestForDeviceSheet: MutableState<Boolean>,
    scope: CoroutineScope,
    onObserve: ((SkyObject) -> Unit)?,
    activeGotoJob: MutableState<Job?>,
    showGotoSuccess: MutableState<Boolean>,
    envisionStore: EnvisionControlStore,
    deviceSelectionSheet: MutableState<Boolean>
) {
    // selectedDevice is set by handleObserveTapped before a warning sheet opens. It is cleared
    // here before use, so a second resume does not reuse a device that was picked for an earlier
    // tap.
    val device = selectedDevice.value
    if (device != null) {
        selectedDevice.value = null
        // The remembered device is passed as the preset, so checkAndDispatchGoto runs its altitude
        // and best-for-device checks against that device rather than the store's active one.
        checkAndDispatchGoto(
            controlStore, altitude, objectId, item, onBack, observeActionManager,
            blockReason, pendingDevice, bestForDeviceSheet, scope, onObserve,
            activeGotoJob, showGotoSuccess, envisionStore, device
        )
        return
    }
    // No remembered device and more than one connected device: the picker sheet opens, and the
    // device chosen there goes to checkAndDispatchGoto as the preset.
    if (controlStore.connectedDevices.value.size > 1) {
        deviceSelectionSheet.value = true
        return
    }
    // With zero or one connected device, a null preset makes checkAndDispatchGoto fall back to the
    // store's active device.
    checkAndDispatchGoto(
        controlStore, altitude, objectId, item, onBack, observeActionManager,
        blockReason, pendingDevice, bestForDeviceSheet, scope, onObserve,
        activeGotoJob, showGotoSuccess, envisionStore, null
    )
}

/** Cancels any previous reset job, shows the success card, and starts a new one-shot coroutine. */
private fun launchObserveReset(scope: CoroutineScope, activeGotoJob: MutableState<Job?>, showGotoSuccess: MutableState<Boolean>) {
    // Works like the timer in dispatchGoto, except that the finished job stays in activeGotoJob.
    // Cancelling an already completed job does nothing, so the next call still starts cleanly.
    activeGotoJob.value?.cancel()
    showGotoSuccess.value = true
    activeGotoJob.value = scope.launch {
        delay(3_000L)
        showGotoSuccess.value = false
    }
}

// Compact header: image, object name + type (LEFT), close button (RIGHT)
@Composable
private fun BottomSheetCompactHeader(
    item: SkyObject,
    title: String?,
    onClose: (() -> Unit)?,
    imageUri: Uri?
) {
    // The row is at least 48 dp tall and keeps the image tile, the text column and the close
    // button vertically centred.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 12.dp)
            .heightIn(min = 48.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 45 dp tile with 8 dp rounded corners. Its primary-colour background shows around the
        // fallback icon, which is smaller than the tile.
        Box(
            modifier = Modifier
                .size(45.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(AppColors.primary),
            contentAlignment = Alignment.Center
        ) {
            // Image priority is the cached image URI first, then the bundled icon for the item's
            // non-empty iconKey, then a fixed fallback drawable.
            if (imageUri != null) {
                UriImage(
                    imageUri,
                    item.identifier,
                    Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } else if (item.iconKey.isNotEmpty()) {
                // The icon is drawn with Fit, so it is never cropped. The URI image above uses
                // Crop to fill the tile.
                Image(
                    painter = painterResource(item.getIconResId(LocalContext.current)),
                    contentDescription = item.identifier,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
            } else {
                // A fixed drawable id, tinted with the icon colour and shown at 18 dp, used when
                // the item has neither an image URI nor an icon key.
                Icon(
                    painter = painterResource(2131231414),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = AppColors.icon
                )
            }
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            // The identifier is shown uppercased and may wrap onto two lines. The subtitle below
            // is kept to one line.
            Text(
                text = item.identifier.uppercase(),
                color = AppColors.textPrimary,
                maxLines = 2,
                style = UniTypography.textStyle(TextRole.TitleH3)
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The resolved title from the screen is preferred. When it is null, the item's own
                // label resolved through the context is shown instead.
                Text(
                    text = title ?: item.resolveLabelString(LocalContext.current),
                    color = AppColors.textPrimary,
                    maxLines = 1,
                    style = UniTypography.textStyle(TextRole.BodySecondary),
                )
                // Device badges for the item's viewMode sit on the same line as the subtitle.
                UniDeviceBadgesRow(item.viewMode, size = 18.dp)
            }
        }

        // The close button appears only when a callback is given, so a sheet opened without onBack
        // has no close control in its header.
        if (onClose != null) {
            IconButton(
                onClick = onClose,
                modifier = Modifier.size(36.dp)
            ) {
                Icon(
                    painter = painterResource(R.drawable.i_cross_cancel),
                    contentDescription = stringResource(R.string.args_close),
                    modifier = Modifier.size(16.dp)
                )
            }
        }
    }
}

/**
 * The header and the action row are shown for every sheet size. The scrollable details appear only
 * when type is Large, and only a Large sheet paints the opaque background; smaller sizes stay
 * transparent over whatever hosts them.
 */
@Composable
private fun BottomSheetLayout(
    item: SkyObject,
    title: String?,
    type: SheetSize,
    showSheet: Boolean,
    isCelestial: Boolean,
    isFavorite: Boolean,
    isTrackable: Boolean,
    altitude: Double?,
    azimuth: Double?,
    riseTime: String?,
    transitTime: String?,
    setTime: String?,
    isInSkyWindow: Boolean,
    constellation: String?,
    magnitude: String?,
    distance: String?,
    objectType: String?,
    catalogNumber: Int?,
    size: String?,
    ra: String?,
    dec: String?,
    otherNames: String?,
    quickFacts: List<String>,
    description: String?,
    locationLabel: String?,
    locationInfo: String?,
    observeEnabled: Boolean,
    gotoInProgress: Boolean,
    observeLabel: String?,
    observeIcon: Int?,
    disabledReason: String?,
    showWarningIcon: Boolean,
    showCopiedToast: Boolean,
    isObservingOther: Boolean,
    isInList: Boolean,
    onAddToList: () -> Unit,
    onClose: (() -> Unit)?,
    onToggleFavorite: () -> Unit,
    onShowInSky: () -> Unit,
    onObserve: () -> Unit,
    onCopyValue: (String) -> Unit,
    imageUri: Uri?,
    images: List<Uri>,
    onImageClick: (Int) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(if (type == SheetSize.Large) AppColors.background else Color.Transparent)
    ) {
        BottomSheetCompactHeader(item, title, onClose, imageUri)

        // Arguments are passed by position. In the slot where ObjectObserveSection passes false,
        // this call passes true, and it forwards isObservingOther, isInList and onAddToList where
        // the full-screen layout passes false, false and an empty lambda.
        GalbeTecActions(
            isFavorite,
            onToggleFavorite,
            onShowInSky,
            onObserve,
            Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            observeEnabled,
            gotoInProgress,
            observeLabel,
            observeIcon,
            disabledReason,
            showWarningIcon,
            showSheet,
            true,
            isObservingOther,
            isInList,
            onAddToList
        )

        // Only a Large sheet builds the detail list. Smaller sheets end after the action row.
        if (type == SheetSize.Large) {
            // The list state is remembered inside the Large branch, so the scroll position resets
            // whenever the sheet leaves Large and comes back.
            val listState = rememberLazyListState()
            // The list runs its scroll through a nested-scroll connection built from its own
            // state, and adds 32 dp of bottom padding so the last card is not flush with the edge.
            LazyColumn(
                modifier = Modifier
                    .nestedScroll(rememberScrollHandoff(listState))
                    .fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(bottom = 32.dp)
            ) {
                // Properties always come first, then the images, the description and the quick
                // facts, each added only when it has content.
                item {
                    ObjectPropertiesSection(
                        item = item,
                        isCelestial = isCelestial,
                        altitude = altitude,
                        azimuth = azimuth,
                        riseTime = riseTime,
                        transitTime = transitTime,
                        setTime = setTime,
                        isInSkyWindow = isInSkyWindow,
                        constellation = constellation,
                        magnitude = magnitude,
                        distance = distance,
                        objectType = objectType,
                        catalogNumber = catalogNumber,
                        size = size,
                        ra = ra,
                        dec = dec,
                        otherNames = otherNames,
                        locationInfo = locationInfo,
                        onCopyValue = onCopyValue
                    )
                }
                // An empty image list adds no item, so no empty gallery is shown.
                if (images.isNotEmpty()) {
                    item { ObjectImagesRow(images, onImageClick) }
                }
                // isNullOrBlank skips both a null description and one made only of whitespace.
                // This also makes the non-null smart cast in the call below possible.
                if (!description.isNullOrBlank()) {
                    item {
                        FullDescriptionSection(description, Modifier.padding(horizontal = 16.dp, vertical = 16.dp))
                    }
                }
                // Quick facts are added only when the list has at least one entry. The screen
                // passes orEmpty(), so a null list from the store arrives here as empty.
                if (quickFacts.isNotEmpty()) {
                    item {
                        QuickFactsSection(quickFacts, Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
                    }
                }
            }
        }
    }
}

@Composable
private fun FullDescriptionSection(description: String, modifier: Modifier) {
    // The caller's modifier supplies the padding: 16 dp on both axes in the sheet and 20 dp
    // horizontal in full screen.
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The section heading is the localized description string, shown uppercased.
        Text(
            stringResource(R.string.description).uppercase(),
            color = AppColors.textPrimary,
            style = UniTypography.textStyle(TextRole.TitleH3)
        )
        // The text is trimmed so that leading or trailing blank lines do not stretch the rounded
        // card.
        Text(
            description.trim(),
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColors.primary, RoundedCornerShape(8.dp))
                .subtleBorder(8.dp)
                .padding(16.dp),
            color = AppColors.textSecondary,
            style = UniTypography.textStyle(TextRole.BodySecondary)
        )
    }
}

/**
 * Full-screen variant: a status-bar spacer, a close bar shown only when onClose is set, then
 * ObjectDetailContent. ObjectDetailContent takes no isTrackable, isObservingOther, isInList or
 * onAddToList arguments, so the full-screen body has no add-to-list control.
 */
@Composable
private fun FullScreenLayout(
    item: SkyObject,
    title: String?,
    isCelestial: Boolean,
    isFavorite: Boolean,
    isTrackable: Boolean,
    altitude: Double?,
    azimuth: Double?,
    riseTime: String?,
    transitTime: String?,
    setTime: String?,
    isInSkyWindow: Boolean,
    constellation: String?,
    magnitude: String?,
    distance: String?,
    objectType: String?,
    catalogNumber: Int?,
    size: String?,
    ra: String?,
    dec: String?,
    otherNames: String?,
    quickFacts: List<String>,
    description: String?,
    locationLabel: String?,
    locationInfo: String?,
    observeEnabled: Boolean,
    gotoInProgress: Boolean,
    observeLabel: String?,
    observeIcon: Int?,
    disabledReason: String?,
    showWarningIcon: Boolean,
    showCopiedToast: Boolean,
    isObservingOther: Boolean,
    isInList: Boolean,
    onAddToList: () -> Unit,
    onClose: (() -> Unit)?,
    onToggleFavorite: () -> Unit,
    onShowInSky: () -> Unit,
    showSheet: Boolean,
    onObserve: () -> Unit,
    onCopyValue: (String) -> Unit,
    images: List<Uri>,
    imageUri: Uri?,
    onImageClick: (Int) -> Unit
) {
    // The opaque background is always applied here, unlike the bottom sheet, where it depends on
    // the size.
    Column(modifier = Modifier.fillMaxSize().background(AppColors.background)) {
        // The spacer keeps the close bar below the system status bar.
        StatusBarSpacer()
        if (onClose != null) {
            // The top bar's title is an empty string, so only the close icon shows.
            UniTopBar(
                "",
                navigationIcon = {
                    IconButton(onClick = onClose) {
                        Icon(
                            painter = painterResource(R.drawable.i_cross_cancel),
                            contentDescription = stringResource(R.string.args_close)
                        )
                    }
                }
            )
        }
        // Most arguments are positional and must follow ObjectDetailContent's parameter order
        // exactly. Because the modifier parameter sits before images, the call switches to named
        // arguments and the modifier keeps its default.
        ObjectDetailContent(
            item, title, isCelestial, isFavorite, altitude, azimuth, riseTime, transitTime, setTime,
            isInSkyWindow, constellation, magnitude, distance, objectType, catalogNumber, size, ra, dec,
            otherNames, quickFacts, description, locationLabel, locationInfo, observeEnabled, gotoInProgress,
            observeLabel, observeIcon, disabledReason, showWarningIcon, showCopiedToast, onToggleFavorite,
            onShowInSky, showSheet, onObserve, onCopyValue,
            images = images,
            imageUri = imageUri,
            onImageClick = onImageClick
        )
    }
}

@Composable
private fun ObjectDetailContent(
    item: SkyObject,
    title: String?,
    isCelestial: Boolean,
    isFavorite: Boolean,
    altitude: Double?,
    azimuth: Double?,
    riseTime: String?,
    transitTime: String?,
    setTime: String?,
    isInSkyWindow: Boolean,
    constellation: String?,
    magnitude: String?,
    distance: String?,
    objectType: String?,
    catalogNumber: Int?,
    size: String?,
    ra: String?,
    dec: String?,
    otherNames: String?,
    quickFacts: List<String>,
    description: String?,
    locationLabel: String?,
    locationInfo: String?,
    observeEnabled: Boolean,
    gotoInProgress: Boolean,
    observeLabel: String?,
    observeIcon: Int?,
    disabledReason: String?,
    showWarningIcon: Boolean,
    showCopiedToast: Boolean,
    onToggleFavorite: () -> Unit,
    onShowInSky: () -> Unit,
    showSheet: Boolean,
    onObserve: () -> Unit,
    onCopyValue: (String) -> Unit,
    modifier: Modifier = Modifier,
    images: List<Uri>,
    imageUri: Uri?,
    onImageClick: (Int) -> Unit
) {
    // This list keeps its own state and, like the sheet's list, hands its scroll through a
    // nested-scroll connection built from that state.
    val listState = rememberLazyListState()
    LazyColumn(
        modifier = modifier
            .nestedScroll(rememberScrollHandoff(listState))
            .fillMaxSize()
            .background(AppColors.background),
        state = listState,
        contentPadding = PaddingValues(bottom = 32.dp)
    ) {
        // The hero section holds the header, the image, the Wikipedia card and the user's images,
        // so the full-screen body shows the images inside this first item.
        item {
            ObjectHeroSection(
                item = item,
                title = title,
                imageUri = imageUri,
                locationLabel = locationLabel,
                images = images,
                onImageClick = onImageClick
            )
        }
        // The action buttons come second in the full-screen order, below the hero. In the sheet
        // they sit above the list.
        item {
            ObjectObserveSection(
                isFavorite = isFavorite,
                onToggleFavorite = onToggleFavorite,
                onShowInSky = onShowInSky,
                onObserve = onObserve,
                observeEnabled = observeEnabled,
                gotoInProgress = gotoInProgress,
                observeLabel = observeLabel,
                observeIcon = observeIcon,
                disabledReason = disabledReason,
                showWarningIcon = showWarningIcon,
                showSheet = showSheet
            )
        }
        // The properties card gets showCopiedToast here, which the sheet's call leaves at its
        // default of false.
        item {
            ObjectPropertiesSection(
                item = item,
                isCelestial = isCelestial,
                altitude = altitude,
                azimuth = azimuth,
                riseTime = riseTime,
                transitTime = transitTime,
                setTime = setTime,
                isInSkyWindow = isInSkyWindow,
                constellation = constellation,
                magnitude = magnitude,
                distance = distance,
                objectType = objectType,
                catalogNumber = catalogNumber,
                size = size,
                ra = ra,
                dec = dec,
                otherNames = otherNames,
                locationInfo = locationInfo,
                showCopiedToast = showCopiedToast,
                onCopyValue = onCopyValue
            )
        }
        // Blank or null descriptions are skipped here, as in the sheet, but with 20 dp of
        // horizontal padding only.
        if (!description.isNullOrBlank()) {
            item {
                FullDescriptionSection(description, Modifier.padding(horizontal = 20.dp))
            }
        }
        // Quick facts come last and are added only when non-empty.
        if (quickFacts.isNotEmpty()) {
            item {
                QuickFactsSection(quickFacts, Modifier.padding(horizontal = 20.dp))
            }
        }
    }
}

@Composable
private fun QuickFactsSection(facts: List<String>, modifier: Modifier) {
    // Each fact is trimmed, given a closing period if it has none, and prefixed with a bullet; the
    // results are joined by newlines into a single string. For example, [" Big ", "Old."] becomes
    // "• Big.\n• Old.".
    val formattedFacts = facts.joinToString("\n") { "• ${it.trim().let { s -> if (s.endsWith(".")) s else "$s." }}" }
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            stringResource(R.string.quick_facts),
            color = AppColors.textPrimary,
            style = UniTypography.textStyle(TextRole.TitleH3)
        )
        // All facts share one Text inside a single rounded card, not one row each.
        Text(
            formattedFacts,
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColors.primary, RoundedCornerShape(8.dp))
                .subtleBorder(8.dp)
                .padding(16.dp),
            color = AppColors.textSecondary,
            style = UniTypography.textStyle(TextRole.BodySecondary)
        )
    }
}

/**
 * Entry point of the screen. displayMode defaults to FULL_SCREEN and type to Large; both are
 * nullable but are force-unwrapped below, so callers must pass non-null values, and type is read
 * only in the BOTTOM_SHEET branch. onSelect is the callback that finally receives non-Envision
 * gotos, and onDismiss receives "show in sky".
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GalbeTecScreen(
    item: SkyObject,
    displayMode: SheetPresentation? = SheetPresentation.FULL_SCREEN,
    type: SheetSize? = SheetSize.Large,
    onBack: (() -> Unit)?,
    onSelect: ((SkyObject) -> Unit)?,
    onDismiss: ((SkyObject) -> Unit)?,
    showSheet: Boolean = true
) {
    // The ObjectStore comes from Koin's global context and is remembered per item.id, so a new
    // item id looks it up again. The other dependencies come through koinInject.
    val objectStore = remember(item.id) { GlobalContext.get().get<ObjectStore>() }
    val observeActionManager = koinInject<ObserveActionManager>()
    val devicesStore = koinInject<DevicesStateStore>()
    val envisionStore = koinInject<EnvisionControlStore>()
    val favoritesStore = koinInject<FavoritesStore>()
    val observingListStore = koinInject<WatchLaterStore>()
    val observationStore = koinInject<ObservationStore>()
    val catalogStore = koinInject<CatalogStore>()
    val cardUriRepository = koinInject<CardUriRepository>()
    // imageStore is the same repository instance as cardUriRepository, under a second name used
    // for the cached hero image.
    val imageStore = cardUriRepository
    val scope = rememberCoroutineScope()

    // Each ObjectStore flow is collected as Compose state, so every emission recomposes the screen
    // with the new value.
    val altitudeState = objectStore.altitude.collectAsState()
    val azimuthState = objectStore.azimuth.collectAsState()
    // The constellation's name and abbreviation, the catalogue's own type and the magnitude as text.
    val constellationState = objectStore.distanceLabel.collectAsState()
    // The coordinates flow supplies the label that the title is built from.
    val label by objectStore.coordinates.collectAsState()
    val context = LocalContext.current
    // The label's text is looked up as the name of a string resource in the app's package. A
    // non-zero id gives the localized string; otherwise the raw label is used. A null label gives
    // a null title. For example, a label "foo" with no resource of that name shows "foo".
    val title = if (label == null) null else context.resources.getIdentifier(label!!.label, "string", context.packageName)
        .takeIf { it != 0 }?.let { context.getString(it) } ?: label?.label
    val magnitudeState = objectStore.sizeLabel.collectAsState()
    val distanceState = objectStore.distance.collectAsState()
    val riseTimeState = objectStore.riseTime.collectAsState()
    // inUserWindow feeds the sky-window check in handleObserveTapped and the properties section.
    val isInSkyWindowState = objectStore.inUserWindow.collectAsState()
    val isFadingState = objectStore.fading.collectAsState()
    // remainingMs is read as the time until the object becomes visible. Zero is one of the
    // conditions for skipping the not-visible sheet.
    val timeUntilVisibleState = objectStore.remainingMs.collectAsState()
    val nextVisibleState = objectStore.nextVisibleTime.collectAsState()
    val objectTypeState = objectStore.objectType.collectAsState()
    val transitTimeState = objectStore.transitTime.collectAsState()
    val setTimeState = objectStore.setTime.collectAsState()
    val sizeState = objectStore.size.collectAsState()
    val raState = objectStore.ra.collectAsState()
    val decState = objectStore.dec.collectAsState()
    val otherNamesState = objectStore.otherNames.collectAsState()
    val descriptionState = objectStore.description.collectAsState()
    val quickFactsState = objectStore.quickFacts.collectAsState()
    val isTrackableState = objectStore.isTrackable.collectAsState()
    val skyWindowConfig by catalogStore.skyWindowFlow.collectAsState()
    val skyWindowReady by catalogStore.skyWindowEnabledFlow.collectAsState()
    // Time lapses are computed once when the screen enters and again whenever the sky-window
    // config or its enabled flag changes.
    LaunchedEffect(skyWindowConfig, skyWindowReady) {
        objectStore.computeFreshTimeLapses()
    }

    // These states are remembered without keys, so they survive recomposition and also a change of
    // item within the same composition. The favorite flag is refreshed by the item-keyed effect
    // below.
    val isFavoriteState = remember { mutableStateOf(false) }
    val showCopiedToastState = remember { mutableStateOf(false) }
    // The job of the copied toast, kept so a new copy can cancel the previous timer.
    val copiedToastJob = remember { mutableStateOf<Job?>(null) }
    val deviceSelectionSheetState = remember { mutableStateOf(false) }
    val bestForDeviceSheetState = remember { mutableStateOf(false) }
    // selectedDevice is the device handleObserveTapped settled on, and pendingDevice is the one
    // held while the best-for-device sheet is open.
    val selectedDevice = remember { mutableStateOf<UniDevice?>(null) }
    val pendingDevice = remember { mutableStateOf<UniDevice?>(null) }
    val showGotoSuccess = remember { mutableStateOf(false) }
    // activeGotoJob holds the 3 s reset timer of the success card and is shared with dispatchGoto.
    val activeGotoJob = remember { mutableStateOf<Job?>(null) }
    val notVisibleSheetState = remember { mutableStateOf(false) }
    val notInSkyWindowSheetState = remember { mutableStateOf(false) }
    val solarFilterSheetState = remember { mutableStateOf(false) }
    // blockReason drives the sheet that explains a refused goto. disabledReason drives the sheet
    // for a disabled Observe button.
    val blockReason = remember { mutableStateOf<GotoBlockReason?>(null) }
    val disabledReason = remember { mutableStateOf<ButtonReason?>(null) }
    val favoriteSheetState = remember { mutableStateOf(false) }
    val signInPromptState = remember { mutableStateOf(false) }
    // The user's related images, filled by the item-keyed effect and shown in the gallery and the
    // viewer.
    val relatedImages = remember { mutableStateOf<List<Uri>>(emptyList()) }
    val imageViewerState = remember { mutableStateOf(false) }
    val selectedImageIndex = remember { mutableIntStateOf(0) }

    val imageVersionState = imageStore.loadedCount.collectAsState()
    // The lookup is keyed on item.id and on the repository's loadedCount, so each change in that
    // count repeats the cache lookup. Non-celestial items always get null.
    val imageUri = remember(item.id, imageVersionState.value) {
        if (item is Celestial) imageStore.getCachedUri(item.obj.fentavelID.toLong()) else null
    }
    // Keyed the same way as the lookup above, so a change in loadedCount re-runs both the preload
    // and the cache lookup.
    LaunchedEffect(item.id, imageVersionState.value) {
        if (item is Celestial) imageStore.preloadUri(item.obj.fentavelID.toLong())
    }

    val favoriteOptionsSheetState = remember { mutableStateOf(false) }
    val collectionsDialogState = remember { mutableStateOf(false) }
    val sharingDialogState = remember { mutableStateOf(false) }
    val exportDialogState = remember { mutableStateOf(false) }

    // Only Celestial items count as celestial. Terrestrial and other SkyObject kinds do not.
    val isCelestial = item is Celestial
    // Only positive messierIDs are kept. The properties section shows the number as "M<n>", for
    // example 31 as "M31".
    val catalogNumber = (item as? Celestial)?.obj?.messierID?.takeIf { it > 0 }
    // The points of interest of this version carry no place name or coordinates to look an address up from.
    val locationLabel: String? = null
    val locationInfo: String? = null

    // Non-celestial items have no id, which turns off the sun check, the currently-observing match
    // and the id-based rules in the goto checks.
    val objectId = (item as? Celestial)?.obj?.fentavelID
    // Object id 811219 is handled as the Sun
    val isSun = objectId == 811219uL
    // Dynamic objects pass a null altitude, and both the validation and checkAndDispatchGoto treat
    // a null altitude as never blocked. The raw altitude is still shown on screen.
    val altitudeForChecks = if (isDynamicObject(item)) null else altitudeState.value
    // A new button-state flow is requested whenever the item, the checked altitude, the viewMode
    // or the id changes, so the manager always evaluates the current inputs.
    val buttonStateFlow = remember(item.id, altitudeForChecks, item.viewMode, objectId) {
        observeActionManager.observeButtonState(item.identifier, altitudeForChecks, item.viewMode, objectId)
    }
    // The initial value comes from getButtonState, computed synchronously, so the first frame
    // already shows the right button state instead of waiting for the flow.
    val buttonState = buttonStateFlow.collectAsState(
        observeActionManager.getButtonState(item.identifier, altitudeForChecks, item.viewMode, objectId)
    ).value
    // All known devices, which handleObserveTapped filters down to the eligible ones.
    val selectableDevices = devicesStore.devices.collectAsState()

    // A goto counts as in progress during the 3 s success window or whenever the manager reports
    // GOTO_IN_PROGRESS.
    val gotoInProgress = showGotoSuccess.value ||
            (buttonState is DisabledAction && buttonState.reason == ButtonReason.GOTO_IN_PROGRESS)
    // The label and icon overrides apply only during the success window. A null value leaves
    // GalbeTecActions with its usual label and icon.
    val observeLabel = if (showGotoSuccess.value) stringResource(2131886784) else null
    val observeIcon = if (showGotoSuccess.value) 2131231219 else null
    // No reason text is shown while a goto is in progress, even though the button state is
    // disabled in that case.
    val disabledReasonText = if (gotoInProgress) {
        null
    } else if (buttonState is DisabledAction) {
        stringResource(buttonState.reason.messageRes)
    } else {
        null
    }
    // The warning icon marks disabled states that need the user's attention. No device connected
    // and Envision syncing, as well as an in-progress goto, show no warning icon.
    val showWarningIcon = !gotoInProgress && buttonState is DisabledAction &&
            buttonState.reason != ButtonReason.NO_DEVICE_CONNECTED &&
            buttonState.reason != ButtonReason.ENVISION_SYNCING

    // The target being observed right now, if any, from the observation store.
    val observedTarget = observationStore.currentTarget.collectAsState()
    val isObserving = observedTarget.value != null
    // The object counts as observed only when its id equals the observed target's fentavelID. A
    // non-celestial item has no id and never matches.
    val isCurrentlyObserving = objectId != null && observedTarget.value?.fentavelID == objectId
    // isGotoAllowed is called with the live altitude, unlike the button-state calls, which receive
    // altitudeForChecks.
    val canObserve = observeActionManager.isGotoAllowed(altitudeState.value, item.viewMode, objectId)
    // "Observing other" means that something is being observed, this object could be sent to, and
    // it is not the object already observed.
    val isObservingOther = isObserving && canObserve && !isCurrentlyObserving

    val listItems by observingListStore.itemsFlow.collectAsState()
    // Membership in the watch-later list is matched on item.id.
    val isInList = listItems.any { it.id == item.id }

    val favoriteIds by favoritesStore.favoriteIds.collectAsState()
    // On each new item: load it into the store, read its favorite flag, then fetch its related
    // images, in that order within one coroutine.
    LaunchedEffect(item.id) {
        objectStore.loadObject(item)
        isFavoriteState.value = favoritesStore.isFavorite(item.resourceKey)
        relatedImages.value = cardUriRepository.imagesFor(item)
    }
    // The favorite flag is read again whenever the set of favorite ids changes, for example after
    // a toggle made on this screen.
    LaunchedEffect(favoriteIds) {
        isFavoriteState.value = favoritesStore.isFavorite(item.resourceKey)
    }

    // Force-unwrapped: a null displayMode throws here. The two branches pass the same values, and
    // only BOTTOM_SHEET also needs type.
    when (displayMode!!) {
        SheetPresentation.FULL_SCREEN -> FullScreenLayout(
            item,
            title,
            isCelestial,
            isFavoriteState.value,
            isTrackableState.value,
            altitudeState.value,
            azimuthState.value,
            riseTimeState.value,
            transitTimeState.value,
            setTimeState.value,
            isInSkyWindowState.value,
            constellationState.value,
            magnitudeState.value,
            distanceState.value,
            objectTypeState.value,
            catalogNumber,
            sizeState.value,
            raState.value?.let { EvUtils.formatHms(it) },
            decState.value?.let { EvUtils.formatDms(it) },
            otherNamesState.value,
            quickFactsState.value.orEmpty(),
            descriptionState.value,
            locationLabel,
            locationInfo,
            buttonState is AccountOkRecomposeScope,
            gotoInProgress,
            observeLabel,
            observeIcon,
            disabledReasonText,
            showWarningIcon,
            showCopiedToastState.value,
            isObservingOther,
            isInList,
            onAddToList = { observingListStore.add(item) },
            onClose = onBack,
            onToggleFavorite = {
                scope.launch {
                    // The favorite sheet opens when the toggle is done; a user with no account is refused and asked to sign in.
                    if (favoritesStore.toggleFavorite(item)) favoriteSheetState.value = true else signInPromptState.value = true
                }
            },
            onShowInSky = { handleShowInSky(item, onDismiss, notInSkyWindowSheetState) },
            showSheet = showSheet,
            onObserve = {
                handleObserveTapped(
                    buttonState, showWarningIcon, envisionStore, devicesStore, item, observeActionManager,
                    altitudeForChecks, objectId, isSun, isCurrentlyObserving, disabledReason, selectableDevices,
                    selectedDevice, isInSkyWindowState, catalogStore, deviceSelectionSheetState,
                    timeUntilVisibleState, altitudeState, onBack, blockReason,
                    pendingDevice, bestForDeviceSheetState, scope, onSelect, activeGotoJob,
                    showGotoSuccess, isFadingState, notVisibleSheetState, solarFilterSheetState
                )
            },
            onCopyValue = {
                copiedToastJob.value?.cancel()
                showCopiedToastState.value = true
                copiedToastJob.value = scope.launch {
                    // The toast shows for 2 s. Any earlier timer is cancelled first, so copying
                    // twice 1.5 s apart keeps the toast up until 2 s after the second copy.
                    delay(2_000L)
                    showCopiedToastState.value = false
                }
            },
            images = relatedImages.value,
            imageUri = imageUri,
            onImageClick = { index ->
                selectedImageIndex.intValue = index
                imageViewerState.value = true
            }
        )

        // Bottom-sheet branch. type is force-unwrapped here and decides whether the detail list is
        // shown.
        SheetPresentation.BOTTOM_SHEET -> BottomSheetLayout(
            item,
            title,
            type!!,
            showSheet,
            isCelestial,
            isFavoriteState.value,
            isTrackableState.value,
            altitudeState.value,
            azimuthState.value,
            riseTimeState.value,
            transitTimeState.value,
            setTimeState.value,
            isInSkyWindowState.value,
            constellationState.value,
            magnitudeState.value,
            distanceState.value,
            objectTypeState.value,
            catalogNumber,
            sizeState.value,
            raState.value?.let { EvUtils.formatHms(it) },
            decState.value?.let { EvUtils.formatDms(it) },
            otherNamesState.value,
            quickFactsState.value.orEmpty(),
            descriptionState.value,
            locationLabel,
            locationInfo,
            buttonState is AccountOkRecomposeScope,
            gotoInProgress,
            observeLabel,
            observeIcon,
            disabledReasonText,
            showWarningIcon,
            showCopiedToastState.value,
            isObservingOther,
            isInList,
            onAddToList = { observingListStore.add(item) },
            onClose = onBack,
            onToggleFavorite = {
                scope.launch {
                    // Same favorite logic as in the full-screen branch: success opens the favorite
                    // sheet, and a refused toggle opens the sign-in prompt.
                    if (favoritesStore.toggleFavorite(item)) favoriteSheetState.value = true else signInPromptState.value = true
                }
            },
            onShowInSky = { handleShowInSky(item, onDismiss, notInSkyWindowSheetState) },
            onObserve = {
                handleObserveTapped(
                    buttonState, showWarningIcon, envisionStore, devicesStore, item, observeActionManager,
                    altitudeForChecks, objectId, isSun, isCurrentlyObserving, disabledReason, selectableDevices,
                    selectedDevice, isInSkyWindowState, catalogStore, deviceSelectionSheetState,
                    timeUntilVisibleState, altitudeState, onBack, blockReason,
                    pendingDevice, bestForDeviceSheetState, scope, onSelect, activeGotoJob,
                    showGotoSuccess, isFadingState, notVisibleSheetState, solarFilterSheetState
                )
            },
            onCopyValue = {
                copiedToastJob.value?.cancel()
                showCopiedToastState.value = true
                copiedToastJob.value = scope.launch {
                    // Same 2 s toast timer as in the full-screen branch, with the earlier job
                    // cancelled first.
                    delay(2_000L)
                    showCopiedToastState.value = false
                }
            },
            imageUri = imageUri,
            images = relatedImages.value,
            onImageClick = { index ->
                selectedImageIndex.intValue = index
                imageViewerState.value = true
            }
        )
    }

    // The device picker. A chosen device goes straight to checkAndDispatchGoto as the preset, so
    // handleObserveTapped's validation is not run again for it.
    if (deviceSelectionSheetState.value) {
        ModalBottomSheet(
            onDismissRequest = { deviceSelectionSheetState.value = false },
            containerColor = AppColors.sheetBackground
        ) {
            DeviceSelectionSheetContent(
                onDeviceSelected = { device ->
                    deviceSelectionSheetState.value = false
                    checkAndDispatchGoto(
                        devicesStore, altitudeForChecks, objectId, item, onBack,
                        observeActionManager, blockReason, pendingDevice,
                        bestForDeviceSheetState, scope, onSelect, activeGotoJob, showGotoSuccess,
                        envisionStore, device
                    )
                }
            )
        }
    }

    // Dismissing the best-for-device sheet clears pendingDevice, so the device held for it is
    // dropped and no goto is sent.
    if (bestForDeviceSheetState.value) {
        ModalBottomSheet(
            onDismissRequest = {
                bestForDeviceSheetState.value = false
                pendingDevice.value = null
            },
            containerColor = AppColors.sheetBackground
        ) {
            // On continue, dispatchGoto reads pendingDevice.value before the next line clears it.
            // Swapping those two lines would always dispatch with a null device.
            BestForDeviceSheetContent(
                item = item,
                onContinue = {
                    bestForDeviceSheetState.value = false
                    dispatchGoto(item, scope, onSelect, activeGotoJob, showGotoSuccess, envisionStore, pendingDevice.value)
                    pendingDevice.value = null
                }
            )
        }
    }

    // Shown when the validation chose the not-visible warning and the shortcut in
    // handleObserveTapped did not apply.
    if (notVisibleSheetState.value) {
        ModalBottomSheet(
            onDismissRequest = { notVisibleSheetState.value = false },
            containerColor = AppColors.sheetBackground
        ) {
            // "Observe anyway" closes this sheet and resumes through resumeGotoAfterWarning, which
            // uses the device remembered by handleObserveTapped or opens the picker.
            NotVisibleSheetContent(
                timeUntilVisibleMs = timeUntilVisibleState.value,
                isFading = isFadingState.value,
                nextVisibleTime = nextVisibleState.value,
                onDismiss = { notVisibleSheetState.value = false },
                onObserveAnyway = {
                    notVisibleSheetState.value = false
                    resumeGotoAfterWarning(
                        devicesStore, selectedDevice, altitudeForChecks, objectId, item, onBack, observeActionManager, blockReason, pendingDevice,
                        bestForDeviceSheetState, scope, onSelect, activeGotoJob, showGotoSuccess, envisionStore,
                        deviceSelectionSheetState
                    )
                }
            )
        }
    }

    // Opened by handleShowInSky when the object is outside the active sky window.
    if (notInSkyWindowSheetState.value) {
        ModalBottomSheet(
            onDismissRequest = { notInSkyWindowSheetState.value = false },
            containerColor = AppColors.sheetBackground
        ) {
            // "Show anyway" calls onDismiss with the item, the same callback handleShowInSky calls
            // when the object is inside the window.
            NotInSkyWindowSheetContent(
                item = item,
                onShowAnyway = {
                    scope.launch {
                        notInSkyWindowSheetState.value = false
                        onDismiss?.invoke(item)
                    }
                },
                onCancel = { notInSkyWindowSheetState.value = false }
            )
        }
    }

    // The solar filter sheet for the object treated as the Sun. Confirming resumes the goto the
    // same way as "observe anyway".
    if (solarFilterSheetState.value) {
        ModalBottomSheet(
            onDismissRequest = { solarFilterSheetState.value = false },
            containerColor = AppColors.sheetBackground
        ) {
            SolarFilterSheetContent(
                onDismiss = { solarFilterSheetState.value = false },
                onConfirmed = {
                    solarFilterSheetState.value = false
                    resumeGotoAfterWarning(
                        devicesStore, selectedDevice, altitudeForChecks, objectId, item, onBack, observeActionManager, blockReason, pendingDevice,
                        bestForDeviceSheetState, scope, onSelect, activeGotoJob, showGotoSuccess, envisionStore,
                        deviceSelectionSheetState
                    )
                }
            )
        }
    }

    // The sheet explaining a disabled Observe button. It stays open while disabledReason is
    // non-null, and dismissing it sets the reason back to null.
    if (disabledReason.value != null) {
        ModalBottomSheet(
            onDismissRequest = { disabledReason.value = null },
            containerColor = AppColors.sheetBackground,
            scrimColor = Color.Transparent
        ) {
            // The sheet content is the localized message of the button reason.
            DisabledReasonSheetContent(disabledReason.value)
        }
    }

    // A tap that the goto checks refuse shows why in the same kind of sheet.
    blockReason.value?.let { block ->
        ModalBottomSheet(
            onDismissRequest = { blockReason.value = null },
            containerColor = AppColors.sheetBackground,
            scrimColor = Color.Transparent
        ) {
            // Uses the ButtonReason linked to the block, so refused gotos and disabled buttons
            // share one message layout.
            DisabledReasonSheetContent(block.buttonReason)
        }
    }

    // The prompt receives the state object itself, and the favorite toggle sets that same state
    // when it is refused.
    FavoritesSignInPrompt(signInPromptState)

    // Shown after a successful favorite toggle. "Manage" closes it and opens the options sheet.
    if (favoriteSheetState.value) {
        ModalBottomSheet(
            onDismissRequest = { favoriteSheetState.value = false },
            containerColor = AppColors.sheetBackground
        ) {
            FavoriteAddedSheetContent(
                onManage = {
                    scope.launch {
                        // The first sheet is closed before the options sheet is flagged open, so
                        // the two are not requested at the same time.
                        favoriteSheetState.value = false
                        favoriteOptionsSheetState.value = true
                    }
                }
            )
        }
    }

    // The options sheet's state skips the partly expanded step, so it always opens fully.
    if (favoriteOptionsSheetState.value) {
        // The sheet state is remembered only while the options sheet is shown and is recreated
        // each time it opens.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        ModalBottomSheet(
            onDismissRequest = { favoriteOptionsSheetState.value = false },
            sheetState = sheetState,
            containerColor = AppColors.sheetBackground
        ) {
            FavoriteOptionsSheetContent(
                scope = scope,
                sheetVisible = favoriteOptionsSheetState,
                sharingDialog = sharingDialogState,
                collectionsDialog = collectionsDialogState,
                exportDialog = exportDialogState
            )
        }
    }

    // Each of these three dialogs is opened by one of the options sheet's buttons and is closed by
    // its own flag.
    if (collectionsDialogState.value) {
        UniDialog({ collectionsDialogState.value = false }) {
            CollectionsDialogContent(collectionsDialogState, exportDialogState)
        }
    }

    // The sharing dialog closes through its own OK button or by dismissal.
    if (sharingDialogState.value) {
        UniDialog({ sharingDialogState.value = false }) {
            SharingDialogContent(sharingDialogState)
        }
    }

    // The export dialog works the same way as the other two.
    if (exportDialogState.value) {
        UniDialog({ exportDialogState.value = false }) {
            ExportDialogContent(exportDialogState)
        }
    }

    // The viewer needs a non-empty list, because ImageViewerContent indexes into it and coerceIn
    // throws on an empty range.
    if (imageViewerState.value && relatedImages.value.isNotEmpty()) {
        Dialog(
            onDismissRequest = { imageViewerState.value = false },
            properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
        ) {
            // The viewer receives the state objects themselves, so it reads the current images and
            // index and can close itself.
            ImageViewerContent(relatedImages, selectedImageIndex, imageViewerState)
        }
    }
}

/**
 * Checks altitude safety, app routing and the one-time best-for-device warning
 * before delegating to [dispatchGoto].
 */
private fun checkAndDispatchGoto(
    controlStore: DevicesStateStore,
    altitude: Double?,
    objectId: ULong?,
    item: SkyObject,
    onBack: (() -> Unit)?,
    observeActionManager: ObserveActionManager,
    blockReason: MutableState<GotoBlockReason?>,
    pendingDevice: MutableState<UniDevice?>,
    bestForDeviceSheet: MutableState<Boolean>,
    scope: CoroutineScope,
    onObserve: ((SkyObject) -> Unit)?,
    activeGotoJob: MutableState<Job?>,
    showGotoSuccess: MutableState<Boolean>,
    envisionStore: EnvisionControlStore,
    presetDevice: UniDevice?
) {
    // The preset device wins over the store's active device. When both are null, the altitude and
    // best-for-device checks are skipped and dispatchGoto takes the telescope path with no device.
    val activeDevice = presetDevice ?: controlStore.activeDevice.value

    // Block goto when altitude is unsafe; no user bypass.
    if (activeDevice != null) {
        val deviceType = activeDevice.type
        var block: GotoBlockReason? = null
        // Above 85° every device is blocked. Below 0° a device of known type is blocked unless it
        // is an Envision device and the item has an id. For example, -5° on a telescope gives
        // ALTITUDE_TOO_LOW, -5° on Envision for a Celestial item passes, and exactly 85.0 or 0.0
        // passes.
        if (altitude != null) {
            if (altitude > 85.0) {
                block = GotoBlockReason.ALTITUDE_TOO_HIGH
            } else if (altitude < 0.0 && deviceType != null && (deviceType != DeviceType.ENVISION || objectId == null)) {
                block = GotoBlockReason.ALTITUDE_TOO_LOW
            }
        }
        if (block != null) {
            AppLogger.logInfo(
                "[ObjectScreen] dispatchGoto refused on '${activeDevice.name}' ($deviceType): $block",
                LogCategory.AppObserveAction
            )
            // Setting blockReason opens the explanation sheet in GalbeTecScreen, and the goto
            // stops here.
            blockReason.value = block
            return
        }
    }

    if (activeDevice != null) {
        val deviceType = activeDevice.type
        val prefs = observeActionManager.prefs
        // BOTH never warns. TELESCOPE objects warn on non-telescope devices, and BINOCULAR objects
        // warn on non-Envision devices. Both kinds read the same preference key, so whichever
        // warning is shown first suppresses every later warning of either kind.
        val showWarning = when (item.viewMode) {
            InstrumentType.BOTH -> false
            InstrumentType.TELESCOPE -> deviceType != DeviceType.TELESCOPE &&
                    !prefs.value.getBoolean("observe_best_for_device_warning_shown", false)
            InstrumentType.BINOCULAR -> deviceType != DeviceType.ENVISION &&
                    !prefs.value.getBoolean("observe_best_for_device_warning_shown", false)
        }
        if (showWarning) {
            AppLogger.logInfo(
                "[ObjectScreen] dispatchGoto → showing one-time best-for-device sheet for '${item.identifier}' (bestFor ${item.viewMode}, device '${activeDevice.name}' $deviceType)",
                LogCategory.AppObserveAction
            )
            AppLogger.logInfo(
                "[ObserveActionManager] best-for-device warning marked as shown",
                LogCategory.AppObserveAction
            )
            // The flag is written before the sheet opens, so dismissing the sheet still counts as
            // shown. apply() writes the preference asynchronously.
            prefs.value.edit().putBoolean("observe_best_for_device_warning_shown", true).apply()
            // The device is held for the sheet's continue button, which reads it and then clears
            // it.
            pendingDevice.value = activeDevice
            bestForDeviceSheet.value = true
            return
        }
    }

    // No block and no warning: the goto is sent now, with whichever device was resolved above.
    dispatchGoto(item, scope, onObserve, activeGotoJob, showGotoSuccess, envisionStore, activeDevice)
}

/**
 * Single click handler for the Observe button.
 * Reads [buttonState] + [warningIcon] (the values displayed to the user) and decides
 * what to do.
 */
private fun handleObserveTapped(
    buttonState: Extreme,
    warningIcon: Boolean,
    controlStore: EnvisionControlStore,
    devicesStore: DevicesStateStore,
    item: SkyObject,
    observeActionManager: ObserveActionManager,
    altitude: Double?,
    objectId: ULong?,
    isSun: Boolean,
    isCurrentlyObserving: Boolean,
    disabledReason: MutableState<ButtonReason?>,
    selectableDevices: State<List<UniDevice>>,
    selectedDevice: MutableState<UniDevice?>,
    isInSkyWindowState: State<Boolean>,
    catalogStore: CatalogStore,
    deviceSelectionSheet: MutableState<Boolean>,
    timeUntilVisibleMs: State<Long>,
    currentAltitude: State<Double?>,
    onBack: (() -> Unit)?,
    blockReason: MutableState<GotoBlockReason?>,
    pendingDevice: MutableState<UniDevice?>,
    bestForDeviceSheet: MutableState<Boolean>,
    scope: CoroutineScope,
    onObserve: ((SkyObject) -> Unit)?,
    activeGotoJob: MutableState<Job?>,
    showGotoSuccess: MutableState<Boolean>,
    isFading: State<Boolean>,
    notVisibleSheet: MutableState<Boolean>,
    solarFilterSheet: MutableState<Boolean>
) {
    AppLogger.logInfo(
        "[GalbeTecScreen] handleObserveTapped, buttonState=$buttonState, warningIcon=$warningIcon",
        LogCategory.AppObserveAction
    )
    // While an Envision device is syncing, a tap is ignored with no sheet or message.
    if (buttonState is DisabledAction && buttonState.reason == ButtonReason.ENVISION_SYNCING) {
        return
    }
    // Other disabled reasons open the explanation sheet. GOTO_IN_PROGRESS and NO_DEVICE_CONNECTED
    // continue into the validation below, which can then block with its own reason, such as
    // DEVICE_DISCONNECTED when nothing is connected.
    if (buttonState is DisabledAction) {
        val reason = buttonState.reason
        if (reason != ButtonReason.GOTO_IN_PROGRESS && reason != ButtonReason.NO_DEVICE_CONNECTED) {
            disabledReason.value = reason
            return
        }
    }

    // Eligibility drops telescopes for binocular-best objects with no id, drops telescopes when
    // ArticleCustomObject.isDisabled(objectId) is true, and drops Envision devices for the id that
    // the screen treats as the Sun.
    val eligibleDevices = selectableDevices.value.filter { device ->
        val deviceType = device.type
        val bestFor = item.viewMode
        if (bestFor == InstrumentType.BINOCULAR && deviceType == DeviceType.TELESCOPE && objectId == null) {
            return@filter false
        }
        if (deviceType == DeviceType.TELESCOPE && ArticleCustomObject.isDisabled(objectId)) {
            return@filter false
        }
        objectId != 811219uL || deviceType != DeviceType.ENVISION
    }
    val envisionDevices = eligibleDevices.filter { it.type == DeviceType.ENVISION }
    // Linked binoculars only means broadcast scope, more than one eligible Envision device, and no
    // eligible device of any other type.
    val linkedBinocularsOnly = controlStore.commandScopeState.value == FollowScope.Broadcast &&
            envisionDevices.size > 1 && envisionDevices.size == eligibleDevices.size
    // Exactly one eligible device is taken as the target. Linked binoculars resolve to the focused
    // one. Anything else gives null: for example, two telescopes, or one telescope with one
    // Envision device.
    var target: UniDevice? = if (eligibleDevices.size == 1) {
        eligibleDevices.single()
    } else if (linkedBinocularsOnly) {
        controlStore.focusedDevice(envisionDevices)
    } else {
        null
    }
    // Stored for resumeGotoAfterWarning, which uses it after a warning sheet and then clears it.
    selectedDevice.value = target

    val activeDeviceFlow = devicesStore.activeDevice
    if (target != null) {
        val mainId = activeDeviceFlow.value?.id
        val targetId = target.id
        // When the direct target is not the main device, it is made the main device, so the
        // store's choice matches the device picked here before the goto runs.
        if (mainId != targetId) {
            AppLogger.logInfo(
                "[ObjectScreen] direct target for '${item.identifier}' (${item.viewMode}, linked binoculars only: $linkedBinocularsOnly) — switching main to '${target.name}' before goto",
                LogCategory.AppObserveAction
            )
            devicesStore.setMainDevice(targetId)
        }
    }

    // Only non-dynamic Celestial items are checked against the sky window. Every other item counts
    // as inside it.
    val isInSkyWindow = if (item is Celestial && !isDynamicObject(item)) isInSkyWindowState.value else true
    // More than one eligible device with no direct target means the picker is needed. With zero
    // eligible devices, the store's active device becomes the target.
    val multipleDevices = target == null && eligibleDevices.size > 1
    if (multipleDevices) {
        target = null
    } else if (target == null) {
        target = activeDeviceFlow.value
    }

    val objectName = item.identifier
    val deviceType = target?.type
    // The job type comes from the manager's active device, which can differ from the target chosen
    // above.
    val managerActiveDevice = observeActionManager.objectState.activeDevice.value
    val jobType = managerActiveDevice?.currentJob?.type
    val category = LogCategory.AppObserveAction
    AppLogger.logInfo(
        "[ObserveActionManager] validateAction for '$objectName' - altitude: ${altitude ?: -999}, isInSkyWindow: $isInSkyWindow, isSun: $isSun, isCurrentlyObserving: $isCurrentlyObserving, multipleDevices: $multipleDevices, jobType: $jobType",
        category
    )
    // The checks run in order and the first match wins: nothing connected, a tracking job
    // elsewhere, a session goto on the same bound device, altitude, already observing, Sun,
    // outside the window, several devices, and otherwise the goto. For example, the Sun outside
    // the window with two devices picks the solar filter flow, and after confirming,
    // resumeGotoAfterWarning opens the picker.
    val validation = if (observeActionManager.objectState.connectedDevices.value.isEmpty()) {
        logWarning("[ObserveActionManager] → ERROR: device disconnected", category)
        ObserveValidation.Blocked(GotoBlockReason.DEVICE_DISCONNECTED)
    } else if (jobType == JobType.TRACKING_PROGRESS) {
        logWarning("[ObserveActionManager] → ERROR: goto started elsewhere (trackingProgress)", category)
        ObserveValidation.Blocked(GotoBlockReason.GOTO_STARTED_ELSEWHERE)
    } else if (observeActionManager.session.gotoInProgress.value &&
        observeActionManager.session.activeBoundTelescope == managerActiveDevice?.id
    ) {
        logWarning("[ObserveActionManager] → ERROR: goto started elsewhere (observationStore)", category)
        ObserveValidation.Blocked(GotoBlockReason.GOTO_STARTED_ELSEWHERE)
    } else {
        // The thresholds are the same as in checkAndDispatchGoto. Here deviceType comes from the
        // target, which is null when several devices are eligible, so below-horizon is not caught
        // until a device is picked and checkAndDispatchGoto repeats the check.
        val block = if (altitude != null) {
            if (altitude > 85.0) {
                GotoBlockReason.ALTITUDE_TOO_HIGH
            } else if (altitude < 0.0 && deviceType != null && (deviceType != DeviceType.ENVISION || objectId == null)) {
                GotoBlockReason.ALTITUDE_TOO_LOW
            } else {
                null
            }
        } else {
            null
        }
        if (block != null) {
            logWarning("[ObserveActionManager] → ERROR: $block (${altitude ?: -999}°)", category)
            ObserveValidation.Blocked(block)
        } else if (isCurrentlyObserving) {
            AppLogger.logInfo("[ObserveActionManager] → PROCEED: showAlreadyObservingConfirmation", category)
            ObserveValidation.Proceed(ObserveAction.SHOW_ALREADY_OBSERVING_CONFIRMATION)
        } else if (isSun) {
            AppLogger.logInfo("[ObserveActionManager] → PROCEED: showSolarFilterFlow", category)
            ObserveValidation.Proceed(ObserveAction.SHOW_SOLAR_FILTER_FLOW)
        } else if (!isInSkyWindow) {
            AppLogger.logInfo("[ObserveActionManager] → PROCEED: showNotVisibleWarning", category)
            ObserveValidation.Proceed(ObserveAction.SHOW_NOT_VISIBLE_WARNING)
        } else if (multipleDevices) {
            AppLogger.logInfo("[ObserveActionManager] → PROCEED: showDeviceSelection", category)
            ObserveValidation.Proceed(ObserveAction.SHOW_DEVICE_SELECTION)
        } else {
            AppLogger.logInfo("[ObserveActionManager] → PROCEED: proceedWithGoto", category)
            ObserveValidation.Proceed(ObserveAction.PROCEED_WITH_GOTO)
        }
    }

    when (validation) {
        is ObserveValidation.Proceed -> when (validation.action) {
            // The picker sheet opens, and its selection goes to checkAndDispatchGoto.
            ObserveAction.SHOW_DEVICE_SELECTION -> deviceSelectionSheet.value = true
            ObserveAction.SHOW_NOT_VISIBLE_WARNING -> {
                // The not-visible sheet is skipped when no wait time is known (0), the sky window
                // is off, and the live altitude is known and above zero. For example, altitude
                // 12°, remainingMs 0 and window off go straight to the goto. The goto's own check
                // uses the altitude parameter, not this live value.
                if (timeUntilVisibleMs.value == 0L && !catalogStore.skyWindowEnabled.value && currentAltitude.value != null) {
                    val visibleAltitude = currentAltitude.value!!
                    if (visibleAltitude > 0.0) {
                        AppLogger.logInfo(
                            "[ObjectScreen] Skipping 'not visible' sheet: no timeLapse but altitude=${currentAltitude.value}° > 0, no sky window — proceeding with GoTo",
                            category
                        )
                        checkAndDispatchGoto(
                            devicesStore, altitude, objectId, item, onBack,
                            observeActionManager, blockReason, pendingDevice,
                            bestForDeviceSheet, scope, onObserve, activeGotoJob, showGotoSuccess,
                            controlStore, null
                        )
                        return
                    }
                }
                AppLogger.logInfo(
                    "[ObjectScreen] Showing 'not visible' sheet: timeUntilVisibleMs=${timeUntilVisibleMs.value}, isFading=${isFading.value}, altitude=${currentAltitude.value ?: -999}",
                    category
                )
                // Otherwise the sheet opens, and its "observe anyway" resumes through
                // resumeGotoAfterWarning.
                notVisibleSheet.value = true
            }
            // The solar filter sheet must be confirmed before the goto resumes.
            ObserveAction.SHOW_SOLAR_FILTER_FLOW -> solarFilterSheet.value = true
            // Handled the same way as PROCEED_WITH_GOTO: both call checkAndDispatchGoto with no
            // preset device.
            ObserveAction.SHOW_ALREADY_OBSERVING_CONFIRMATION -> checkAndDispatchGoto(
                devicesStore, altitude, objectId, item, onBack, observeActionManager,
                blockReason, pendingDevice, bestForDeviceSheet, scope, onObserve,
                activeGotoJob, showGotoSuccess, controlStore, null
            )
            ObserveAction.PROCEED_WITH_GOTO -> checkAndDispatchGoto(
                devicesStore, altitude, objectId, item, onBack, observeActionManager,
                blockReason, pendingDevice, bestForDeviceSheet, scope, onObserve,
                activeGotoJob, showGotoSuccess, controlStore, null
            )
        }

        is ObserveValidation.Blocked -> {
            val reason = validation.reason
            // The key is only written to the log. The sheet shows the block's linked ButtonReason
            // message instead.
            val errorKey = when (reason) {
                GotoBlockReason.ALTITUDE_TOO_HIGH -> "objectpage_goto_error_alt_up_85"
                GotoBlockReason.ALTITUDE_TOO_LOW -> "objectpage_error_object_below_horizon"
                GotoBlockReason.DEVICE_DISCONNECTED -> "observe_error_device_disconnected"
                GotoBlockReason.GOTO_STARTED_ELSEWHERE -> "observe_error_goto_in_progress"
            }
            logWarning("[GalbeTecScreen] Observe blocked: $errorKey", category)
            // Setting the reason opens the same explanation sheet that checkAndDispatchGoto uses.
            blockReason.value = reason
        }
    }
}

// "Show in sky" button handler: checks whether the object is visible in the sky window
internal fun handleShowInSky(
    item: SkyObject,
    onObserve: ((SkyObject) -> Unit)?,
    showNotVisibleSheet: MutableState<Boolean>,
) {
    AppLogger.logInfo("[GalbeTecScreen] handleShowInSky tapped for ${item.identifier}", LogCategory.AppPresentation)

    // Terrestrial objects are always shown; celestial ones need their type visible when the sky window is on
    val catalogStore = AppContext.get(CatalogStore::class.java)
    // The object counts as inside when the window is off, when it is Terrestrial, or when its
    // Celestial object type is visible. With the window on, a Celestial item with no objectType,
    // or a SkyObject of any other kind, counts as outside.
    val isInSkyWindow = !catalogStore.skyWindowEnabled.value ||
            item is Terrestrial ||
            run {
                val objectType = (item as? Celestial)?.obj?.objectType
                objectType != null && catalogStore.isObjectTypeVisible(objectType)
            }

    AppLogger.logInfo("[GalbeTecScreen] isInSkyWindow=$isInSkyWindow", LogCategory.AppPresentation)

    // Outside the window, the sheet opens and onObserve is not called. Its "show anyway" button
    // calls onDismiss later.
    if (!isInSkyWindow) {
        AppLogger.logInfo("[GalbeTecScreen] Showing not-in-sky-window sheet", LogCategory.AppPresentation)
        showNotVisibleSheet.value = true
        return
    }

    // Inside the window, the callback (the screen's onDismiss) receives the item directly.
    onObserve?.invoke(item)
}

// The full-screen hero: the object's header and image, its Wikipedia summary, then the user's own images.
@Composable
private fun ObjectHeroSection(
    item: SkyObject,
    title: String?,
    imageUri: Uri?,
    locationLabel: String?,
    images: List<Uri>,
    onImageClick: (Int) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The subtitle priority is locationLabel, then title, then the item's resolved label. The
        // screen always passes a null locationLabel, so title wins whenever it is set.
        GalbeTecHeader(item.identifier, locationLabel ?: title ?: item.resolveLabelString(LocalContext.current), item.viewMode) {
            if (imageUri != null) {
                UriImage(imageUri, item.identifier, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            } else {
                // The same fixed fallback drawable as in the compact header, at 32 dp.
                Icon(painterResource(2131231414), null, Modifier.size(32.dp), tint = AppColors.icon)
            }
        }
        // The Wikipedia card is looked up by the item's identifier.
        GalbeTecWikipediaCard(item.identifier, Modifier.fillMaxWidth())
        // The user's images sit under the Wikipedia card, only when there are any.
        if (images.isNotEmpty()) {
            ObjectImagesRow(images, onImageClick)
        }
    }
}

// Observe, favorite and show-in-sky buttons of the full-screen layout.
@Composable
private fun ObjectObserveSection(
    isFavorite: Boolean,
    onToggleFavorite: () -> Unit,
    onShowInSky: () -> Unit,
    onObserve: () -> Unit,
    observeEnabled: Boolean,
    gotoInProgress: Boolean,
    observeLabel: String?,
    observeIcon: Int?,
    disabledReason: String?,
    showWarningIcon: Boolean,
    showSheet: Boolean
) {
    // The last four arguments are false, false, false and an empty lambda, in the slots where
    // BottomSheetLayout passes true, isObservingOther, isInList and onAddToList.
    GalbeTecActions(
        isFavorite, onToggleFavorite, onShowInSky, onObserve,
        Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
        observeEnabled, gotoInProgress, observeLabel, observeIcon, disabledReason, showWarningIcon, showSheet,
        false, false, false, {}
    )
}

// The info card (altitude, direction, magnitude), the catalogue's facts, then the coordinates, each
// copied to the clipboard when tapped.
@Composable
private fun ObjectPropertiesSection(
    item: SkyObject,
    isCelestial: Boolean,
    altitude: Double?,
    azimuth: Double?,
    riseTime: String?,
    transitTime: String?,
    setTime: String?,
    isInSkyWindow: Boolean,
    constellation: String?,
    magnitude: String?,
    distance: String?,
    objectType: String?,
    catalogNumber: Int?,
    size: String?,
    ra: String?,
    dec: String?,
    otherNames: String?,
    locationInfo: String?,
    showCopiedToast: Boolean = false,
    onCopyValue: (String) -> Unit
) {
    // The context is captured once so the click lambdas below can reach the clipboard service.
    val context = LocalContext.current
    Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // Altitude, azimuth and magnitude share the top card, and each may be null.
        GalbeTecInfoCard(degrees = altitude, bearing = azimuth, magnitude = magnitude)
        // listOfNotNull drops null entries and keeps this fixed order. The catalog number shows as
        // "M" plus the number (31 becomes "M31"), and rise, transit and set times are each
        // formatted through their own string resource.
        val facts = listOfNotNull(
            AppHelpers.resolveStringResource(context, objectType), constellation, distance, size, catalogNumber?.let { "M$it" },
            riseTime?.let { stringResource(R.string.objectpage_rise, it) }, transitTime?.let { stringResource(R.string.objectpage_transit, it) },
            setTime?.let { stringResource(R.string.objectpage_set, it) }, otherNames, locationInfo,
        )
        for (fact in facts) {
            // Each fact is drawn as an info row with the fact as its text, an empty second value
            // and the same star icon.
            InfoColumn(fact, "", R.drawable.ic_info_star)
        }
        // RA and dec are paired with their localized labels, and either one is left out when null.
        val coordinates = listOfNotNull(
            ra?.let { stringResource(R.string.right_ascension) to it },
            dec?.let { stringResource(R.string.declination) to it },
        )
        for ((label, value) in coordinates) {
            // Only the coordinate rows can be clicked. The plain facts above cannot be copied.
            InfoColumn(label, value, R.drawable.ic_info_degrees, Modifier.clickable {
                val clipboard = context.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                // The clip uses the localized label as its description and the formatted value as
                // its text.
                clipboard.setPrimaryClip(android.content.ClipData.newPlainText(label, value))
                // The callback runs after the clip is set and starts the screen's 2 s copied
                // toast.
                onCopyValue(value)
            })
        }
    }
}

@Composable
private fun ObjectImagesRow(images: List<Uri>, onImageClick: (Int) -> Unit) {
    // The gallery works on strings, so the index is recovered with indexOf. Duplicate URIs all map
    // to the first match, and a missing string gives -1, which the viewer's coerceIn turns into 0.
    val pictures = images.map { it.toString() }
    GalbeTecGallerySection(pictures) { onImageClick(pictures.indexOf(it)) }
}

// The connected devices to observe with.
@Composable
private fun DeviceSelectionSheetContent(onDeviceSelected: (UniDevice) -> Unit) {
    // The picker reads the connected devices straight from Koin, not from the filtered eligible
    // list, so it can offer devices that handleObserveTapped excluded.
    val devices by koinInject<DevicesStateStore>().connectedDevicesFlow.collectAsState()
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        // Each connected device is one full-width clickable row that shows its name.
        for (device in devices) {
            Text(
                device.name,
                color = AppColors.textPrimary,
                style = UniTypography.textStyle(TextRole.BodyPrimary),
                modifier = Modifier.fillMaxWidth().clickable { onDeviceSelected(device) }.padding(vertical = 12.dp)
            )
        }
    }
}

/**
 * Only the item's viewMode is passed on to the shared sheet.
 */
@Composable
private fun BestForDeviceSheetContent(item: SkyObject, onContinue: () -> Unit) =
    UniBottomSheetBestForDevice(item.viewMode, onContinue)

/**
 * nextVisibleTime is reduced to a flag telling whether it is null. The observe-anyway and dismiss
 * callbacks are passed in that order.
 */
@Composable
private fun NotVisibleSheetContent(
    timeUntilVisibleMs: Long,
    isFading: Boolean,
    nextVisibleTime: Any?,
    onDismiss: () -> Unit,
    onObserveAnyway: () -> Unit
) = UniBottomSheetObjectNotVisible(timeUntilVisibleMs, isFading, nextVisibleTime == null, onObserveAnyway, onDismiss)

/**
 * The item is not passed on, so the sheet's text is the same for every object.
 */
@Composable
private fun NotInSkyWindowSheetContent(item: SkyObject, onShowAnyway: () -> Unit, onCancel: () -> Unit) =
    UniBottomSheetObjectNotInSkyWindow(onShowAnyway, onCancel)

/**
 * The solar filter screen receives the dismiss and confirm callbacks in that order.
 */
@Composable
private fun SolarFilterSheetContent(onDismiss: () -> Unit, onConfirmed: () -> Unit) =
    SolarFilterScreen(onDismiss, onConfirmed)

@Composable
private fun DisabledReasonSheetContent(disabledReason: ButtonReason?) {
    // A null reason renders nothing inside the sheet.
    val reason = disabledReason ?: return
    Text(
        stringResource(reason.messageRes),
        color = AppColors.textPrimary,
        style = UniTypography.textStyle(TextRole.BodyPrimary),
        modifier = Modifier.fillMaxWidth().padding(24.dp)
    )
}

@Composable
private fun FavoriteAddedSheetContent(onManage: () -> Unit) {
    // A 24 dp padded column with a heading and a full-width button.
    Column(Modifier.fillMaxWidth().padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // The heading and the button below both use the fav_list_title string.
        Text(stringResource(R.string.fav_list_title), color = AppColors.textPrimary, style = UniTypography.textStyle(TextRole.TitleH3))
        ButtonDefault(stringResource(R.string.fav_list_title), onManage, Modifier.fillMaxWidth())
    }
}

@Composable
private fun FavoriteOptionsSheetContent(
    scope: CoroutineScope,
    sheetVisible: MutableState<Boolean>,
    sharingDialog: MutableState<Boolean>,
    collectionsDialog: MutableState<Boolean>,
    exportDialog: MutableState<Boolean>
) {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        // Three buttons with the same label, for the collections, sharing and export dialogs in
        // that order. Each closes the options sheet and opens its own dialog.
        for (dialog in listOf(collectionsDialog, sharingDialog, exportDialog)) {
            ButtonDefault(stringResource(R.string.fav_list_title), {
                sheetVisible.value = false
                dialog.value = true
            }, Modifier.fillMaxWidth().padding(vertical = 4.dp))
        }
    }
}

/**
 * An OK button that closes only the collections dialog.
 */
@Composable
private fun CollectionsDialogContent(collectionsDialog: MutableState<Boolean>, exportDialog: MutableState<Boolean>) =
    ButtonDefault(stringResource(R.string.ok), { collectionsDialog.value = false }, Modifier.padding(24.dp))

/**
 * The sharing dialog's OK button clears its own flag.
 */
@Composable
private fun SharingDialogContent(sharingDialog: MutableState<Boolean>) =
    ButtonDefault(stringResource(R.string.ok), { sharingDialog.value = false }, Modifier.padding(24.dp))

/**
 * The export dialog's OK button clears its own flag.
 */
@Composable
private fun ExportDialogContent(exportDialog: MutableState<Boolean>) =
    ButtonDefault(stringResource(R.string.ok), { exportDialog.value = false }, Modifier.padding(24.dp))

// The user's images, full screen, one page each.
@Composable
private fun ImageViewerContent(images: MutableState<List<Uri>>, selectedIndex: androidx.compose.runtime.MutableIntState, visible: MutableState<Boolean>) {
    // A tap anywhere on the black backdrop closes the viewer.
    Box(Modifier.fillMaxSize().background(Color.Black).clickable { visible.value = false }) {
        // The selected index is clamped into the list's indices, so -1 from the gallery shows the
        // first image. The caller opens the viewer only for a non-empty list, because coerceIn
        // throws on an empty range.
        UriImage(images.value[selectedIndex.intValue.coerceIn(images.value.indices)], null, Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
    }
}
