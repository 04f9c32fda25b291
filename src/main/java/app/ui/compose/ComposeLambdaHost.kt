/*
 * Bundles seventeen callback bodies behind one Function2 class, picked by caseId in invoke: cases
 * 0 to 15 each run their own branch and any other id runs the main-screen branch. Most bodies are
 * composable: p1 is the Composer and p2 the changed bit flags. Cases 12 and 14 are plain callbacks
 * instead: one takes a Boolean and a function, the other two Doubles. Each constructor spreads its
 * arguments over the four captured slots in its own order, and the branch later casts those slots
 * back to the types it expects. The composable bodies share one shape: a skip check, optional
 * tracing, remembered callbacks keyed on the captured values, then layout nodes opened and closed
 * in strict pairs.
 */
package app.ui.compose

import android.annotation.SuppressLint
import androidx.collection.a_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.contextmenu.internal.k_2
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Adjust
import androidx.compose.material.icons.filled.DirectionsWalk
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.createCompositionCoroutineScope
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.badges.FeatureBadgeReset
import app.banner.BannerState
import app.bluetooth.BluetoothScanViewModel
import app.catalog.CatalogGridLambda
import app.compose.lambda.ContentLambda
import app.compose.lambda.ListContentLambda
import app.confirm.ConfirmActionLambda
import app.darkframe.DarkframeStatus
import app.debug2.DebugMenuComponents
import app.debug2.DebugToggleHandler
import app.deletion.DeleteObservationsAction
import device.UniDevice
import app.devices.DevicesStateStore
import envision.calibration.content.TipsContent
import app.envision.control.ControlStoreCallback
import app.envision.control.ControlStoreHandler
import app.envision.control.EnvisionControlStore
import app.valrevik.EmailPrefsViewModel
import app.valrevik.ObservationViewModel
import app.valrevik.TextListState
import app.favorites.FavoritesStore
import app.followscope.FollowScope
import app.hub.HubFeature
import app.ui.location.ManualLocation
import app.mainscreen.MainActivityAction
import app.mainscreen.MainScreen
import app.mainvm.MainStateViewModel
import app.mainvm.MainViewModel
import app.modifiers.ModifierStyles
import app.onboarding5.OnboardingStepViewKt
import app.outlines.ComposeOutlines
import app.prefs.UserCounter
import app.storage3.UserPreferencesStore
import app.resources.StringResourceOutlines
import app.settings.ui.LaunchDelayCoroutine
import app.settings3.DeviceSettingsComposables
import app.settings3.StateChangeJob
import app.spacing.SpacerHelpers
import app.testing.TestTags
import app.debug2.SettingsToggleHandler
import app.tour.Navigator2
import app.tour2.GuidedTourSession
import app.tourclose.TourCloseSingletons
import app.tourend.TourEndSingletons
import galbetec.ui.components.UniPendingTourEnd
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import app.widgets.UniButtons
import app.widgets.UniSettingsItem
import app.onboarding2.SizeClass
import app.onboarding2.UniWindowSize
import app.windowsize.WindowLayout
import com.fentavel.valrevik.ui.main.view.MainActivity
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.O_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Compose lambda host. Each case id selects one of the lambda bodies.
 */
class ComposeLambdaHost : Function2<Any?, Any?, Any?> {
    /**
     * Chooses the branch invoke runs and never changes after construction. Two of the constructors
     * hard-code it to 8 and 1. Any value outside 0 to 15 reaches the final else branch, which
     * renders the main screen.
     */
    val caseId: Int
    /**
     * The four slots are typed Any?, so nothing checks them when they are filled. Each branch
     * casts them at its first invoke, and a slot holding the wrong type fails there with
     * ClassCastException. Which slot holds what depends entirely on the constructor the caller
     * used.
     */
    val captured1: Any?
    val captured2: Any?
    val captured3: Any?
    val captured4: Any?

    constructor(caseId: Int, state: MutableState<*>, state2: MutableState<*>, value: Any?, value2: Any?) {
        // This overload puts state in captured4, value in captured1, state2 in captured2 and
        // value2 in captured3. A branch fed through it must read its slots in that same
        // arrangement.
        this.caseId = caseId
        captured4 = state
        captured1 = value
        captured2 = state2
        captured3 = value2
    }

    /**
     * The flag argument is not read; it only gives this overload a signature of its own. value
     * goes to captured2 and value2 to captured1, the reverse of the plain five-value constructor
     * below, so callers must not swap the two.
     */
    constructor(caseId: Int, value: Any?, value2: Any?, value3: Any?, value4: Any?, flag: Boolean) {
        this.caseId = caseId
        captured2 = value
        captured1 = value2
        captured3 = value3
        captured4 = value4
    }

    /**
     * The case id comes last here. value goes to captured1, and the three states go to captured4,
     * captured2 and captured3 in argument order.
     */
    constructor(value: Any?, state: MutableState<*>, state2: MutableState<*>, state3: MutableState<*>, caseId: Int) {
        this.caseId = caseId
        captured1 = value
        captured4 = state
        captured2 = state2
        captured3 = state3
    }

    /**
     * Accepts two read-only State values, placing them in captured2 and captured4, with the plain
     * values in captured1 and captured3.
     */
    constructor(value: Any?, value2: Any?, state: State<*>, state2: State<*>, caseId: Int) {
        this.caseId = caseId
        captured1 = value
        captured3 = value2
        captured2 = state
        captured4 = state2
    }

    /**
     * The plain mapping: the first value goes to captured1, the second to captured2, and so on.
     * The case id is supplied last.
     */
    constructor(value: Any?, value2: Any?, value3: Any?, value4: Any?, caseId: Int) {
        this.caseId = caseId
        captured1 = value
        captured2 = value2
        captured3 = value3
        captured4 = value4
    }

    // UniDebugMenu command scope section
    constructor(firstValue: String, secondValue: String, store: EnvisionControlStore, scopeState: State<*>) {
        // Fixes caseId to 8, so invoke routes to composeCommandSection. The strings land in
        // captured1 and captured3, the scope State in captured2 and the store in captured4,
        // exactly where that method casts them.
        caseId = 8
        captured1 = firstValue
        captured3 = secondValue
        captured4 = store
        captured2 = scopeState
    }

    // UniTourCloseConfirmation.<anonymous>
    constructor(onDismiss: Function0<*>, session: GuidedTourSession, onClose: Function0<*>, scope: CoroutineScope) {
        // Fixes caseId to 1, the tour-close branch. That branch reads captured2 and captured4 as
        // the dismiss and close callbacks and captured3 as the session, matching this layout.
        caseId = 1
        captured2 = onDismiss
        captured3 = session
        captured4 = onClose
        captured1 = scope
    }

    /**
     * Emits a choice row for the follow scope, a divider and an action row, each wired to
     * remembered callbacks. The row label comes from the labelRes of the current FollowScope.
     * onSelect is rebuilt only when either captured string changes. onApply and onClick are
     * rebuilt only when a different store object arrives. Otherwise the same callback objects as
     * last time reach the rows, which lets those rows skip their own recomposition.
     */
    private fun composeCommandSection(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = p2 as Int
        // A value of 2 in the low two bits means the caller reports no changed inputs, and bit 0
        // is passed to the composer as flags. For example, changed = 2 yields false with flags 0,
        // so during a skipping pass the body is bypassed and the previous output stays. When the
        // test is true, or the composer cannot skip, the body runs.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            // Tracing runs only while a system trace is being recorded. The number and string
            // identify this group in the trace. Every path that starts an event must reach the
            // matching traceEventEnd below.
            if (isTraceInProgress()) {
                traceEventStart(
                    -2038073023, changed, -1,
                    "com.fentavel.valrevik.v5.uniModules.uniUI.components.debug.UniDebugMenu.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniDebugMenu.kt:1106)",
                )
            }
            val tune = Icons.Default.Tune
            val scopeState = captured2 as State<FollowScope>
            // Reading scopeState.value inside composition subscribes this group to it, so a new
            // follow scope recomposes the row with a fresh label and current option.
            val currentLabel = stringResource(scopeState.value.labelRes, composer, 0)
            // The options are copied into a new list on every composition and handed straight to
            // the row.
            val options = FollowScope.options.toList()
            val current = scopeState.value
            val firstValue = captured1 as String
            val changedFirst = composer.changed(firstValue)
            val secondValue = captured3 as String
            // changed compares by equality, so an equal string in a new object keeps the
            // remembered onSelect. Only a real change of content in either string rebuilds it.
            val invalid = changedFirst or composer.changed(secondValue)
            var onSelect = composer.rememberedValue()
            // Composer.Empty marks a slot never written, so the very first composition always
            // builds the callback. Later passes reuse it until a key changes.
            if (invalid || onSelect === Composer.Empty) {
                onSelect = androidx.compose.animation.core.n(12, firstValue, secondValue)
                composer.updateRememberedValue(onSelect)
            }
            val store = captured4 as EnvisionControlStore
            // changedInstance compares by identity: any different EnvisionControlStore object
            // rebuilds onApply, even one that would compare equal.
            val changedStore = composer.changedInstance(store)
            var onApply = composer.rememberedValue()
            if (changedStore || onApply === Composer.Empty) {
                onApply = ControlStoreHandler(store, 5)
                composer.updateRememberedValue(onApply)
            }
            // onSelect handles picking an option and onApply is a separate callback bound to the
            // store. The title is a fixed literal, and the current scope is passed alongside the
            // option list.
            DebugMenuComponents.choiceRow(
                tune, "Command scope", currentLabel, options, current, onSelect as Function1<Any?, Any?>, false,
                onApply as Function1<Any?, Any?>, composer, 48,
            )
            DebugMenuComponents.divider(composer, 0)
            val refresh = Icons.Default.Refresh
            // Each remembered slot tracks its own keys. The store is checked again here so this
            // click callback follows the store independently of onApply.
            val changedStore1 = composer.changedInstance(store)
            var onClick = composer.rememberedValue()
            if (changedStore1 || onClick === Composer.Empty) {
                onClick = ControlStoreCallback(store, 2)
                composer.updateRememberedValue(onClick)
            }
            // The subtitle text uses guillemets written as unicode escapes. The click runs the
            // ControlStoreCallback remembered above.
            DebugMenuComponents.actionRow(
                refresh, "Show the first-run choice again",
                "Resets the \u00ab already asked \u00bb flag; the sheet appears once this menu is closed", 0L,
                false, onClick as Function0<Unit>, composer, 432, 24,
            )
            // Closes the trace event opened at the top, under the same condition, so starts and
            // ends stay balanced.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping jumps past this whole group and keeps its slots and emitted rows exactly as
            // last composed.
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Lists a reset action for hub features, separated by dividers. A UserPreferencesStore is
     * looked up through a Koin scope and remembered. A remembered Int counter is part of each
     * row's movable-group key, so when the counter changes every row is torn down and recreated
     * with fresh remembered state. In the when below only HubFeature.FIRST produces a row. Its
     * subtitle reports the current app launch count and the launch recorded for the
     * "hub_guided_tours" badge.
     */
    private fun composeFeatureTours(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    120433569, changed, -1,
                    "com.fentavel.valrevik.v5.uniModules.uniUI.components.debug.UniDebugMenu.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniDebugMenu.kt:1230)",
                )
            }
            // Opens two replace groups around the Koin lookup. The two endReplaceGroup calls right
            // after the lookup close them, and the pair must stay balanced with this call.
            val koinScope = ComposeOutlines.startKoinScopeGroups(composer, -1168520582, composer, -1633490746)
            // The null key never changes, so the lookup reruns only when a different scope object
            // arrives. Otherwise the remembered store is reused.
            val invalid = composer.changed(null) or composer.changed(koinScope)
            val remembered = composer.rememberedValue()
            val resolved = if (invalid || remembered === Composer.Empty) {
                ComposeOutlines.resolveKoinInstance(O_2.a, UserPreferencesStore::class.java, koinScope, null, composer)
            } else {
                remembered
            }
            composer.endReplaceGroup()
            composer.endReplaceGroup()
            val store = resolved as UserPreferencesStore
            var counterState = composer.rememberedValue()
            // The counter is remembered without keys. It starts at 0 on first composition and
            // keeps its value across recompositions of this group.
            if (counterState === Composer.Empty) {
                counterState = mutableIntStateOf(0)
                composer.updateRememberedValue(counterState)
            }
            val resetCounter = counterState as MutableIntState
            // Every feature after the first gets a divider above it. The first still opens an
            // empty replace group with a different key, so both paths keep a group at the same
            // position.
            HubFeature.all.forEachIndexed { index, feature ->
                if (index > 0) {
                    composer.startReplaceGroup(1628091667)
                    DebugMenuComponents.divider(composer, 0)
                } else {
                    composer.startReplaceGroup(-1068749536)
                }
                composer.endReplaceGroup()
                // The movable group key joins the reset counter's value with the feature. Moving
                // the counter from 0 to 1 therefore yields a new key for the same feature, and the
                // composer discards the row's old slots instead of reusing them.
                composer.startMovableGroup(1628094697, composer.joinKey(resetCounter.intValue, feature))
                // The badge map is read on each composition with the fixed key "hub_guided_tours".
                // A missing entry gives null, and the next line renders that as "never".
                val firstSeenLaunch = store.getNewFeatureBadgeLaunches()["hub_guided_tours"] as Int?
                val firstSeenText = firstSeenLaunch?.let { ComposeOutlines.concat(it, "launch ") } ?: "never"
                val icon = Icons.Default.RestartAlt
                // The launch count is read fresh from the store on every composition rather than
                // remembered, so the subtitle reflects the stored value at this pass.
                val launchCount = store.counter(UserCounter.AppLaunchCount)
                when (feature) {
                    HubFeature.FIRST -> {
                        // Example: with 7 launches and no recorded badge launch, the subtitle
                        // reads "Now: launch 7, first seen at never, shown 3 launches — back from
                        // the next launch".
                        val subtitle = "Now: launch " + launchCount + ", first seen at " + firstSeenText +
                            ", shown 3 launches \u2014 back from the next launch"
                        // The keys are the store instance, the feature ordinal and, next, the
                        // coroutine scope instance. The three MutableState slots are not keys, so
                        // new state objects in those slots would leave an older remembered handler
                        // in use.
                        val invalid1 = composer.changedInstance(store) or composer.changed(feature.ordinal)
                        val scope = captured1 as CoroutineScope
                        val invalid2 = invalid1 or composer.changedInstance(scope)
                        var onClick = composer.rememberedValue()
                        if (invalid2 || onClick === Composer.Empty) {
                            val state2 = captured2 as MutableState<*>
                            val state3 = captured3 as MutableState<*>
                            val state4 = captured4 as MutableState<*>
                            // The reset handler receives the store, the feature, the counter and
                            // the scope. The captured states follow in the order captured4,
                            // captured2, captured3, which differs from their slot numbering.
                            val reset = FeatureBadgeReset(store, feature, resetCounter, scope, state4, state2, state3)
                            composer.updateRememberedValue(reset)
                            onClick = reset
                        }
                        DebugMenuComponents.actionRow(
                            icon, "Reset \"new\" badge: hub_guided_tours", subtitle, 0L, false,
                            onClick as Function0<Unit>, composer, 0, 24,
                        )
                        // Closes the movable group opened for this feature, inside the FIRST
                        // branch.
                        composer.endMovableGroup()
                    }
                }
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Emits a full-width column with an optional checkbox row above an action button. captured1 is
     * a nullable Boolean. Null leaves the checkbox out entirely, and any other value becomes its
     * checked state, with captured2 receiving the toggles. The button's click comes from
     * captured3. Its label is a remembered composable lambda over the TipsContent in captured4.
     */
    private fun composeTipsSection(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1029990505, changed, -1,
                    "com.fentavel.valrevik.v5.uniModules.uniOnboarding.envision.screens.TipsView.<anonymous>.<anonymous> (RalbeNiaOnboardingStepView.kt:551)",
                )
            }
            val modifier = Modifier.fillMaxWidth()
            // The column stacks children from the top and aligns them to the start edge. The
            // checkbox row overrides this with its own centring.
            val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            // The key hash, the current composition locals and the materialized modifier are
            // gathered before the node exists. They are written into the node after it is created
            // or reused.
            val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
            val localMap = composer.currentCompositionLocalMap
            val materialized = composer.materializeModifier(modifier)
            val factory = ComposeUiNode.Constructor
            // Layout nodes may only be emitted under an Applier. invalidApplier throws otherwise,
            // stopping composition before a node is created in the wrong tree.
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            // Opens the node group. On first insertion a node is built from the factory; on later
            // passes the existing node is reused. The matching composer.endNode closes it after
            // the button.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            // Sets up the new layout node and returns the key hash setter
            val setCompositeKeyHash = a_2.s(ComposeUiNode.Companion, composer, measurePolicy, composer, localMap)
            // The key hash is written only on insertion or when it differs from the one
            // remembered. This avoids rewriting the node on recompositions where nothing moved.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                a_2.w(setCompositeKeyHash, compositeKeyHash, composer, compositeKeyHash)
            }
            // Updater.set writes the modifier on insertion and afterwards only when it differs
            // from the previous value.
            Updater(composer).set(materialized, ComposeUiNode.SetModifier)
            val columnScope = ColumnScopeInstance
            val warning = captured1 as Boolean?
            if (warning != null) {
                // The two branches open replace groups with distinct keys. Switching between
                // showing and hiding the checkbox therefore replaces that subtree instead of
                // reusing mismatched slots.
                composer.startReplaceGroup(-672496632)
                val text = stringResource(2131886792, composer, 6)
                val checked: Boolean = warning
                // The checkbox row is centred horizontally within the column, with 10 dp above and
                // 12 dp below.
                val warningModifier = with(columnScope) { Modifier.align(Alignment.CenterHorizontally) }
                    .padding(top = 10.dp)
                    .padding(bottom = 12.dp)
                OnboardingStepViewKt.checkboxRow(text, checked, captured2 as Function1<Any?, Any?>, warningModifier, composer, 0)
                composer.endReplaceGroup()
            } else {
                // The empty group mirrors the warning branch, keeping one group at this position
                // whether or not the checkbox shows.
                composer.startReplaceGroup(-671936369)
                composer.endReplaceGroup()
            }
            // The button spans the column width minus 32 dp on each side, with 24 dp beneath it.
            val buttonModifier = Modifier.fillMaxWidth()
                .padding(horizontal = 32.dp)
                .padding(bottom = 24.dp)
            // The label lambda is remembered with tracking on. The same wrapper is reused across
            // passes while its inner block is updated to the current TipsContent.
            val content = rememberComposableLambda(1613104182, true, ContentLambda(captured4 as TipsContent, 26), composer, 54)
            OnboardingStepViewKt.actionButton(captured3 as Function0<Unit>, buttonModifier, content, composer, 432, 0)
            // Closes the column node opened above; the checkbox row and the button are its
            // children.
            composer.endNode()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Shows a back icon button unless the State in captured2 holds true. The click handler is a
     * ClickLambdaHost with case 19, built over the view model, the back callback and both states.
     * It is rebuilt when any of those four changes.
     */
    private fun composeBluetoothBackButton(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    654040996, changed, -1,
                    "com.fentavel.valrevik.ui.bluetooth.view.BluetoothConnection.<anonymous>.<anonymous> (BluetoothConnection.kt:250)",
                )
            }
            val hiddenState = captured2 as State<Boolean>
            // When the hidden flag is true, the branch only ends the trace and emits nothing. The
            // button then leaves the composition until the flag turns false again.
            if (hiddenState.value) {
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                val buttons = UniButtons
                // Tags the button as "gen_back_button" so UI tests can find it.
                val modifier = TestTags.withTestTag(Modifier, "gen_back_button")
                val changedHidden = composer.changed(hiddenState)
                val otherState = captured1 as State<*>
                val invalid = changedHidden or composer.changed(otherState)
                val viewModel = captured3 as BluetoothScanViewModel
                val invalid1 = invalid or composer.changedInstance(viewModel)
                val onBack = captured4 as Function1<*, *>
                // Both states and onBack are compared by equality, while the view model is
                // compared by identity. All four together decide whether the handler is rebuilt.
                val invalid2 = composer.changed(onBack) or invalid1
                var onClick = composer.rememberedValue()
                if (invalid2 || onClick === Composer.Empty) {
                    onClick = ClickLambdaHost(viewModel, onBack, hiddenState, otherState, 19)
                    composer.updateRememberedValue(onClick)
                }
                buttons.iconButton(modifier, 2131231119, onClick as Function0<Unit>, true, null, 0L, composer, 3120, 112)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Wraps the catalog grid in a BoxWithConstraints whose content is a remembered
     * CatalogGridLambda. The captured values flow straight into that lambda, so no callbacks are
     * remembered here. Slots used: captured1 grid state, captured2 padding, captured3 object list,
     * captured4 click handler.
     */
    @SuppressLint("RestrictedApi")
    private fun composeCatalogBoxes(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1981459147, changed, -1,
                    "com.fentavel.valrevik.ui.catalogue.view.CatalogMainViewPreviewable.<anonymous>.<anonymous> (CatalogMainView.kt:443)",
                )
            }
            val objects = captured3 as List<*>
            val onObjectClick = captured4 as Function1<*, *>
            val gridState = captured1 as LazyGridState
            val paddingValues = captured2 as PaddingValues
            // The null, null and false arguments leave the modifier, the content alignment and
            // propagateMinConstraints at their defaults.
            BoxWithConstraints(
                null, null, false,
                rememberComposableLambda(1035132427, true, CatalogGridLambda(gridState, paddingValues, objects, onObjectClick), composer, 54),
                composer, 3072, 7,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Dispatches on caseId, and every branch returns Unit. Composable branches cast p1 to Composer
     * and p2 to the Int flags. Case 12 expects a Boolean and a function, and case 14 two Doubles;
     * the wrong argument types fail in the casts.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseId) {
            0 -> {
                // UniFavoritesListScreen
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1443781554, changed, -1,
                            "com.fentavel.valrevik.v5.uniModules.uniFavorites.ui.screens.UniFavoritesListScreen.<anonymous> (UniFavoritesListScreen.kt:362)",
                        )
                    }
                    // The click handler is keyed on the scope and store by identity and on the
                    // read State by equality. The MutableState in captured4 is passed in but is
                    // not a key.
                    val scope = captured1 as CoroutineScope
                    val changedScope = composer.changedInstance(scope)
                    val state = captured2 as State<*>
                    val invalid = changedScope or composer.changed(state)
                    val favoritesStore = captured3 as FavoritesStore
                    val invalid1 = invalid or composer.changedInstance(favoritesStore)
                    var onClick = composer.rememberedValue()
                    if (invalid1 || onClick === Composer.Empty) {
                        // ClickLambdaHost case 0 receives, in order, the scope, the store, the
                        // state and the captured4 MutableState.
                        val action = ClickLambdaHost(scope, favoritesStore, state, captured4 as MutableState<*>, 0)
                        composer.updateRememberedValue(action)
                        onClick = action
                    }
                    // The button label is a shared singleton lambda, so no label content is
                    // allocated per composition.
                    TextButton(
                        onClick as Function0<Unit>, null, false, null, null, null, null, null, null,
                        FavoritesButtonSingletons.content, composer, 805306368, 510,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Builds a column aligned to the end edge holding a confirm button and a dismiss
            // button for closing a tour.
            1 -> {
                // UniTourCloseConfirmation
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            78661800, changed, -1,
                            "com.fentavel.valrevik.v5.uniModules.uniWhatsNew.ui.components.UniTourCloseConfirmation.<anonymous> (UniTourCloseConfirmation.kt:86)",
                        )
                    }
                    val end = Alignment.End
                    val modifier = Modifier
                    // Alignment.End keeps both buttons against the trailing edge of the column.
                    val measurePolicy = columnMeasurePolicy(Arrangement.Top, end, composer, 48)
                    val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materializeModifier(modifier)
                    val factory = ComposeUiNode.Constructor
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setCompositeKeyHash = a_2.s(ComposeUiNode.Companion, composer, measurePolicy, composer, localMap)
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        a_2.w(setCompositeKeyHash, compositeKeyHash, composer, compositeKeyHash)
                    }
                    Updater(composer).set(materialized, ComposeUiNode.SetModifier)
                    composer.startReplaceGroup(2050499172)
                    composer.endReplaceGroup()
                    // The dismiss callback is used twice: inside the confirm action and directly
                    // as the dismiss button's onClick.
                    val onDismiss = captured2 as Function0<Unit>
                    val changedDismiss = composer.changed(onDismiss)
                    val session = captured3 as GuidedTourSession
                    val invalid = changedDismiss or composer.changedInstance(session)
                    val onClose = captured4 as Function0<*>
                    val invalid1 = invalid or composer.changed(onClose)
                    var onConfirm = composer.rememberedValue()
                    // The confirm action is rebuilt when the dismiss callback, the session
                    // instance or the close callback changes, and is otherwise reused.
                    if (invalid1 || onConfirm === Composer.Empty) {
                        onConfirm = ConfirmActionLambda(onDismiss, session, onClose, 6)
                        composer.updateRememberedValue(onConfirm)
                    }
                    TextButton(
                        onConfirm as Function0<Unit>, null, false, null, null, null, null, null, null,
                        TourCloseSingletons.confirmContent, composer, 805306368, 510,
                    )
                    TextButton(
                        onDismiss, null, false, null, null, null, null, null, null,
                        TourCloseSingletons.dismissContent, composer, 805306368, 510,
                    )
                    // Ends the column node; both text buttons were emitted as its children,
                    // confirm first.
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Builds a full-width box holding a vertically scrolling column: a title, spacers and
            // a status block. On Medium or wider windows the column is capped at maxContentWidth
            // and centred in the box. On narrower windows it fills the width.
            2 -> {
                // SettingsDarkframe
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -449145150, changed, -1,
                            "com.fentavel.valrevik.ui.settings.view.SettingsDarkframe.<anonymous>.<anonymous>.<anonymous> (SettingsDarkframe.kt:75)",
                        )
                    }
                    val modifier = Modifier.fillMaxWidth()
                    val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materializeModifier(modifier)
                    val factory = ComposeUiNode.Constructor
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setCompositeKeyHash = a_2.s(ComposeUiNode.Companion, composer, measurePolicy, composer, localMap)
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        a_2.w(setCompositeKeyHash, compositeKeyHash, composer, compositeKeyHash)
                    }
                    Updater(composer).set(materialized, ComposeUiNode.SetModifier)
                    val boxScope = BoxScopeInstance
                    val windowSize = captured1 as UniWindowSize
                    // Order matters: the width cap and centring apply first, then vertical
                    // scrolling, then 16 dp horizontal padding. Because the padding follows
                    // verticalScroll, it sits inside the scrolled content.
                    val columnModifier = (
                        if (windowSize.widthClass >= SizeClass.Medium) {
                            with(boxScope) { Modifier.widthIn(max = windowSize.maxContentWidth).align(Alignment.Center) }
                        } else {
                            Modifier
                        }
                        ).verticalScroll(rememberScrollState(0, composer, 0, 1))
                        .padding(horizontal = 16.dp)
                    val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocalMap = composer.currentCompositionLocalMap
                    val columnMaterialized = composer.materializeModifier(columnModifier)
                    val columnFactory = ComposeUiNode.Constructor
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(columnFactory)
                    } else {
                        composer.useNode()
                    }
                    val setColumnKeyHash = a_2.s(ComposeUiNode.Companion, composer, columnPolicy, composer, columnLocalMap)
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        a_2.w(setColumnKeyHash, columnKeyHash, composer, columnKeyHash)
                    }
                    Updater(composer).set(columnMaterialized, ComposeUiNode.SetModifier)
                    // Leaves 8 dp above the title and, further down, 52 dp between the title and
                    // the status block.
                    SpacerHelpers.verticalSpace(8, Modifier, composer, 6)
                    val title = stringResource(2131886570, composer, 6)
                    val bodyStyle = AppTypography.bodyStyle
                    Text(
                        title, null, UniTheme.colors(composer).primaryText(), null, 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, bodyStyle, composer, 0, 0, 131066,
                    )
                    SpacerHelpers.verticalSpace(52, Modifier, composer, 6)
                    val label = stringResource(2131888596, composer, 6)
                    // Status text comes from captured4, detail text from captured2 and the
                    // progress fraction from captured3; each read subscribes this group.
                    val statusText = (captured4 as MutableState<String>).value
                    val detailText = (captured2 as MutableState<String>).value
                    val progressState: State<Number> = captured3 as MutableState<Number>
                    // The fraction becomes a whole percent by truncation. For example, 0.456
                    // becomes 45.6 and then 45, and a value of 1 gives 100.
                    val percent = (progressState.value.toFloat() * 100).toInt()
                    DarkframeStatus.content(null, label, statusText, detailText, progressState.value.toFloat(), percent, composer, 0)
                    if (k_2.A(composer)) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Builds a box holding a LazyColumn of licence entries. Width capping works as in the
            // other settings branches, but the list fills the remaining size and scrolls itself.
            3 -> {
                // SettingsLicences
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -2147321468, changed, -1,
                            "com.fentavel.valrevik.ui.settings.view.SettingsLicences.<anonymous>.<anonymous> (SettingsLicences.kt:59)",
                        )
                    }
                    val modifier = Modifier.fillMaxWidth()
                    val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materializeModifier(modifier)
                    val factory = ComposeUiNode.Constructor
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setCompositeKeyHash = a_2.s(ComposeUiNode.Companion, composer, measurePolicy, composer, localMap)
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        a_2.w(setCompositeKeyHash, compositeKeyHash, composer, compositeKeyHash)
                    }
                    Updater(composer).set(materialized, ComposeUiNode.SetModifier)
                    val boxScope = BoxScopeInstance
                    // The window size comes from captured3 here, unlike the neighbouring settings
                    // branches, which read captured1.
                    val windowSize = captured3 as UniWindowSize
                    val listModifier = (
                        if (windowSize.widthClass >= SizeClass.Medium) {
                            with(boxScope) { Modifier.widthIn(max = windowSize.maxContentWidth).align(Alignment.Center) }
                        } else {
                            Modifier
                        }
                        ).fillMaxSize()
                    val firstState = captured4 as MutableState<*>
                    val changedFirst = composer.changed(firstState)
                    val licences = captured1 as TextListState
                    val invalid = changedFirst or composer.changedInstance(licences)
                    val secondState = captured2 as MutableState<*>
                    val invalid1 = invalid or composer.changed(secondState)
                    var content = composer.rememberedValue()
                    // The item builder is rebuilt only when either MutableState or the licence
                    // list instance changes. Otherwise LazyColumn receives the same content lambda
                    // it had before.
                    if (invalid1 || content === Composer.Empty) {
                        content = ListContentLambda(firstState, licences, secondState, 7)
                        composer.updateRememberedValue(content)
                    }
                    // Only the modifier and the content are supplied; the remaining positional
                    // arguments stay at their defaults.
                    LazyColumn(
                        listModifier, null, null, false, null, null, null, false, null,
                        content as Function1<Any?, Any?>, composer, 0, 510,
                    )
                    // Closes the box node; the LazyColumn is its only child.
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Builds an email-notification switch row inside a scrollable column. The column is
            // width-capped on Medium or wider windows and spaces its children 8 dp apart.
            4 -> {
                // SettingsMyAccountEMailNotification
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1221621182, changed, -1,
                            "com.fentavel.valrevik.ui.settings.view.SettingsMyAccountEMailNotification.<anonymous>.<anonymous> (SettingsMyAccountEMailNotification.kt:76)",
                        )
                    }
                    val modifier = Modifier.fillMaxWidth()
                    val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materializeModifier(modifier)
                    val factory = ComposeUiNode.Constructor
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setCompositeKeyHash = a_2.s(ComposeUiNode.Companion, composer, measurePolicy, composer, localMap)
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        a_2.w(setCompositeKeyHash, compositeKeyHash, composer, compositeKeyHash)
                    }
                    Updater(composer).set(materialized, ComposeUiNode.SetModifier)
                    val boxScope = BoxScopeInstance
                    val windowSize = captured1 as UniWindowSize
                    val columnModifier = (
                        if (windowSize.widthClass >= SizeClass.Medium) {
                            with(boxScope) { Modifier.widthIn(max = windowSize.maxContentWidth).align(Alignment.Center) }
                        } else {
                            Modifier
                        }
                        ).verticalScroll(rememberScrollState(0, composer, 0, 1))
                        .padding(horizontal = 16.dp)
                    // spacedBy puts 8 dp between consecutive children, aligned from the top.
                    val columnPolicy = columnMeasurePolicy(
                        Arrangement.spacedBy(8.dp, Alignment.Top), Alignment.Start, composer, 6,
                    )
                    val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocalMap = composer.currentCompositionLocalMap
                    val columnMaterialized = composer.materializeModifier(columnModifier)
                    val columnFactory = ComposeUiNode.Constructor
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(columnFactory)
                    } else {
                        composer.useNode()
                    }
                    val setColumnKeyHash = a_2.s(ComposeUiNode.Companion, composer, columnPolicy, composer, columnLocalMap)
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        a_2.w(setColumnKeyHash, columnKeyHash, composer, columnKeyHash)
                    }
                    Updater(composer).set(columnMaterialized, ComposeUiNode.SetModifier)
                    val title = stringResource(2131887693, composer, 6)
                    val subtitle = stringResource(2131887695, composer, 6)
                    // The checked value comes from captured2 and the enabled flag from captured4.
                    // A change in either recomposes the row.
                    val checked: Boolean = (captured2 as State<Boolean>).value
                    val enabled: Boolean = (captured4 as State<Boolean>).value
                    val viewModel = captured3 as EmailPrefsViewModel
                    val changedViewModel = composer.changedInstance(viewModel)
                    var onChange = composer.rememberedValue()
                    // The toggle handler depends only on the view model, compared by identity, so
                    // it survives state changes.
                    if (changedViewModel || onChange === Composer.Empty) {
                        onChange = SettingsToggleHandler(viewModel, 11)
                        composer.updateRememberedValue(onChange)
                    }
                    UniSettingsItem.switchRow(title, subtitle, checked, enabled, onChange as Function1<Any?, Any?>, composer, 0)
                    if (k_2.A(composer)) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Builds a full-size box with a text column at the top and a bottom panel holding
            // cancel and delete buttons. The title, description and delete label each switch
            // between two resources, depending on whether the selection set is empty. When it is
            // not empty, its size is passed as the format argument.
            5 -> {
                // SettingsMyTelescopeStorageDeleteAllObservations
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1180263497, changed, -1,
                            "com.fentavel.valrevik.ui.settings.view.SettingsMyTelescopeStorageDeleteAllObservations.<anonymous>.<anonymous> (SettingsMyTelescopeStorageDeleteAllObservations.kt:67)",
                        )
                    }
                    val modifier = Modifier.fillMaxSize()
                    val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materializeModifier(modifier)
                    val factory = ComposeUiNode.Constructor
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setCompositeKeyHash = a_2.s(ComposeUiNode.Companion, composer, measurePolicy, composer, localMap)
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        a_2.w(setCompositeKeyHash, compositeKeyHash, composer, compositeKeyHash)
                    }
                    Updater(composer).set(materialized, ComposeUiNode.SetModifier)
                    val boxScope = BoxScopeInstance
                    val fullWidth = Modifier.fillMaxWidth()
                    // The 16 dp horizontal inset is shared by the text column and the bottom
                    // panel's side padding.
                    val horizontalPadding = 16f
                    val textColumnModifier = fullWidth.padding(horizontal = horizontalPadding.dp).padding(top = 4.dp)
                    val arrangement = Arrangement
                    // The text column spaces its children 8 dp apart, starting at the top.
                    val textColumnPolicy = columnMeasurePolicy(arrangement.spacedBy(8.dp), Alignment.Start, composer, 6)
                    val textColumnKeyHash = composer.compositeKeyHashCode.hashCode()
                    val textColumnLocalMap = composer.currentCompositionLocalMap
                    val textColumnMaterialized = composer.materializeModifier(textColumnModifier)
                    val textColumnFactory = ComposeUiNode.Constructor
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(textColumnFactory)
                    } else {
                        composer.useNode()
                    }
                    val setTextColumnKeyHash = a_2.s(ComposeUiNode.Companion, composer, textColumnPolicy, composer, textColumnLocalMap)
                    if (composer.inserting || composer.rememberedValue() != textColumnKeyHash) {
                        a_2.w(setTextColumnKeyHash, textColumnKeyHash, composer, textColumnKeyHash)
                    }
                    Updater(composer).set(textColumnMaterialized, ComposeUiNode.SetModifier)
                    val selection = captured2 as State<Set<*>>
                    val title: String
                    // The empty case goes through StringResourceOutlines.grouped with its own
                    // group key, while the non-empty case opens a replace group inline. Each case
                    // keeps its string lookup in a separate group. Example: three selected items
                    // pass arrayOf(3) as the format argument.
                    if (selection.value.isEmpty()) {
                        title = StringResourceOutlines.grouped(composer, 1354561842, 2131888667, composer, 6)
                    } else {
                        composer.startReplaceGroup(1354667242)
                        title = stringResource(2131888662, arrayOf<Any>(selection.value.size), composer, 6)
                        composer.endReplaceGroup()
                    }
                    val description: String
                    if (selection.value.isEmpty()) {
                        description = StringResourceOutlines.grouped(composer, 1354877484, 2131888666, composer, 6)
                    } else {
                        composer.startReplaceGroup(1354988836)
                        description = stringResource(2131888668, arrayOf<Any>(selection.value.size), composer, 6)
                        composer.endReplaceGroup()
                    }
                    val titleStyle = AppTypography.titleStyle
                    Text(
                        title, null, UniTheme.colors(composer).primaryText(), null, 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, titleStyle, composer, 0, 0, 131066,
                    )
                    val bodyStyle = AppTypography.bodyStyle
                    Text(
                        description, null, UniTheme.colors(composer).secondaryText(), null, 0L, null, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, bodyStyle, composer, 0, 0, 131066,
                    )
                    // A fixed 142 dp spacer ends the text column before its node is closed.
                    Spacer(Modifier.height(142.dp), composer, 6)
                    // Closes the text column; the bottom panel that follows is a sibling inside
                    // the same box.
                    composer.endNode()
                    // The panel spans the width over a scrim background and is aligned to the
                    // bottom centre of the box. It is then padded 16 dp at the sides, 42 dp on top
                    // and 24 dp below.
                    val bottomModifier = with(boxScope) {
                        ModifierStyles.scrimBackground(Modifier.fillMaxWidth()).align(Alignment.BottomCenter)
                    }
                    val topPadding = 42.dp
                    val bottomPaddedModifier = bottomModifier.padding(horizontalPadding.dp, topPadding, horizontalPadding.dp, 24.dp)
                    val bottomPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val bottomKeyHash = composer.compositeKeyHashCode.hashCode()
                    val bottomLocalMap = composer.currentCompositionLocalMap
                    val bottomMaterialized = composer.materializeModifier(bottomPaddedModifier)
                    val bottomFactory = ComposeUiNode.Constructor
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(bottomFactory)
                    } else {
                        composer.useNode()
                    }
                    val setBottomKeyHash = a_2.s(ComposeUiNode.Companion, composer, bottomPolicy, composer, bottomLocalMap)
                    if (composer.inserting || composer.rememberedValue() != bottomKeyHash) {
                        a_2.w(setBottomKeyHash, bottomKeyHash, composer, bottomKeyHash)
                    }
                    Updater(composer).set(bottomMaterialized, ComposeUiNode.SetModifier)
                    val windowSize = captured1 as UniWindowSize
                    // The button column is width-capped on Medium or wider windows and aligned to
                    // the bottom centre of the panel. The column then spaces its buttons 12 dp
                    // apart.
                    val buttonColumnModifier = with(boxScope) {
                        (
                            if (windowSize.widthClass >= SizeClass.Medium) {
                                Modifier.widthIn(max = windowSize.maxContentWidth)
                            } else {
                                Modifier
                            }
                            ).align(Alignment.BottomCenter)
                    }
                    val buttonColumnPolicy = columnMeasurePolicy(arrangement.spacedBy(12.dp), Alignment.Start, composer, 6)
                    val buttonColumnKeyHash = composer.compositeKeyHashCode.hashCode()
                    val buttonColumnLocalMap = composer.currentCompositionLocalMap
                    val buttonColumnMaterialized = composer.materializeModifier(buttonColumnModifier)
                    val buttonColumnFactory = ComposeUiNode.Constructor
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(buttonColumnFactory)
                    } else {
                        composer.useNode()
                    }
                    val setButtonColumnKeyHash = a_2.s(ComposeUiNode.Companion, composer, buttonColumnPolicy, composer, buttonColumnLocalMap)
                    if (composer.inserting || composer.rememberedValue() != buttonColumnKeyHash) {
                        a_2.w(setButtonColumnKeyHash, buttonColumnKeyHash, composer, buttonColumnKeyHash)
                    }
                    Updater(composer).set(buttonColumnMaterialized, ComposeUiNode.SetModifier)
                    // isDeleting and isReady are remembered without keys. Both start false and
                    // keep their values for as long as this group stays in the composition.
                    var deletingValue = composer.rememberedValue()
                    if (deletingValue === Composer.Empty) {
                        deletingValue = mutableStateOf(false)
                        composer.updateRememberedValue(deletingValue)
                    }
                    val isDeleting: State<Boolean> = deletingValue as MutableState<Boolean>
                    var readyValue = composer.rememberedValue()
                    if (readyValue === Composer.Empty) {
                        readyValue = mutableStateOf(false)
                        composer.updateRememberedValue(readyValue)
                    }
                    val isReady = readyValue as MutableState<Boolean>
                    // The coroutine scope is created once on first composition and reused
                    // afterwards. It is keyed only by the slot being empty.
                    var scopeValue = composer.rememberedValue()
                    if (scopeValue === Composer.Empty) {
                        scopeValue = createCompositionCoroutineScope(EmptyCoroutineContext, composer)
                        composer.updateRememberedValue(scopeValue)
                    }
                    val coroutineScope = scopeValue as CoroutineScope
                    val changedScope = composer.changedInstance(coroutineScope)
                    var effect = composer.rememberedValue()
                    if (changedScope || effect === Composer.Empty) {
                        // The effect lambda receives the scope and isReady. Because LaunchedEffect
                        // is keyed on null, it launches once when the group enters the composition
                        // and is not restarted by recomposition.
                        effect = LaunchDelayCoroutine(coroutineScope, isReady, null)
                        composer.updateRememberedValue(effect)
                    }
                    LaunchedEffect(null, effect as Function2<Any?, Any?, Any?>, composer, 6)
                    val buttons = UniButtons
                    val cancelModifier = Modifier.fillMaxWidth()
                    val cancelText = stringResource(2131888665, composer, 6)
                    // Cancel is disabled while isDeleting is true and closes via captured3
                    // otherwise.
                    val cancelEnabled = !isDeleting.value
                    val onClose = captured3 as Function0<Unit>
                    buttons.primaryButton(cancelModifier, cancelText, onClose, cancelEnabled, null, composer, 6, 104)
                    val deleteText: String
                    if (selection.value.isEmpty()) {
                        deleteText = StringResourceOutlines.grouped(composer, -718401281, 2131888663, composer, 6)
                    } else {
                        composer.startReplaceGroup(-718281993)
                        deleteText = stringResource(2131888664, arrayOf<Any>(selection.value.size), composer, 6)
                        composer.endReplaceGroup()
                    }
                    val deleteModifier = Modifier.fillMaxWidth()
                    val viewModel = captured4 as ObservationViewModel
                    val invalid = composer.changedInstance(viewModel) or composer.changedInstance(coroutineScope) or
                        composer.changed(onClose)
                    var onDelete = composer.rememberedValue()
                    if (invalid || onDelete === Composer.Empty) {
                        // The delete action receives both flags and onClose. It is rebuilt when
                        // the view model, the scope or onClose changes.
                        onDelete = DeleteObservationsAction(viewModel, coroutineScope, isReady, isDeleting, onClose, 3)
                        composer.updateRememberedValue(onDelete)
                    }
                    // The button receives the current isReady and isDeleting values read here, so
                    // a change to either recomposes this group.
                    buttons.progressButton(
                        6, 0, composer, deleteModifier, deleteText, onDelete as Function0<Unit>, isReady.value,
                        isDeleting.value,
                    )
                    // The three endNode calls close, in order, the button column, the bottom panel
                    // and the outer box.
                    composer.endNode()
                    composer.endNode()
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Builds a single confirm button for ending a tour. Its ClickLambdaHost with case 7
            // receives the navigator, the pending tour end, the done callback and the result
            // callback.
            6 -> {
                // UniTourEndConfirmation
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -700536348, changed, -1,
                            "com.fentavel.valrevik.v5.uniModules.galbeTec.ui.components.UniTourEndConfirmation.<anonymous> (UniTourEndConfirmation.kt:61)",
                        )
                    }
                    val navigator = captured1 as Navigator2
                    val changedNavigator = composer.changedInstance(navigator)
                    val pendingTourEnd = captured2 as UniPendingTourEnd
                    val invalid = changedNavigator or composer.changedInstance(pendingTourEnd)
                    val onDone = captured3 as Function0<*>
                    val invalid1 = invalid or composer.changed(onDone)
                    val onResult = captured4 as Function1<*, *>
                    // The navigator and the pending end are keys by identity, and the two
                    // callbacks by equality; any change rebuilds the click handler.
                    val invalid2 = invalid1 or composer.changed(onResult)
                    var onClick = composer.rememberedValue()
                    if (invalid2 || onClick === Composer.Empty) {
                        val action = ClickLambdaHost(navigator, pendingTourEnd, onDone, onResult, 7)
                        composer.updateRememberedValue(action)
                        onClick = action
                    }
                    TextButton(
                        onClick as Function0<Unit>, null, false, null, null, null, null, null, null,
                        TourEndSingletons.confirmContent, composer, 805306368, 510,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Builds three switch rows separated by dividers. Each row is bound to its own
            // MutableState and to a DebugToggleHandler whose last argument, 0, 1 or 2, tells the
            // rows apart.
            7 -> {
                // UniDebugMenu sensor votes
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1148502915, changed, -1,
                            "com.fentavel.valrevik.v5.uniModules.uniUI.components.debug.UniDebugMenu.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniDebugMenu.kt:1034)",
                        )
                    }
                    val speed = Icons.Default.Speed
                    // Speed reads captured4, distance captured2 and motion captured3. The store
                    // comes from captured1.
                    val speedState = captured4 as MutableState<Boolean>
                    val speedChecked: Boolean = speedState.value
                    val store = captured1 as EnvisionControlStore
                    val changedStore = composer.changedInstance(store)
                    var onSpeedChange = composer.rememberedValue()
                    if (changedStore || onSpeedChange === Composer.Empty) {
                        // The handler also holds speedState, but only the store is a key. A
                        // different state object in that slot would keep the older handler.
                        onSpeedChange = DebugToggleHandler(store, speedState, 0)
                        composer.updateRememberedValue(onSpeedChange)
                    }
                    DebugMenuComponents.switchRow(
                        speed, "Speed sensor", "GPS speed-based vote", speedChecked,
                        onSpeedChange as Function1<Any?, Any?>, false, composer, 432, 32,
                    )
                    DebugMenuComponents.divider(composer, 0)
                    val adjust = Icons.Default.Adjust
                    val distanceState = captured2 as MutableState<Boolean>
                    val distanceChecked: Boolean = distanceState.value
                    val changedStore1 = composer.changedInstance(store)
                    var onDistanceChange = composer.rememberedValue()
                    if (changedStore1 || onDistanceChange === Composer.Empty) {
                        onDistanceChange = DebugToggleHandler(store, distanceState, 1)
                        composer.updateRememberedValue(onDistanceChange)
                    }
                    DebugMenuComponents.switchRow(
                        adjust, "Distance window", "Recent-fixes window vote", distanceChecked,
                        onDistanceChange as Function1<Any?, Any?>, false, composer, 432, 32,
                    )
                    DebugMenuComponents.divider(composer, 0)
                    val directionsWalk = Icons.Default.DirectionsWalk
                    val motionState = captured3 as MutableState<Boolean>
                    val motionChecked: Boolean = motionState.value
                    val changedStore2 = composer.changedInstance(store)
                    var onMotionChange = composer.rememberedValue()
                    if (changedStore2 || onMotionChange === Composer.Empty) {
                        onMotionChange = DebugToggleHandler(store, motionState, 2)
                        composer.updateRememberedValue(onMotionChange)
                    }
                    DebugMenuComponents.switchRow(
                        directionsWalk, "Motion sensor (Activity Recognition)",
                        "Hardware activity classifier \u2014 needs motion permission", motionChecked,
                        onMotionChange as Function1<Any?, Any?>, false, composer, 432, 32,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Cases 8, 9, 10, 13 and 15 delegate to private methods with the same skip-and-trace
            // structure as the inline branches.
            8 -> return composeCommandSection(p1, p2)
            9 -> return composeFeatureTours(p1, p2)
            10 -> return composeTipsSection(p1, p2)
            11 -> {
                // EnvisionSettingsSections
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -188520685, changed, -1,
                            "com.fentavel.valrevik.v5.ui.screens.deviceSettings.EnvisionSettingsSections.<anonymous>.<anonymous> (UniDeviceSettingsScreen.kt:1421)",
                        )
                    }
                    // Builds a device-settings action item labelled from a string resource.
                    val label = stringResource(2131886849, composer, 6)
                    val device = captured2 as UniDevice
                    val changedDevice = composer.changedInstance(device)
                    val scope = captured1 as CoroutineScope
                    val invalid = changedDevice or composer.changedInstance(scope)
                    val devicesStore = captured3 as DevicesStateStore
                    val invalid1 = invalid or composer.changedInstance(devicesStore)
                    val onDone = captured4 as Function0<*>
                    val invalid2 = invalid1 or composer.changed(onDone)
                    var onClick = composer.rememberedValue()
                    if (invalid2 || onClick === Composer.Empty) {
                        // Uses ClickLambdaHost's four-argument form, which takes no case id. It is
                        // rebuilt when the device, the scope, the devices store or the done
                        // callback changes.
                        onClick = ClickLambdaHost(device, scope, devicesStore, onDone)
                        composer.updateRememberedValue(onClick)
                    }
                    DeviceSettingsComposables.actionItem(label, onClick as Function0<Unit>, composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // This branch is not composable: p1 is the new checked value and p2 a callback. It
            // builds a StateChangeJob from those two, the two captured functions and the captured
            // MutableState.
            12 -> {
                val checked = p1 as Boolean
                val onStateChange = p2 as Function1<*, *>
                val job = StateChangeJob(
                    checked, captured2 as Function1<*, *>, captured3 as Function1<*, *>, onStateChange,
                    captured4 as MutableState<*>, null,
                )
                (captured1 as CoroutineScope).launch(block = job)
                return Unit
            }
            13 -> return composeBluetoothBackButton(p1, p2)
            14 -> {
                // Records a chosen coordinate. Latitude goes to captured4 and longitude to
                // captured1. The formatted text goes to captured2, and a combined ManualLocation
                // to captured3.
                val latitude = p1 as Double
                val longitude = p2 as Double
                (captured4 as MutableState<Double>).value = latitude
                (captured1 as MutableState<Double>).value = longitude
                // Keeps four decimals with rounding, so 48.85661 and 2.35222 give "48.8566,
                // 2.3522". String.format uses the default locale, so the decimal separator follows
                // it.
                val text = "%.4f, %.4f".format(latitude, longitude)
                (captured2 as MutableState<String>).value = text
                val location = ManualLocation(latitude, longitude, text)
                (captured3 as MutableState<ManualLocation>).value = location
                return Unit
            }
            15 -> return composeCatalogBoxes(p1, p2)
            else -> {
                // MainActivity.onCreate content
                val composer = p1 as Composer
                val changed = p2 as Int
                // Fallback for any unmatched caseId: renders the main screen for the activity in
                // captured1.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            727823864, changed, -1,
                            "com.fentavel.valrevik.ui.main.view.MainActivity.onCreate.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:338)",
                        )
                    }
                    val activity = captured1 as MainActivity
                    // Reading each Lazy delegate's value creates its view model on first access
                    // and returns the same instance afterwards.
                    val mainViewModel = (activity.mainViewModelDelegate as Lazy<*>).value as MainViewModel
                    val stateViewModel = (activity.stateViewModelDelegate as Lazy<*>).value as MainStateViewModel
                    val changedActivity = composer.changedInstance(activity)
                    var onAction = composer.rememberedValue()
                    // The action callback is keyed on the activity instance and is rebuilt only
                    // when a different activity arrives.
                    if (changedActivity || onAction === Composer.Empty) {
                        onAction = MainActivityAction(activity, 1)
                        composer.updateRememberedValue(onAction)
                    }
                    val action = onAction as Function0<Unit>
                    val banner = (captured2 as State<BannerState>).value
                    // The title resource id is held in a State, so switching it recomposes with
                    // the new string. The banner comes from captured2 and the window layout from
                    // captured3.
                    val titleRes = (captured4 as State<Int>).value
                    val title = stringResource(titleRes, composer, 0)
                    MainScreen.content(
                        activity, captured3 as WindowLayout, null, mainViewModel, stateViewModel, null, action, banner,
                        title, composer, 0,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
