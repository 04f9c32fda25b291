/*
 * Runs one of many bodies chosen by the integer kind, and each body reads the three values
 * captured at construction as the view models, states, callbacks or Context it needs. Most bodies
 * are Compose content: the second argument is the Composer, the third is the changed-flags Int,
 * and the first is an optional scope, padding or configuration. These bodies cache event handlers
 * in composer slots in a fixed order and open and close layout nodes in strict nesting. Kind 8
 * updates zoom and pan state, kinds 9 and 12 return a delegate's result, and the rest return Unit.
 * A capture of the wrong type for the chosen kind fails with ClassCastException at its cast.
 */
package app.onboarding

import android.content.Context
import android.text.format.Formatter
import androidx.activity.compose.BackHandlerKt
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.ScrollKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.IntrinsicKt
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.DividerKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.carousel.CarouselItemScopeImpl
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotStateKt
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.AlphaKt
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.PainterResources_androidKt
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.navigation.NavHostController
import app.adddevice.AddDeviceViewModel
import app.adddevice.ui.DismissAction
import app.adddevice.ui.StringLookup
import app.assistance.UniGuidedTourSettingsScreenKt
import app.astro.GalbeTec
import app.bluetooth.BluetoothScanViewModel
import app.bluetooth.WifiViewModel
import app.bluetooth.password.BluetoothConnectionKt
import app.bluetooth.password.SetFlagAction
import app.debug.UiStateHolder
import device.UniDevice
import app.devices.types.DeviceType
import app.serial.TourType
import app.devicesettings.DeviceSettingsItemsKt
import app.devicesettings.DeviceSettingsSheetsKt
import app.settings3.FlagSetterAction
import app.devicesettings.SettingUpdateTask
import app.devicesettings.model.DeviceSettingsViewModel
import envision.calibration.steps.CalibrationMode
import calibration.Failure as CalibrationStatus
import app.envision.calibration.blocked.Disconnected
import calibration.FailureKind
import calibration.MissingPrerequisiteKey
import app.envision.calibration.blocked.Refused
import app.envision.calibration.blocked.Unreadable
import app.envision.calibration.components.CalibrationAnimationKt
import app.envision.calibration.components.CalibrationNoteKt
import app.envision.calibration.components.CalibrationProgressKt
import app.envision.calibration.components.ModeOptionKt
import app.envision.calibration.ui.BlockedIconContent
import app.envision.calibration.ui.BlockedScreenDimens
import app.envision.calibration.ui.ModeScreenDimens
import app.envision.calibration.ui.WaitScreenDimens
import app.resources2.ResourceLookup
import app.home.view.ClickCallback
import app.home.LaunchAction
import app.home.ObjectIdHandler
import app.home.PoiSelectionAction
import app.home.PoiSelectionHandler
import app.home.ProviderFunction
import app.home.ScopedLaunchAction
import app.home.SelectionLauncher
import app.home.SheetStateAction
import app.article.loader.DeviceFilterState
import app.hub.components.CheckmarkContent
import app.hub.components.FilterStateContent
import app.hub.ui.HubComposableSingletons
import app.menu.MenuAction
import app.compose.callbacks.ActionThunk
import app.observation.ObservationViewModel
import app.settings.state.ObservationSettingsState
import app.ui.imageformat.ImageFormatCellKt
import app.observation.settings.model.ImageFormatState
import observation.settings.SettingsChangeHandler
import app.observation.ui.ResetStateAction
import app.poimap.DispatchAction
import app.uni.models.UniOfflineArticleManifest
import app.session.UniSessionModel
import app.session.ui.SessionPopupKt
import app.settings.components.NavigationCellKt
import app.settings.components.SectionDividerKt
import app.settings.components.SwitchCellKt
import app.valrevik.AccountViewModel
import app.valrevik.ConnectionState
import app.settings.model.MyTelescopeViewModel
import app.settings.model.ObservationStatusHolder
import app.settings.model.TelescopeSettings
import app.settings.model.UploadDataViewModel
import app.firmware.stm.CaseDispatcher
import app.settings.ui.BooleanLaunchAction
import app.settings.view.DeleteAccountComposables
import app.settings.view.DeleteObservationsComposables
import app.settings.ui.SettingsAction
import app.sheet.ObjectSheetKt
import app.sheet.SheetMode
import app.catalog3.Celestial
import app.sheet.model.SheetTarget
import galbetec.ui.components.StateSetter
import app.theme.TextRole
import app.theme.UniColors
import app.theme.UniTypography
import app.tour2.ContextualArticleStore
import app.tour2.OfflineArticleStore
import app.tour.OnboardingFlowState
import app.onboarding3.DeferredAction
import app.ui.alert.AlertStyle
import app.ui.alert.sheet.AlertSheetKt
import app.ui.buttons.PrimaryButtonKt
import app.ui.callbacks.ComposeCallback
import app.ui.compose.StateUpdater
import app.ui.labels.DeviceTypeLabel
import app.ui.compose.ClickLambda
import app.ui.compose.ComposeLambdaHost
import app.ui.lambdas.PairStateUpdater
import app.ui.layout.Spacers
import app.ui.note.NoteBoxKt
import app.ui.sheet.SheetDragHandle
import app.ui.state.StateToggleAction
import app.ui.theme.AppColors
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import glow.GlowingIconKt
import app.user.LogicalUserState
import app.onboarding2.ScreenConfiguration
import app.gallery3.GalleryViewModel
import app.gallery3.PhotoBundle
import app.userprofile.view.StateCallback
import app.gallery2.UserProfileGalleryKt
import app.util.ReplaceGroups
import app.widgets.CircularProgressViewKt
import app.widgets.OptionCardKt
import app.widgets.SwitchRowKt
import app.widgets.TopBarScaffolds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.selects.SelectInstance
import java.util.Locale
import kotlin.coroutines.CoroutineContext

// Shared body for many screen lambdas; [kind] selects which body runs with the three captured values.
class ComposeScreenLambda2(
    val firstCapture: Any?,
    val secondCapture: Any?,
    val thirdCapture: Any?,
    val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Draws one date header of the profile gallery. The captured list and bundle decide the top
     * padding, then a column shows the bundle's date as an uppercase caption with a thin rule
     * beneath it. firstCapture must be a List, secondCapture a PhotoBundle and thirdCapture the
     * content PaddingValues.
     */
    private fun renderGalleryItem(scope: Any?, composer: Composer, flags: Int) {
        // The test (flags and 0x11) != 16 decides whether inputs may have changed. Flags 16 (bit 4
        // set, bit 0 clear) give false, so the composer may skip and the else branch replays the
        // previous output. Flags 0 or 17 give true and the body runs. The low bit is passed along
        // as the second argument.
        if (composer.shouldExecute((flags and 0x11) != 16, flags and 1)) {
            // Trace events are emitted only while a trace is recording. The traceEventStart here
            // is matched by the traceEventEnd at the end of the body, so a return placed between
            // them would leave the trace section open.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    579563865,
                    flags,
                    -1,
                    "com.fentavel.valrevik.ui.userprofile.view.UserProfileGalleryPreviewable.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UserProfileGallery.kt:168)"
                )
            }
            val companion = Modifier
            val modifier = SizeKt.fillMaxWidth(companion, 1.0F)
            val f = 4f
            // Adds 4dp of horizontal padding on both sides and none vertically; the vertical
            // padding comes from the next modifier.
            val modifier1 = PaddingKt.padding(modifier, Dp.constructor_impl(f), 0.0F)
            val items = firstCapture as List<*>
            val photoBundle = secondCapture as PhotoBundle
            // Top padding depends on position. indexOf compares by equals and returns the first
            // match, so the bundle at index 0 gets the top of the captured content padding (for
            // example a 56dp inset). Any other index, including -1 when the bundle is not in the
            // list, gets 24dp. Bottom padding is 24dp in both cases.
            val modifier2 = PaddingKt.padding(
                modifier1,
                0.0F,
                if (items.indexOf(photoBundle) == 0) (thirdCapture as PaddingValues).calculateTopPadding_D9Ej5fM() else Dp.constructor_impl(24f),
                0.0F,
                Dp.constructor_impl(24f)
            )
            // Children of the header column are start-aligned with 8dp between them, which
            // separates the caption from the rule.
            val policy = ColumnKt.columnMeasurePolicy(
                Arrangement.spacedBy_0680j_4(Dp.constructor_impl(8f)),
                Alignment.Start,
                composer,
                6
            )
            // Reads the composite key hash for this position before the node is opened; it is
            // written into the node below only when new or different.
            val hashCode = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0))
            val currentCompositionLocalMap = composer.currentCompositionLocalMap
            val modifier3 = ComposedModifierKt.materializeModifier(composer, modifier2)
            val companion1 = ComposeUiNode
            val constructor = companion1.Constructor
            // Node emission needs an applier; without one, invalidApplier is called before any
            // node is created.
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }
            // Opens the column node. On first composition (inserting) a new node is built from the
            // constructor; otherwise the node already at this slot is reused. The node must be
            // closed by the endNode at the end of this body.
            composer.startReusableNode()
            if (composer.inserting) composer.createNode(constructor) else composer.useNode()
            val composer1 = Updater.constructor_impl(composer)
            val keyHashSetter = androidx.collection.a_2.s(companion1, composer1, policy, composer1, currentCompositionLocalMap)
            // The write runs only on insertion or when the remembered hash differs from the
            // current one, so a recomposition at the same position skips it.
            if (composer1.inserting || composer1.rememberedValue() != hashCode) {
                androidx.collection.a_2.w(keyHashSetter, hashCode, composer1, hashCode)
            }
            // Applies the materialized width and padding modifier to the node after the measure
            // policy and composition locals are set.
            Updater.set_impl_2(composer1, modifier3, companion1.SetModifier)
            val instance = ColumnScopeInstance
            // Puts 2dp above and 4dp below the caption, separating it from the column top and from
            // the rule.
            val modifier4 = PaddingKt.padding(companion, 0.0F, Dp.constructor_impl(2f), 0.0F, Dp.constructor_impl(f))
            // Uppercasing with Locale.ROOT keeps the header independent of the device language;
            // for example, an i is not turned into a dotted capital under a Turkish locale.
            val header = photoBundle.date.uppercase(Locale.ROOT)
            val captionStyle: TextStyle = AppTypography.caption
            TextKt.Text_Nvy7gAk(
                header,
                modifier4,
                UniTheme.currentColorScheme(composer).textSecondary,
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                1,
                0,
                null,
                captionStyle,
                composer,
                48,
                24576,
                114680
            )
            // A 1dp-high, 264dp-wide Spacer filled with the secondary text colour draws the rule
            // under the date.
            SpacerKt.Spacer(
                BackgroundKt.background(
                    SizeKt.height(SizeKt.width(companion, Dp.constructor_impl(264f)), Dp.constructor_impl(1f)),
                    UniTheme.currentColorScheme(composer).textSecondary,
                    null,
                    2,
                    null
                ),
                composer,
                0
            )
            // Closes the column opened above. A missing or extra endNode would misplace every node
            // emitted after this body.
            composer.endNode()
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            // Skipping replays this group's previous output, so no remember slot or node inside
            // the body is touched.
            composer.skipToGroupEnd()
        }
    }

    /**
     * Shows an object sheet for the celestial value held in the captured State. Three handlers sit
     * in consecutive composer slots in a fixed order: a dismiss action on the sheet's
     * MutableState, a selection handler built from that state and the ObservationViewModel, and an
     * update handler. Only the selection handler is ever rebuilt, and only when the view model
     * instance changes.
     */
    private fun renderObservationSheet(block: Any?, composer: Composer, flags: Int) {
        if (composer.shouldExecute((flags and 0x11) != 16, flags and 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -1643012788,
                    flags,
                    -1,
                    "com.fentavel.valrevik.v5.uniModules.uniObservation.ui.screens.UniObservationScreen.<anonymous> (UniObservationScreen.kt:1518)"
                )
            }
            val companion = Celestial
            // secondCapture must hold a non-null GalbeTec whenever this sheet is composed; a null
            // value throws NullPointerException at the !! below.
            val value = (secondCapture as State<*>).value as GalbeTec?
            val celestial = Celestial(value!!)
            // The dismiss slot is filled on first composition and kept afterwards. Only
            // Composer.Empty triggers a build, so a different state in a later call does not
            // replace it.
            var onDismiss: Any? = composer.rememberedValue()
            val empty = Composer.Empty
            val sheetState = thirdCapture as MutableState<*>
            if (onDismiss === empty) {
                onDismiss = ResetStateAction(22, sheetState)
                composer.updateRememberedValue(onDismiss)
            }
            val function1 = onDismiss as Function0<*>
            val viewModel = firstCapture as ObservationViewModel
            // changedInstance compares by identity and uses its own slot. It therefore runs on
            // every pass, before rememberedValue, to keep the slot order stable.
            val changedInstance = composer.changedInstance(viewModel)
            var onSelect: Any? = composer.rememberedValue()
            // Rebuilt on first use or when the view model differs from the instance seen on the
            // previous composition.
            if (changedInstance || onSelect === empty) {
                onSelect = androidx.compose.animation.core.n(10, sheetState, viewModel)
                composer.updateRememberedValue(onSelect)
            }
            val select = onSelect as Function1<*, *>
            // The update handler is created once, like the dismiss handler, with no key checked.
            var onUpdate: Any? = composer.rememberedValue()
            if (onUpdate === empty) {
                onUpdate = StateUpdater(18, sheetState)
                composer.updateRememberedValue(onUpdate)
            }
            // Passes the celestial wrapper and the three cached handlers to the sheet; the second
            // and third arguments are null.
            ObjectSheetKt.ObjectSheet(celestial, null, null, function1, select, onUpdate as Function1<*, *>, false, composer, 199680, 70)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Shows the "already connected" warning sheet when adding a device: a drag handle, then an
     * alert sheet with a localized title, message and two buttons. The connect action is rebuilt
     * when the captured State object or the AddDeviceViewModel instance changes. The cancel action
     * is rebuilt only when the view model instance changes. thirdCapture is the sheet's
     * MutableState.
     */
    private fun renderAddDeviceSheet(scope: Any?, composer: Composer, flags: Int) {
        if (composer.shouldExecute((flags and 0x11) != 16, flags and 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -2117737556,
                    flags,
                    -1,
                    "com.fentavel.valrevik.v5.ui.screens.addDevice.AddDeviceScreen.<anonymous> (AddDeviceScreen.kt:779)"
                )
            }
            SheetDragHandle.DragHandle(0, 0L, composer, 1)
            val title = StringLookup.localizedString(composer, 6, "add_device_already_connected_title")
            val message = StringLookup.localizedString(composer, 6, "add_device_already_connected_message")
            val alertStyle = AlertStyle.Warning
            val connectLabel = StringLookup.localizedString(composer, 6, "add_device_already_connected_button_connect")
            val cancelLabel = StringLookup.localizedString(composer, 6, "add_device_already_connected_button_cancel")
            val connectedState = firstCapture as State<*>
            val changed = composer.changed(connectedState)
            val viewModel = secondCapture as AddDeviceViewModel
            // Kotlin's Boolean or does not short-circuit, so both changed (equals) and
            // changedInstance (identity) run on every pass and each keeps its slot. Using || would
            // skip the second check whenever the first is true and shift the slots read after it.
            val invalid = changed or composer.changedInstance(viewModel)
            var onConnect: Any? = composer.rememberedValue()
            val sheetState = thirdCapture as MutableState<*>
            // Rebuilt on first use or when either input changed; the connect action holds the view
            // model, the sheet state and the connected state.
            if (invalid || onConnect === Composer.Empty) {
                onConnect = DeferredAction(viewModel, sheetState, connectedState, 9)
                composer.updateRememberedValue(onConnect)
            }
            val function = onConnect as Function0<*>
            val changedInstance = composer.changedInstance(viewModel)
            var onCancel: Any? = composer.rememberedValue()
            // The cancel action holds only the view model and the sheet state, so only a new view
            // model instance rebuilds it.
            if (changedInstance || onCancel === Composer.Empty) {
                onCancel = DismissAction(viewModel, sheetState, 1)
                composer.updateRememberedValue(onCancel)
            }
            // The connect label pairs with the deferred connect action and the cancel label with
            // the dismiss action; the sheet uses the warning style.
            AlertSheetKt.AlertSheet(
                title,
                message,
                2131231448,
                connectLabel,
                function,
                null,
                alertStyle,
                0.0F,
                false,
                0L,
                cancelLabel,
                onCancel as Function0<*>,
                composer,
                102236544,
                0,
                672
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Renders the calibration-blocked screen inside a column scope. A weighted, centred column
     * holds a glowing warning icon, an uppercase title, a message chosen from the failure status
     * and, for a missing compass only, an extra note. Below it, a fixed-height box holds a retry
     * button. firstCapture is the failure status, secondCapture the Context used for every string,
     * and thirdCapture the retry callback.
     */
    private fun renderCalibrationBlockedScreen(scope: Any?, composer: Composer, flags: Int) {
        var intValue = flags
        // When the caller left the scope's state bits unset, they are computed here: 4 if the
        // ColumnScope differs from last time, 2 if it is the same.
        if ((intValue and 6) == 0) {
            intValue = intValue or if (composer.changed(scope)) 4 else 2
        }
        // Mask 0x13 covers the force bit, the scope state and bit 4. Flags 16 with an unchanged
        // scope become 18 and mask to 18, so the body may be skipped. With a changed scope they
        // become 20 and mask to 16, so the body runs.
        if (composer.shouldExecute((intValue and 0x13) != 18, intValue and 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -417825639,
                    intValue,
                    -1,
                    "com.fentavel.valrevik.v5.uniModules.ralbeNiaCalibration.ui.screens.RalbeNiaCalibrationBlockedScreen.<anonymous> (RalbeNiaCalibrationBlockedScreen.kt:60)"
                )
            }
            val companion = Modifier
            // weight(1) gives this column all the height left in the parent column after the
            // button box, keeping the button at the bottom. The cast fails if the scope is not a
            // ColumnScope.
            val modifier = SizeKt.fillMaxWidth(with(scope as ColumnScope) { companion.weight(1.0F) }, 1.0F)
            val horizontalPadding = BlockedScreenDimens.horizontalPadding
            val modifier1 = PaddingKt.padding(modifier, horizontalPadding, 0.0F)
            val companion1 = Alignment
            val centerHorizontally = companion1.CenterHorizontally
            val arrangement = Arrangement
            // Children are centred both vertically and horizontally within the weighted area.
            val policy = ColumnKt.columnMeasurePolicy(arrangement.Center, centerHorizontally, composer, 54)
            val hashCode = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0))
            val currentCompositionLocalMap = composer.currentCompositionLocalMap
            val modifier2 = ComposedModifierKt.materializeModifier(composer, modifier1)
            val companion2 = ComposeUiNode
            val constructor = companion2.Constructor
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) composer.createNode(constructor) else composer.useNode()
            val composer1 = Updater.constructor_impl(composer)
            val keyHashSetter1 = androidx.collection.a_2.s(companion2, composer1, policy, composer1, currentCompositionLocalMap)
            if (composer1.inserting || composer1.rememberedValue() != hashCode) {
                androidx.collection.a_2.w(keyHashSetter1, hashCode, composer1, hashCode)
            }
            Updater.set_impl_2(composer1, modifier2, companion2.SetModifier)
            val instance = ColumnScopeInstance
            val alertStyle = AlertStyle.Warning
            val status = firstCapture as CalibrationStatus
            // The icon content is built from the status and remembered under a fixed key.
            // GlowingIcon receives it together with the warning style and the icon size.
            val lambda = ComposableLambdaKt.rememberComposableLambda(-1683057901, true, BlockedIconContent(status, 0), composer, 54)
            GlowingIconKt.GlowingIcon(
                null,
                BlockedScreenDimens.iconSize,
                alertStyle,
                false,
                0.0F,
                lambda,
                composer,
                200112,
                17
            )
            // The inner text column sits contentTopPadding below the icon, with textSpacing
            // between the title, message and note.
            val modifier3 = PaddingKt.padding(companion, 0.0F, BlockedScreenDimens.contentTopPadding, 0.0F, 0.0F)
            val centerHorizontally1 = companion1.CenterHorizontally
            val policy1 = ColumnKt.columnMeasurePolicy(
                arrangement.spacedBy_0680j_4(BlockedScreenDimens.textSpacing),
                centerHorizontally1,
                composer,
                54
            )
            val hashCode1 = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0))
            val currentCompositionLocalMap1 = composer.currentCompositionLocalMap
            val modifier4 = ComposedModifierKt.materializeModifier(composer, modifier3)
            val constructor1 = companion2.Constructor
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) composer.createNode(constructor1) else composer.useNode()
            val composer2 = Updater.constructor_impl(composer)
            val keyHashSetter2 = androidx.collection.a_2.s(companion2, composer2, policy1, composer2, currentCompositionLocalMap1)
            if (composer2.inserting || composer2.rememberedValue() != hashCode1) {
                androidx.collection.a_2.w(keyHashSetter2, hashCode1, composer2, hashCode1)
            }
            Updater.set_impl_2(composer2, modifier4, companion2.SetModifier)
            // A compass-specific title applies only when the status is a MissingPrerequisiteKey
            // whose prerequisite is FailureKind.Compass. Every other status, including other
            // missing prerequisites, gets the general blocked title.
            val isMissingPrerequisite = status is MissingPrerequisiteKey
            val titleKey = if (isMissingPrerequisite && (status as MissingPrerequisiteKey).prerequisite == FailureKind.Compass) {
                "envision_calib360_blocked_compass_title"
            } else {
                "envision_calib360_blocked_title"
            }
            val os = arrayOfNulls<Any>(0)
            val context = secondCapture as Context
            // The title uses a formatted lookup with an empty argument array.
            val titleText: String = ResourceLookup.getFormattedString(context, titleKey, *os)
            val locale = Locale.getDefault()
            // Unlike the gallery header, the title is uppercased with the default locale, so its
            // casing follows the device language.
            val title = titleText.uppercase(locale)
            val style = UniTypography.textStyle(TextRole.TitleH2)
            val titleColor = UniColors.titleText
            TextKt.Text_Nvy7gAk(
                title,
                null,
                titleColor,
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                TextAlign.Center,
                0L,
                0,
                false,
                0,
                0,
                null,
                style,
                composer,
                384,
                0,
                130042
            )
            // For missing prerequisites, the message key is picked by enum ordinal and so depends
            // on the declaration order of FailureKind. Ordinal 2 selects the compass message and
            // ordinal 6 the firmware message. Reordering or adding entries changes the message
            // shown, and any ordinal above 6 throws NoWhenBranchMatchedException.
            val messageKey: String = if (isMissingPrerequisite) {
                when ((status as MissingPrerequisiteKey).prerequisite.ordinal) {
                    0 -> "envision_calib360_blocked_gps"
                    1 -> "envision_calib360_blocked_time"
                    2 -> "envision_calib360_blocked_compass"
                    3 -> "envision_calib360_blocked_mode"
                    4 -> "envision_calib360_blocked_nothing_to_aim"
                    5 -> "envision_calib360_blocked_status_unavailable"
                    6 -> "envision_calib360_blocked_firmware"
                    else -> throw NoWhenBranchMatchedException()
                }
            } else if (status == Refused) {
                "envision_calib360_blocked_refused"
            } else if (status == Unreadable) {
                "envision_calib360_blocked_unreadable"
            } else {
                // The remaining statuses are compared by equals with Refused, Unreadable and
                // Disconnected in turn; any status matching none of them throws
                // NoWhenBranchMatchedException here.
                if (status != Disconnected) {
                    throw NoWhenBranchMatchedException()
                }
                "envision_calib360_blocked_disconnected"
            }
            // The message is a plain lookup with no format arguments.
            val message: String = ResourceLookup.getString(context, messageKey)
            val style1 = UniTypography.textStyle(TextRole.BodyPrimary)
            val messageColor = UniColors.bodyText
            TextKt.Text_Nvy7gAk(
                message,
                null,
                messageColor,
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                TextAlign.Center,
                0L,
                0,
                false,
                0,
                0,
                null,
                style1,
                composer,
                384,
                0,
                130042
            )
            // Only the compass prerequisite has a note; noteKey is null for every other status.
            val noteKey: String? = if (isMissingPrerequisite && (status as MissingPrerequisiteKey).prerequisite == FailureKind.Compass) "envision_calib360_blocked_compass_note" else null
            // Both branches open a replace group with its own key, and the null branch leaves it
            // empty. The composer can then tell a note appearing or disappearing apart from a
            // changed note, and later slots stay aligned.
            if (noteKey == null) {
                composer.startReplaceGroup(-1927941070)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-1927941069)
                // The note uses the warning style's colour, the Context for its lookup, and
                // noteTopPadding above it.
                NoteBoxKt.LocalizedNote(
                    alertStyle.color(),
                    context,
                    PaddingKt.padding(companion, 0.0F, BlockedScreenDimens.noteTopPadding, 0.0F, 0.0F),
                    noteKey,
                    composer,
                    384,
                    0
                )
                composer.endReplaceGroup()
            }
            // The first endNode closes the inner text column and the second closes the weighted
            // outer column. The retry box that follows is a sibling of that column in the caller's
            // scope.
            composer.endNode()
            composer.endNode()
            // The button area is full width, uses the content's horizontal padding and bottom
            // padding, then a fixed height. Because height is applied after the paddings, the box
            // is buttonHeight plus bottomPadding tall; with 48dp and 24dp it would be 72dp.
            val modifier5 = SizeKt.height(
                PaddingKt.padding(
                    PaddingKt.padding(SizeKt.fillMaxWidth(companion, 1.0F), horizontalPadding, 0.0F),
                    0.0F,
                    0.0F,
                    0.0F,
                    BlockedScreenDimens.bottomPadding
                ),
                BlockedScreenDimens.buttonHeight
            )
            val policy2 = BoxKt.maybeCachedBoxMeasurePolicy(companion1.TopStart, false)
            val hashCode2 = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0))
            val currentCompositionLocalMap2 = composer.currentCompositionLocalMap
            val modifier6 = ComposedModifierKt.materializeModifier(composer, modifier5)
            val constructor2 = companion2.Constructor
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) composer.createNode(constructor2) else composer.useNode()
            val composer3 = Updater.constructor_impl(composer)
            val keyHashSetter3 = androidx.collection.a_2.s(companion2, composer3, policy2, composer3, currentCompositionLocalMap2)
            if (composer3.inserting || composer3.rememberedValue() != hashCode2) {
                androidx.collection.a_2.w(keyHashSetter3, hashCode2, composer3, hashCode2)
            }
            Updater.set_impl_2(composer3, modifier6, companion2.SetModifier)
            val instance1 = BoxScopeInstance
            val retryLabel = ResourceLookup.getString(context, "envision_firmware_update_button_retry")
            val modifier7 = SizeKt.fillMaxWidth(companion, 1.0F)
            // The retry callback is passed as captured; no remember slot is needed because no new
            // lambda is created here.
            PrimaryButtonKt.PrimaryButton(retryLabel, thirdCapture as Function0<*>, modifier7, null, 0.0F, 0.0F, 0.0F, false, composer, 384, 248)
            // Closes the button box.
            composer.endNode()
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Lets the user pick a calibration mode. A scrollable, weighted column holds an instruction
     * text, one option per CalibrationMode entry and a centred hint; a fixed-height box below
     * holds the start button. The selected mode lives in the MutableState in secondCapture, and
     * each option writes to it through its cached action. The start action is built from that
     * state and the Function1 in thirdCapture; firstCapture is the Context.
     */
    private fun renderCalibrationModeScreen(scope: Any?, composer: Composer, flags: Int) {
        var intValue = flags
        if ((intValue and 6) == 0) {
            intValue = intValue or if (composer.changed(scope)) 4 else 2
        }
        if (composer.shouldExecute((intValue and 0x13) != 18, intValue and 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    2028754488,
                    intValue,
                    -1,
                    "com.fentavel.valrevik.v5.uniModules.ralbeNiaCalibration.ui.screens.RalbeNiaCalibrationModeScreen.<anonymous> (RalbeNiaCalibrationModeScreen.kt:57)"
                )
            }
            val companion = Modifier
            // The column scrolls vertically within its weighted share of the parent.
            // rememberScrollState starts at 0 and keeps the position across recompositions.
            val modifier = ScrollKt.verticalScroll(
                SizeKt.fillMaxWidth(with(scope as ColumnScope) { companion.weight(1.0F) }, 1.0F),
                ScrollKt.rememberScrollState(0, composer, 0, 1),
                true,
                null,
                false
            )
            val horizontalPadding = ModeScreenDimens.horizontalPadding
            val modifier1 = PaddingKt.padding(modifier, horizontalPadding, 0.0F)
            val sectionSpacing = ModeScreenDimens.sectionSpacing
            // A top padding of sectionSpacing is added to the horizontal padding, matching the
            // spacing between sections.
            val modifier2 = PaddingKt.padding(modifier1, 0.0F, sectionSpacing, 0.0F, 0.0F)
            val arrangement = Arrangement
            val vertical = arrangement.spacedBy_0680j_4(sectionSpacing)
            val companion1 = Alignment
            val policy = ColumnKt.columnMeasurePolicy(vertical, companion1.Start, composer, 6)
            val hashCode = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0))
            val currentCompositionLocalMap = composer.currentCompositionLocalMap
            val modifier3 = ComposedModifierKt.materializeModifier(composer, modifier2)
            val companion2 = ComposeUiNode
            val constructor = companion2.Constructor
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) composer.createNode(constructor) else composer.useNode()
            val composer1 = Updater.constructor_impl(composer)
            val keyHashSetter1 = androidx.collection.a_2.s(companion2, composer1, policy, composer1, currentCompositionLocalMap)
            if (composer1.inserting || composer1.rememberedValue() != hashCode) {
                androidx.collection.a_2.w(keyHashSetter1, hashCode, composer1, hashCode)
            }
            Updater.set_impl_2(composer1, modifier3, companion2.SetModifier)
            val instance = ColumnScopeInstance
            val os = arrayOfNulls<Any>(0)
            val context = firstCapture as Context
            val chooseText: String = ResourceLookup.getFormattedString(context, "envision_calib360_mode_choose", *os)
            val style = UniTypography.textStyle(TextRole.BodyPrimary)
            val titleColor = UniColors.titleText
            TextKt.Text_Nvy7gAk(
                chooseText,
                SizeKt.fillMaxWidth(companion, 1.0F),
                titleColor,
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                style,
                composer,
                432,
                0,
                131064
            )
            val policy1 = ColumnKt.columnMeasurePolicy(
                arrangement.spacedBy_0680j_4(ModeScreenDimens.optionSpacing),
                companion1.Start,
                composer,
                6
            )
            val hashCode1 = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0))
            val currentCompositionLocalMap1 = composer.currentCompositionLocalMap
            // The options column gets only the plain Modifier; its spacing comes from
            // optionSpacing in the measure policy.
            val modifier4 = ComposedModifierKt.materializeModifier(composer, companion)
            val constructor1 = companion2.Constructor
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) composer.createNode(constructor1) else composer.useNode()
            val composer2 = Updater.constructor_impl(composer)
            val keyHashSetter2 = androidx.collection.a_2.s(companion2, composer2, policy1, composer2, currentCompositionLocalMap1)
            if (composer2.inserting || composer2.rememberedValue() != hashCode1) {
                androidx.collection.a_2.w(keyHashSetter2, hashCode1, composer2, hashCode1)
            }
            Updater.set_impl_2(composer2, modifier4, companion2.SetModifier)
            // The loop runs inside one replace group, so each option's changed check and
            // remembered action form a single block that is replaced as a whole.
            composer.startReplaceGroup(-76355979)
            val selectedMode = secondCapture as MutableState<*>
            for (element in CalibrationMode.entries) {
                val mode = element as CalibrationMode
                // Selection compares by identity against the state's current value. When the state
                // holds no mode, no option is selected.
                val selected = mode === selectedMode.value
                // changed(mode.ordinal) keys each option's action on its own position. Since the
                // entry list is fixed, the ordinals match between passes and each action is
                // normally built once.
                val changed = composer.changed(mode.ordinal)
                var onSelect: Any? = composer.rememberedValue()
                if (changed || onSelect === Composer.Empty) {
                    // The action captures this mode together with the shared selection state.
                    onSelect = DispatchAction(11, mode, selectedMode)
                    composer.updateRememberedValue(onSelect)
                }
                ModeOptionKt.ModeOption(mode, selected, onSelect as Function0<*>, null, false, composer, 0)
            }
            // Closes the group opened before the loop, after the last option, so every option's
            // slots stay inside it.
            composer.endReplaceGroup()
            val oneEnoughText = ResourceLookup.getString(context, "envision_calib360_mode_one_enough")
            val style1 = UniTypography.textStyle(TextRole.BodySecondary)
            val secondaryColor = UniColors.secondaryText
            val center = TextAlign.Center
            val companion3 = Modifier
            TextKt.Text_Nvy7gAk(
                oneEnoughText,
                PaddingKt.padding(SizeKt.fillMaxWidth(companion3, 1.0F), 0.0F, ModeScreenDimens.noteTopPadding, 0.0F, 0.0F),
                secondaryColor,
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                center,
                0L,
                0,
                false,
                0,
                0,
                null,
                style1,
                composer,
                432,
                0,
                130040
            )
            // Closes the options column, then the scrolling column.
            composer.endNode()
            composer.endNode()
            // The button area sits outside the scroll, with buttonTopPadding above, horizontal
            // padding at the sides and bottomPadding below. Because height is applied last, the
            // paddings add to buttonHeight in the box's total height.
            val modifier5 = SizeKt.height(
                PaddingKt.padding(
                    PaddingKt.padding(
                        PaddingKt.padding(SizeKt.fillMaxWidth(companion3, 1.0F), 0.0F, ModeScreenDimens.buttonTopPadding, 0.0F, 0.0F),
                        horizontalPadding,
                        0.0F
                    ),
                    0.0F,
                    0.0F,
                    0.0F,
                    ModeScreenDimens.bottomPadding
                ),
                ModeScreenDimens.buttonHeight
            )
            val policy2 = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val hashCode2 = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0))
            val currentCompositionLocalMap2 = composer.currentCompositionLocalMap
            val modifier6 = ComposedModifierKt.materializeModifier(composer, modifier5)
            val companion4 = ComposeUiNode
            val constructor2 = companion4.Constructor
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) composer.createNode(constructor2) else composer.useNode()
            val composer3 = Updater.constructor_impl(composer)
            val keyHashSetter3 = androidx.collection.a_2.s(companion4, composer3, policy2, composer3, currentCompositionLocalMap2)
            if (composer3.inserting || composer3.rememberedValue() != hashCode2) {
                androidx.collection.a_2.w(keyHashSetter3, hashCode2, composer3, hashCode2)
            }
            Updater.set_impl_2(composer3, modifier6, companion4.SetModifier)
            val instance1 = BoxScopeInstance
            val startLabel = ResourceLookup.getString(context, "envision_calib360_button_start")
            val onStart = thirdCapture as Function1<*, *>
            // The start action is rebuilt when onStart changes by equals; it captures the
            // selection state and onStart.
            val changed = composer.changed(onStart)
            var onClick: Any? = composer.rememberedValue()
            if (changed || onClick === Composer.Empty) {
                onClick = StateCallback(2, selectedMode, onStart)
                composer.updateRememberedValue(onClick)
            }
            PrimaryButtonKt.PrimaryButton(
                startLabel,
                onClick as Function0<*>,
                SizeKt.fillMaxWidth(companion3, 1.0F),
                null,
                0.0F,
                0.0F,
                0.0F,
                false,
                composer,
                384,
                248
            )
            composer.endNode()
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Shows the wait screen during calibration. A clipped, weighted box shows an animation for the
     * chosen mode or, with no mode, a cropped still image. Below it, a column holds a note, a
     * progress indicator and a stop button. firstCapture is the nullable CalibrationMode,
     * secondCapture the Context for the stop label, and thirdCapture the stop callback.
     */
    private fun renderCalibrationWaitScreen(scope: Any?, composer: Composer, flags: Int) {
        var intValue = flags
        if ((intValue and 6) == 0) {
            intValue = intValue or if (composer.changed(scope)) 4 else 2
        }
        if (composer.shouldExecute((intValue and 0x13) != 18, intValue and 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -407411211,
                    intValue,
                    -1,
                    "com.fentavel.valrevik.v5.uniModules.ralbeNiaCalibration.ui.screens.RalbeNiaCalibrationWaitScreen.<anonymous> (RalbeNiaCalibrationWaitScreen.kt:62)"
                )
            }
            val companion = Modifier
            // clipToBounds keeps the animation or cropped image, which fill the box through
            // matchParentSize, from drawing outside the weighted area.
            val modifier = ClipKt.clipToBounds(
                SizeKt.fillMaxWidth(with(scope as ColumnScope) { companion.weight(1.0F) }, 1.0F)
            )
            val companion1 = Alignment
            val policy = BoxKt.maybeCachedBoxMeasurePolicy(companion1.TopStart, false)
            val hashCode = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0))
            val currentCompositionLocalMap = composer.currentCompositionLocalMap
            val modifier1 = ComposedModifierKt.materializeModifier(composer, modifier)
            val companion2 = ComposeUiNode
            val constructor = companion2.Constructor
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) composer.createNode(constructor) else composer.useNode()
            val composer1 = Updater.constructor_impl(composer)
            val keyHashSetter1 = androidx.collection.a_2.s(companion2, composer1, policy, composer1, currentCompositionLocalMap)
            if (composer1.inserting || composer1.rememberedValue() != hashCode) {
                androidx.collection.a_2.w(keyHashSetter1, hashCode, composer1, hashCode)
            }
            Updater.set_impl_2(composer1, modifier1, companion2.SetModifier)
            val scope1 = BoxScopeInstance
            val mode = firstCapture as CalibrationMode?
            if (mode != null) {
                // Separate replace-group keys for the animation and image branches keep their
                // slots apart when the mode changes from null to set or back.
                composer.startReplaceGroup(-1427032161)
                val ordinal = mode.ordinal
                // The animation resource is chosen by mode ordinal, so only ordinals 0 and 1 are
                // handled; any other ordinal throws NoWhenBranchMatchedException.
                val animationRes = when (ordinal) {
                    0 -> 2131820547
                    1 -> 2131820551
                    else -> throw NoWhenBranchMatchedException()
                }
                CalibrationAnimationKt.CalibrationAnimation(
                    with(scope1) { companion.matchParentSize() },
                    animationRes,
                    composer,
                    0
                )
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-1426869411)
                // Without a mode, a still image is shown. ContentScale.Crop fills the whole box
                // and trims the overflow, which the clip then hides.
                val painter = PainterResources_androidKt.painterResource(2131231585, composer, 6)
                val crop = ContentScale.Crop
                ImageKt.Image(
                    painter,
                    null,
                    with(scope1) { companion.matchParentSize() },
                    null,
                    crop,
                    0.0F,
                    null,
                    composer,
                    24624,
                    104
                )
                composer.endReplaceGroup()
            }
            // Closes the media box.
            composer.endNode()
            // The lower column is full width, with topPadding above, horizontal padding on both
            // sides and bottomPadding below. It has no weight, so it takes its natural height.
            val modifier2 = PaddingKt.padding(
                PaddingKt.padding(
                    PaddingKt.padding(SizeKt.fillMaxWidth(companion, 1.0F), 0.0F, WaitScreenDimens.topPadding, 0.0F, 0.0F),
                    WaitScreenDimens.horizontalPadding,
                    0.0F
                ),
                0.0F,
                0.0F,
                0.0F,
                WaitScreenDimens.bottomPadding
            )
            val centerHorizontally = companion1.CenterHorizontally
            val arrangement = Arrangement
            val policy1 = ColumnKt.columnMeasurePolicy(
                arrangement.spacedBy_0680j_4(WaitScreenDimens.sectionSpacing),
                centerHorizontally,
                composer,
                54
            )
            val hashCode1 = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0))
            val currentCompositionLocalMap1 = composer.currentCompositionLocalMap
            val modifier3 = ComposedModifierKt.materializeModifier(composer, modifier2)
            val constructor1 = companion2.Constructor
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) composer.createNode(constructor1) else composer.useNode()
            val composer2 = Updater.constructor_impl(composer)
            val keyHashSetter2 = androidx.collection.a_2.s(companion2, composer2, policy1, composer2, currentCompositionLocalMap1)
            if (composer2.inserting || composer2.rememberedValue() != hashCode1) {
                androidx.collection.a_2.w(keyHashSetter2, hashCode1, composer2, hashCode1)
            }
            Updater.set_impl_2(composer2, modifier3, companion2.SetModifier)
            val instance = ColumnScopeInstance
            // An inner, start-aligned column groups the note and the progress bar with noteSpacing
            // between them.
            val policy2 = ColumnKt.columnMeasurePolicy(
                arrangement.spacedBy_0680j_4(WaitScreenDimens.noteSpacing),
                companion1.Start,
                composer,
                6
            )
            val hashCode2 = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0))
            val currentCompositionLocalMap2 = composer.currentCompositionLocalMap
            val modifier4 = ComposedModifierKt.materializeModifier(composer, companion)
            val constructor2 = companion2.Constructor
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) composer.createNode(constructor2) else composer.useNode()
            val composer3 = Updater.constructor_impl(composer)
            val keyHashSetter3 = androidx.collection.a_2.s(companion2, composer3, policy2, composer3, currentCompositionLocalMap2)
            if (composer3.inserting || composer3.rememberedValue() != hashCode2) {
                androidx.collection.a_2.w(keyHashSetter3, hashCode2, composer3, hashCode2)
            }
            Updater.set_impl_2(composer3, modifier4, companion2.SetModifier)
            // The note text is given by key and drawn in labelText colour.
            CalibrationNoteKt.CalibrationNote("envision_calib360_wait_note", null, UniColors.labelText, composer, 3126)
            CalibrationProgressKt.CalibrationProgress(SizeKt.fillMaxWidth(companion, 1.0F), null, 0L, composer, 438)
            // Closes the note and progress column; the button box that follows is still inside the
            // lower column.
            composer.endNode()
            // A full-width box of fixed buttonHeight holds the stop button.
            val modifier5 = SizeKt.height(SizeKt.fillMaxWidth(companion, 1.0F), WaitScreenDimens.buttonHeight)
            val policy3 = BoxKt.maybeCachedBoxMeasurePolicy(companion1.TopStart, false)
            val hashCode3 = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0))
            val currentCompositionLocalMap3 = composer.currentCompositionLocalMap
            val modifier6 = ComposedModifierKt.materializeModifier(composer, modifier5)
            val constructor3 = companion2.Constructor
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) composer.createNode(constructor3) else composer.useNode()
            val composer4 = Updater.constructor_impl(composer)
            val keyHashSetter4 = androidx.collection.a_2.s(companion2, composer4, policy3, composer4, currentCompositionLocalMap3)
            if (composer4.inserting || composer4.rememberedValue() != hashCode3) {
                androidx.collection.a_2.w(keyHashSetter4, hashCode3, composer4, hashCode3)
            }
            Updater.set_impl_2(composer4, modifier6, companion2.SetModifier)
            val os = arrayOfNulls<Any>(0)
            // The stop label uses a formatted lookup with an empty argument array on the captured
            // Context.
            val stopLabel: String = ResourceLookup.getFormattedString(secondCapture as Context, "envision_calib360_button_stop", *os)
            val modifier7 = SizeKt.fillMaxWidth(companion, 1.0F)
            PrimaryButtonKt.PrimaryButton(
                stopLabel,
                thirdCapture as Function0<*>,
                modifier7,
                null,
                0.0F,
                0.0F,
                0.0F,
                true,
                composer,
                12583296,
                120
            )
            // Closes the button box, then the lower column.
            composer.endNode()
            composer.endNode()
            if (androidx.compose.foundation.text.contextmenu.internal.k_2.A(composer)) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Shows the device information item for the captured UniDevice. The show action is built on
     * the MutableState in thirdCapture and cached once; the callback in secondCapture is passed
     * through unchanged.
     */
    private fun renderDeviceSettingsItem(scope: Any?, composer: Composer, flags: Int) {
        if (composer.shouldExecute((flags and 0x11) != 16, flags and 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    1693713394,
                    flags,
                    -1,
                    "com.fentavel.valrevik.v5.ui.screens.deviceSettings.UniDeviceSettingsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniDeviceSettingsScreen.kt:362)"
                )
            }
            // Created on first composition only. No key is checked, so a later change of
            // thirdCapture does not rebuild it.
            var onShow: Any? = composer.rememberedValue()
            if (onShow === Composer.Empty) {
                onShow = StateToggleAction(12, thirdCapture as MutableState<*>)
                composer.updateRememberedValue(onShow)
            }
            val function = onShow as Function0<*>
            DeviceSettingsItemsKt.DeviceInfoItem(
                firstCapture as UniDevice,
                function,
                secondCapture as Function0<*>,
                composer,
                48
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Shows the device settings sheet with three handlers cached in a fixed slot order: an update
     * task bound to the DeviceSettingsViewModel, a flag setter on the MutableState in
     * secondCapture, and a state updater on the MutableState in thirdCapture.
     */
    private fun renderDeviceSettingsContent(block: Any?, composer: Composer, flags: Int) {
        if (composer.shouldExecute((flags and 0x11) != 16, flags and 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    2050622608,
                    flags,
                    -1,
                    "com.fentavel.valrevik.v5.ui.screens.deviceSettings.UniDeviceSettingsScreen.<anonymous> (UniDeviceSettingsScreen.kt:745)"
                )
            }
            val viewModel = firstCapture as DeviceSettingsViewModel
            // changed compares the view model by equals, so an equal but distinct instance keeps
            // the old update task.
            val changed = composer.changed(viewModel)
            var onUpdate: Any? = composer.rememberedValue()
            if (changed || onUpdate === Composer.Empty) {
                onUpdate = SettingUpdateTask(viewModel, null)
                composer.updateRememberedValue(onUpdate)
            }
            val update = onUpdate as Function1<*, *>
            var onDismiss: Any? = composer.rememberedValue()
            // Both state handlers are created once and never rebuilt, since only Composer.Empty is
            // checked.
            if (onDismiss === Composer.Empty) {
                onDismiss = FlagSetterAction(2, secondCapture as MutableState<*>)
                composer.updateRememberedValue(onDismiss)
            }
            val function1 = onDismiss as Function0<*>
            var onStateUpdate: Any? = composer.rememberedValue()
            if (onStateUpdate === Composer.Empty) {
                onStateUpdate = StateUpdater(24, thirdCapture as MutableState<*>)
                composer.updateRememberedValue(onStateUpdate)
            }
            DeviceSettingsSheetsKt.SettingsSheet(432, composer, function1, update, onStateUpdate as Function1<*, *>)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Shows a full-screen object sheet for the SheetTarget in firstCapture. The dismiss action and
     * two updaters are each cached once, in fixed order. Both updaters hold the two MutableStates
     * from second and third captures and differ only by their variant number.
     */
    private fun renderHomeContent(block: Any?, composer: Composer, flags: Int) {
        if (composer.shouldExecute((flags and 0x11) != 16, flags and 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -1783473521,
                    flags,
                    -1,
                    "com.fentavel.valrevik.v5.ui.screens.home.HomeContentView.<anonymous>.<anonymous> (HomeContentView.kt:618)"
                )
            }
            val sheetMode = SheetMode.FULL_SCREEN
            var onDismiss: Any? = composer.rememberedValue()
            val empty = Composer.Empty
            val selectedState = secondCapture as MutableState<*>
            // Each of the three handler slots is filled on first composition only; none is keyed,
            // so later passes reuse them unchanged.
            if (onDismiss === empty) {
                onDismiss = SheetStateAction(5, selectedState)
                composer.updateRememberedValue(onDismiss)
            }
            val function1 = onDismiss as Function0<*>
            var onSelect: Any? = composer.rememberedValue()
            val empty1 = Composer.Empty
            val otherState = thirdCapture as MutableState<*>
            if (onSelect === empty1) {
                onSelect = PairStateUpdater(8, selectedState, otherState)
                composer.updateRememberedValue(onSelect)
            }
            val select = onSelect as Function1<*, *>
            var onUpdate: Any? = composer.rememberedValue()
            if (onUpdate === empty) {
                onUpdate = PairStateUpdater(9, selectedState, otherState)
                composer.updateRememberedValue(onUpdate)
            }
            val update = onUpdate as Function1<*, *>
            ObjectSheetKt.ObjectSheet(
                firstCapture as SheetTarget,
                sheetMode,
                null,
                function1,
                select,
                update,
                false,
                composer,
                224304,
                68
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Shows the session popup driven by the OnboardingFlowState in firstCapture. The popup flow is
     * collected as Compose state; while its value is null nothing is drawn. Otherwise, the popup
     * gets two launch actions and two POI selection handlers, each built from the block callback,
     * the CoroutineScope in secondCapture, the flow state and the MutableState in thirdCapture,
     * and told apart by variant 0 or 1.
     */
    private fun renderHomeSessionPanel(block: Any?, composer: Composer, flags: Int) {
        val function = block as Function0<*>
        var intValue = flags
        // The block callback is the only tracked parameter. When the caller left its state unset,
        // 4 is recorded if its instance changed and 2 if it is the same.
        if ((intValue and 6) == 0) {
            intValue = intValue or if (composer.changedInstance(function)) 4 else 2
        }
        // Masked with 0x13, the body may be skipped only at 18: bit 4 set, block unchanged and no
        // force bit.
        if (composer.shouldExecute((intValue and 0x13) != 18, intValue and 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    1626363324,
                    intValue,
                    -1,
                    "com.fentavel.valrevik.v5.ui.screens.home.HomeContentView.<anonymous> (HomeContentView.kt:780)"
                )
            }
            val flowState = firstCapture as OnboardingFlowState
            // collectAsState starts from null until the flow delivers a value, so the first frame
            // may show no popup. Each later value recomposes this body.
            val value = SnapshotStateKt.collectAsState(flowState.popup, null, composer, 0, 1).value as UniSessionModel?
            if (value == null) {
                // The null branch opens and closes an empty group under its own key. The popup's
                // slots are then dropped when the value becomes null and rebuilt when it returns.
                composer.startReplaceGroup(-536141081)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-536141080)
                // Bits 1 to 3 hold the block's change state, where 4 means changed. For example,
                // intValue 20 gives 4 and rebuilds all four handlers, while 18 gives 2 and keeps
                // them unless the scope or flow-state instance changed.
                val dismissFlags = intValue and 0xe
                val dismissChanged = dismissFlags == 4
                val coroutineScope = secondCapture as CoroutineScope
                // The non-short-circuit or runs both changedInstance calls on every pass, so their
                // slots stay in the same order.
                val invalid1 = dismissChanged or composer.changedInstance(coroutineScope) or composer.changedInstance(flowState)
                var remembered1: Any? = composer.rememberedValue()
                val popupState = thirdCapture as MutableState<*>
                if (invalid1 || remembered1 === Composer.Empty) {
                    // Variant 0 of the launch action; variant 1 below takes the same inputs.
                    val action = LaunchAction(function, coroutineScope, flowState, popupState, 0)
                    composer.updateRememberedValue(action)
                    remembered1 = action
                }
                val function1 = remembered1 as Function0<*>
                val invalid2 = (dismissFlags == 4) or composer.changedInstance(coroutineScope) or composer.changedInstance(flowState)
                var remembered2: Any? = composer.rememberedValue()
                if (invalid2 || remembered2 === Composer.Empty) {
                    val action2 = LaunchAction(function, coroutineScope, flowState, popupState, 1)
                    composer.updateRememberedValue(action2)
                    remembered2 = action2
                }
                val function2 = remembered2 as Function0<*>
                val invalid3 = (dismissFlags == 4) or composer.changedInstance(coroutineScope) or composer.changedInstance(flowState)
                var remembered3: Any? = composer.rememberedValue()
                if (invalid3 || remembered3 === Composer.Empty) {
                    val selection = PoiSelectionAction(function, coroutineScope, flowState, popupState, 0)
                    composer.updateRememberedValue(selection)
                    remembered3 = selection
                }
                val onSelect = remembered3 as Function1<*, *>
                val dismissChanged2 = dismissFlags == 4
                // The operand order differs from the other three checks, but every operand is
                // evaluated, so the result and the slot order are unchanged.
                val invalid4 = composer.changedInstance(coroutineScope) or dismissChanged2 or composer.changedInstance(flowState)
                var remembered4: Any? = composer.rememberedValue()
                if (invalid4 || remembered4 === Composer.Empty) {
                    val selection2 = PoiSelectionAction(function, coroutineScope, flowState, popupState, 1)
                    composer.updateRememberedValue(selection2)
                    remembered4 = selection2
                }
                // After the session value, the four cached handlers are passed in this order:
                // launch 0, launch 1, selection 0, selection 1. The remaining arguments are fixed
                // values.
                SessionPopupKt.SessionPopup(
                    value,
                    false,
                    function1,
                    function2,
                    onSelect,
                    remembered4 as Function1<*, *>,
                    false,
                    false,
                    false,
                    null,
                    null,
                    null,
                    false,
                    null,
                    null,
                    false,
                    composer,
                    0,
                    0,
                    65474
                )
                composer.endReplaceGroup()
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Same popup structure as the session panel, but driven by the popup flow of the UiStateHolder
     * in firstCapture. The two actions are ScopedLaunchAction variants 0 and 1, and the two
     * selection handlers are PoiSelectionHandler variants 0 and 1. All four are built from the
     * block, the CoroutineScope, the holder and the MutableState in thirdCapture.
     */
    private fun renderHomeObservationsPanel(block: Any?, composer: Composer, flags: Int) {
        val function = block as Function0<*>
        var intValue = flags
        if ((intValue and 6) == 0) {
            intValue = intValue or if (composer.changedInstance(function)) 4 else 2
        }
        if (composer.shouldExecute((intValue and 0x13) != 18, intValue and 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    1819294525,
                    intValue,
                    -1,
                    "com.fentavel.valrevik.v5.ui.screens.home.HomeContentView.<anonymous> (HomeContentView.kt:848)"
                )
            }
            val holder = firstCapture as UiStateHolder
            // Each new popup value from the holder recomposes this body; a null value draws
            // nothing.
            val value = SnapshotStateKt.collectAsState(holder.popup, null, composer, 0, 1).value as UniSessionModel?
            if (value == null) {
                composer.startReplaceGroup(411029117)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(411029118)
                // Same block-state extraction as in the session panel: 4 in bits 1 to 3 rebuilds
                // all four handlers.
                val dismissFlags = intValue and 0xe
                val dismissChanged = dismissFlags == 4
                val coroutineScope = secondCapture as CoroutineScope
                val invalid1 = dismissChanged or composer.changedInstance(coroutineScope) or composer.changedInstance(holder)
                var remembered1: Any? = composer.rememberedValue()
                val popupState = thirdCapture as MutableState<*>
                if (invalid1 || remembered1 === Composer.Empty) {
                    val action = ScopedLaunchAction(function, coroutineScope, holder, popupState, 0)
                    composer.updateRememberedValue(action)
                    remembered1 = action
                }
                val function1 = remembered1 as Function0<*>
                val invalid2 = (dismissFlags == 4) or composer.changedInstance(coroutineScope) or composer.changedInstance(holder)
                var remembered2: Any? = composer.rememberedValue()
                if (invalid2 || remembered2 === Composer.Empty) {
                    val action2 = ScopedLaunchAction(function, coroutineScope, holder, popupState, 1)
                    composer.updateRememberedValue(action2)
                    remembered2 = action2
                }
                val function2 = remembered2 as Function0<*>
                val invalid3 = (dismissFlags == 4) or composer.changedInstance(coroutineScope) or composer.changedInstance(holder)
                var remembered3: Any? = composer.rememberedValue()
                if (invalid3 || remembered3 === Composer.Empty) {
                    val handler = PoiSelectionHandler(function, coroutineScope, holder, popupState, 0)
                    composer.updateRememberedValue(handler)
                    remembered3 = handler
                }
                val onSelect = remembered3 as Function1<*, *>
                val dismissChanged2 = dismissFlags == 4
                val invalid4 = composer.changedInstance(coroutineScope) or dismissChanged2 or composer.changedInstance(holder)
                var remembered4: Any? = composer.rememberedValue()
                if (invalid4 || remembered4 === Composer.Empty) {
                    val handler2 = PoiSelectionHandler(function, coroutineScope, holder, popupState, 1)
                    composer.updateRememberedValue(handler2)
                    remembered4 = handler2
                }
                SessionPopupKt.SessionPopup(
                    value,
                    false,
                    function1,
                    function2,
                    onSelect,
                    remembered4 as Function1<*, *>,
                    false,
                    false,
                    false,
                    null,
                    null,
                    null,
                    false,
                    null,
                    null,
                    false,
                    composer,
                    0,
                    0,
                    65474
                )
                composer.endReplaceGroup()
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Same popup structure again, driven by the ContextualArticleStore in firstCapture. The two
     * actions are SelectionLauncher variants 2 and 3, and the two selection handlers are
     * ObjectIdHandler variants 0 and 1.
     */
    private fun renderHomeReportsPanel(block: Any?, composer: Composer, flags: Int) {
        val function = block as Function0<*>
        var intValue = flags
        if ((intValue and 6) == 0) {
            intValue = intValue or if (composer.changedInstance(function)) 4 else 2
        }
        if (composer.shouldExecute((intValue and 0x13) != 18, intValue and 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    2012225726,
                    intValue,
                    -1,
                    "com.fentavel.valrevik.v5.ui.screens.home.HomeContentView.<anonymous> (HomeContentView.kt:936)"
                )
            }
            val store = firstCapture as ContextualArticleStore
            val value = SnapshotStateKt.collectAsState(store.popup, null, composer, 0, 1).value as UniSessionModel?
            if (value == null) {
                composer.startReplaceGroup(1358207313)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(1358207314)
                val dismissFlags = intValue and 0xe
                val dismissChanged = dismissFlags == 4
                val coroutineScope = secondCapture as CoroutineScope
                val invalid1 = dismissChanged or composer.changedInstance(coroutineScope) or composer.changedInstance(store)
                var remembered1: Any? = composer.rememberedValue()
                val popupState = thirdCapture as MutableState<*>
                if (invalid1 || remembered1 === Composer.Empty) {
                    // Variant numbers 2 and 3 are passed to the launcher, unlike the 0 and 1 used
                    // for the other popups' launch actions.
                    val launcher = SelectionLauncher(function, coroutineScope, store, popupState, 2)
                    composer.updateRememberedValue(launcher)
                    remembered1 = launcher
                }
                val function1 = remembered1 as Function0<*>
                val invalid2 = (dismissFlags == 4) or composer.changedInstance(coroutineScope) or composer.changedInstance(store)
                var remembered2: Any? = composer.rememberedValue()
                if (invalid2 || remembered2 === Composer.Empty) {
                    val launcher2 = SelectionLauncher(function, coroutineScope, store, popupState, 3)
                    composer.updateRememberedValue(launcher2)
                    remembered2 = launcher2
                }
                val function2 = remembered2 as Function0<*>
                val invalid3 = (dismissFlags == 4) or composer.changedInstance(coroutineScope) or composer.changedInstance(store)
                var remembered3: Any? = composer.rememberedValue()
                if (invalid3 || remembered3 === Composer.Empty) {
                    val handler = ObjectIdHandler(function, coroutineScope, store, popupState, 0)
                    composer.updateRememberedValue(handler)
                    remembered3 = handler
                }
                val onSelect = remembered3 as Function1<*, *>
                val dismissChanged2 = dismissFlags == 4
                val invalid4 = composer.changedInstance(coroutineScope) or dismissChanged2 or composer.changedInstance(store)
                var remembered4: Any? = composer.rememberedValue()
                if (invalid4 || remembered4 === Composer.Empty) {
                    val handler2 = ObjectIdHandler(function, coroutineScope, store, popupState, 1)
                    composer.updateRememberedValue(handler2)
                    remembered4 = handler2
                }
                SessionPopupKt.SessionPopup(
                    value,
                    false,
                    function1,
                    function2,
                    onSelect,
                    remembered4 as Function1<*, *>,
                    false,
                    false,
                    false,
                    null,
                    null,
                    null,
                    false,
                    null,
                    null,
                    false,
                    composer,
                    0,
                    0,
                    65474
                )
                composer.endReplaceGroup()
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Shows the Bluetooth connection content with a back handler registered before it. This body
     * has no skip check, so it runs on every invocation. The back action is built from the
     * BluetoothScanViewModel and rebuilt when its instance changes. The LogicalUserState and
     * WifiViewModel are passed straight to the content.
     */
    private fun renderBluetoothConnection(scope: Any?, composer: Composer, intValue: Int) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                1716136448,
                intValue,
                -1,
                "com.fentavel.valrevik.ui.bluetooth.view.BluetoothConnection.<anonymous>.<anonymous>.<anonymous> (BluetoothConnection.kt:298)"
            )
        }
        val viewModel = firstCapture as BluetoothScanViewModel
        val changedInstance = composer.changedInstance(viewModel)
        var onBack: Any? = composer.rememberedValue()
        if (changedInstance || onBack === Composer.Empty) {
            onBack = SetFlagAction(viewModel, 0)
            composer.updateRememberedValue(onBack)
        }
        BackHandlerKt.BackHandler(false, onBack as Function0<*>, composer, 0, 1)
        BluetoothConnectionKt.BluetoothConnectionContent(
            null,
            secondCapture as LogicalUserState,
            viewModel,
            thirdCapture as WifiViewModel,
            composer,
            0
        )
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }

    /**
     * Fills the device-filter dropdown with an item wired to the filter state, a faint divider, a
     * header item, then one item per filter option. An option is disabled when it is the current
     * selection. It shows a check when included, meaning the selection is DeviceType.All or that
     * option.
     */
    private fun renderDeviceFilterMenu(scope: Any?, composer: Composer, flags: Int) {
        if (composer.shouldExecute((flags and 0x11) != 16, flags and 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    809410274,
                    flags,
                    -1,
                    "com.fentavel.valrevik.v5.ui.screens.hub.components.UniHubDeviceFilterButton.<anonymous>.<anonymous> (UniHubDeviceFilterButton.kt:118)"
                )
            }
            val filterState = secondCapture as State<*>
            // The item text is a remembered composable lambda built from the filter state; its
            // trailing content uses another variant of the same content class.
            val lambda = ComposableLambdaKt.rememberComposableLambda(1127361810, true, FilterStateContent(filterState, 2), composer, 54)
            val viewModel = firstCapture as DeviceFilterState
            // The click action is rebuilt when the DeviceFilterState instance or the filter State
            // object changes; both checks run on every pass.
            val invalid = composer.changedInstance(viewModel) or composer.changed(filterState)
            var onClick: Any? = composer.rememberedValue()
            if (invalid || onClick === Composer.Empty) {
                onClick = DispatchAction(25, viewModel, filterState)
                composer.updateRememberedValue(onClick)
            }
            AndroidMenu_androidKt.DropdownMenuItem(
                lambda,
                onClick as Function0<*>,
                null,
                ComposableLambdaKt.rememberComposableLambda(869657135, true, FilterStateContent(filterState, 3), composer, 54),
                null,
                false,
                null,
                null,
                null,
                composer,
                3078,
                500
            )
            // The divider colour is the outline colour at 30% alpha.
            DividerKt.HorizontalDivider_9IZ8Weo(
                null,
                0.0F,
                Color.copy_wmQWz5c(
                    UniColors.outline,
                    0.3F,
                    0.0F,
                    0.0F,
                    0.0F,
                    14,
                    null
                ),
                composer,
                384,
                3
            )
            val headerText = HubComposableSingletons.headerItemText
            var onHeaderClick: Any? = composer.rememberedValue()
            if (onHeaderClick === Composer.Empty) {
                // The header action is created once; it has no inputs to track.
                onHeaderClick = ProviderFunction(22)
                composer.updateRememberedValue(onHeaderClick)
            }
            AndroidMenu_androidKt.DropdownMenuItem(
                headerText,
                onHeaderClick as Function0<*>,
                null,
                null,
                null,
                false,
                null,
                null,
                null,
                composer,
                196662,
                476
            )
            // Adds one menu item per entry of DeviceType.filterOptions, in list order. Each
            // iteration takes its changed checks and remembered action from the next slots in
            // sequence.
            for (element in DeviceType.filterOptions) {
                val deviceType = element as DeviceType
                val selectedState = thirdCapture as State<*>
                // With All selected, every option is included, and only the All option, if listed,
                // is disabled. With a specific type selected, only that option is included and
                // only it is disabled.
                val enabled = selectedState.value !== deviceType
                // The cast to DeviceType requires the selection to be non-null here.
                val value = selectedState.value as DeviceType
                val included = value == DeviceType.All || value == deviceType
                val lambda2 = ComposableLambdaKt.rememberComposableLambda(1232398912, true, DeviceTypeLabel(deviceType, included, 4), composer, 54)
                // Each option's action is keyed on the view model instance and the option's
                // ordinal.
                val invalid2 = composer.changedInstance(viewModel) or composer.changed(deviceType.ordinal)
                var onSelect: Any? = composer.rememberedValue()
                if (invalid2 || onSelect === Composer.Empty) {
                    onSelect = DispatchAction(26, viewModel, deviceType)
                    composer.updateRememberedValue(onSelect)
                }
                // The item's enabled flag is the identity comparison above, and its trailing
                // content shows the check for included options.
                AndroidMenu_androidKt.DropdownMenuItem(
                    lambda2,
                    onSelect as Function0<*>,
                    null,
                    ComposableLambdaKt.rememberComposableLambda(1384453891, true, CheckmarkContent(included, 4), composer, 54),
                    null,
                    enabled,
                    null,
                    null,
                    null,
                    composer,
                    3078,
                    468
                )
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Shows three navigation cells separated by section dividers. Each cell has a string-resource
     * label and an icon resource, and each is wired to one of the three captured callbacks in
     * order.
     */
    private fun renderSettingsPreferencesSection(scope: Any?, composer: Composer, flags: Int) {
        if (composer.shouldExecute((flags and 0x11) != 16, flags and 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    579894745,
                    flags,
                    -1,
                    "com.fentavel.valrevik.v5.ui.screens.settings.PreferencesSection.<anonymous>.<anonymous> (UniSettingsScreen.kt:643)"
                )
            }
            val label1 = StringResources_androidKt.stringResource(2131888551, composer, 6)
            val integer = 2131231299
            NavigationCellKt.NavigationCell(
                label1,
                firstCapture as Function0<*>,
                null,
                integer,
                null,
                null,
                null,
                null,
                false,
                composer,
                3072,
                500
            )
            SectionDividerKt.SectionDivider(composer, 0)
            val label2 = StringResources_androidKt.stringResource(2131888540, composer, 6)
            val integer1 = 2131231312
            NavigationCellKt.NavigationCell(
                label2,
                secondCapture as Function0<*>,
                null,
                integer1,
                null,
                null,
                null,
                null,
                false,
                composer,
                3072,
                500
            )
            SectionDividerKt.SectionDivider(composer, 0)
            val label3 = StringResources_androidKt.stringResource(2131888698, composer, 6)
            val integer2 = 2131231284
            NavigationCellKt.NavigationCell(
                label3,
                thirdCapture as Function0<*>,
                null,
                integer2,
                null,
                null,
                null,
                null,
                false,
                composer,
                3072,
                500
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Shows two switch cells for guided tours. The first shows the Boolean in secondCapture and
     * toggles through an action built from the OfflineArticleStore. The second shows the Boolean
     * in thirdCapture, is drawn at 40% opacity while the first is off, and uses an action built
     * from the store and the first switch's state.
     */
    private fun renderGuidedTourSettings(scope: Any?, composer: Composer, flags: Int) {
        if (composer.shouldExecute((flags and 0x11) != 16, flags and 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    419057008,
                    flags,
                    -1,
                    "com.fentavel.valrevik.v5.ui.screens.settings.screens.UniGuidedTourSettingsScreen.<anonymous>.<anonymous>.<anonymous> (UniGuidedTourSettingsScreen.kt:254)"
                )
            }
            val title1 = StringResources_androidKt.stringResource(2131887319, composer, 6)
            val description1 = StringResources_androidKt.stringResource(2131887318, composer, 6)
            val enabledState = secondCapture as State<Boolean>
            // Reading the State value subscribes this body to it, so a change recomposes both
            // cells.
            val booleanValue = enabledState.value
            val store = firstCapture as OfflineArticleStore
            val changedInstance = composer.changedInstance(store)
            var onToggle: Any? = composer.rememberedValue()
            if (changedInstance || onToggle === Composer.Empty) {
                onToggle = CaseDispatcher(store, 7)
                composer.updateRememberedValue(onToggle)
            }
            SwitchCellKt.SwitchCell(
                title1,
                booleanValue,
                onToggle as Function1<*, *>,
                null,
                description1,
                composer,
                0,
                8
            )
            SectionDividerKt.SectionDivider(composer, 0)
            val title2 = StringResources_androidKt.stringResource(2131887337, composer, 6)
            val description2 = StringResources_androidKt.stringResource(2131887336, composer, 6)
            val booleanValue1 = (thirdCapture as State<Boolean>).value
            // With the first switch off the second cell gets alpha 0.4; with it on, alpha 1.0.
            val modifier = AlphaKt.alpha(Modifier, if (enabledState.value) 1.0F else 0.4F)
            // The second action depends on both the store instance and the first switch's State
            // object, so it is rebuilt when either changes.
            val invalid = composer.changed(enabledState) or composer.changedInstance(store)
            var onToggle2: Any? = composer.rememberedValue()
            if (invalid || onToggle2 === Composer.Empty) {
                onToggle2 = StateSetter(4, store, enabledState)
                composer.updateRememberedValue(onToggle2)
            }
            SwitchCellKt.SwitchCell(
                title2,
                booleanValue1,
                onToggle2 as Function1<*, *>,
                modifier,
                description2,
                composer,
                0,
                0
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Lists one row per offline tour manifest that maps to a known TourType. Manifests whose
     * tourId matches no TourType id get no row. Each row gets a menu action created once, a
     * download action built from the store, manifest and tour type, and a delete action built from
     * the tour type, manifest and the MutableState in thirdCapture.
     */
    private fun renderGuidedTourSettingsSections(scope: Any?, composer: Composer, flags: Int) {
        if (composer.shouldExecute((flags and 0x11) != 16, flags and 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    180368071,
                    flags,
                    -1,
                    "com.fentavel.valrevik.v5.ui.screens.settings.screens.UniGuidedTourSettingsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniGuidedTourSettingsScreen.kt:299)"
                )
            }
            val manifests = firstCapture as ArrayList<*>
            manifests.forEachIndexed { index, element ->
                val manifest = element as UniOfflineArticleManifest
                // firstOrNull returns the first TourType with a matching id, so if ids repeated,
                // the earliest declared entry would win. No match gives null and the manifest is
                // skipped.
                val tourType = TourType.entries.firstOrNull { it.id == manifest.tourId }
                if (tourType != null) {
                    val title: String = manifest.title
                    val subtitle = UniGuidedTourSettingsScreenKt.subtitleFor(manifest, composer)
                    var onClick: Any? = composer.rememberedValue()
                    val companion = Composer
                    if (onClick === companion.Empty) {
                        onClick = MenuAction(12)
                        composer.updateRememberedValue(onClick)
                    }
                    val function = onClick as Function0<*>
                    val store = secondCapture as OfflineArticleStore
                    // Rebuilt when the store or manifest instance changes or the tour type's
                    // ordinal differs.
                    val invalid1 = composer.changedInstance(store) or composer.changedInstance(manifest) or composer.changed(tourType.ordinal)
                    var onDownload: Any? = composer.rememberedValue()
                    if (invalid1 || onDownload === companion.Empty) {
                        onDownload = DeferredAction(store, manifest, tourType, 20)
                        composer.updateRememberedValue(onDownload)
                    }
                    val function1 = onDownload as Function0<*>
                    // The delete action does not use the store, so only the tour type and manifest
                    // are checked.
                    val invalid2 = composer.changed(tourType.ordinal) or composer.changedInstance(manifest)
                    var onDelete: Any? = composer.rememberedValue()
                    if (invalid2 || onDelete === companion.Empty) {
                        onDelete = DeferredAction(tourType, manifest, thirdCapture as MutableState<*>, 21)
                        composer.updateRememberedValue(onDelete)
                    }
                    val function2 = onDelete as Function0<*>
                    // Each row shows the manifest's title, its subtitle and its status, along with
                    // the tour type and the three actions.
                    UniGuidedTourSettingsScreenKt.TourRow(
                        title,
                        subtitle,
                        manifest.status,
                        tourType,
                        function,
                        function1,
                        function2,
                        composer,
                        24576
                    )
                    // Divider placement uses the index in the full list: a row gets a divider
                    // below it unless its manifest is the last element. For example, three
                    // manifests with the middle one skipped give rows at indices 0 and 2, with a
                    // divider after row 0 only.
                    if (index < manifests.lastIndex) {
                        composer.startReplaceGroup(-1401032911)
                        SectionDividerKt.SectionDivider(composer, 0)
                    } else {
                        composer.startReplaceGroup(-482327098)
                    }
                    composer.endReplaceGroup()
                }
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Dispatches on kind, and each branch casts the three arguments to what its body expects. In
     * composable branches the second argument is the Composer and the third the changed flags. In
     * kind 8 the first is a zoom factor and the second a pan Offset. Kinds 9 and 12 use all three
     * as plain values.
     */
    override fun invoke(arg0: Any?, composer: Any?, flags: Any?): Any? {
        // The captures are read into locals once, so every branch of this call uses the same
        // values.
        val first = firstCapture
        val third = thirdCapture
        val second = secondCapture
        when (kind) {
            // Onboarding page. The finish action is built from the MutableTransitionState and the
            // NavHostController and rebuilt when either instance changes. This branch has no skip
            // check, so its body runs whenever kind 0 is invoked.
            0 -> {
                val composer = composer as Composer
                val intValue = flags as Int
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(
                        -1226032625,
                        intValue,
                        -1,
                        "com.fentavel.valrevik.ui.onBoarding.view.OnBoardingMainView.<anonymous>.<anonymous>.<anonymous> (OnBoardingMain.kt:393)"
                    )
                }
                val state = second as MutableTransitionState<*>
                val changedInstance = composer.changedInstance(state)
                val controller = third as NavHostController
                val z = changedInstance or composer.changedInstance(controller)
                var onFinish: Any? = composer.rememberedValue()
                if (z || onFinish === Composer.Empty) {
                    onFinish = ActionThunk(
                        5,
                        state,
                        controller
                    )
                    composer.updateRememberedValue(onFinish)
                }
                val function = onFinish as Function0<*>
                // The first argument to OnBoardingPage is null, and the ScreenConfiguration comes
                // from the first capture.
                OnBoardingMainKt.OnBoardingPage(
                    null,
                    first as ScreenConfiguration,
                    function,
                    composer,
                    0
                )
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            }
            // Delete-account screen: a scaffold on the theme background with a localized title, a
            // navigation lambda wrapping the first capture's callback, and the shared
            // delete-account actions. Its content lambda is built from the AccountViewModel and
            // the result callback in the third capture.
            1 -> {
                val composer = composer as Composer
                val intValue = flags as Int
                if (composer.shouldExecute((intValue and 0x11) != 16, intValue and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            -857769943,
                            intValue,
                            -1,
                            "com.fentavel.valrevik.ui.settings.view.SettingsMyAccountDeleteAccount.<anonymous> (SettingsMyAccountDeleteAccount.kt:65)"
                        )
                    }
                    val title = StringResources_androidKt.stringResource(2131888496, composer, 6)
                    val modifier = BackgroundKt.background(
                        Modifier,
                        UniTheme.currentColorScheme(composer).background,
                        null,
                        2,
                        null
                    )
                    val function = first as Function0<*>
                    val lambda = ComposableLambdaKt.rememberComposableLambda(-994786512, true, ClickLambda(function, 15), composer, 54)
                    val actions = DeleteAccountComposables.actions
                    val viewModel = second as AccountViewModel
                    val onResult = third as Function1<*, *>
                    TopBarScaffolds.TopBarScaffold(
                        modifier,
                        title,
                        lambda,
                        actions,
                        ComposableLambdaKt.rememberComposableLambda(-778746190, true, ComposeCallback(11, viewModel, onResult), composer, 54),
                        composer,
                        28032,
                        0
                    )
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Telescope switches: two switch rows with string-resource titles and descriptions.
            // Both take the connection state's connected flag, and each shows one toggle from the
            // TelescopeSettings state. Each toggle action is a BooleanLaunchAction on the
            // MyTelescopeViewModel, variant 0 for the first row and 1 for the second, rebuilt when
            // the view model instance changes.
            2 -> {
                val composer = composer as Composer
                val intValue = flags as Int
                if (composer.shouldExecute((intValue and 0x11) != 16, intValue and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            54859174,
                            intValue,
                            -1,
                            "com.fentavel.valrevik.ui.settings.view.SettingsMyTelescope.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsMyTelescope.kt:335)"
                        )
                    }
                    val title1 = StringResources_androidKt.stringResource(2131888608, composer, 6)
                    val description1 = StringResources_androidKt.stringResource(2131888607, composer, 6)
                    // Reading both State values subscribes this body to them, so a change of
                    // connection or settings recomposes both rows.
                    val state = second as State<ConnectionState>
                    val connected1 = state.value.connected
                    val state1 = third as State<TelescopeSettings>
                    val checked1 = state1.value.primaryToggle
                    val viewModel = first as MyTelescopeViewModel
                    val changedInstance = composer.changedInstance(viewModel)
                    var onToggle: Any? = composer.rememberedValue()
                    if (changedInstance || onToggle === Composer.Empty) {
                        onToggle = BooleanLaunchAction(
                            viewModel,
                            0
                        )
                        composer.updateRememberedValue(onToggle)
                    }
                    SwitchRowKt.SwitchRow(title1, description1, connected1, checked1, onToggle as Function1<*, *>, composer, 0)
                    val title2 = StringResources_androidKt.stringResource(2131888767, composer, 6)
                    val description2 = StringResources_androidKt.stringResource(2131888766, composer, 6)
                    val connected2 = state.value.connected
                    val checked2 = state1.value.secondaryToggle
                    val changedInstance1 = composer.changedInstance(viewModel)
                    var onToggle2: Any? = composer.rememberedValue()
                    if (changedInstance1 || onToggle2 === Composer.Empty) {
                        onToggle2 = BooleanLaunchAction(
                            viewModel,
                            1
                        )
                        composer.updateRememberedValue(onToggle2)
                    }
                    SwitchRowKt.SwitchRow(title2, description2, connected2, checked2, onToggle2 as Function1<*, *>, composer, 0)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Delete-all-observations screen. Here the first argument is a ScreenConfiguration,
            // tracked in the flags the way scopes are elsewhere. It is passed into the content
            // lambda together with the observation State, the back callback and the status holder.
            3 -> {
                val configuration = arg0 as ScreenConfiguration
                val composer = composer as Composer
                var intValue = flags as Int
                // Same state computation as for scopes: 4 if the configuration differs by equals,
                // 2 if not.
                if ((intValue and 6) == 0) {
                    intValue = intValue or if (composer.changed(configuration)) 4 else 2
                }
                if (composer.shouldExecute((intValue and 0x13) != 18, intValue and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            1309174702,
                            intValue,
                            -1,
                            "com.fentavel.valrevik.ui.settings.view.SettingsMyTelescopeStorageDeleteAllObservations.<anonymous> (SettingsMyTelescopeStorageDeleteAllObservations.kt:54)"
                        )
                    }
                    val title = StringResources_androidKt.stringResource(2131888654, composer, 6)
                    val function = first as Function0<*>
                    val lambda = ComposableLambdaKt.rememberComposableLambda(830008629, true, ClickLambda(function, 19), composer, 54)
                    val actions = DeleteObservationsComposables.actions
                    val statusHolder = third as ObservationStatusHolder
                    val state = second as State<*>
                    // The scaffold modifier is null here. The content is a remembered composable
                    // lambda built from the state, configuration, callback and status holder, with
                    // a false flag.
                    TopBarScaffolds.TopBarScaffold(
                        null,
                        title,
                        lambda,
                        actions,
                        ComposableLambdaKt.rememberComposableLambda(
                            -1180263497,
                            true,
                            ComposeLambdaHost(5, state, configuration, function, statusHolder, false),
                            composer,
                            54
                        ),
                        composer,
                        28032,
                        1
                    )
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Storage section: a title and description 12dp apart, then 13dp down to a column
            // holding a header row and a full-width 1dp rule, then 8dp of spacing. The row shows
            // an uppercase caption and, pushed to the end by a weighted spacer, either a progress
            // indicator while the Boolean in firstCapture is true or a count text built from the
            // other two states.
            4 -> {
                val composer = composer as Composer
                val intValue = flags as Int
                if (composer.shouldExecute((intValue and 0x11) != 16, intValue and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            1743580594,
                            intValue,
                            -1,
                            "com.fentavel.valrevik.ui.settings.view.SettingsMyTelescopeStorage.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsMyTelescopeStorage.kt:129)"
                        )
                    }
                    val title = StringResources_androidKt.stringResource(2131888659, composer, 6)
                    val titleStyle = AppTypography.title
                    // Text colours are read from the LocalAppColors composition local through
                    // consume, at each call.
                    val localColors = UniTheme.LocalAppColors
                    TextKt.Text_Nvy7gAk(
                        title,
                        null,
                        (composer.consume(localColors) as AppColors).textPrimary,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        titleStyle,
                        composer,
                        0,
                        0,
                        131066
                    )
                    val companion = Modifier
                    Spacers.heightSpacer(12f, companion, composer, 6)
                    val description = StringResources_androidKt.stringResource(2131888657, composer, 6)
                    val bodyStyle = AppTypography.body
                    TextKt.Text_Nvy7gAk(
                        description,
                        null,
                        (composer.consume(localColors) as AppColors).textSecondary,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        bodyStyle,
                        composer,
                        0,
                        0,
                        131066
                    )
                    Spacers.heightSpacer(13f, companion, composer, 6)
                    val modifier = SizeKt.fillMaxWidth(companion, 1.0F)
                    val arrangement = Arrangement
                    val f = 8f
                    // The column puts 8dp between the header row and the rule; the same f is
                    // reused for the trailing spacer height.
                    val vertical = arrangement.spacedBy_0680j_4(Dp.constructor_impl(f))
                    val companion1 = Alignment
                    val policy = ColumnKt.columnMeasurePolicy(vertical, companion1.Start, composer, 6)
                    val hashCode = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0))
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    val modifier1 = ComposedModifierKt.materializeModifier(composer, modifier)
                    val companion2 = ComposeUiNode
                    val constructor = companion2.Constructor
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) composer.createNode(constructor) else composer.useNode()
                    val composer1 = Updater.constructor_impl(composer)
                    val keyHashSetter1 = androidx.collection.a_2.s(companion2, composer1, policy, composer1, currentCompositionLocalMap)
                    if (composer1.inserting || composer1.rememberedValue() != hashCode) {
                        androidx.collection.a_2.w(keyHashSetter1, hashCode, composer1, hashCode)
                    }
                    Updater.set_impl_2(composer1, modifier1, companion2.SetModifier)
                    val instance = ColumnScopeInstance
                    // The row uses start arrangement and top alignment; the weighted spacer inside
                    // it moves the trailing content to the end.
                    val policy1 = RowKt.rowMeasurePolicy(
                        arrangement.Start,
                        companion1.Top,
                        composer,
                        0
                    )
                    val hashCode1 = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0))
                    val currentCompositionLocalMap1 = composer.currentCompositionLocalMap
                    val modifier2 = ComposedModifierKt.materializeModifier(composer, companion)
                    val constructor1 = companion2.Constructor
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) composer.createNode(constructor1) else composer.useNode()
                    val composer2 = Updater.constructor_impl(composer)
                    val keyHashSetter2 = androidx.collection.a_2.s(companion2, composer2, policy1, composer2, currentCompositionLocalMap1)
                    if (composer2.inserting || composer2.rememberedValue() != hashCode1) {
                        androidx.collection.a_2.w(keyHashSetter2, hashCode1, composer2, hashCode1)
                    }
                    Updater.set_impl_2(composer2, modifier2, companion2.SetModifier)
                    val instance1 = RowScopeInstance
                    val f1 = 2f
                    val top = Dp.constructor_impl(f1)
                    val f2 = 4f
                    val modifier3 = PaddingKt.padding(companion, 0.0F, top, 0.0F, Dp.constructor_impl(f2))
                    // Uppercasing with Locale.ROOT keeps this header's casing the same on every
                    // device language.
                    val header = StringResources_androidKt.stringResource(2131888671, composer, 6).uppercase(Locale.ROOT)
                    val captionStyle: TextStyle = AppTypography.caption
                    TextKt.Text_Nvy7gAk(
                        header,
                        modifier3,
                        UniTheme.currentColorScheme(composer).textSecondary,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        1,
                        0,
                        null,
                        captionStyle,
                        composer,
                        48,
                        24576,
                        114680
                    )
                    // weight(1) gives the spacer all leftover row width, so the progress indicator
                    // or count sits at the row's end.
                    SpacerKt.Spacer(with(instance1) { companion.weight(1.0F) }, composer, 0)
                    // Separate replace-group keys keep the loading and count branches' slots
                    // apart.
                    if ((first as State<Boolean>).value) {
                        composer.startReplaceGroup(-28387913)
                        CircularProgressViewKt.CircularProgressView(null, 0, composer, 1)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-28299656)
                        val modifier4 = PaddingKt.padding(
                            companion,
                            0.0F,
                            Dp.constructor_impl(f1),
                            0.0F,
                            Dp.constructor_impl(f2)
                        )
                        // The count text is the second state's number truncated toward zero, then
                        // " / ", then the size of the list in the third state. For example, 7.9
                        // and a list of 12 entries give "7 / 12".
                        TextKt.Text_Nvy7gAk(
                            (second as State<Number>).value.toInt().toString() + " / " + (third as State<List<*>>).value.size,
                            modifier4,
                            UniTheme.currentColorScheme(composer).textSecondary,
                            null,
                            0L,
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            1,
                            0,
                            null,
                            captionStyle,
                            composer,
                            48,
                            24576,
                            114680
                        )
                        composer.endReplaceGroup()
                    }
                    // Closes the row; the rule below becomes the column's second child.
                    composer.endNode()
                    SpacerKt.Spacer(
                        BackgroundKt.background(
                            SizeKt.height(SizeKt.fillMaxWidth(companion, 1.0F), Dp.constructor_impl(1f)),
                            UniTheme.currentColorScheme(composer).textSecondary,
                            null,
                            2,
                            null
                        ),
                        composer,
                        0
                    )
                    // Closes the column; the final 8dp spacer is emitted after it, as a sibling.
                    composer.endNode()
                    SpacerKt.Spacer(SizeKt.height(companion, Dp.constructor_impl(f)), composer, 6)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Upload choice: a title, an 8dp spacer, then a row of two equally wide option cards
            // that both fill the row's height. Each card has a resource title, description and
            // icon, and a SettingsAction on the UploadDataViewModel (variant 0 or 1) that is
            // rebuilt when the view model instance changes.
            5 -> {
                val composer = composer as Composer
                val intValue = flags as Int
                if (composer.shouldExecute((intValue and 0x11) != 16, intValue and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            970538001,
                            intValue,
                            -1,
                            "com.fentavel.valrevik.ui.settings.view.SettingsUploadData.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsUploadData.kt:169)"
                        )
                    }
                    val title = StringResources_androidKt.stringResource(2131888687, composer, 6)
                    val bodyStyle = AppTypography.body
                    TextKt.Text_Nvy7gAk(
                        title,
                        null,
                        UniTheme.currentColorScheme(composer).textPrimary,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        bodyStyle,
                        composer,
                        0,
                        0,
                        131066
                    )
                    val companion = Modifier
                    val f = 8f
                    Spacers.heightSpacer(f, companion, composer, 6)
                    // IntrinsicSize.Min sizes the row to the taller card's minimum intrinsic
                    // height, so fillMaxHeight on both cards makes them equally tall.
                    val modifier = IntrinsicKt.height(companion, IntrinsicSize.Min)
                    val policy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.Top, composer, 0)
                    val hashCode = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0))
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    val modifier1 = ComposedModifierKt.materializeModifier(composer, modifier)
                    val companion1 = ComposeUiNode
                    val constructor = companion1.Constructor
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) composer.createNode(constructor) else composer.useNode()
                    val composer1 = Updater.constructor_impl(composer)
                    val keyHashSetter1 = androidx.collection.a_2.s(companion1, composer1, policy, composer1, currentCompositionLocalMap)
                    if (composer1.inserting || composer1.rememberedValue() != hashCode) {
                        androidx.collection.a_2.w(keyHashSetter1, hashCode, composer1, hashCode)
                    }
                    Updater.set_impl_2(composer1, modifier1, companion1.SetModifier)
                    val instance = RowScopeInstance
                    // weight(1) on each card splits the row's width equally between the two.
                    val modifier2 = SizeKt.fillMaxHeight(with(instance) { companion.weight(1.0F) }, 1.0F)
                    val firstTitle = StringResources_androidKt.stringResource(2131888627, composer, 6)
                    val state = second as MutableState<Boolean>
                    // The two cards read the two Booleans crosswise: the first gets !second and
                    // third, the second gets !third and second. For example, second true and third
                    // false give false and false to the first card, and true and true to the
                    // second.
                    val z = !state.value
                    val state1 = third as MutableState<Boolean>
                    val booleanValue = state1.value
                    val firstDescription = StringResources_androidKt.stringResource(2131888626, composer, 6)
                    val integer = 2131231077
                    val viewModel = first as UploadDataViewModel
                    val changedInstance = composer.changedInstance(viewModel)
                    var onFirstClick: Any? = composer.rememberedValue()
                    if (changedInstance || onFirstClick === Composer.Empty) {
                        onFirstClick = SettingsAction(
                            viewModel,
                            0
                        )
                        composer.updateRememberedValue(onFirstClick)
                    }
                    OptionCardKt.OptionCard(
                        modifier2,
                        null,
                        firstTitle,
                        integer,
                        firstDescription,
                        null,
                        onFirstClick as Function0<*>,
                        false,
                        null,
                        z,
                        booleanValue,
                        composer,
                        12585984,
                        0,
                        290
                    )
                    androidx.compose.foundation.text.contextmenu.internal.k_2.y(f, companion, composer, 6)
                    val modifier3 = SizeKt.fillMaxHeight(with(instance) { companion.weight(1.0F) }, 1.0F)
                    val secondTitle = StringResources_androidKt.stringResource(2131888677, composer, 6)
                    val z1 = !state1.value
                    val booleanValue1 = state.value
                    val secondDescription = StringResources_androidKt.stringResource(2131888676, composer, 6)
                    val integer1 = 2131231145
                    val changedInstance1 = composer.changedInstance(viewModel)
                    var onSecondClick: Any? = composer.rememberedValue()
                    if (changedInstance1 || onSecondClick === Composer.Empty) {
                        onSecondClick = SettingsAction(
                            viewModel,
                            1
                        )
                        composer.updateRememberedValue(onSecondClick)
                    }
                    OptionCardKt.OptionCard(
                        modifier3,
                        null,
                        secondTitle,
                        integer1,
                        secondDescription,
                        null,
                        onSecondClick as Function0<*>,
                        false,
                        null,
                        z1,
                        booleanValue1,
                        composer,
                        12585984,
                        0,
                        290
                    )
                    composer.endNode()
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Image format settings: an image-format cell whose change handler is
            // SettingsChangeHandler variant 1, a divider, then a switch showing the Boolean in
            // thirdCapture with variant 2. Both handlers are rebuilt when the
            // ObservationSettingsState instance changes.
            6 -> {
                val composer = composer as Composer
                val intValue = flags as Int
                if (composer.shouldExecute((intValue and 0x11) != 16, intValue and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            1185863328,
                            intValue,
                            -1,
                            "com.fentavel.valrevik.v5.uniModules.uniSettingsObservation.ui.screens.UniObservationSettingsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniObservationSettingsScreen.kt:88)"
                        )
                    }
                    val settingsState = second as ObservationSettingsState
                    val changedInstance = composer.changedInstance(settingsState)
                    var onFormatChange: Any? = composer.rememberedValue()
                    if (changedInstance || onFormatChange === Composer.Empty) {
                        onFormatChange = SettingsChangeHandler(
                            settingsState,
                            1
                        )
                        composer.updateRememberedValue(onFormatChange)
                    }
                    val formatChange = onFormatChange as Function1<*, *>
                    // The ImageFormatState from firstCapture is passed to the cell with the cached
                    // change handler.
                    ImageFormatCellKt.ImageFormatCell(first as ImageFormatState, formatChange, composer, 0)
                    SectionDividerKt.SectionDivider(composer, 0)
                    val title = StringResources_androidKt.stringResource(2131888510, composer, 6)
                    val description = StringResources_androidKt.stringResource(2131888509, composer, 6)
                    val booleanValue = (third as State<Boolean>).value
                    val changedInstance1 = composer.changedInstance(settingsState)
                    var onToggle: Any? = composer.rememberedValue()
                    if (changedInstance1 || onToggle === Composer.Empty) {
                        onToggle = SettingsChangeHandler(
                            settingsState,
                            2
                        )
                        composer.updateRememberedValue(onToggle)
                    }
                    SwitchCellKt.SwitchCell(
                        title,
                        booleanValue,
                        onToggle as Function1<*, *>,
                        null,
                        description,
                        composer,
                        0,
                        8
                    )
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Two further observation switches show the Booleans in the second and third captures,
            // using SettingsChangeHandler variants 3 and 4 on the settings state in firstCapture.
            // Neither cell gets a description.
            7 -> {
                val composer = composer as Composer
                val intValue = flags as Int
                if (composer.shouldExecute((intValue and 0x11) != 16, intValue and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            -1394794812,
                            intValue,
                            -1,
                            "com.fentavel.valrevik.v5.uniModules.uniSettingsObservation.ui.screens.UniObservationSettingsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniObservationSettingsScreen.kt:125)"
                        )
                    }
                    val title1 = StringResources_androidKt.stringResource(2131887262, composer, 6)
                    val booleanValue = (second as State<Boolean>).value
                    val settingsState = first as ObservationSettingsState
                    val changedInstance = composer.changedInstance(settingsState)
                    var onToggle: Any? = composer.rememberedValue()
                    if (changedInstance || onToggle === Composer.Empty) {
                        onToggle = SettingsChangeHandler(
                            settingsState,
                            3
                        )
                        composer.updateRememberedValue(onToggle)
                    }
                    SwitchCellKt.SwitchCell(
                        title1,
                        booleanValue,
                        onToggle as Function1<*, *>,
                        null,
                        null,
                        composer,
                        0,
                        24
                    )
                    SectionDividerKt.SectionDivider(composer, 0)
                    val title2 = StringResources_androidKt.stringResource(2131887260, composer, 6)
                    val booleanValue1 = (third as State<Boolean>).value
                    val changedInstance1 = composer.changedInstance(settingsState)
                    var onToggle2: Any? = composer.rememberedValue()
                    if (changedInstance1 || onToggle2 === Composer.Empty) {
                        onToggle2 = SettingsChangeHandler(
                            settingsState,
                            4
                        )
                        composer.updateRememberedValue(onToggle2)
                    }
                    SwitchCellKt.SwitchCell(
                        title2,
                        booleanValue1,
                        onToggle2 as Function1<*, *>,
                        null,
                        null,
                        composer,
                        0,
                        24
                    )
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Zoom gesture update: arg0 is the zoom factor and the second argument the pan Offset.
            // The new scale is the current scale times the zoom, clamped to 1..5. Pan accumulates
            // only while zoomed in, and returning to scale 1 resets the offset. For example, scale
            // 4 with zoom 1.5 gives 6, clamped to 5; scale 1.2 with zoom 0.8 gives 0.96, clamped
            // to 1, so the offset becomes Offset.Zero.
            8 -> {
                val floatValue = arg0 as Float
                val offset = composer as Offset
                val scaleState = second as MutableFloatState
                val scale = (scaleState.floatValue * floatValue).coerceIn(1.0F, 5.0F)
                val offsetState = third as MutableState<Offset>
                val newOffset = if (scale > 1.0F) {
                    offsetState.value + offset
                } else {
                    Offset.Zero
                }
                // Both states are written on every call, even when the values are unchanged.
                scaleState.floatValue = scale
                offsetState.value = newOffset
                // The optional callback gets true only above 1.05, so scales from 1.0 up to 1.05
                // report as not zoomed; 1.03 gives false and 1.2 gives true. A null first capture
                // skips the report.
                val onZoomChanged = first as ((Boolean) -> Unit)?
                if (onZoomChanged != null) {
                    onZoomChanged.invoke(scale > 1.05F)
                }
            }
            // Non-UI branch: arg0 must be a Throwable and the third argument a CoroutineContext.
            // The second argument is forwarded uncast, and the delegate's result is returned
            // instead of Unit.
            9 -> {
                val cause = arg0 as Throwable
                val context = flags as CoroutineContext
                val channel = second as BufferedChannel<*>
                val instance = third as SelectInstance<*>
                return BufferedChannel.a(firstCapture, channel, instance, cause, composer, context)
            }
            // Kinds 10 and 13 to 28 delegate to the private bodies above, with the composer and
            // flags cast from the second and third arguments.
            10 -> renderGalleryItem(arg0, composer as Composer, flags as Int)
            // Profile page content: arg0 is the content PaddingValues, tracked in the flags. It is
            // forwarded to the gallery with the GalleryViewModel, a Function1 and the
            // LazyGridState.
            11 -> {
                val values = arg0 as PaddingValues
                val composer = composer as Composer
                var intValue = flags as Int
                if ((intValue and 6) == 0) {
                    intValue = intValue or if (composer.changed(values)) 4 else 2
                }
                if (composer.shouldExecute((intValue and 0x13) != 18, intValue and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            1363207107,
                            intValue,
                            -1,
                            "com.fentavel.valrevik.ui.userprofile.view.UserProfilePageView.<anonymous> (UserProfilePage.kt:106)"
                        )
                    }
                    // Moves the padding's 3-bit state from bits 1 to 3 (this lambda's first
                    // parameter) to bits 4 to 6 (the gallery's second parameter, where values is
                    // passed). For example, 4 (changed) becomes 32 and 2 (same) becomes 16; the
                    // mask 0x70 drops every other bit.
                    val paddingFlags = intValue shl 3 and 0x70
                    UserProfileGalleryKt.UserProfileGallery(
                        null,
                        values,
                        first as GalleryViewModel,
                        second as Function1<*, *>,
                        third as LazyGridState,
                        composer,
                        paddingFlags
                    )
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Non-UI branch: the arguments are cast to a Path, a Size and a LayoutDirection and
            // passed with the three captures to a helper, whose result is returned.
            12 -> {
                val path = arg0 as Path
                val size = composer as Size
                val direction = flags as LayoutDirection
                return CarouselItemScopeImpl.a(first as CarouselItemScopeImpl, second as Shape, third as Density, path, size, direction)
            }
            13 -> renderObservationSheet(arg0, composer as Composer, flags as Int)
            14 -> renderAddDeviceSheet(arg0, composer as Composer, flags as Int)
            15 -> renderCalibrationBlockedScreen(arg0, composer as Composer, flags as Int)
            16 -> renderCalibrationModeScreen(arg0, composer as Composer, flags as Int)
            17 -> renderCalibrationWaitScreen(arg0, composer as Composer, flags as Int)
            18 -> renderDeviceSettingsItem(arg0, composer as Composer, flags as Int)
            19 -> renderDeviceSettingsContent(arg0, composer as Composer, flags as Int)
            20 -> renderHomeContent(arg0, composer as Composer, flags as Int)
            21 -> renderHomeSessionPanel(arg0, composer as Composer, flags as Int)
            22 -> renderHomeObservationsPanel(arg0, composer as Composer, flags as Int)
            23 -> renderHomeReportsPanel(arg0, composer as Composer, flags as Int)
            24 -> renderBluetoothConnection(arg0, composer as Composer, flags as Int)
            25 -> renderDeviceFilterMenu(arg0, composer as Composer, flags as Int)
            26 -> renderSettingsPreferencesSection(arg0, composer as Composer, flags as Int)
            27 -> renderGuidedTourSettings(arg0, composer as Composer, flags as Int)
            28 -> renderGuidedTourSettingsSections(arg0, composer as Composer, flags as Int)
            else -> {
                // Terrestrial data row: a title and description on the left with the stored size
                // on the right, a 1dp divider, then a clickable delete row. The size in
                // firstCapture shows as a resource text when zero and as a formatted file size
                // otherwise. The delete row is enabled and fully opaque only when the size is
                // above zero and the Boolean in secondCapture is false. While that Boolean is
                // true, it shows a red spinner instead of the delete icon.
                val composer = composer as Composer
                val intValue = flags as Int
                if (composer.shouldExecute((intValue and 0x11) != 16, intValue and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            1722161580,
                            intValue,
                            -1,
                            "com.fentavel.valrevik.v5.ui.screens.settings.screens.UniTerrestrialDataScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniTerrestrialDataScreen.kt:166)"
                        )
                    }
                    val companion = Modifier
                    val modifier = SizeKt.fillMaxWidth(companion, 1.0F)
                    val f = 16f
                    val constructorImpl = Dp.constructor_impl(f)
                    val f1 = 12f
                    // Sets 16dp horizontal and 12dp vertical padding; the same two values are
                    // reused for the delete row below.
                    val modifier1 = PaddingKt.padding(modifier, constructorImpl, Dp.constructor_impl(f1))
                    val companion1 = Alignment
                    val centerVertically = companion1.CenterVertically
                    val arrangement = Arrangement
                    val policy = RowKt.rowMeasurePolicy(arrangement.Start, centerVertically, composer, 48)
                    val hashCode = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0))
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    val modifier2 = ComposedModifierKt.materializeModifier(composer, modifier1)
                    val companion2 = ComposeUiNode
                    val constructor = companion2.Constructor
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) composer.createNode(constructor) else composer.useNode()
                    val composer1 = Updater.constructor_impl(composer)
                    val keyHashSetter1 = androidx.collection.a_2.s(companion2, composer1, policy, composer1, currentCompositionLocalMap)
                    if (composer1.inserting || composer1.rememberedValue() != hashCode) {
                        androidx.collection.a_2.w(keyHashSetter1, hashCode, composer1, hashCode)
                    }
                    Updater.set_impl_2(composer1, modifier2, companion2.SetModifier)
                    // The text column takes all width left after the trailing size text.
                    val modifier3 = with(RowScopeInstance) { companion.weight(1.0F) }
                    val policy1 = ColumnKt.columnMeasurePolicy(
                        arrangement.spacedBy_0680j_4(Dp.constructor_impl(4f)),
                        companion1.Start,
                        composer,
                        6
                    )
                    val hashCode1 = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0))
                    val currentCompositionLocalMap1 = composer.currentCompositionLocalMap
                    val modifier4 = ComposedModifierKt.materializeModifier(composer, modifier3)
                    val constructor1 = companion2.Constructor
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) composer.createNode(constructor1) else composer.useNode()
                    val composer2 = Updater.constructor_impl(composer)
                    val keyHashSetter2 = androidx.collection.a_2.s(companion2, composer2, policy1, composer2, currentCompositionLocalMap1)
                    if (composer2.inserting || composer2.rememberedValue() != hashCode1) {
                        androidx.collection.a_2.w(keyHashSetter2, hashCode1, composer2, hashCode1)
                    }
                    Updater.set_impl_2(composer2, modifier4, companion2.SetModifier)
                    val instance = ColumnScopeInstance
                    val title = StringResources_androidKt.stringResource(2131888696, composer, 6)
                    val bodySecondary = TextRole.BodySecondary
                    val style = UniTypography.textStyle(bodySecondary)
                    TextKt.Text_Nvy7gAk(
                        title,
                        null,
                        UniColors.labelText,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        style,
                        composer,
                        384,
                        0,
                        131066
                    )
                    val description = StringResources_androidKt.stringResource(2131888695, composer, 6)
                    val style1 = UniTypography.textStyle(TextRole.BodyCaption)
                    val captionColor = UniColors.captionText
                    TextKt.Text_Nvy7gAk(
                        description,
                        null,
                        captionColor,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        style1,
                        composer,
                        384,
                        0,
                        131066
                    )
                    composer.endNode()
                    val state = first as MutableLongState
                    val sizeText: String
                    // Zero bytes shows a fixed resource string. Any other value goes to
                    // Formatter.formatFileSize with the current Context, which picks the unit and
                    // the number format.
                    if (state.longValue == 0L) {
                        sizeText = ReplaceGroups.stringResource(composer, 1213181865, 2131888501, composer, 6)
                    } else {
                        // The formatting branch runs in its own replace group, so its
                        // composition-local read stays apart from the zero branch's slots.
                        composer.startReplaceGroup(1213297495)
                        sizeText = Formatter.formatFileSize(composer.consume(LocalContext), state.longValue)
                        composer.endReplaceGroup()
                    }
                    TextKt.Text_Nvy7gAk(
                        sizeText,
                        null,
                        captionColor,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        UniTypography.textStyle(bodySecondary),
                        composer,
                        384,
                        0,
                        131066
                    )
                    composer.endNode()
                    val dividerColor = UniColors.divider
                    DividerKt.HorizontalDivider_9IZ8Weo(
                        null,
                        Dp.constructor_impl(1f),
                        dividerColor,
                        composer,
                        432,
                        1
                    )
                    val modifier5 = SizeKt.fillMaxWidth(companion, 1.0F)
                    val longValue = state.longValue
                    val state1 = second as MutableState<Boolean>
                    // Size 2048 with the Boolean false gives alpha 1 and a clickable row; size 0,
                    // or the Boolean true, gives alpha 0.5 and a disabled click.
                    val modifier6 = AlphaKt.alpha(modifier5, if (longValue > 0L && !state1.value) 1.0F else 0.5F)
                    val z = state.longValue > 0L && !state1.value
                    var onDelete: Any? = composer.rememberedValue()
                    // The delete action is created once from the MutableState in thirdCapture.
                    // Whether it can fire is controlled by the clickable flag, not by rebuilding
                    // the action.
                    if (onDelete === Composer.Empty) {
                        val state2 = third as MutableState<*>
                        onDelete = ClickCallback(
                            10,
                            state2
                        )
                        composer.updateRememberedValue(onDelete)
                    }
                    // Padding comes after clickable in the chain, so taps on the 16dp and 12dp
                    // padding also reach the click handler.
                    val modifier7 = PaddingKt.padding(
                        ClickableKt.clickable(
                            modifier6,
                            z,
                            null,
                            null,
                            null,
                            onDelete as Function0<*>,
                            14,
                            null
                        ),
                        Dp.constructor_impl(f),
                        Dp.constructor_impl(f1)
                    )
                    val policy2 = androidx.compose.foundation.text.contextmenu.internal.k_2.g(
                        8,
                        arrangement,
                        companion1.CenterVertically,
                        composer,
                        54
                    )
                    val hashCode2 = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0))
                    val currentCompositionLocalMap2 = composer.currentCompositionLocalMap
                    val modifier8 = ComposedModifierKt.materializeModifier(composer, modifier7)
                    val constructor2 = companion2.Constructor
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) composer.createNode(constructor2) else composer.useNode()
                    val composer3 = Updater.constructor_impl(composer)
                    val keyHashSetter3 = androidx.collection.a_2.s(companion2, composer3, policy2, composer3, currentCompositionLocalMap2)
                    if (composer3.inserting || composer3.rememberedValue() != hashCode2) {
                        androidx.collection.a_2.w(keyHashSetter3, hashCode2, composer3, hashCode2)
                    }
                    Updater.set_impl_2(composer3, modifier8, companion2.SetModifier)
                    // The spinner and icon branches use separate group keys. The spinner is 16dp
                    // with a 2dp stroke and the icon is 20dp, both red.
                    if (state1.value) {
                        composer.startReplaceGroup(-269830341)
                        val modifier9 = SizeKt.size(companion, Dp.constructor_impl(f))
                        val constructorImpl1 = Dp.constructor_impl(2f)
                        ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(
                            modifier9,
                            Color.Red,
                            constructorImpl1,
                            0L,
                            0,
                            0.0F,
                            composer,
                            438,
                            56
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-269544986)
                        val delete: ImageVector = Icons.Default.Delete
                        val red = Color.Red
                        IconKt.Icon_ww6aTOc(
                            delete,
                            null,
                            SizeKt.size(companion, Dp.constructor_impl(20f)),
                            red,
                            composer,
                            3504,
                            0
                        )
                        composer.endReplaceGroup()
                    }
                    val deleteLabel = StringResources_androidKt.stringResource(2131888459, composer, 6)
                    val style2 = UniTypography.textStyle(bodySecondary)
                    TextKt.Text_Nvy7gAk(
                        deleteLabel,
                        null,
                        Color.Red,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        style2,
                        composer,
                        384,
                        0,
                        131066
                    )
                    composer.endNode()
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Unit is the result for every kind except 9 and 12, which return earlier.
        return Unit
    }
}
