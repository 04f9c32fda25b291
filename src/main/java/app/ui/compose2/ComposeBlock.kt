/*
 * Holds up to five captured values and a kind number, and when invoked as a two-argument function
 * runs the body that kind selects. Most kinds compose a piece of screen UI from a Composer and a
 * changed-flags Int, while kind 2 takes two Long progress amounts and records download progress.
 * The secondary constructors fix the kind and place their arguments into the capture slots in the
 * order each body reads them, so a slot's meaning depends on the kind. A composable body typically
 * decides whether to skip, optionally opens tracing, remembers callbacks keyed on the captures
 * they use, emits and closes layout nodes, then ends tracing. Remembered values are found by call
 * position, so the order of remember, changed and group calls inside a body must stay the same
 * across recompositions.
 */
package app.ui.compose2

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.Window
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.BorderKt
import androidx.compose.foundation.ScrollKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.WindowInsetsPadding_androidKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopyKt
import androidx.compose.material.icons.filled.ShareKt
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.AppBarKt
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ButtonKt
import androidx.compose.material3.IconButtonKt
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.SwitchKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.GenericFontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnitKt
import androidx.compose.ui.viewinterop.AndroidView_androidKt
import app.bluetooth.BluetoothScanViewModel
import app.bluetooth.ui.BluetoothLambdas
import app.catalog.components.DispatchingAction
import app.catalog.icons.CategoryIcons
import app.debug2.DaylightRowAction
import app.debug2.DebugMenuComponents
import app.debug2.DebugSettingsLambdas
import app.debug2.LambdaDispatcher
import app.debug2.OffsetStepAction
import app.debug2.StateFlagAction
import app.debug2.TimeDebugControlsContent
import app.debug2.TimeDebugOverlay
import app.debug2.TimeOffsetAction
import app.device.DeviceController
import app.download.source.DownloadSource
import app.download.tracking.DownloadJob
import app.download.tracking.DownloadTracker
import app.download2.DownloadItem
import app.embed.ViewFactory
import app.envision.control.EnvisionControlStore
import app.envision.control.EnvisionToggle
import app.home.HomeSheetContent
import app.layout.LayoutSpacers
import app.maps.camera.MapCameraState
import app.observation.MenuDismissAction
import app.onboarding2.ScreenConfiguration
import app.onboarding2.SizeClass
import app.onboarding3.DeferredAction
import app.quarator.DaylightController
import app.poimap.StateSetter
import app.science.ui.SupportActions
import app.settings.handlers.ToggleHandler
import app.valrevik.SettingsViewModel
import app.settings.ui.SettingsSectionContent
import app.settings3.DeviceSettingsComposables
import app.settings3.SwitchState
import app.terrestrial.TerrestrialDataViewModel
import app.terrestrial.data.TerrestrialDataSource
import app.terrestrial.model.TerrestrialDataState
import app.terrestrial.sections.TerrestrialDataSections
import app.terrestrial.target.TerrestrialTarget
import app.terrestrial.ui.TerrestrialDataLambdas
import app.time.Moment
import app.ui.actions.AppBarActions
import app.ui.actions.OperatorMenuContent
import app.ui.actions.ScopedStateAction
import app.ui.buttons.BackButtons
import app.ui.callbacks.ClickForwarder
import app.ui.callbacks.ObservationSettingContent
import app.ui.common.OperatorModeState
import app.ui.common.Spacers
import app.ui.helpers.UiHelpers
import app.ui.maps.InfoCardComposables
import app.ui.maps.MapLambdas
import app.ui.maps.MapMarker
import app.ui.compose2.StateResetAction
import app.ui.theme.ThemeColors
import app.ui.theme.UniTheme
import app.ui.theme.UniTypography
import app.window.WindowEffect
import kotlinx.coroutines.BuildersKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toJavaZoneId
import java.io.File
import java.io.Serializable
import java.text.DateFormat
import java.util.Date
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Intrinsics

// Several composable lambda bodies share this class; [kind] selects the one that runs.
class ComposeBlock(
    @JvmField val capture0: Any?,
    @JvmField val capture1: Any?,
    @JvmField val capture2: Any?,
    @JvmField val capture3: Any?,
    @JvmField val capture4: Any?,
    @JvmField val kind: Int,
) : Function2<Any?, Any?, Any> {

    /**
     * Builds the debug-menu location body (kind 4). The three states go to slots 0 to 2, the
     * context to slot 3 and the coroutine scope to slot 4, which is where that body casts them;
     * any other placement would fail those casts at composition.
     */
    constructor(
        context: Context,
        scope: CoroutineScope,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
    ) : this(state, state1, state2, context, scope, 4)

    /**
     * Builds the embedded-view body (kind 0). Slots 0 to 2 feed the launch effect, slot 3 is the
     * state the back button's handler is built from, and slot 4 holds the view, which may be null,
     * in which case no AndroidView is emitted.
     */
    constructor(
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        view: View?,
        state3: MutableState<*>,
    ) : this(state, state1, state2, state3, view, 0)

    /**
     * Builds the time debug overlay (kind 5). Slot 0 is the expanded flag, slot 1 the offset
     * state, slot 2 the close callback, slot 3 the speed index and slot 4 the list of speed
     * multipliers; the second state moves ahead of the callback here, so the argument order
     * differs from the slot order.
     */
    constructor(
        state: MutableState<*>,
        onClose: Function0<*>,
        speedIndex: MutableIntState,
        state1: MutableState<*>,
        speeds: List<*>,
    ) : this(state, state1, onClose, speedIndex, speeds, 5)

    /**
     * Builds the terrestrial data section body (kind 10), with the view model in slot 1, the
     * source in slot 2, the scope in slot 3 and the long state in slot 4; slot 0 holds the state
     * handed to that body's remembered action.
     */
    constructor(
        viewModel: TerrestrialDataViewModel,
        source: TerrestrialDataSource,
        scope: CoroutineScope,
        state: MutableState<*>,
        longState: MutableLongState,
    ) : this(state, viewModel, source, scope, longState, 10)

    /**
     * Lets the caller choose the kind. The state is moved to slot 0 and the three serializable
     * values and o follow in slots 1 to 4, so the chosen body must read its captures in that
     * layout.
     */
    constructor(
        serializable: Serializable?,
        serializable1: Serializable?,
        serializable2: Serializable?,
        o: Any?,
        state: MutableState<*>,
        kind: Int,
    ) : this(state, serializable, serializable1, serializable2, o, kind)

    /**
     * Builds the confirm-button body (kind 11). Both states go to slots 0 and 1, then the scope,
     * the source and the long state, matching the casts in that branch.
     */
    constructor(
        scope: CoroutineScope,
        source: TerrestrialDataSource,
        state: MutableState<*>,
        state1: MutableState<*>,
        longState: MutableLongState,
    ) : this(state, state1, scope, source, longState, 11)

    /**
     * Composes the kind 5 overlay, switching between a one-row collapsed bar and an expanded
     * column of controls on the Boolean held in slot 0. Every control acts on the speed index in
     * slot 3 and the offset state in slot 1, and the speed label and step handlers read the
     * multiplier list in slot 4.
     */
    private fun composeTimeDebugOverlay(p1: Any?, p2: Any?): Any {
        val composer = p1 as Composer
        val changed = p2 as Int
        // The body runs when the low two bits of changed differ from 2; when they equal 2 the
        // composer decides, and a false result jumps to skipToGroupEnd. For example, changed = 2
        // gives (2 and 3) == 2, so the parameters count as unchanged and the composer may skip.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            // Tracing is opened only while a trace is in progress, and the matching traceEventEnd
            // near the end of the body is guarded the same way, so the start and end stay paired
            // on every executed path.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(113720409, changed, -1, "com.example.skyapp.v5.uniModules.uniUI.components.debug.UniTimeDebugOverlay.<anonymous> (UniTimeDebugOverlay.kt:154)")
            }
            // Slot 0 must hold the expanded flag as a MutableState; the cast assumes the
            // constructor that fixes kind 5 built this instance.
            val expanded = capture0 as MutableState<*>
            // Reading the state's value during composition makes this body recompose whenever the
            // expanded flag changes, which is how the two branches swap.
            if (expanded.getValue() as Boolean) {
                // Expanded panel: header, playback controls, sunrise/sunset shortcuts and the full recalculation switch
                composer.startReplaceGroup(-883263741)
                val companion = Modifier.Companion
                // The outer column gets 10 dp of padding on every side and stacks its children
                // from the top, aligned to the start edge.
                val modifier = PaddingKt.padding_3ABfNKs(companion, Dp.constructor_impl(10f))
                val arrangement = Arrangement.INSTANCE
                val top = arrangement.getTop()
                val alignment = Alignment.Companion
                val measurePolicy: MeasurePolicy = ColumnKt.columnMeasurePolicy(top, alignment.getStart(), composer, 0)
                val hash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                val currentCompositionLocalMap: CompositionLocalMap = composer.getCurrentCompositionLocalMap()
                val materialize = ComposedModifierKt.materializeModifier(composer, modifier)
                val nodeCompanion = ComposeUiNode.Companion
                val constructor = nodeCompanion.getConstructor()
                // A missing applier means this body is running outside a UI composition, and
                // invalidApplier stops with an error before any node is touched.
                if (composer.getApplier() == null) {
                    ComposablesKt.invalidApplier()
                }
                // startReusableNode must be matched by exactly one endNode; this outer column
                // stays open until the end of the branch, after the last row.
                composer.startReusableNode()
                // On first composition, when the composer is inserting, a new layout node is
                // created from the constructor; on recomposition the existing node at this
                // position is reused instead.
                if (composer.getInserting()) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                val updater = Updater.constructor_impl(composer)
                val set = androidx.collection.a_2.s(nodeCompanion, updater, measurePolicy, updater, currentCompositionLocalMap)
                // The guarded call runs only when the node is new or the remembered value differs
                // from the current composite key hash; on recompositions where the hash is
                // unchanged it is skipped.
                if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), hash)) {
                    androidx.collection.a_2.w(set, hash, updater, hash)
                }
                // The materialized modifier is applied to the node after the measure policy and
                // composition locals have been handled.
                Updater.set_impl_2(updater, materialize, nodeCompanion.getSetModifier())
                val columnScopeInstance = ColumnScopeInstance.INSTANCE
                val modifier2 = SizeKt.`fillMaxWidth$default`(companion, 0f, 1, null)
                val centerVertically = alignment.getCenterVertically()
                // Header row: time, date, optional manual badge, then a weighted spacer that
                // pushes the collapse and close buttons to the end edge.
                val measurePolicy2: MeasurePolicy = RowKt.rowMeasurePolicy(arrangement.getStart(), centerVertically, composer, 48)
                val hash2 = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                val currentCompositionLocalMap2: CompositionLocalMap = composer.getCurrentCompositionLocalMap()
                val materialize2 = ComposedModifierKt.materializeModifier(composer, modifier2)
                val constructor2 = nodeCompanion.getConstructor()
                if (composer.getApplier() == null) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.getInserting()) {
                    composer.createNode(constructor2)
                } else {
                    composer.useNode()
                }
                val updater2 = Updater.constructor_impl(composer)
                val set2 = androidx.collection.a_2.s(nodeCompanion, updater2, measurePolicy2, updater2, currentCompositionLocalMap2)
                if (updater2.getInserting() || !Intrinsics.areEqual(updater2.rememberedValue(), hash2)) {
                    androidx.collection.a_2.w(set2, hash2, updater2, hash2)
                }
                Updater.set_impl_2(updater2, materialize2, nodeCompanion.getSetModifier())
                val rowScopeInstance = RowScopeInstance.INSTANCE
                val colors = Color.Companion
                val white = colors.getWhite_0d7_KjU()
                val sp = TextUnitKt.getSp(16)
                val fontFamilies = FontFamily.Companion
                val monospace: GenericFontFamily = fontFamilies.getMonospace()
                val fontWeights = FontWeight.Companion
                // The controller's formatted time is drawn in 16 sp medium monospace white text;
                // monospace keeps its width steady as the digits change.
                TextKt.Text_Nvy7gAk(DaylightController.formattedTime(), null, white, null, sp, null, fontWeights.getMedium(), monospace, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1597824, 0, 261930)
                SpacerKt.Spacer(SizeKt.width_3ABfNKs(companion, Dp.constructor_impl(6f)), composer, 6)
                // The date is formatted from the device's current instant at composition time, not
                // from a value supplied by DaylightController.
                val date = Date()
                // Style 2 is DateFormat.MEDIUM. The formatter is given the controller's zone,
                // converted from the kotlinx TimeZone through a Java zone ID, so the date is shown
                // in the same zone the controller uses.
                val dateInstance = DateFormat.getDateInstance(2)
                dateInstance.setTimeZone(java.util.TimeZone.getTimeZone((DaylightController.timeZoneState.getValue() as TimeZone).toJavaZoneId()))
                val dateText = dateInstance.format(date)
                // The date is drawn in 12 sp white at half opacity, so it reads as secondary to
                // the time beside it.
                TextKt.Text_Nvy7gAk(dateText, null, Color.`copy_wmQWz5c$default`(colors.getWhite_0d7_KjU(), 0.5f, 0f, 0f, 0f, 14, null), null, TextUnitKt.getSp(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24960, 0, 262122)
                val smallGap = 4f
                androidx.compose.foundation.text.contextmenu.internal.k_2.y(smallGap, companion, composer, 6)
                // manualMode is read on each composition; when it is false an empty group with a
                // different key is still opened and closed, so the two cases differ only inside
                // their own group.
                if (DaylightController.manualMode) {
                    composer.startReplaceGroup(1589876654)
                    TimeDebugOverlay.ManualBadge(composer, 0)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(1589935275)
                    composer.endReplaceGroup()
                }
                SpacerKt.Spacer(RowScope.`weight$default`(rowScopeInstance, companion, 1f, false, 2, null), composer, 0)
                // Remembered once: the slot holds Composer.Empty only on first composition, so the
                // collapse handler is built from the expanded state a single time and reused
                // afterwards, with no change check on that state.
                var rememberedValue = composer.rememberedValue()
                val composerCompanion = Composer.Companion
                if (rememberedValue == composerCompanion.getEmpty()) {
                    rememberedValue = StateSetter(29, expanded)
                    composer.updateRememberedValue(rememberedValue)
                }
                val buttonSize = 24f
                // The header's icon buttons are 24 dp, smaller than the 36 dp playback controls
                // below them.
                IconButtonKt.IconButton(rememberedValue as Function0<Unit>, SizeKt.size_3ABfNKs(companion, Dp.constructor_impl(buttonSize)), false, null, null, null, DebugSettingsLambdas.collapseIcon, composer, 1572918, 60)
                val onClose = capture2 as Function0<*>
                // composer.changed compares onClose with the value stored on the previous pass by
                // equality. A different callback rebuilds the close handler, built together with
                // the speed index and offset state; an equal one reuses the stored handler, so the
                // button keeps a stable lambda.
                val closeChanged = composer.changed(onClose)
                var rememberedValue2 = composer.rememberedValue()
                val speedIndex = capture3 as MutableIntState
                val offsetState = capture1 as MutableState<*>
                if (closeChanged || rememberedValue2 == composerCompanion.getEmpty()) {
                    rememberedValue2 = DeferredAction(onClose, speedIndex, offsetState, 4)
                    composer.updateRememberedValue(rememberedValue2)
                }
                IconButtonKt.IconButton(rememberedValue2 as Function0<Unit>, SizeKt.size_3ABfNKs(companion, Dp.constructor_impl(buttonSize)), false, null, null, null, DebugSettingsLambdas.closeIcon, composer, 1572912, 60)
                // Ends the header row; the next node started is the controls row, still inside the
                // outer column.
                composer.endNode()
                val rowGap = 8f
                Spacers.heightSpacer(rowGap, companion, composer, 6)
                val modifier3 = SizeKt.`fillMaxWidth$default`(companion, 0f, 1, null)
                val centerVertically2 = alignment.getCenterVertically()
                // Controls row, in order: reset icon, first step icon, Earlier button, a column
                // with the second step icon above the speed label, Now button, third step icon,
                // Later button. SpaceBetween spreads the leftover width evenly between them.
                val measurePolicy3: MeasurePolicy = RowKt.rowMeasurePolicy(arrangement.getSpaceBetween(), centerVertically2, composer, 54)
                val hash3 = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                val currentCompositionLocalMap3: CompositionLocalMap = composer.getCurrentCompositionLocalMap()
                val materialize3 = ComposedModifierKt.materializeModifier(composer, modifier3)
                val constructor3 = nodeCompanion.getConstructor()
                if (composer.getApplier() == null) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.getInserting()) {
                    composer.createNode(constructor3)
                } else {
                    composer.useNode()
                }
                val updater3 = Updater.constructor_impl(composer)
                val set3 = androidx.collection.a_2.s(nodeCompanion, updater3, measurePolicy3, updater3, currentCompositionLocalMap3)
                if (updater3.getInserting() || !Intrinsics.areEqual(updater3.rememberedValue(), hash3)) {
                    androidx.collection.a_2.w(set3, hash3, updater3, hash3)
                }
                Updater.set_impl_2(updater3, materialize3, nodeCompanion.getSetModifier())
                var rememberedValue3 = composer.rememberedValue()
                // The four TimeOffsetAction handlers differ only in their last argument, 0 to 3
                // for reset, earlier, now and later, and are each remembered once without a change
                // check.
                if (rememberedValue3 == composerCompanion.getEmpty()) {
                    rememberedValue3 = TimeOffsetAction(speedIndex, offsetState, 0)
                    composer.updateRememberedValue(rememberedValue3)
                }
                val controlSize = 36f
                IconButtonKt.IconButton(rememberedValue3 as Function0<Unit>, SizeKt.size_3ABfNKs(companion, Dp.constructor_impl(controlSize)), false, null, null, null, DebugSettingsLambdas.resetIcon, composer, 1572918, 60)
                val speeds = capture4 as List<*>
                // changedInstance compares by identity, so a new list object, even with equal
                // contents, rebuilds this step handler; the handlers bound only to the speed index
                // and offset state are never rebuilt.
                val speedsChanged = composer.changedInstance(speeds)
                var rememberedValue4 = composer.rememberedValue()
                if (speedsChanged || rememberedValue4 == composerCompanion.getEmpty()) {
                    rememberedValue4 = OffsetStepAction(speedIndex, offsetState, speeds, 0)
                    composer.updateRememberedValue(rememberedValue4)
                }
                // The icon content is a remembered composable lambda with its own constant key;
                // TimeDebugControlsContent gets the speed index and a variant number, 0, 1 or 2,
                // that differs per step button.
                IconButtonKt.IconButton(rememberedValue4 as Function0<Unit>, SizeKt.size_3ABfNKs(companion, Dp.constructor_impl(controlSize)), false, null, null, null, ComposableLambdaKt.rememberComposableLambda(-223199389, true, TimeDebugControlsContent(speedIndex, 0), composer, 54), composer, 1572912, 60)
                var rememberedValue5 = composer.rememberedValue()
                if (rememberedValue5 == composerCompanion.getEmpty()) {
                    rememberedValue5 = TimeOffsetAction(speedIndex, offsetState, 1)
                    composer.updateRememberedValue(rememberedValue5)
                }
                ButtonKt.TextButton(rememberedValue5 as Function0<Unit>, null, false, null, null, null, null, null, null, DebugSettingsLambdas.earlierLabel, composer, 805306374, 510)
                val centerHorizontally = alignment.getCenterHorizontally()
                // A nested column centres the second step button above the speed label; it is
                // closed by the endNode after the label, which leaves the controls row open for
                // the remaining buttons.
                val measurePolicy4: MeasurePolicy = ColumnKt.columnMeasurePolicy(arrangement.getTop(), centerHorizontally, composer, 48)
                val hash4 = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                val currentCompositionLocalMap4: CompositionLocalMap = composer.getCurrentCompositionLocalMap()
                val materialize4 = ComposedModifierKt.materializeModifier(composer, companion)
                val constructor4 = nodeCompanion.getConstructor()
                if (composer.getApplier() == null) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.getInserting()) {
                    composer.createNode(constructor4)
                } else {
                    composer.useNode()
                }
                val updater4 = Updater.constructor_impl(composer)
                val set4 = androidx.collection.a_2.s(nodeCompanion, updater4, measurePolicy4, updater4, currentCompositionLocalMap4)
                if (updater4.getInserting() || !Intrinsics.areEqual(updater4.rememberedValue(), hash4)) {
                    androidx.collection.a_2.w(set4, hash4, updater4, hash4)
                }
                Updater.set_impl_2(updater4, materialize4, nodeCompanion.getSetModifier())
                val speedsChanged2 = composer.changedInstance(speeds)
                var rememberedValue6 = composer.rememberedValue()
                if (speedsChanged2 || rememberedValue6 == composerCompanion.getEmpty()) {
                    rememberedValue6 = OffsetStepAction(speedIndex, offsetState, speeds, 1)
                    composer.updateRememberedValue(rememberedValue6)
                }
                IconButtonKt.IconButton(rememberedValue6 as Function0<Unit>, SizeKt.size_3ABfNKs(companion, Dp.constructor_impl(controlSize)), false, null, null, null, ComposableLambdaKt.rememberComposableLambda(-140808094, true, TimeDebugControlsContent(speedIndex, 1), composer, 54), composer, 1572912, 60)
                val speedText: String
                // Index 0 shows Paused. Otherwise the absolute index is clamped to the last list
                // position and that element is shown as a whole number with a direction sign. For
                // example, with a list of size 4 and index -6, min(6, 3) = 3; if element 3 is 60.0
                // the label reads < x60. With an empty list and a non-zero index, the clamp yields
                // -1 and get throws.
                if (speedIndex.getIntValue() == 0) {
                    speedText = "Paused"
                } else {
                    val multiplier = (speeds.get(Math.min(Math.abs(speedIndex.getIntValue()), speeds.size - 1)) as Number).toDouble().toInt()
                    speedText = (if (speedIndex.getIntValue() > 0) ">" else "<") + " x" + multiplier
                }
                // A running speed is shown in green and the paused state in white at 40% opacity,
                // matching the Paused text.
                val speedColor = if (speedIndex.getIntValue() != 0) {
                    colors.getGreen_0d7_KjU()
                } else {
                    Color.`copy_wmQWz5c$default`(colors.getWhite_0d7_KjU(), 0.4f, 0f, 0f, 0f, 14, null)
                }
                val sp1 = TextUnitKt.getSp(9)
                val monospace1: GenericFontFamily = fontFamilies.getMonospace()
                TextKt.Text_Nvy7gAk(speedText, null, speedColor, null, sp1, null, fontWeights.getSemiBold(), monospace1, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1597440, 0, 261930)
                composer.endNode()
                var rememberedValue7 = composer.rememberedValue()
                if (rememberedValue7 == composerCompanion.getEmpty()) {
                    rememberedValue7 = TimeOffsetAction(speedIndex, offsetState, 2)
                    composer.updateRememberedValue(rememberedValue7)
                }
                ButtonKt.TextButton(rememberedValue7 as Function0<Unit>, null, false, null, null, null, null, null, null, DebugSettingsLambdas.nowLabel, composer, 805306374, 510)
                val speedsChanged3 = composer.changedInstance(speeds)
                var rememberedValue8 = composer.rememberedValue()
                if (speedsChanged3 || rememberedValue8 == composerCompanion.getEmpty()) {
                    // The third step handler uses a different constructor, with the list first and
                    // no variant number; like the other two, it is rebuilt only when the list
                    // instance changes.
                    rememberedValue8 = OffsetStepAction(speeds, speedIndex, offsetState)
                    composer.updateRememberedValue(rememberedValue8)
                }
                IconButtonKt.IconButton(rememberedValue8 as Function0<Unit>, SizeKt.size_3ABfNKs(companion, Dp.constructor_impl(controlSize)), false, null, null, null, ComposableLambdaKt.rememberComposableLambda(1002466404, true, TimeDebugControlsContent(speedIndex, 2), composer, 54), composer, 1572912, 60)
                var rememberedValue9 = composer.rememberedValue()
                if (rememberedValue9 == composerCompanion.getEmpty()) {
                    rememberedValue9 = TimeOffsetAction(speedIndex, offsetState, 3)
                    composer.updateRememberedValue(rememberedValue9)
                }
                ButtonKt.TextButton(rememberedValue9 as Function0<Unit>, null, false, null, null, null, null, null, null, DebugSettingsLambdas.laterLabel, composer, 805306374, 510)
                // closes the controls row and adds the gap below it
                LayoutSpacers.endRowAndSpace(composer, smallGap, companion, composer, 6)
                val modifier5 = SizeKt.`fillMaxWidth$default`(companion, 0f, 1, null)
                // The shortcut row centres its Sunrise and Sunset buttons horizontally, and either
                // button may be absent.
                val measurePolicy5: MeasurePolicy = RowKt.rowMeasurePolicy(arrangement.getCenter(), alignment.getCenterVertically(), composer, 54)
                val hash5 = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                val currentCompositionLocalMap5: CompositionLocalMap = composer.getCurrentCompositionLocalMap()
                val materialize5 = ComposedModifierKt.materializeModifier(composer, modifier5)
                val constructor5 = nodeCompanion.getConstructor()
                if (composer.getApplier() == null) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.getInserting()) {
                    composer.createNode(constructor5)
                } else {
                    composer.useNode()
                }
                val updater5 = Updater.constructor_impl(composer)
                val set5 = androidx.collection.a_2.s(nodeCompanion, updater5, measurePolicy5, updater5, currentCompositionLocalMap5)
                if (updater5.getInserting() || !Intrinsics.areEqual(updater5.rememberedValue(), hash5)) {
                    androidx.collection.a_2.w(set5, hash5, updater5, hash5)
                }
                Updater.set_impl_2(updater5, materialize5, nodeCompanion.getSetModifier())
                // Sunrise and sunset come from the controller as nullable numbers and become
                // Moments from epoch milliseconds; a null value leaves that Moment null, and its
                // button is then not composed.
                val sunriseMillis: Number? = DaylightController.sunriseMillis
                val sunrise: Moment?
                if (sunriseMillis != null) {
                    val longValue = sunriseMillis.toLong()
                    sunrise = Moment.Companion.fromEpochMillis(longValue)
                } else {
                    sunrise = null
                }
                val sunsetMillis: Number? = DaylightController.sunsetMillis
                val sunset: Moment?
                if (sunsetMillis != null) {
                    val longValue = sunsetMillis.toLong()
                    sunset = Moment.Companion.fromEpochMillis(longValue)
                } else {
                    sunset = null
                }
                // Each optional button sits in its own keyed replace group, and the else side
                // opens an empty group with a different key, so the row composes the same way
                // whether one, both or neither time is known.
                if (sunrise != null) {
                    composer.startReplaceGroup(-556738278)
                    val sunriseColor = ColorKt.Color(4294944550L)
                    // The jump handler captures the Moment and is rebuilt whenever a different
                    // Moment instance arrives; variant 0 is used for sunrise and 1 for sunset.
                    val sunriseChanged = composer.changedInstance(sunrise)
                    var rememberedValue10 = composer.rememberedValue()
                    if (sunriseChanged || rememberedValue10 == composerCompanion.getEmpty()) {
                        rememberedValue10 = DaylightRowAction(sunrise, speedIndex, offsetState, 0)
                        composer.updateRememberedValue(rememberedValue10)
                    }
                    TimeDebugOverlay.EventButton("Sunrise", sunriseColor, rememberedValue10 as Function0<Unit>, composer, 54)
                    // The 8 dp gap follows the sunrise button only, so when there is no sunrise no
                    // leading gap appears before Sunset.
                    SpacerKt.Spacer(SizeKt.width_3ABfNKs(companion, Dp.constructor_impl(rowGap)), composer, 6)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-556345229)
                    composer.endReplaceGroup()
                }
                if (sunset != null) {
                    composer.startReplaceGroup(-556293583)
                    val sunsetColor = ColorKt.Color(4284246976L)
                    val sunsetChanged = composer.changedInstance(sunset)
                    var rememberedValue11 = composer.rememberedValue()
                    if (sunsetChanged || rememberedValue11 == composerCompanion.getEmpty()) {
                        rememberedValue11 = DaylightRowAction(sunset, speedIndex, offsetState, 1)
                        composer.updateRememberedValue(rememberedValue11)
                    }
                    TimeDebugOverlay.EventButton("Sunset", sunsetColor, rememberedValue11 as Function0<Unit>, composer, 54)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-555953389)
                    composer.endReplaceGroup()
                }
                // The same helper as after the controls row follows the shortcut row, adding the
                // small 4 dp gap before the switch row.
                LayoutSpacers.endRowAndSpace(composer, smallGap, companion, composer, 6)
                // The switch row is padded 4 dp horizontally only; the default argument leaves its
                // vertical padding at zero.
                val modifier6 = PaddingKt.`padding_VpY3zN4$default`(SizeKt.`fillMaxWidth$default`(companion, 0f, 1, null), Dp.constructor_impl(smallGap), 0f, 2, null)
                val centerVertically3 = alignment.getCenterVertically()
                val measurePolicy6: MeasurePolicy = RowKt.rowMeasurePolicy(arrangement.getStart(), centerVertically3, composer, 48)
                val hash6 = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                val currentCompositionLocalMap6: CompositionLocalMap = composer.getCurrentCompositionLocalMap()
                val materialize6 = ComposedModifierKt.materializeModifier(composer, modifier6)
                val constructor6 = nodeCompanion.getConstructor()
                if (composer.getApplier() == null) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.getInserting()) {
                    composer.createNode(constructor6)
                } else {
                    composer.useNode()
                }
                val updater6 = Updater.constructor_impl(composer)
                val set6 = androidx.collection.a_2.s(nodeCompanion, updater6, measurePolicy6, updater6, currentCompositionLocalMap6)
                if (updater6.getInserting() || !Intrinsics.areEqual(updater6.rememberedValue(), hash6)) {
                    androidx.collection.a_2.w(set6, hash6, updater6, hash6)
                }
                Updater.set_impl_2(updater6, materialize6, nodeCompanion.getSetModifier())
                // The label is yellow when DaylightController.loaded is true and half-transparent
                // white otherwise, so it follows the switch position.
                TextKt.Text_Nvy7gAk("Full Recalc", null, if (DaylightController.loaded) colors.getYellow_0d7_KjU() else Color.`copy_wmQWz5c$default`(colors.getWhite_0d7_KjU(), 0.5f, 0f, 0f, 0f, 14, null), null, TextUnitKt.getSp(10), null, fontWeights.getSemiBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1597446, 0, 262058)
                SpacerKt.Spacer(RowScope.`weight$default`(rowScopeInstance, companion, 1f, false, 2, null), composer, 0)
                // The switch position comes only from loaded, and its change handler is remembered
                // once without a change check; toggling shows no movement until loaded reads
                // differently on a later composition.
                val fullRecalc = DaylightController.loaded
                var rememberedValue12 = composer.rememberedValue()
                if (rememberedValue12 == composerCompanion.getEmpty()) {
                    rememberedValue12 = LambdaDispatcher(2)
                    composer.updateRememberedValue(rememberedValue12)
                }
                // The checked track uses yellow, and the 24 dp height matches the header's icon
                // buttons.
                SwitchKt.Switch(fullRecalc, rememberedValue12 as Function1<Any?, Any?>, SizeKt.height_3ABfNKs(companion, Dp.constructor_impl(buttonSize)), null, false, SwitchDefaults.INSTANCE.colors_V1nXRL4(0L, colors.getYellow_0d7_KjU(), 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, composer, 48, SwitchDefaults.`$stable` shl 18, 65533), null, composer, 432, 88)
                // Closes the switch row and then the outer column opened at the start of this
                // branch, before the branch's replace group ends.
                composer.endNode()
                composer.endNode()
                composer.endReplaceGroup()
            } else {
                // Collapsed bar: current time and the expand button
                composer.startReplaceGroup(-884435541)
                val companion = Modifier.Companion
                val horizontalPadding = Dp.constructor_impl(12f)
                val gap = 8f
                // The collapsed bar is a single vertically centred row with 12 dp horizontal and 8
                // dp vertical padding.
                val modifier = PaddingKt.padding_VpY3zN4(companion, horizontalPadding, Dp.constructor_impl(gap))
                val centerVertically = Alignment.Companion.getCenterVertically()
                val measurePolicy: MeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), centerVertically, composer, 48)
                val hash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                val currentCompositionLocalMap: CompositionLocalMap = composer.getCurrentCompositionLocalMap()
                val materialize = ComposedModifierKt.materializeModifier(composer, modifier)
                val nodeCompanion = ComposeUiNode.Companion
                val constructor = nodeCompanion.getConstructor()
                if (composer.getApplier() == null) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.getInserting()) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                val updater = Updater.constructor_impl(composer)
                val set = androidx.collection.a_2.s(nodeCompanion, updater, measurePolicy, updater, currentCompositionLocalMap)
                if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), hash)) {
                    androidx.collection.a_2.w(set, hash, updater, hash)
                }
                Updater.set_impl_2(updater, materialize, nodeCompanion.getSetModifier())
                val rowScopeInstance = RowScopeInstance.INSTANCE
                val text = DaylightController.formattedTime()
                val white = Color.Companion.getWhite_0d7_KjU()
                val sp = TextUnitKt.getSp(14)
                val monospace: GenericFontFamily = FontFamily.Companion.getMonospace()
                // The time here uses 14 sp, against 16 sp in the expanded header.
                TextKt.Text_Nvy7gAk(text, null, white, null, sp, null, FontWeight.Companion.getMedium(), monospace, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1597824, 0, 261930)
                // The weighted spacer takes all the remaining width, pushing the optional badge
                // and the expand button to the end edge.
                SpacerKt.Spacer(RowScope.`weight$default`(rowScopeInstance, companion, 1f, false, 2, null), composer, 0)
                // Unlike the expanded header, the badge here is followed by an 8 dp gap before the
                // expand button.
                if (DaylightController.manualMode) {
                    composer.startReplaceGroup(551746180)
                    TimeDebugOverlay.ManualBadge(composer, 0)
                    SpacerKt.Spacer(SizeKt.width_3ABfNKs(companion, Dp.constructor_impl(gap)), composer, 6)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(551844202)
                    composer.endReplaceGroup()
                }
                var rememberedValue = composer.rememberedValue()
                // Built once from the expanded state. The expand handler is a separate object of a
                // different type from the collapse handler in the expanded branch, and each lives
                // in its own group's slot.
                if (rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = StateFlagAction(0, expanded)
                    composer.updateRememberedValue(rememberedValue)
                }
                IconButtonKt.IconButton(rememberedValue as Function0<Unit>, SizeKt.size_3ABfNKs(companion, Dp.constructor_impl(28f)), false, null, null, null, DebugSettingsLambdas.expandIcon, composer, 1572918, 60)
                composer.endNode()
                composer.endReplaceGroup()
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            // A skipped body must still call skipToGroupEnd so the composer moves past this
            // lambda's group and keeps the slots that follow in place.
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Dispatches on kind. Kinds 0, 1 and 3 to 11 treat a1 as the Composer and a2 as the changed
     * bits, kind 2 treats them as two Long progress amounts, and any kind outside 0 to 11 reaches
     * the dropdown-menu branch.
     */
    override fun invoke(a1: Any?, a2: Any?): Any {
        // Every branch returns this Unit value, including kind 2, which composes nothing.
        val result = Unit
        when (kind) {
            0 -> {
                val composer = a1 as Composer
                val changed = a2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1730273060, changed, -1, "com.example.skyapp.v5.uniModules.uniWhatsNew.ui.components.UniWhatsNewYouTubeEmbed.<anonymous> (UniWhatsNewYouTubeEmbed.kt:187)")
                    }
                    // The context comes from the current Android view; only when it is an Activity
                    // is its window fetched, otherwise window stays null and is still passed to
                    // the effect.
                    val context = composer.consume(AndroidCompositionLocals_androidKt.getLocalView()).getContext()
                    val activity: Activity? = if (context is Activity) context else null
                    val window: Window? = if (activity != null) activity.getWindow() else null
                    // The window effect is rebuilt when the window instance changes, but
                    // DisposableEffect is keyed on Unit, so the effect runs once when this body
                    // enters composition and disposes when it leaves; a rebuilt lambda does not
                    // restart it.
                    val windowChanged = composer.changedInstance(window)
                    var rememberedValue = composer.rememberedValue()
                    if (windowChanged || rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = WindowEffect(window, 5)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    EffectsKt.DisposableEffect(result, rememberedValue as Function1<Any?, Any?>, composer, 6)
                    var rememberedValue2 = composer.rememberedValue()
                    val composerCompanion = Composer.Companion
                    // The launch block is created once from slots 0 to 2. LaunchedEffect keyed on
                    // Unit starts its coroutine when the body enters composition and cancels it
                    // when the body leaves.
                    if (rememberedValue2 == composerCompanion.getEmpty()) {
                        val state = capture0 as MutableState<*>
                        val state1 = capture1 as MutableState<*>
                        val state2 = capture2 as MutableState<*>
                        rememberedValue2 = EmbedLaunchEffect(state, state1, state2, null)
                        composer.updateRememberedValue(rememberedValue2)
                    }
                    EffectsKt.LaunchedEffect(result, rememberedValue2 as Function2<Any?, Any?, Any?>, composer, 6)
                    val companion = Modifier.Companion
                    // The full-screen box paints black behind the embedded view and centres its
                    // children.
                    val modifier = BackgroundKt.`background_bw27NRU$default`(SizeKt.`fillMaxSize$default`(companion, 0f, 1, null), Color.Companion.getBlack_0d7_KjU(), null, 2, null)
                    val alignment = Alignment.Companion
                    val measurePolicy: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.getCenter(), false)
                    val hash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                    val currentCompositionLocalMap: CompositionLocalMap = composer.getCurrentCompositionLocalMap()
                    val materialize = ComposedModifierKt.materializeModifier(composer, modifier)
                    val nodeCompanion = ComposeUiNode.Companion
                    val constructor = nodeCompanion.getConstructor()
                    if (composer.getApplier() == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.getInserting()) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val updater = Updater.constructor_impl(composer)
                    val set = androidx.collection.a_2.s(nodeCompanion, updater, measurePolicy, updater, currentCompositionLocalMap)
                    if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), hash)) {
                        androidx.collection.a_2.w(set, hash, updater, hash)
                    }
                    Updater.set_impl_2(updater, materialize, nodeCompanion.getSetModifier())
                    val scope: BoxScope = BoxScopeInstance.INSTANCE
                    // Slot 4 may hold null; then only the back button is drawn over the black
                    // background.
                    val view = capture4 as View?
                    if (view != null) {
                        composer.startReplaceGroup(304498842)
                        // The factory is rebuilt when a different view instance is captured.
                        // AndroidView calls its factory when its node is created, so a rebuilt
                        // factory only takes effect once a new node is made.
                        val viewChanged = composer.changedInstance(view)
                        var rememberedValue3 = composer.rememberedValue()
                        if (viewChanged || rememberedValue3 == composerCompanion.getEmpty()) {
                            rememberedValue3 = ViewFactory(view, 1)
                            composer.updateRememberedValue(rememberedValue3)
                        }
                        // Status bar padding is applied before navigation bar padding, keeping the
                        // embedded view clear of both system bars inside the full-size box.
                        AndroidView_androidKt.AndroidView(rememberedValue3 as Function1<Any?, Any?>, WindowInsetsPadding_androidKt.navigationBarsPadding(WindowInsetsPadding_androidKt.statusBarsPadding(SizeKt.`fillMaxSize$default`(companion, 0f, 1, null))), null, composer, 0, 4)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(304712184)
                        composer.endReplaceGroup()
                    }
                    // The back handler is built once from the state in slot 3 and reused on every
                    // recomposition.
                    var rememberedValue4 = composer.rememberedValue()
                    if (rememberedValue4 == composerCompanion.getEmpty()) {
                        val state = capture3 as MutableState<*>
                        rememberedValue4 = StateToggleAction(11, state)
                        composer.updateRememberedValue(rememberedValue4)
                    }
                    val onBack = rememberedValue4 as Function0<Unit>
                    // The back button is emitted after the AndroidView, so the box draws it above
                    // the view. Its modifiers are applied in order: aligned to the top-start
                    // corner, pushed below the status bar, inset 16 dp, then sized 40 dp.
                    BackButtons.BackButton(6, composer, SizeKt.size_3ABfNKs(PaddingKt.padding_3ABfNKs(WindowInsetsPadding_androidKt.statusBarsPadding(scope.align(companion, alignment.getTopStart())), Dp.constructor_impl(16f)), Dp.constructor_impl(40f)), onBack)
                    // Closes the box node; the optional AndroidView and the back button are its
                    // only children.
                    composer.endNode()
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return result
            }
            1 -> {
                val composer = a1 as Composer
                val changed = a2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-379257090, changed, -1, "com.example.skyapp.ui.settings.view.SettingsObservation.<anonymous>.<anonymous> (SettingsObservation.kt:70)")
                    }
                    val companion = Modifier.Companion
                    // A full-width box is the parent, so on larger screens the column can be
                    // centred inside it.
                    val modifier = SizeKt.`fillMaxWidth$default`(companion, 0f, 1, null)
                    val alignment = Alignment.Companion
                    val measurePolicy: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.getTopStart(), false)
                    val hash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                    val currentCompositionLocalMap: CompositionLocalMap = composer.getCurrentCompositionLocalMap()
                    val materialize = ComposedModifierKt.materializeModifier(composer, modifier)
                    val nodeCompanion = ComposeUiNode.Companion
                    val constructor = nodeCompanion.getConstructor()
                    if (composer.getApplier() == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.getInserting()) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val updater = Updater.constructor_impl(composer)
                    val set = androidx.collection.a_2.s(nodeCompanion, updater, measurePolicy, updater, currentCompositionLocalMap)
                    if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), hash)) {
                        androidx.collection.a_2.w(set, hash, updater, hash)
                    }
                    Updater.set_impl_2(updater, materialize, nodeCompanion.getSetModifier())
                    val scope: BoxScope = BoxScopeInstance.INSTANCE
                    // Slot 0 holds the screen configuration that decides whether the content width
                    // is capped.
                    val configuration = capture0 as ScreenConfiguration
                    // on medium and larger screens the content is centered with a width limit
                    val modifier2 = ScrollKt.`verticalScroll$default`(
                        if (configuration.sizeClass.compareTo(SizeClass.Medium) >= 0) {
                            // compareTo against Medium is zero or positive for Medium and any size
                            // class ordered after it. Those cases cap the column at
                            // maxContentWidth and centre it in the box, while smaller classes use
                            // the plain modifier and fill the width.
                            scope.align(SizeKt.`widthIn_VpY3zN4$default`(companion, 0f, configuration.maxContentWidth, 1, null), alignment.getCenter())
                        } else {
                            companion
                        },
                        ScrollKt.rememberScrollState(0, composer, 0, 1), false, null, false, 14, null
                    )
                    val horizontalPadding = 16f
                    // The horizontal padding is applied after the scroll modifier, so it sits
                    // inside the scrolled area and inside the width cap.
                    val modifier3 = PaddingKt.`padding_VpY3zN4$default`(modifier2, Dp.constructor_impl(horizontalPadding), 0f, 2, null)
                    val measurePolicy2: MeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), alignment.getStart(), composer, 0)
                    val hash2 = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                    val currentCompositionLocalMap2: CompositionLocalMap = composer.getCurrentCompositionLocalMap()
                    val materialize2 = ComposedModifierKt.materializeModifier(composer, modifier3)
                    val constructor2 = nodeCompanion.getConstructor()
                    if (composer.getApplier() == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.getInserting()) {
                        composer.createNode(constructor2)
                    } else {
                        composer.useNode()
                    }
                    val updater2 = Updater.constructor_impl(composer)
                    val set2 = androidx.collection.a_2.s(nodeCompanion, updater2, measurePolicy2, updater2, currentCompositionLocalMap2)
                    if (updater2.getInserting() || !Intrinsics.areEqual(updater2.rememberedValue(), hash2)) {
                        androidx.collection.a_2.w(set2, hash2, updater2, hash2)
                    }
                    Updater.set_impl_2(updater2, materialize2, nodeCompanion.getSetModifier())
                    val columnScopeInstance = ColumnScopeInstance.INSTANCE
                    Spacers.heightSpacer(8f, companion, composer, 6)
                    // Titles are read through stringResource, so they follow the resources of the
                    // current configuration.
                    val title = StringResources_androidKt.stringResource(2131888502, composer, 6)
                    val titleStyle: TextStyle = UniTypography.title
                    TextKt.Text_Nvy7gAk(title, null, UniTheme.colors(composer).textPrimary(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 0, 0, 131066)
                    // The 16 dp value reused from horizontalPadding is a vertical gap here,
                    // between the title and the first section.
                    Spacers.heightSpacer(horizontalPadding, companion, composer, 6)
                    val section1 = StringResources_androidKt.stringResource(2131888511, composer, 6)
                    val viewModel = capture1 as SettingsViewModel
                    val state = capture2 as State<*>
                    // Each section receives the same view model with a different state (slots 2, 3
                    // and 4) and a content variant 0, 1 or 2. The remembered composable lambdas
                    // use distinct keys, so each section keeps its own slot.
                    SettingsSectionContent.Section(null, section1, ComposableLambdaKt.rememberComposableLambda(1919538385, true, ObservationSettingContent(viewModel, state, 0), composer, 54), composer, 384)
                    val sectionGap = 32f
                    Spacers.heightSpacer(sectionGap, companion, composer, 6)
                    val section2 = StringResources_androidKt.stringResource(2131888506, composer, 6)
                    val state1 = capture3 as State<*>
                    SettingsSectionContent.Section(null, section2, ComposableLambdaKt.rememberComposableLambda(927859706, true, ObservationSettingContent(viewModel, state1, 1), composer, 54), composer, 384)
                    Spacers.heightSpacer(sectionGap, companion, composer, 6)
                    val section3 = StringResources_androidKt.stringResource(2131888526, composer, 6)
                    val state2 = capture4 as State<*>
                    SettingsSectionContent.Section(null, section3, ComposableLambdaKt.rememberComposableLambda(1499089049, true, ObservationSettingContent(viewModel, state2, 2), composer, 54), composer, 384)
                    // A trailing 32 dp spacer leaves room after the last section at the end of the
                    // scrolled content.
                    SpacerKt.Spacer(SizeKt.height_3ABfNKs(companion, Dp.constructor_impl(sectionGap)), composer, 6)
                    // Closes the column and then the box, in reverse order of opening.
                    composer.endNode()
                    composer.endNode()
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return result
            }
            2 -> {
                // This kind is a progress callback rather than UI. a1 and a2 arrive boxed and are
                // cast to Long, so a caller passing Int values would fail the cast.
                val downloaded = a1 as Long
                val total = a2 as Long
                // Slot 0 is a shared mutable reference. Writing the copy back means the next call
                // builds on the latest item, not on the one first captured.
                val itemRef = capture0 as kotlin.jvm.internal.Ref.ObjectRef<Any?>
                val current = itemRef.element as DownloadItem
                // The copy carries the new downloaded and total amounts and is stamped with the
                // current wall-clock time in milliseconds.
                val updated = DownloadItem.copyDefault(current, null, downloaded, total, null, System.currentTimeMillis(), 207)
                itemRef.element = updated
                val tracker = capture1 as DownloadTracker
                // The tracker receives the updated item before the job is launched.
                tracker.update(updated)
                val name = capture2 as String?
                val source = capture3 as DownloadSource
                val file = capture4 as File
                // A new DownloadJob is built on every call from the tracker, name, source and file
                // in slots 1 to 4 plus the latest amounts. It is then launched in the tracker's
                // own scope with the default context and start options.
                val job = DownloadJob(tracker, name, source, file, downloaded, total, null)
                BuildersKt.`launch$default`(tracker.scope, null, null, job, 3, null)
                return result
            }
            3 -> {
                val composer = a1 as Composer
                val changed = a2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(856563124, changed, -1, "com.example.skyapp.v5.uniModules.galbeTec.ui.components.GalbeTecInfoCardTerrestrial.<anonymous> (GalbeTecInfoCardTerrestrial.kt:187)")
                    }
                    // Latitude and longitude arrive boxed in slots 1 and 2 and are unboxed by the
                    // Double casts.
                    val latitude = capture1 as Double
                    val longitude = capture2 as Double
                    val target = capture4 as TerrestrialTarget
                    val category = target.category()
                    // The icon is looked up only when the target reports a category; with none,
                    // null is passed and the card gets no icon id.
                    val icon: Int? = if (category != null) CategoryIcons.iconFor(category) else null
                    var rememberedValue = composer.rememberedValue()
                    if (rememberedValue == Composer.Companion.getEmpty()) {
                        val state = capture0 as MutableState<*>
                        // The dismiss handler is built once from the state in slot 0 and reused on
                        // every recomposition.
                        rememberedValue = StateResetAction(23, state)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    val onDismiss = rememberedValue as Function0<Unit>
                    // Slot 3 supplies the card's optional name text, and the target's details are
                    // read on each composition.
                    InfoCardComposables.TerrestrialInfoCard(latitude, longitude, capture3 as String?, icon, target.details, onDismiss, composer, 196608)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return result
            }
            4 -> {
                val composer = a1 as Composer
                val changed = a2 as Int
                if (composer.shouldExecute((changed and 3) != 2, 1 and changed)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(743928316, changed, -1, "com.example.skyapp.v5.uniModules.uniUI.components.debug.UniDebugMenu.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniDebugMenu.kt:1559)")
                    }
                    // Order: header and divider, then the Copy Location item, a divider and the
                    // Share Location item.
                    DebugMenuComponents.SectionHeader(composer, 0)
                    DebugMenuComponents.ItemDivider(composer, 0)
                    val icons = Icons.INSTANCE
                    val copyIcon: ImageVector = ContentCopyKt.getContentCopy(icons.getDefault())
                    // The change checks are combined with a non-short-circuit or, so every changed
                    // call runs on each pass; stopping early would leave slots unread and shift
                    // the remembered values that follow.
                    val invalid = composer.changed(false) or composer.changed(null as Any?) or composer.changed(null as Any?)
                    val context = capture3 as Context
                    val invalid2 = invalid or composer.changedInstance(context)
                    val scope = capture4 as CoroutineScope
                    val invalid3 = invalid2 or composer.changedInstance(scope)
                    var rememberedValue = composer.rememberedValue()
                    if (invalid3 || rememberedValue == Composer.Companion.getEmpty()) {
                        val state = capture1 as MutableState<*>
                        val state1 = capture2 as MutableState<*>
                        val state2 = capture0 as MutableState<*>
                        // The copy handler receives the context and scope, then the three states
                        // with slot 0 passed first among them. It is rebuilt when the context or
                        // scope instance changes.
                        rememberedValue = DispatchingAction(context, scope, state2, state, state1, 8)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    DebugMenuComponents.MenuItem(copyIcon, "Copy Location", "Copy coordinates to clipboard", 0L, false, rememberedValue as Function0<Unit>, composer, 432, 24)
                    DebugMenuComponents.ItemDivider(composer, 0)
                    val shareIcon: ImageVector = ShareKt.getShare(icons.getDefault())
                    val invalid4 = composer.changed(false) or composer.changed(null as Any?) or composer.changed(null as Any?) or composer.changedInstance(context)
                    var rememberedValue2 = composer.rememberedValue()
                    if (invalid4 || rememberedValue2 == Composer.Companion.getEmpty()) {
                        // The share handler needs only the context, so among the captures only a
                        // change of context instance rebuilds it.
                        rememberedValue2 = SupportActions(context, 11)
                        composer.updateRememberedValue(rememberedValue2)
                    }
                    DebugMenuComponents.MenuItem(shareIcon, "Share Location", "Share coordinates via share sheet", 0L, false, rememberedValue2 as Function0<Unit>, composer, 432, 24)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return result
            }
            5 -> return composeTimeDebugOverlay(a1, a2)
            6 -> {
                val composer = a1 as Composer
                val changed = a2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(379451538, changed, -1, "com.example.skyapp.v5.ui.screens.deviceSettings.EnvisionSettingsSections.<anonymous>.<anonymous> (UniDeviceSettingsScreen.kt:1383)")
                    }
                    // Three switch rows with dividers between them, none after the last: two rows
                    // handled through the store and a third through the device controller.
                    val title = StringResources_androidKt.stringResource(2131886842, composer, 6)
                    val subtitle = StringResources_androidKt.stringResource(2131886841, composer, 6)
                    // Each row's checked value is read from its State on every composition and
                    // wrapped in a new SwitchState.
                    val checked = (capture2 as State<*>).getValue() as Boolean
                    val switchState = SwitchState(checked)
                    val store = capture0 as EnvisionControlStore
                    val storeChanged = composer.changedInstance(store)
                    var rememberedValue = composer.rememberedValue()
                    if (storeChanged || rememberedValue == Composer.Companion.getEmpty()) {
                        // EnvisionToggle variants 6 and 7 tell the two store-backed rows apart;
                        // both are rebuilt only when the store instance in slot 0 changes.
                        rememberedValue = EnvisionToggle(store, 6)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    DeviceSettingsComposables.SwitchRow(null, title, subtitle, null, switchState, true, null, rememberedValue as Function1<Any?, Any?>, composer, 196614, 72)
                    DeviceSettingsComposables.RowDivider(composer, 0)
                    val title2 = StringResources_androidKt.stringResource(2131886845, composer, 6)
                    val subtitle2 = StringResources_androidKt.stringResource(2131886844, composer, 6)
                    val checked2 = (capture3 as State<*>).getValue() as Boolean
                    val switchState2 = SwitchState(checked2)
                    val storeChanged2 = composer.changedInstance(store)
                    var rememberedValue2 = composer.rememberedValue()
                    if (storeChanged2 || rememberedValue2 == Composer.Companion.getEmpty()) {
                        rememberedValue2 = EnvisionToggle(store, 7)
                        composer.updateRememberedValue(rememberedValue2)
                    }
                    DeviceSettingsComposables.SwitchRow(null, title2, subtitle2, null, switchState2, true, null, rememberedValue2 as Function1<Any?, Any?>, composer, 196614, 72)
                    DeviceSettingsComposables.RowDivider(composer, 0)
                    val title3 = StringResources_androidKt.stringResource(2131886853, composer, 6)
                    val subtitle3 = StringResources_androidKt.stringResource(2131886852, composer, 6)
                    // The third row is inverted: it shows as on when the state in slot 4 holds
                    // false, and as off when it holds true.
                    val checked3 = !((capture4 as State<*>).getValue() as Boolean)
                    val switchState3 = SwitchState(checked3)
                    val controller = capture1 as DeviceController
                    val controllerChanged = composer.changedInstance(controller)
                    var rememberedValue3 = composer.rememberedValue()
                    if (controllerChanged || rememberedValue3 == Composer.Companion.getEmpty()) {
                        // This handler is built from the device controller in slot 1 rather than
                        // the store, and is rebuilt when that controller instance changes.
                        rememberedValue3 = ToggleHandler(controller, 26)
                        composer.updateRememberedValue(rememberedValue3)
                    }
                    DeviceSettingsComposables.SwitchRow(null, title3, subtitle3, null, switchState3, true, null, rememberedValue3 as Function1<Any?, Any?>, composer, 196614, 72)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return result
            }
            7 -> {
                val composer = a1 as Composer
                val changed = a2 as Int
                if (composer.shouldExecute((changed and 3) != 2, 1 and changed)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(827925297, changed, -1, "com.example.skyapp.v5.uniModules.uniUI.components.map.UniClusteredMap.<anonymous> (UniClusteredMap.kt:98)")
                    }
                    // markers grouped by their group key, one clustering layer per group
                    val markers = capture0 as List<*>
                    // LinkedHashMap keeps groups in the order their first marker appears, and each
                    // list keeps its markers in input order. For example, markers with groups A,
                    // B, A give A with the first and third markers and B with the second. An empty
                    // marker list produces no groups and no clustering layers.
                    val groups = LinkedHashMap<Any?, Any?>()
                    for (element in markers) {
                        val group = (element as MapMarker).group
                        var members = groups.get(group)
                        if (members == null) {
                            members = ArrayList<Any?>()
                            groups.put(group, members)
                        }
                        (members as MutableList<Any?>).add(element)
                    }
                    // The loop runs inside one replace group without per-group keys, so on
                    // recomposition each iteration reuses the slots of the iteration at the same
                    // position.
                    composer.startReplaceGroup(1067266354)
                    for (entry in groups.entries) {
                        val items = entry.value as Collection<*>
                        val scope = capture2 as CoroutineScope
                        val scopeChanged = composer.changedInstance(scope)
                        val cameraState = capture3 as MapCameraState
                        val invalid = scopeChanged or composer.changedInstance(cameraState)
                        var rememberedValue = composer.rememberedValue()
                        if (invalid || rememberedValue == Composer.Companion.getEmpty()) {
                            // The cluster click handler is rebuilt when the scope or camera state
                            // instance changes; otherwise the stored one is reused for this
                            // position.
                            rememberedValue = androidx.compose.animation.core.n(17, scope, cameraState)
                            composer.updateRememberedValue(rememberedValue)
                        }
                        val onClusterClick = rememberedValue as Function1<Any?, Any?>
                        val onMarkerClick = capture4 as Function1<Any?, Any?>
                        val clickChanged = composer.changed(onMarkerClick)
                        var rememberedValue2 = composer.rememberedValue()
                        if (clickChanged || rememberedValue2 == Composer.Companion.getEmpty()) {
                            // The marker click callback from slot 4 is wrapped for each group
                            // position and rebuilt when composer.changed finds a different
                            // callback.
                            rememberedValue2 = ClickForwarder(onMarkerClick, 9)
                            composer.updateRememberedValue(rememberedValue2)
                        }
                        // Cluster and marker content come from MapLambdas and are shared by all
                        // groups.
                        UiHelpers.Clustering(items, onClusterClick, rememberedValue2 as Function1<Any?, Any?>, null, null, MapLambdas.clusterContent, MapLambdas.markerContent, composer, 1769472)
                    }
                    // After the replace group closes, the content lambda in slot 1 is composed
                    // with changed 0, so it comes after all clustering layers.
                    composer.endReplaceGroup()
                    (capture1 as ComposableLambda).invoke(composer, 0)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return result
            }
            8 -> {
                val composer = a1 as Composer
                val changed = a2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(506102062, changed, -1, "com.example.skyapp.v5.ui.screens.home.Home.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (Home.kt:1633)")
                    }
                    // The three ObjectRef slots are dereferenced at composition time, so the sheet
                    // gets whatever state each ref holds now. Reading the Dp state in slot 0 also
                    // makes this body recompose when that value changes, and the sheet state comes
                    // from the scaffold state in slot 4.
                    HomeSheetContent.SheetContent(
                        (capture1 as kotlin.jvm.internal.Ref.ObjectRef<Any?>).element as MutableState<*>,
                        ((capture0 as MutableState<*>).getValue() as Dp).unbox_impl(),
                        (capture2 as kotlin.jvm.internal.Ref.ObjectRef<Any?>).element as MutableState<*>,
                        (capture3 as kotlin.jvm.internal.Ref.ObjectRef<Any?>).element as MutableState<*>,
                        (capture4 as BottomSheetScaffoldState).getBottomSheetState(),
                        composer,
                        0
                    )
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return result
            }
            9 -> {
                val composer = a1 as Composer
                val changed = a2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1952428118, changed, -1, "com.example.skyapp.ui.bluetooth.view.BluetoothConnection.<anonymous> (BluetoothConnection.kt:245)")
                    }
                    val modifier = UiHelpers.topBarModifier(Modifier.Companion)
                    val defaults = TopAppBarDefaults.INSTANCE
                    val colorCompanion = Color.Companion
                    // The normal and scrolled container colours are both transparent, and the
                    // navigation icon, title and action icons all use the theme's primary text
                    // colour, so the bar looks the same when content scrolls under it.
                    val colors: TopAppBarColors = defaults.mediumTopAppBarColors_zjMxDiM(colorCompanion.getTransparent_0d7_KjU(), colorCompanion.getTransparent_0d7_KjU(), UniTheme.colors(composer).textPrimary(), UniTheme.colors(composer).textPrimary(), UniTheme.colors(composer).textPrimary(), composer, (TopAppBarDefaults.`$stable` shl 15) or 0x36, 0)
                    val title = BluetoothLambdas.title
                    val state = capture1 as State<*>
                    val viewModel = capture3 as BluetoothScanViewModel
                    val onAction = capture4 as Function1<Any?, Any?>
                    val state1 = capture2 as State<*>
                    // Actions are a remembered composable lambda built from both states, the view
                    // model and the action callback. The scroll behaviour in slot 0 may be null,
                    // in which case the bar does not react to scrolling.
                    AppBarKt.TopAppBar_GHTll3U(title, modifier, ComposableLambdaKt.rememberComposableLambda(654040996, true, AppBarActions(13, state, state1, viewModel, onAction, false), composer, 54), null, 0f, null, colors, capture0 as TopAppBarScrollBehavior?, composer, 390, 56)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return result
            }
            10 -> {
                val composer = a1 as Composer
                val changed = a2 as Int
                if (composer.shouldExecute((changed and 3) != 2, 1 and changed)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-27434097, changed, -1, "com.example.skyapp.v5.ui.screens.settings.screens.UniTerrestrialDataScreen.<anonymous> (UniTerrestrialDataScreen.kt:257)")
                    }
                    // The current data state is read on each composition and passed straight to
                    // DataSection, along with the source from slot 2.
                    val value = (capture1 as TerrestrialDataViewModel).dataState.getValue() as TerrestrialDataState
                    val scope = capture3 as CoroutineScope
                    val scopeChanged = composer.changedInstance(scope)
                    val source = capture2 as TerrestrialDataSource
                    val invalid = scopeChanged or composer.changedInstance(source)
                    var rememberedValue = composer.rememberedValue()
                    if (invalid || rememberedValue == Composer.Companion.getEmpty()) {
                        val state = capture0 as MutableState<*>
                        val longState = capture4 as MutableLongState
                        // The action is rebuilt when the scope or source instance changes; the
                        // state and long state in slots 0 and 4 are captured at that moment and
                        // not checked afterwards.
                        val action = ScopedStateAction(25, state, longState, scope, source)
                        composer.updateRememberedValue(action)
                        rememberedValue = action
                    }
                    TerrestrialDataSections.DataSection(value, source, rememberedValue as Function0<Unit>, composer, 0)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return result
            }
            11 -> {
                val composer = a1 as Composer
                val changed = a2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(761524535, changed, -1, "com.example.skyapp.v5.ui.screens.settings.screens.UniTerrestrialDataScreen.<anonymous> (UniTerrestrialDataScreen.kt:279)")
                    }
                    val scope = capture2 as CoroutineScope
                    val scopeChanged = composer.changedInstance(scope)
                    val source = capture3 as TerrestrialDataSource
                    val invalid = scopeChanged or composer.changedInstance(source)
                    var rememberedValue = composer.rememberedValue()
                    if (invalid || rememberedValue == Composer.Companion.getEmpty()) {
                        val state = capture0 as MutableState<*>
                        val state1 = capture1 as MutableState<*>
                        val longState = capture4 as MutableLongState
                        // Uses the same rebuild rule as kind 10, but this handler also receives
                        // the second state from slot 1 and is bound to a confirm text button.
                        val action = DispatchingAction(scope, state, state1, source, longState, 14)
                        composer.updateRememberedValue(action)
                        rememberedValue = action
                    }
                    ButtonKt.TextButton(rememberedValue as Function0<Unit>, null, false, null, null, null, null, null, null, TerrestrialDataLambdas.confirmLabel, composer, 805306368, 510)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return result
            }
            else -> {
                val composer = a1 as Composer
                val changed = a2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1813335981, changed, -1, "com.example.skyapp.ui.observation.view.ObservationOperatorMode.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ObservationOperatorMode.kt:377)")
                    }
                    // The menu is 80% of the available width, with a 1 dp border in the theme
                    // outline colour at full alpha and 12 dp rounded corners.
                    val modifier = BorderKt.border_ziNgDLE(UiHelpers.widthFraction(Modifier.Companion, 0.8f, null, 2), Dp.constructor_impl(1f), ThemeColors.outline(UniTheme.colors(composer), 1.0f), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(12f)))
                    val state = capture0 as MutableState<*>
                    // The open flag is read from slot 0, and the dismiss handler is built once
                    // from that same state.
                    val expanded = state.getValue() as Boolean
                    var rememberedValue = composer.rememberedValue()
                    if (rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = MenuDismissAction(7, state)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    val onDismiss = rememberedValue as Function0<Unit>
                    val modeState = capture1 as OperatorModeState
                    val function1 = capture3 as Function0<*>
                    val function2 = capture4 as Function0<*>
                    val function3 = capture2 as Function0<*>
                    // The menu content receives the mode state, then the callbacks from slots 2, 3
                    // and 4 in that order, then the open-flag state, under its own remembered
                    // lambda key.
                    AndroidMenu_androidKt.DropdownMenu_IlH_yew(expanded, onDismiss, modifier, 0L, null, null, null, 0L, 0f, 0f, null, ComposableLambdaKt.rememberComposableLambda(-907842136, true, OperatorMenuContent(modeState, function3, function1, function2, state, 18), composer, 54), composer, 48, 48, 2040)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return result
            }
        }
    }
}
