/*
 * Bundles the composable bodies of several unrelated screens into one Function3 object, picking
 * which body runs from kind and handing each body the data and extra objects captured at
 * construction. Compose calls invoke with a scope or modifier, the Composer and an int of
 * changed-flag bits. Each branch casts these, and data and extra, to the types it expects, so a
 * kind paired with the wrong objects fails with a ClassCastException. Most branches remember their
 * click lambdas in the composer's slot table so recompositions reuse them. Conditional content is
 * wrapped in replace groups with distinct keys so different branches never share slots.
 */
package app.assistance

import app.catalog.ui2.ActionTask
import app.catalog.ui2.celestialObjectCell
import app.debug2.DebugActionDispatcher
import app.branelix.DebugComponents
import app.debug2.ModifierExtensions
import app.firmwareupdate.EnvisionUpdateController
import app.home.view.ClickCallback
import ui.login.view.PopUpConfig
import app.observation.MagnifyModeButtonState
import app.observation.SavedImage
import app.offline.UniOfflineDataState
import app.onboarding2.ConfirmEmailModel
import app.onboarding2.ListState
import app.science.ui.GraphicsLambda
import app.settings.ui.SettingsMyAccountConfirmEmailKt
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.ui.border.SheetTint
import app.ui.border.TextMaskMode
import app.ui.compose2.ComposeContentLambda2
import app.ui.navigation.ComposableLambdas
import ui.offline.OfflineScreenLambda
import app.ui.scaffold.EvUtils
import app.ui.theme.ThemeColors
import app.ui.theme.UniTheme
import app.viewmodel.CatalogCellData
import app.widgets.ButtonSize
import app.widgets.UniButtons
import androidx.activity.compose.BackHandlerKt
import androidx.collection.a_2
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.InfiniteTransitionKt
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.contextmenu.internal.k_2
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.NavigationBarKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotStateKt
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy

/**
 * Composable content lambdas of several screens, selected by [kind].
 */
class ComposeContentLambda(  @JvmField val kind: Int,
     @JvmField val data: Any?,
     @JvmField val extra: Any?) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Builds the kind 3 instance: the ConfirmEmailModel becomes data and the Boolean state becomes
     * extra, which is the reverse of the primary constructor's data, extra order.
     */
    constructor(extra: MutableState<Boolean>, data: ConfirmEmailModel) : this(3, data, extra)

    /**
     * p1 is the receiver scope (a Modifier for kind 5), p2 the Composer and p3 the changed-flag
     * bits. Every branch returns Unit except kind 5, which returns the Modifier it builds. Any
     * kind outside 0 to 7, including negative values, falls to the saved-image branch at the end.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0->
                {
    // These casts only fix the static types; a caller passing another scope type fails here before
    // anything is composed.
    p1 as ColumnScope
    p2 as Composer
    p3 as Int
                    // shouldExecute returns false only when the flags report no change and the
                    // composer may skip, and then skipToGroupEnd keeps the previous output. For
                    // example, p3 = 16 gives 16 and 17 = 16, so skipping is allowed, while p3 = 17
                    // sets the force bit and the body runs.
                    if (p2.shouldExecute(p3 and 17 != 16, p3 and 1)) {
                        if (isTraceInProgress()) {
                            // Trace sections open only while a system trace is recording, and each
                            // must be closed by the matching traceEventEnd before the branch
                            // returns.
                            traceEventStart(1225302812, p3, -1, "com.fentavel.valrevik.v5.ui.screens.settings.screens.UniGuidedTourSettingsScreen.<anonymous>.<anonymous>.<anonymous> (UniGuidedTourSettingsScreen.kt:320)")
                        }
                        val serialNumber = data as String
                        // The serial number string taken from data is passed as the only format
                        // argument of the string resource.
                        val text = StringResources_androidKt.stringResource(2131887333, arrayOf<Any?>(serialNumber), p2, 6)
                        val plainTextStyle = UniTypography.textStyle(TextRole.BodySecondary)
                        val textColor = AppColors.textColor
                        val modifier = Modifier.fillMaxWidth()
                        // The click callback is created on the first composition only and stored
                        // in the slot. Later recompositions reuse it, so it stays bound to the
                        // state object that extra held at that first run.
                        var callback = p2.rememberedValue()
                        if (callback == Composer.Empty) {
                            val onClickNavigateToAccount = extra as MutableState<Boolean>
                            callback = ClickCallback(9, onClickNavigateToAccount)
                            p2.updateRememberedValue(callback)
                        }
                        // Padding comes after clickable in the chain, so the tappable area
                        // includes the 16 dp horizontal and 14 dp vertical padding around the
                        // text.
                        TextKt.Text_Nvy7gAk(text, modifier.clickable(onClick = callback as () -> Unit).padding(16.dp, 14.dp), textColor, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, plainTextStyle, p2, 384, 0, 131064)
                        if (isTraceInProgress()) {
                            traceEventEnd()
                        }
                    } else {
                        // Skipping reuses everything this group emitted last time, so neither the
                        // text nor the callback is rebuilt.
                        p2.skipToGroupEnd()
                    }
    return Unit
                }
            1->
                {
    p1 as ColumnScope
    p2 as Composer
    p3 as Int
                    if (p2.shouldExecute((p3 and 17) != 16, p3 and 1)) {
                        if (isTraceInProgress()) {
                            traceEventStart(-2114564584, p3, -1, "com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.ui.screens.RalbeNiaDebugScreen.<anonymous>.<anonymous>.<anonymous> (RalbeNiaDebugScreen.kt:503)")
                        }
                        val updateController = data as EnvisionUpdateController
                        // Each controller flow is collected into Compose state with null as the
                        // starting value. A row therefore shows null until its flow emits, and
                        // every emission recomposes this body.
                        val screenState = SnapshotStateKt.collectAsState(updateController.downloadStateFlow, null, p2, 0, 1)
                        val currentStepState = SnapshotStateKt.collectAsState(updateController.connectionFlow2, null, p2, 0, 1)
                        val totalStepsState = SnapshotStateKt.collectAsState(updateController.selectedPackage, null, p2, 0, 1)
                        val prechecksRunning = SnapshotStateKt.collectAsState(updateController.connectionState, null, p2, 0, 1)
                        val usbBlocked = SnapshotStateKt.collectAsState(updateController.usbPrecheck, null, p2, 0, 1)
                        val batteryBlocked = SnapshotStateKt.collectAsState(updateController.bannerState, null, p2, 0, 1)
                        val transferBlocked = SnapshotStateKt.collectAsState(updateController.reset, null, p2, 0, 1)
                        DebugComponents.InfoRow("screenState", screenState.value.toString(), p2, 6)
                        DebugComponents.RowDivider(p2, 0)
                        val invalidIdError = "\u2014"
                        // When either step value is still null, the placeholder string stands in
                        // for it. For example, once the first flow has emitted 3 and the second
                        // has not, the row reads 3, a slash, then the placeholder.
                        val num16 = currentStepState.value ?: invalidIdError
                        val num17 = totalStepsState.value ?: invalidIdError
                        DebugComponents.InfoRow("step", "$num16 / $num17", p2, 6)
                        DebugComponents.RowDivider(p2, 0)
                        // isUpdating comes from the separate Boolean state in extra rather than
                        // from a controller flow, so this row changes only when that state
                        // changes.
                        DebugComponents.InfoRow("isUpdating", (extra as State<Boolean>).value.toString(), p2, 6)
                        DebugComponents.RowDivider(p2, 0)
                        DebugComponents.InfoRow("prechecks running", prechecksRunning.value.toString(), p2, 6)
                        DebugComponents.RowDivider(p2, 0)
                        // The three blocked values are joined with slashes in one row. A value
                        // that is still null prints as the word null through string concatenation.
                        DebugComponents.InfoRow("blocked USB / battery / transfer", "" + usbBlocked.value + " / " + batteryBlocked.value + " / " + transferBlocked.value, p2, 6)
                        if (isTraceInProgress()) {
                            traceEventEnd()
                        }
                    } else {
                        p2.skipToGroupEnd()
                    }
    return Unit
                }
            2->
                {
    p1 as RowScope
    p2 as Composer
    p3 as Int
                    if (p2.shouldExecute((p3 and 17) != 16, p3 and 1)) {
                        if (isTraceInProgress()) {
                            traceEventStart(-1338709907, p3, -1, "com.fentavel.valrevik.v5.ui.screens.settings.screens.offline.UniOfflineDataPickerView.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniOfflineDataPickerView.kt:328)")
                        }
                        // While the offline data state reports isApplying, a spinner, a gap and a
                        // progress label are shown; otherwise only the idle label is shown.
                        if ((data as State<UniOfflineDataState>).value.isApplying) {
                            // Each branch opens a replace group with its own key, so Compose does
                            // not reuse the spinner branch's slots for the plain label branch, or
                            // the other way round.
                            p2.startReplaceGroup(1559538770)
                            ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(Modifier.size(20.dp), Color.White, 2.dp, 0L, 0, 0F, p2, 438, 56)
                            k_2.y(8, Modifier, p2, 6)
                            // The 0 to 1 fraction becomes a whole percentage by truncation: 0.375
                            // gives 37, while 0.009 gives 0.
                            val progressPercent = ((extra as MutableFloatState).floatValue * 100).toInt()
                            // A percentage suffix is attached only when the value is above zero,
                            // so the label carries no number at the very start of applying.
                            TextKt.Text_Nvy7gAk(k_2.o(StringResources_androidKt.stringResource(2131888180, p2, 6), if (progressPercent > 0) a_2.o(progressPercent, " ", "%") else ""), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, p2, 0, 0, 262142)
                            p2.endReplaceGroup()
                        } else {
                            p2.startReplaceGroup(1560170643)
                            TextKt.Text_Nvy7gAk(StringResources_androidKt.stringResource(2131888170, p2, 6), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, UniTypography.textStyle(TextRole.BodyPrimary), p2, 0, 0, 131070)
                            p2.endReplaceGroup()
                        }
                        if (isTraceInProgress()) {
                            traceEventEnd()
                        }
                    } else {
                        p2.skipToGroupEnd()
                    }
    return Unit
                }
            3->
                {
    p1 as AnimatedVisibilityScope
    p2 as Composer
    p3 as Int
                    // This body has no skip check, so it runs in full on every call while the
                    // animated content is present.
                    if (isTraceInProgress()) {
                        traceEventStart(1058613082, p3, -1, "com.fentavel.valrevik.ui.main.view.MainNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainNavigation.kt:1155)")
                    }
                    // One Boolean state both decides whether the back handler is active and is
                    // captured by both callbacks below.
                    val onClickNavigateToAccount = extra as MutableState<Boolean>
                    val isVisible = onClickNavigateToAccount.value
                    // changed compares the state object with the one stored last time. A different
                    // object, or an empty slot, rebuilds the callback so it never holds an older
                    // state.
                    var callback2 = p2.changed(onClickNavigateToAccount)
                    var callback3 = p2.rememberedValue()
                    if (callback2 || callback3 == Composer.Empty) {
                        callback3 = ClickCallback(21, onClickNavigateToAccount)
                        p2.updateRememberedValue(callback3)
                    }
                    // While the state value is true, a system back press goes to this callback
                    // instead of the default back behaviour; when it is false the handler is
                    // disabled.
                    BackHandlerKt.BackHandler(isVisible, callback3 as () -> Unit, p2, 0, 0)
                    // The second callback has its own slot, read right after the first. Reordering
                    // these remember steps would shift which stored value each read returns.
                    callback2 = p2.changed(onClickNavigateToAccount)
                    callback3 = p2.rememberedValue()
                    if (callback2 || callback3 == Composer.Empty) {
                        callback3 = ClickCallback(22, onClickNavigateToAccount)
                        p2.updateRememberedValue(callback3)
                    }
                    val callback = callback3 as () -> Unit
                    // The one-argument handler depends on no inputs, so it is built once and kept
                    // for the life of this slot.
                    callback3 = p2.rememberedValue()
                    if (callback3 == Composer.Empty) {
                        callback3 = PopUpConfig(15)
                        p2.updateRememberedValue(callback3)
                    }
                    // The confirm-email screen receives the model from data, the state-bound
                    // callback and the once-built handler, with null for its first argument.
                    SettingsMyAccountConfirmEmailKt.SettingsMyAccountConfirmEmail(null, data as ConfirmEmailModel, callback, callback3 as (Any?) -> Unit, p2, 3072, 1)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
    return Unit
                }
            4->
                {
    p1 as RowScope
    p2 as Composer
    var changedFlags = p3 as Int
                    // If bits 2 and 4 are both clear, the caller left it open whether the row
                    // scope changed. The composer is then asked, and 4 (changed) or 2 (unchanged)
                    // is filled in.
                    if (!(changedFlags and 6 != 0)) {
                        changedFlags = changedFlags or if (p2.changed(p1)) 4 else 2
                    }
                    // Mask 19 keeps the force bit, the scope bits and bit 16. Flags 18 (scope
                    // unchanged, bit 16 set) give 18 and may skip. Flags 20 (scope changed) give
                    // 20 and 19 = 16, which differs from 18, so the body runs.
                    if (p2.shouldExecute((changedFlags and 19) != 18, changedFlags and 1)) {
                        if (isTraceInProgress()) {
                            traceEventStart(-1696098444, changedFlags, -1, "com.fentavel.valrevik.ui.main.view.MainNavigationToolbar.<anonymous>.<anonymous> (MainNavigation.kt:1274)")
                        }
                        // A null destination leaves all four selections false. Otherwise an item
                        // is selected when any destination in the hierarchy has the matching
                        // route, so nested screens still highlight their tab.
                        val destination = data as NavDestination?
                        val isSelected = destination?.hierarchy?.any { it.route == "Home" } ?: false
                        val isSelected2 = destination?.hierarchy?.any { it.route == "Catalog" } ?: false
                        val isSelected3 = destination?.hierarchy?.any { it.route == "Science" } ?: false
                        val isSelected4 = destination?.hierarchy?.any { it.route == "User" } ?: false
                        val colorsLocal = UniTheme.localColors
                        // Theme colors from the composition local are mapped into selected,
                        // unselected and disabled pairs, with a transparent indicator. Reading the
                        // local makes this body recompose on theme changes.
                        val itemColors = NavigationBarItemDefaults.colors_69fazGs((p2.consume(colorsLocal) as ThemeColors).selectedColor(), (p2.consume(colorsLocal) as ThemeColors).selectedColor(), Color.Transparent, (p2.consume(colorsLocal) as ThemeColors).unselectedColor(), (p2.consume(colorsLocal) as ThemeColors).unselectedColor(), (p2.consume(colorsLocal) as ThemeColors).disabledColor(), (p2.consume(colorsLocal) as ThemeColors).disabledColor(), p2, (NavigationBarItemDefaults.`$stable` shl 21) or 0x180, 0)
                        val navController2 = extra as (Any?) -> Unit
                        // Keeps only the row-scope bits of the incoming flags and adds fixed bits
                        // for the remaining item arguments, so all four items share one flag
                        // value.
                        val itemFlags = changedFlags and 0xe or 0x1b0c00
                        // Each item's click dispatcher carries its own integer and is rebuilt only
                        // when the navigation callback object changes. The four remember reads
                        // must stay in this order to line up with their slots.
                        var callback = p2.changed(navController2)
                        var callback2 = p2.rememberedValue()
                        if (callback || callback2 == Composer.Empty) {
                            callback2 = DebugActionDispatcher(navController2, 14)
                            p2.updateRememberedValue(callback2)
                        }
                        // The icon lambda captures isSelected. A remembered composable lambda
                        // keeps the same instance across recompositions while picking up the new
                        // captured value.
                        val homeIcon = ComposableLambdaKt.rememberComposableLambda(-421097617, true, ComposeContentLambda2(isSelected, 6), p2, 54)
                        // weight(1F) needs the RowScope receiver and gives each of the four items
                        // an equal share of the bar width.
                        val homeModifier = with(p1) { Modifier.weight(1F) }
                        EvUtils.setTestTag(homeModifier, "gen_navigation_home_button")
                        NavigationBarKt.NavigationBarItem(p1, isSelected, callback2 as () -> Unit, homeIcon, homeModifier, true, ComposableLambdas.homeLabel, false, itemColors, null, p2, itemFlags, 320)
                        callback = p2.changed(navController2)
                        callback2 = p2.rememberedValue()
                        if (callback || callback2 == Composer.Empty) {
                            callback2 = DebugActionDispatcher(navController2, 15)
                            p2.updateRememberedValue(callback2)
                        }
                        val catalogIcon = ComposableLambdaKt.rememberComposableLambda(-1032349160, true, ComposeContentLambda2(isSelected2, 7), p2, 54)
                        val catalogModifier = with(p1) { Modifier.weight(1F) }
                        EvUtils.setTestTag(catalogModifier, "gen_navigation_catalog_button")
                        NavigationBarKt.NavigationBarItem(p1, isSelected2, callback2 as () -> Unit, catalogIcon, catalogModifier, true, ComposableLambdas.catalogLabel, false, itemColors, null, p2, itemFlags, 320)
                        callback = p2.changed(navController2)
                        callback2 = p2.rememberedValue()
                        if (callback || callback2 == Composer.Empty) {
                            callback2 = DebugActionDispatcher(navController2, 16)
                            p2.updateRememberedValue(callback2)
                        }
                        val scienceIcon = ComposableLambdaKt.rememberComposableLambda(-1375232969, true, ComposeContentLambda2(isSelected3, 8), p2, 54)
                        val scienceModifier = with(p1) { Modifier.weight(1F) }
                        EvUtils.setTestTag(scienceModifier, "gen_navigation_science_button")
                        NavigationBarKt.NavigationBarItem(p1, isSelected3, callback2 as () -> Unit, scienceIcon, scienceModifier, true, ComposableLambdas.scienceLabel, false, itemColors, null, p2, itemFlags, 320)
                        callback = p2.changed(navController2)
                        callback2 = p2.rememberedValue()
                        if (callback || callback2 == Composer.Empty) {
                            callback2 = DebugActionDispatcher(navController2, 17)
                            p2.updateRememberedValue(callback2)
                        }
                        // The fourth item's selection comes from the User route check, while its
                        // icon, tag and label use the gallery names.
                        val galleryIcon = ComposableLambdaKt.rememberComposableLambda(-1718116778, true, ComposeContentLambda2(isSelected4, 9), p2, 54)
                        val galleryModifier = with(p1) { Modifier.weight(1F) }
                        EvUtils.setTestTag(galleryModifier, "gen_navigation_gallery_button")
                        NavigationBarKt.NavigationBarItem(p1, isSelected4, callback2 as () -> Unit, galleryIcon, galleryModifier, true, ComposableLambdas.galleryLabel, false, itemColors, null, p2, itemFlags, 320)
                        if (isTraceInProgress()) {
                            traceEventEnd()
                        }
                    } else {
                        p2.skipToGroupEnd()
                    }
    return Unit
                }
            5->
                {
    p1 as Modifier
    p2 as Composer
    p3 as Int
                    // The whole factory sits in one replace group, closed just before returning,
                    // because it runs as a composable call that yields a Modifier instead of
                    // emitting UI.
                    p2.startReplaceGroup(-2284140)
                    if (isTraceInProgress()) {
                        traceEventStart(-2284140, p3, -1, "com.fentavel.valrevik.v5.uniModules.uniUI.modifiers.shimmer.<anonymous> (UniShimmerModifier.kt:153)")
                    }
                    // One infinite transition drives a value from 0 to 1 over a 1500 ms linear
                    // tween after a 250 ms delay, restarting from 0 each cycle. For example, 750
                    // ms into the tween the value is 0.5.
                    val progress = InfiniteTransitionKt.animateFloat(InfiniteTransitionKt.rememberInfiniteTransition("shimmer", p2, 6, 0), 0F, 1F, infiniteRepeatable(tween(1500, 250, LinearEasing), RepeatMode.Restart), "shimmerProgress", p2, InfiniteTransition.`$stable` or 0x61b0 or (InfiniteRepeatableSpec.`$stable` shl 9), 0)
                    // Only ordinals 0 and 1 are handled; any other TextMaskMode ends in the throw
                    // below.
                    val ordinal = (data as TextMaskMode).ordinal
                    val shimmerModifier: Modifier
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw k_2.x(p2, 2099936862)
                        }
                        p2.startReplaceGroup(673535640)
                        // The draw block is rebuilt when the progress state object or the tint
                        // changes. It is handed the state object, not a single frame's value, so
                        // it is not rebuilt on every frame.
                        val changed = p2.changed(0.3F) or p2.changed(progress)
                        val tint = extra as SheetTint
                        val changed2 = changed or p2.changed(tint)
                        var drawBlock = p2.rememberedValue()
                        if (changed2 || drawBlock == Composer.Empty) {
                            drawBlock = OfflineScreenLambda(6, tint, progress)
                            p2.updateRememberedValue(drawBlock)
                        }
                        // Ordinal 1 draws over the content directly, without an offscreen layer,
                        // using the tint from extra together with the progress state.
                        shimmerModifier = Modifier.drawWithContent(drawBlock as ContentDrawScope.() -> Unit)
                        p2.endReplaceGroup()
                    } else {
                        p2.startReplaceGroup(674308625)
                        // Ordinal 0 first renders into an offscreen layer, so whatever the draw
                        // block paints is composited as a separate layer before it reaches the
                        // screen.
                        val layerModifier = Modifier.graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
                        val changed = p2.changed(0.3F) or p2.changed(progress)
                        var drawBlock = p2.rememberedValue()
                        if (changed || drawBlock == Composer.Empty) {
                            drawBlock = GraphicsLambda(progress, 17)
                            p2.updateRememberedValue(drawBlock)
                        }
                        shimmerModifier = layerModifier.drawWithContent(drawBlock as ContentDrawScope.() -> Unit)
                        p2.endReplaceGroup()
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                    // Closes the outer group opened at the start. Both branches must reach this
                    // point with their inner groups already closed.
                    p2.endReplaceGroup()
    return shimmerModifier
                }
            6->
                {
    p1 as AnimatedVisibilityScope
    p2 as Composer
    p3 as Int
                    if (isTraceInProgress()) {
                        traceEventStart(736794525, p3, -1, "com.fentavel.valrevik.ui.observation.view.ObservationObservationPane.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ObservationOperatorMode.kt:490)")
                    }
                    EvUtils.setTestTag(Modifier, "observation_magnify_button")
                    // The enabled, activated and loading flags come from the button state in
                    // extra, and the click action from data. With no skip check, the button is
                    // recomposed on every call.
                    val buttonState = extra as MagnifyModeButtonState
                    UniButtons.IconGradient(Modifier, ButtonSize.SMALL, data as () -> Unit, buttonState.isEnabled, buttonState.isActivated, buttonState.isLoading, p2, 432)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
    return Unit
                }
            7->
                {
    p1 as AnimatedVisibilityScope
    p2 as Composer
    p3 as Int
                    if (isTraceInProgress()) {
                        traceEventStart(98867296, p3, -1, "com.fentavel.valrevik.ui.observation.view.ObservationPagePreviewable.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ObservationPage.kt:525)")
                    }
                    // The column spans the full width minus 56 dp on each side and centres its
                    // children horizontally.
                    val modifier = Modifier.fillMaxWidth().padding(horizontal = 56.dp)
                    val alignment = Alignment.CenterHorizontally
                    val policy = ColumnKt.columnMeasurePolicy(Arrangement.Top, alignment, p2, 48)
                    val compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(p2, 0).hashCode()
                    val localMap = p2.currentCompositionLocalMap
                    val materialized = ComposedModifierKt.materializeModifier(p2, modifier)
                    val constructor = ComposeUiNode.Constructor
                    // Column layout node, emitted inline
                    if (p2.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    p2.startReusableNode()
                    // inserting is true on the first composition at this spot, so a new node is
                    // created; later passes reuse the existing node.
                    if (p2.inserting) {
                        p2.createNode(constructor)
                    } else {
                        p2.useNode()
                    }
                    val nodeComposer = Updater.constructor_impl(p2)
                    val setCompositeKeyHash = a_2.s(ComposeUiNode.Companion, nodeComposer, policy, nodeComposer, localMap)
                    // The composite key hash is written only on insertion or when the stored value
                    // differs, so a normal recomposition does no write.
                    if (nodeComposer.inserting || nodeComposer.rememberedValue() != compositeKeyHash) {
                        a_2.w(setCompositeKeyHash, compositeKeyHash, nodeComposer, compositeKeyHash)
                    }
                    // The modifier is materialized against this composer before it is set, so any
                    // composed parts inside it are resolved here.
                    Updater.set_impl_2(nodeComposer, materialized, ComposeUiNode.Companion.setModifier)
                    val listState = data as ListState?
                    if (listState != null) {
                        p2.startReplaceGroup(587215619)
                        val modifier2 = Modifier.widthIn(max = 350.dp)
                        EvUtils.setTestTag(modifier2, "observation_object_card_button")
                        val objectTypeFilter = listState.objectTypeFilter
                        val name = listState.name
                        val timeLeft = listState.timeLeft
                        val objectType = listState.objectType
                        // The cell data is built from the list state's fields, with null as its
                        // fifth entry and true as its last. The card is limited to 350 dp wide,
                        // and taps on it go to the callback in extra.
                        celestialObjectCell(modifier2, CatalogCellData(timeLeft, objectType, objectTypeFilter, name, null, true), true, false, extra as (Any?) -> Unit, p2, 384, 8)
                        // An 8 dp spacer follows the card inside the column.
                        ModifierExtensions.horizontalSpacer(8, Modifier, p2, 6)
                        p2.endReplaceGroup()
                    } else {
                        p2.startReplaceGroup(587850840)
                        p2.endReplaceGroup()
                    }
                    // endNode closes the column node opened by startReusableNode, and it has to
                    // come after all the children.
                    p2.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
    return Unit
                }
            else->
                {
    p1 as AnimatedVisibilityScope
    p2 as Composer
    p3 as Int
                    if (isTraceInProgress()) {
                        traceEventStart(-1027456055, p3, -1, "com.fentavel.valrevik.ui.observation.view.ObservationPagePreviewable.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ObservationPage.kt:581)")
                    }
                    // Without a saved image nothing is drawn. An empty group is still opened so
                    // the shared endReplaceGroup below always has a group to close.
                    val savedImage = data as SavedImage?
                    if (savedImage != null) {
                        p2.startReplaceGroup(1288824122)
                        val onClickViewLastSavedImage = extra as (Any?) -> Unit
                        // changed compares the callback by equality, while changedInstance
                        // compares the image by identity. Either difference rebuilds the click
                        // action, so it refers to the current image and handler.
                        var changed = p2.changed(onClickViewLastSavedImage)
                        changed = changed or p2.changedInstance(savedImage)
                        var nextSlot = p2.rememberedValue()
                        if (changed || nextSlot == Composer.Empty) {
                            nextSlot = ActionTask(17, onClickViewLastSavedImage, savedImage)
                            p2.updateRememberedValue(nextSlot)
                        }
                        val clickableModifier = Modifier.clickable(onClick = nextSlot as () -> Unit)
                        val cornerRadius = 16F
                        // The border and the clip are given the same 16 radius, with a white 2 dp
                        // border, and the result is sized to a 56 dp square.
                        val modifier = ModifierExtensions.clipRounded(ModifierExtensions.roundedBorder(cornerRadius, clickableModifier, 2.dp, Color.White), cornerRadius).size(56.dp)
                        EvUtils.setTestTag(modifier, "observation_saved_image_thumbnail")
                        // The platform bitmap is wrapped as an ImageBitmap and scaled uniformly
                        // with Crop, so it fills the square and any overflow is cut off.
                        ImageKt.Image_5h_nEew(savedImage.bitmap.asImageBitmap(), "The last photo saved", modifier, null, ContentScale.Crop, 0F, null, 0, p2, 24624, 232)
                    } else {
                        p2.startReplaceGroup(1289508633)
                    }
                    p2.endReplaceGroup()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
    return Unit
                }
        }
    }
}
