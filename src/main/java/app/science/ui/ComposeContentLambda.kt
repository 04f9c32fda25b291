/*
 * Renders one of four Compose screen pieces, chosen by the kind that the constructor in use sets:
 * a mission action footer, a lab settings scaffold, a saved-gallery overlay inside a Box, or a
 * Wi-Fi network picker sheet. Each constructor fills the same nine untyped slots, but in a
 * different order, so the casts in each invoke branch must match the constructor that set that
 * kind. invoke takes a scope, configuration or modifier, then the Composer, then the changed bit
 * mask. It either emits its content or skips to the group end when the mask and Composer report
 * nothing to redo.
 */
package app.science.ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.AppTheme
import app.ui.border.SheetBackground
import app.ui.sheet.SheetStyle
import app.devices.DevicesStateStore
import app.valrevik.LabSettingsViewModel
import app.gallery3.GalleryObjectInfo
import app.gallery2.UserProfileGalleryImagePreviewComposables
import app.onboarding2.ScreenConfiguration
import app.onboarding2.SizeClass
import app.poimap.AddDeviceActionHandler
import app.science.mission.ScienceMissionViewModel
import app.science.mission.MissionState
import app.science.mission.RecordState
import app.settings.ui.TopAppBarContent
import app.settings.ui.ComposeContentLambda as SettingsContentLambda
import app.actions.StateAction
import app.common.CoroutineScopeKey
import app.helpers.ModifierExtensions
import addDevice.WiFiNetworkPickerContent
import device.Device
import device.DeviceType
import app.ui.compose.ScreenLambda
import java.util.ArrayList

/**
 * Uses the three-argument function shape that composable lambdas with one parameter take once the
 * Composer and changed mask are added; every branch returns Unit.
 */
class ComposeContentLambda : (Any?, Any?, Any?) -> Any? {
    // Selects which of the four content blocks this instance renders.
    val kind: Int
    /**
     * The meaning of each slot depends on kind; for example, flag is the duration-sheet state for
     * kind 0, the navigate-up callback for kind 1, the delete-confirm state for kind 2 and the
     * selected-network state for kind 3.
     */
    val primary: Any?
    val flag: Any?
    val secondary: Any?
    val extra: Any?
    val fourth: Any?
    val fifth: Any?
    val sixth: Any?
    val seventh: Any?
    val eighth: Any?

    constructor(
        viewModel: ScienceMissionViewModel,
        showDurationSheet: MutableState<*>,
        recordState: MutableState<*>,
        missionState: MutableState<*>,
        lastRegisteredGalleryId: MutableState<*>,
        isPhoneConnected: MutableState<*>,
        isWatchSource: MutableState<*>,
        showShareEmailSheet: MutableState<*>,
        pendingTempId: State<*>,
    ) {
        // Kind 0 feeds the mission footer: extra is read as the MissionState holder, flag as the
        // Boolean sheet toggle, secondary as the RecordState holder and fourth through eighth as
        // Boolean states.
        kind = 0
        this.primary = viewModel
        this.flag = showDurationSheet
        this.secondary = recordState
        this.extra = missionState
        this.fourth = lastRegisteredGalleryId
        this.fifth = isPhoneConnected
        this.sixth = isWatchSource
        this.seventh = showShareEmailSheet
        this.eighth = pendingTempId
    }

    constructor(
        boxScope: BoxScope,
        savedGalleryImageUrl: () -> Unit,
        savedGalleryObject: GalleryObjectInfo?,
        recorderProgress: () -> Unit,
        showDeleteConfirmDialog: MutableState<*>,
        showControls: () -> Unit,
        addMenuExpanded: () -> Unit,
        showSavedPreview: () -> Unit,
        onRegister: () -> Unit,
    ) {
        // This constructor is declared second but sets kind 2; flag takes the delete-confirm
        // state, whose true value hides the animated controls.
        kind = 2
        this.primary = boxScope
        this.secondary = savedGalleryImageUrl
        this.extra = savedGalleryObject
        this.fourth = recorderProgress
        this.flag = showDeleteConfirmDialog
        this.fifth = showControls
        this.sixth = addMenuExpanded
        this.seventh = showSavedPreview
        this.eighth = onRegister
    }

    constructor(
        scrollBehavior: TopAppBarScrollBehavior,
        onNavigateUp: () -> Unit,
        labViewModel: LabSettingsViewModel,
        settingsState: State<*>,
        devicesList: State<*>,
        experimentToDelete: State<*>,
        showVerdictDialog: State<*>,
        collapsedSessions: State<*>,
        onVerdictChange: Function1<Any?, Any?>,
    ) {
        // settingsState goes into eighth, out of parameter order; the settings branch passes
        // eighth first among the states, so the slot, not the parameter position, decides where
        // each state arrives.
        kind = 1
        this.primary = scrollBehavior
        this.flag = onNavigateUp
        this.secondary = labViewModel
        this.eighth = settingsState
        this.extra = devicesList
        this.fourth = experimentToDelete
        this.fifth = showVerdictDialog
        this.sixth = collapsedSessions
        this.seventh = onVerdictChange
    }

    constructor(
        devicesStateStore: DevicesStateStore,
        context: Context,
        observations: State<*>,
        selectedNetwork: MutableState<*>,
        password: MutableState<*>,
        canSave: MutableState<*>,
        networks: MutableState<*>,
        showForgetPopup: MutableState<*>,
        networkToForget: MutableState<*>,
    ) {
        // Context lands in seventh and the observed device list in eighth; flag holds the selected
        // network, which the action handler and both picker callbacks share.
        kind = 3
        this.primary = devicesStateStore
        this.seventh = context
        this.eighth = observations
        this.flag = selectedNetwork
        this.secondary = password
        this.extra = canSave
        this.fourth = networks
        this.fifth = showForgetPopup
        this.sixth = networkToForget
    }

    /**
     * In every branch, bit 0 of the mask forces a rerun and higher bits carry what the caller
     * knows about the first argument; shouldExecute returns false only when the tested bits say
     * nothing changed.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        0 -> {
            val modifier = p1 as Modifier
            val current = p2 as Composer
            val changed = p3 as Int
            // When the modifier's bits (values 2 and 4) are both clear, the caller is unsure, so
            // the Composer compares the modifier and records 4 for different or 2 for same; a mask
            // that already has them set is kept.
            val changed2 = if ((changed and 6) == 0) changed or (if (current.changed(modifier)) 4 else 2) else changed
            // Skips only when bits 0, 1 and 4 read exactly 18, meaning the modifier is the same
            // and no rerun is forced; for example, changed2 19 or 20 runs the body, 18 skips it.
            if (current.shouldExecute((changed2 and 19) != 18, changed2 and 1)) {
                // The default cancel action is created on first composition, when the slot reads
                // Composer.Empty, and reused on later recompositions instead of being rebuilt.
                var rememberedValue = current.rememberedValue()
                if (rememberedValue === Composer.Empty) {
                    rememberedValue = CoroutineScopeKey(22)
                    current.updateRememberedValue(rememberedValue)
                }
                var onCancel = rememberedValue as () -> Unit
                // Reading the state's value during composition makes this lambda recompose when
                // the mission phase changes; the branch is chosen by ordinal, so the enum's order
                // fixes which footer appears.
                val currentMissionState = (this.extra as MutableState<*>).value as MissionState
                val viewModel = this.primary as ScienceMissionViewModel
                val startEnabled: Boolean
                val stopEnabled: Boolean
                val onLeftAction: () -> Unit
                val leftLabel: String
                val rightLabel: String
                val rightEnabled: Boolean
                when (currentMissionState.ordinal) {
                    0 -> {
                        leftLabel = stringResource(2131888412, current, 6)
                        val state = this.flag as MutableState<Boolean>
                        // Replace-group key paired with the string resource it wraps.
                        val groupKey: Int
                        val labelResId: Int
                        if (state.value) {
                            groupKey = 1826128143
                            labelResId = 2131888390
                        } else {
                            groupKey = 1826130275
                            labelResId = 2131888414
                        }
                        rightLabel = ModifierExtensions.stringResourceInGroup(current, groupKey, labelResId, current, 6)
                        onLeftAction = AppSession(viewModel, 5)
                        onCancel = CircleIconButton(viewModel, state, 1)
                        // Finishing is allowed only when both fourth and fifth are true; for
                        // example, true and false leaves it disabled, while the right action
                        // follows the sheet toggle.
                        stopEnabled = (this.fourth as MutableState<Boolean>).value
                            && (this.fifth as MutableState<Boolean>).value
                        rightEnabled = state.value
                        startEnabled = true
                    }
                    // Ordinal 1 shows only a left action: the right side is blank and disabled,
                    // the cancel button is hidden and onCancel keeps the remembered default, while
                    // finishing follows sixth.
                    1 -> {
                        leftLabel = stringResource(2131888385, current, 6)
                        onLeftAction = AppSession(viewModel, 6)
                        stopEnabled = (this.sixth as MutableState<Boolean>).value
                        rightEnabled = false
                        rightLabel = ""
                        startEnabled = false
                    }
                    // While Recording or Asking, the cancel button shows and the right action is
                    // enabled; the right action also stays enabled while Canceling.
                    2 -> {
                        val state2 = this.secondary as MutableState<RecordState>
                        startEnabled = state2.value == RecordState.Recording || state2.value == RecordState.Asking
                        rightLabel = stringResource(2131888392, current, 6)
                        // Replace-group key paired with the string resource it wraps.
                        val groupKey: Int
                        val labelResId: Int
                        if (state2.value == RecordState.Succeeded) {
                            groupKey = 1826173804
                            labelResId = 2131888330
                        } else {
                            groupKey = 1826176618
                            labelResId = 2131888338
                        }
                        leftLabel = ModifierExtensions.stringResourceInGroup(current, groupKey, labelResId, current, 6)
                        onLeftAction = CircleIconButton(viewModel, state2, 0)
                        onCancel = AppSession(viewModel, 0)
                        // Finishing needs a record state outside Recording, Asking and Canceling,
                        // plus seventh or eighth true; for example, Succeeded with seventh false
                        // and eighth true allows it.
                        stopEnabled = state2.value != RecordState.Recording && state2.value != RecordState.Asking
                                && state2.value != RecordState.Canceling
                                && ((this.seventh as MutableState<Boolean>).value
                                    || (this.eighth as State<Boolean>).value)
                        rightEnabled = state2.value == RecordState.Recording || state2.value == RecordState.Asking
                                || state2.value == RecordState.Canceling
                    }
                    else -> {
                        // Any other ordinal uses a second remembered default for the left action,
                        // separate from the cancel default, with empty labels, the right side
                        // disabled and finishing enabled.
                        var defaultAction = current.rememberedValue()
                        if (defaultAction === Composer.Empty) {
                            defaultAction = CoroutineScopeKey(22)
                            current.updateRememberedValue(defaultAction)
                        }
                        onLeftAction = defaultAction as () -> Unit
                        leftLabel = ""
                        rightEnabled = false
                        stopEnabled = true
                        rightLabel = ""
                        startEnabled = false
                    }
                }
                // changed2 and 14 forwards only the modifier's bits to the footer, because every
                // other argument is computed here rather than received.
                ActionFooter(
                    modifier = modifier,
                    ctaLabel = leftLabel,
                    alternativeLabel = rightLabel,
                    onStartRecording = onLeftAction,
                    onCancel = onCancel,
                    showCancelButton = startEnabled,
                    alternativeEnabled = rightEnabled,
                    sessionFinishAllowed = stopEnabled,
                    composer = current,
                    changed = changed2 and 14
                )
            } else { current.skipToGroupEnd() }
            Unit
        }
        1 -> {
            val screenConfiguration = p1 as ScreenConfiguration
            val current = p2 as Composer
            val changed = p3 as Int
            // Kinds 1 and 3 test only bits 0 and 4 (mask 17 against 16), so their first argument
            // never takes part in the skip decision.
            if (current.shouldExecute((changed and 17) != 16, changed and 1)) {
                // The Box paints the theme background from LocalColors behind a Scaffold that uses
                // the same background colour; its top bar and body are remembered composable
                // lambdas under fixed keys, so the same lambda instances persist across
                // recompositions.
                Box(Modifier.fillMaxSize().background(current.consume(AppTheme.LocalColors).background)) {
                    // The settings body receives slots eighth, extra, fourth, fifth and sixth in
                    // that order, which trace back to settingsState, devicesList,
                    // experimentToDelete, showVerdictDialog and collapsedSessions, followed by the
                    // verdict callback.
                    Scaffold(
                        Modifier,
                        rememberComposableLambda(-1735991483, true,
                            TopAppBarContent(primary as TopAppBarScrollBehavior, flag as () -> Unit, 0),
                            current, 54),
                        null, null, null, 0, AppTheme.colors(current).background, 0L, null,
                        rememberComposableLambda(-769022320, true,
                            SettingsContentLambda(
                                secondary as LabSettingsViewModel, eighth as State<Any?>,
                                extra as State<Any?>, fourth as State<Any?>,
                                fifth as State<Any?>, sixth as State<Any?>,
                                seventh as Function1<Any?, Any?>, 1),
                            current, 54),
                        current, 805306422, 444,
                    )
                }
            } else { current.skipToGroupEnd() }
            Unit
        }
        2 -> {
            val config = p1 as ScreenConfiguration
            val current = p2 as Composer
            val changed = p3 as Int
            // Same uncertain-bit check as kind 0, here applied to the ScreenConfiguration so a
            // changed configuration forces the layout to rerun.
            val changed2 = if ((changed and 6) == 0) changed or (if (current.changed(config)) 4 else 2) else changed
            if (current.shouldExecute((changed2 and 19) != 18, changed2 and 1)) {
                // Landscape caps the width at landscapeMaxWidth; portrait below Medium gets 16 dp
                // side padding and full width; larger portrait screens also use the landscape cap.
                val modifier = if (config.isLandscape) Modifier.widthIn(max = config.landscapeMaxWidth)
                else if (config.screenSize < SizeClass.Medium) Modifier.padding(horizontal = 16.dp).fillMaxWidth()
                else Modifier.widthIn(max = config.landscapeMaxWidth)

                val boxScope = this.primary as BoxScope
                // align is only available inside BoxScope, which is why the constructor captures
                // the scope; the column sits at bottom centre of that Box.
                val alignedModifier = with(boxScope) { modifier.align(Alignment.BottomCenter) }
                Column(modifier = alignedModifier) {
                    // The summary and its 8 dp spacer appear only for a non-null object whose
                    // objectId is positive; for example, objectId 0 hides both, and fourth is the
                    // summary's callback.
                    val savedGalleryObject = extra as GalleryObjectInfo?
                    if (savedGalleryObject != null && savedGalleryObject.objectId > 0L) {
                        UserProfileGalleryImagePreviewComposables.objectSummary(
                            null, savedGalleryObject.objectId, savedGalleryObject.objectType,
                            savedGalleryObject.name, fourth as () -> Unit, current, 0)
                        ModifierExtensions.spacer(8, Modifier, current, 6)
                    }

                    // The controls expand downward from the top and shrink back toward it, shown
                    // only while the delete-confirm state is false.
                    AnimatedVisibility(
                        visible = !(flag as MutableState<Boolean>).value,
                        enter = expandVertically(expandFrom = Alignment.Top),
                        exit = shrinkVertically(shrinkTowards = Alignment.Top),
                        content = rememberComposableLambda(1211950736, true,
                            ScreenLambda(
                                savedGalleryObject,
                                fifth as () -> Unit, sixth as () -> Unit,
                                seventh as () -> Unit, eighth as () -> Unit, 7),
                            current, 54),
                    )
                }

                // Emitted after the column, so the Box draws this top bar above it, at top centre,
                // with secondary as its callback.
                UserProfileGalleryImagePreviewComposables.topBar(0, current, with(boxScope) { Modifier.align(Alignment.TopCenter) }, this.secondary as () -> Unit)
            } else { current.skipToGroupEnd() }
            Unit
        }
        else -> {
            val columnScope = p1 as ColumnScope
            val current = p2 as Composer
            val changed = p3 as Int
            // Draws the sheet background first, then derives the telescope names from the observed
            // devices before building the picker.
            if (current.shouldExecute((changed and 17) != 16, changed and 1)) {
                SheetBackground.draw(6, SheetStyle.DEFAULT, current, 0)
                // Reading eighth's value subscribes this content to the device list; each element
                // is cast to Device, so a list holding another type throws ClassCastException.
                val devices = (this.eighth as State<*>).value as List<*>
                val destination = ArrayList<Device>()
                for (element in devices) { if ((element as Device).type == DeviceType.TELESCOPE) destination.add(element) }

                val modelNames = ArrayList<String>()
                for (device in destination) {
                    // A device's model is preferred over its name, and a device with neither is
                    // left out; for example, a null model with name "A" contributes "A".
                    val modelName = device.model ?: device.name
                    if (modelName != null) modelNames.add(modelName)
                }

                // The set drops repeated names, so two telescopes of the same model contribute one
                // entry.
                val telescopeNames = modelNames.toSet()
                // The handler gets the store plus the six MutableStates flag through sixth, in the
                // constructor's order: selected network, password, canSave, networks, forget
                // popup, network to forget.
                val networkActionCallbacks = AddDeviceActionHandler(
                    this.primary as DevicesStateStore,
                    this.flag as MutableState<Any?>,
                    this.secondary as MutableState<Any?>,
                    this.extra as MutableState<Any?>,
                    this.fourth as MutableState<Any?>,
                    this.fifth as MutableState<Any?>,
                    this.sixth as MutableState<Any?>,
                )
                // Both callbacks after the handler work on flag, the selected-network state; only
                // the first also receives the Context.
                WiFiNetworkPickerContent(
                    telescopeNames, networkActionCallbacks,
                    StateFlagAction(this.seventh as Context, this.flag as MutableState<Any?>, 1),
                    StateAction(6, this.flag as MutableState<Any?>),
                    current, 3072,
                )
            } else { current.skipToGroupEnd() }
            Unit
        }
    }
}
