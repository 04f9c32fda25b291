/*
 * Builds many unrelated pieces of Compose UI behind one Function3 type. A constructor fixes the
 * selector and up to four captured values. Compose later calls invoke with the lambda's own
 * argument, the active Composer and a changed-bit mask. invoke casts these and the captured values
 * to the types the chosen body expects, so pairing a selector with the wrong captures fails with
 * ClassCastException only when that body composes. Most bodies follow the same steps: use the mask
 * to decide whether work can be skipped, open a trace section, cache callbacks in the slot table,
 * emit children and close the trace. The file-level suppression covers the unchecked generic casts
 * and the internal Compose members used to emit layout nodes directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.compose.content

import android.app.Activity
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Surface
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.preference.PreferenceManager
import com.airbnb.lottie.LottieComposition
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import app.actions.ActionInvoker
import app.actions.ChainedAction
import app.actions.StateAction
import app.adddevice.AddDeviceStrings
import app.adddevice.DialogStateLambda
import app.animation.AnimatedComposition
import app.animation.AnimationProgress
import app.animation.CompositionResult
import app.calibration.CalibrationDimens
import app.calibration.CalibrationLambda
import app.calibration.result.CalibrationNotSaved
import app.calibration.result.CalibrationResult
import app.calibration.result.CalibrationSuccess
import app.calibration.result.CalibrationUnchanged
import app.calibration.result.NoCalibration
import app.catalog.ui.ViewLambda
import app.catalog3.SkyObject
import app.common.StateActionLambda
import app.compose.lambda.MultiLambda
import app.compose.lambda.StateContentLambda
import app.compose.lambda.StoreActionLambda
import app.data.DataRepository
import app.database.GallerySearchStore
import app.database.SearchUiState
import app.debug.DebugLabelLambda
import app.debug.menu.DebugSelectLambda
import app.device.ConnectedDevice
import app.downloads.DownloadState
import app.envision.EnvisionControlStore
import app.firmware.FirmwareUpdateStore
import app.firmware.state.CheckingState
import app.firmware.state.LibraryEntry
import app.firmware.state.ProgressState
import app.firmware.state.Transferring
import app.firmware.ui2.FirmwareSheetState
import app.firmware.ui2.FirmwareUpdateContent
import app.gallery.DeferredAction
import app.gallery.actions.GalleryActionLambda
import app.gallery.filters.SearchFilter
import app.gallery.toolbar.SelectionToolbar
import mivelor.AppContext
import app.injection.ui.InjectionScopes
import app.lambdas.ItemActionLambda
import app.lambdas.ValueLambda
import app.launchers.LauncherLambda
import app.links.LinkLambda
import app.localization.Localization
import app.main.LibraryEntryAction
import app.objectsheet.ObjectActionsSheet
import app.objectinfo.RatingViewModel
import app.observation.ui.ConnectionActions
import app.observation.ui.UpdateActionLambda
import app.observation.update.UpdateViewModel
import app.onboarding.ComposableScreenLambda
import app.onboarding.PageActionLambda
import app.serial.GuidedTour
import app.serial.TourType
import app.services.DataService
import app.ui.compose.ClickLambda
import app.ui.compose.ComposeLambdaHost
import app.ui.compose.UiActionLambda
import app.settings.components.CellDivider
import app.settings.components.PreferenceSwitchRow
import app.settings.lambdas.SwitchChangeLambda
import app.settings.tours.GuidedTourRow
import app.settings.ui.EmailNotificationSingletons
import app.valrevik.EmailPrefsViewModel
import app.settings.ui.LicencesSingletons
import app.settings.ui.ListContentHolder
import app.settings.ui.SettingsCallback
import app.settings.ui.SettingsCallbackHolder
import app.settings.ui.SettingsViewModel
import app.settings.ui.SheetEventHandler
import app.settings3.FlagSetterAction
import app.settings3.StateToggleAction
import app.settings3.WiFiSettingsComponents
import app.terrestrial.TerrestrialDataViewModel
import app.testing.TestTags
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.TextRole
import app.tour2.OfflineArticleStore
import app.observation.TelescopeViewModel
import app.tour2.TourSessionCallbacks
import ui.components.AlertSeverity
import app.ui.bottomsheets.AlertBottomSheet
import app.ui.buttons.PrimaryButton
import app.ui.calibration.CalibrationNoteCard
import menu.MenuComponents
import app.ui.compose5.ObjectPage
import app.ui.compose5.ScaffoldMode
import app.onboarding2.ScreenConfiguration
import app.ui.sheets.SheetDragHandle
import app.ui.status.SeverityFrame
import app.ui.theme.AppTheme
import app.whatsnew.ArticlePageEffects
import app.widgets.AppButtons
import app.widgets.TopBarScaffolds

/**
 * Composable lambda bodies shared by several screens; [kind] selects the body that [invoke] runs.
 */
class ScreenLambda : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Selector read on every invoke. Values 0 to 20 map to specific bodies, and every other value,
     * negative ones included, falls to the else branch. It is fixed at construction, so one
     * instance always renders the same body however often Compose calls it.
     */
    val kind: Int
    /**
     * The four captured slots are untyped, and their meaning depends on kind. For example, kind 15
     * keeps the grid state in captured1 and padding in captured4, while kind 16 keeps a view model
     * in captured1 and a list in captured2. Each body casts the slots itself, so a slot holding
     * the wrong type throws only when that body runs.
     */
    val captured1: Any?
    val captured2: Any?
    val captured3: Any?
    val captured4: Any?

    constructor(viewModel: SkyObject, coroutineScope: CoroutineScope, mutableState: Function1<*, *>, mutableState2: MutableState<*>) {
        kind = 10
        captured1 = viewModel
        captured2 = coroutineScope
        captured3 = mutableState
        captured4 = mutableState2
    }

    /**
     * Kind 15 setup. The parameter order differs from the slot order, so the padding argument
     * lands in captured4 and the list in captured2, which is where renderCatalogGrid reads them.
     */
    constructor(captured1: LazyGridState, captured4: PaddingValues, captured2: List<*>, captured3: Function1<*, *>) {
        kind = 15
        this.captured1 = captured1
        this.captured4 = captured4
        this.captured2 = captured2
        this.captured3 = captured3
    }

    /**
     * General constructor for every other kind. The third argument is stored in captured4 and the
     * fourth in captured3, so callers must pass them in that swapped order. kind is not
     * range-checked, and any unlisted value selects the not-connected page.
     */
    constructor(captured1: Any?, captured2: Any?, captured4: Any?, captured3: Any?, kind: Int) {
        this.kind = kind
        this.captured1 = captured1
        this.captured2 = captured2
        this.captured4 = captured4
        this.captured3 = captured3
    }

    /**
     * Kind 16 setup for renderGuidedTourSections: the tour list goes in captured2, the view model
     * in captured1, the download-map state in captured4 and the MutableState used by row clicks in
     * captured3.
     */
    constructor(captured2: List<*>, captured1: TelescopeViewModel, captured4: State<*>, captured3: MutableState<*>) {
        kind = 16
        this.captured2 = captured2
        this.captured1 = captured1
        this.captured4 = captured4
        this.captured3 = captured3
    }

    /**
     * Kind 11 setup for the debug library menu: entries go in captured2, the selection callback in
     * captured3, the current URL string in captured1 and the MutableState handed to each click
     * handler in captured4.
     */
    constructor(captured2: List<*>, captured3: Function1<*, *>, captured1: String, captured4: MutableState<*>) {
        kind = 11
        this.captured2 = captured2
        this.captured3 = captured3
        this.captured1 = captured1
        this.captured4 = captured4
    }

    /**
     * Runs as the body of a composable lambda. p1 is the lambda's own argument: a layout scope, a
     * screen configuration, a modifier or a callback, depending on kind. p2 is the Composer and p3
     * the changed mask supplied by the caller. Every branch returns Unit, and the result is only
     * what the branch emits into the composer.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // The fields are copied into locals once, so every branch reads the same snapshot of the
        // captured values.
        val unit = Unit
        val captured4 = this.captured4
        val captured3 = this.captured3
        val captured1 = this.captured1
        val captured2 = this.captured2
        when (kind) {
            // Object list: a LazyColumn whose width is capped in landscape and whose item content
            // comes from a cached MultiLambda over the objects, keyboard controller and selection
            // callback.
            0 -> {
                val i = 2
                val config = p1 as ScreenConfiguration
                val composer = p2 as Composer
                var changed = p3 as Int
                // When the bits under mask 6 are zero, the caller left the configuration's state
                // unknown. The composer then compares it with the stored value and records 4 for
                // changed or 2 for unchanged in those bits, so the skip test below has a definite
                // answer.
                if (changed and 6 == 0) {
                    changed = changed or if (composer.changed(config)) 4 else i
                }
                // The body may be skipped only when the mask ANDed with 0x13 equals 18 and bit 0,
                // the force flag, is clear. Example: the caller passes 16 and the configuration is
                // unchanged, so 16 or 2 is 18 and the composer may skip. If the configuration
                // changed, 16 or 4 is 20, and 20 AND 0x13 is 16, which is not 18, so the body
                // runs.
                if (composer.shouldExecute(changed and 0x13 != 18, changed and 1)) {
                    // A trace section opens only while a system trace is recording, and it must be
                    // closed by the matching traceEventEnd before the branch returns. Otherwise
                    // the trace nesting goes out of step.
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1844410031,
                            changed,
                            -1,
                            "com.fentavel.valrevik.ui.search.view.ObjectList.<anonymous> (SearchView.kt:158)"
                        )
                    }
                    val isLandscape = config.isLandscape
                    val mod = captured1 as Modifier
                    // In landscape the list width is capped at the configuration's
                    // landscapeMaxWidth. In portrait the caller's modifier is used unchanged, with
                    // no width limit added here.
                    val mod2 = if (isLandscape) mod.widthIn(max = config.landscapeMaxWidth) else mod
                    val objects = captured2 as List<*>
                    // The list is compared by identity, so a new list object with equal contents
                    // still rebuilds the content lambda. The keyboard controller, which may be
                    // null, and the callback are compared by equality.
                    val changedInstance = composer.changedInstance(objects)
                    val controller = captured4 as SoftwareKeyboardController?
                    val z = changedInstance or composer.changed(controller)
                    val onSelect = captured3 as Function1<*, *>
                    val z1 = z or composer.changed(onSelect)
                    // Slot-table cache. The item-content lambda is rebuilt only on first
                    // composition, when the slot still holds Composer.Empty, or when one of its
                    // three inputs changed. Handing the LazyColumn the same instance otherwise
                    // lets it treat its content as unchanged.
                    var obj = composer.rememberedValue()
                    if (z1 || obj === Composer.Empty) {
                        obj = MultiLambda(objects, controller, onSelect, 4)
                        composer.updateRememberedValue(obj)
                    }
                    LazyColumn(
                        mod2,
                        null,
                        null,
                        false,
                        null,
                        null,
                        null,
                        false,
                        null,
                        obj as Function1<*, *>,
                        composer,
                        0,
                        510
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // On a skip, the composer jumps to the end of this group and keeps the UI
                    // emitted last time, and no remembered value in the group is read or replaced.
                    composer.skipToGroupEnd()
                }
                return unit
            }
            // Full-screen article page for the captured SkyObject. It wires a back handler, a
            // page-action handler built from the back and close callbacks, and a link handler, and
            // it starts a disposable effect tied to an offline article store.
            1 -> {
                val button = p1 as () -> Unit
                val child = p2 as Composer
                val changed = p3 as Int
                // Only bits 0 and 4 of the mask are tested. The p1 callback is never compared, so
                // a caller mask of 16 without the force bit lets the composer skip even if p1 is a
                // new object.
                if (child.shouldExecute(changed and 0x11 != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1630082847,
                            changed,
                            -1,
                            "com.fentavel.valrevik.v5.uniModules.uniWhatsNew.ui.components.UniArticleObjectPage.<anonymous> (UniArticleObjectPage.kt:41)"
                        )
                    }
                    ArticlePageEffects(child, 0)
                    // Two nested replace groups wrap the store lookup, and both are closed right
                    // after it. Every start must be matched by an end in the same order, or the
                    // slot table's group structure is corrupted for the rest of this composition.
                    child.startReplaceGroup(-1168520582)
                    val scope = InjectionScopes.current(child)
                    child.startReplaceGroup(-1633490746)
                    val scopeChanged = child.changed(null) or child.changed(scope)
                    val remembered = child.rememberedValue()
                    // The OfflineArticleStore is fetched from the current injection scope only on
                    // first composition or when the scope changes. Later recompositions reuse the
                    // cached instance instead of resolving it again.
                    val store = if (scopeChanged || remembered === Composer.Empty) {
                        val resolved = scope.get(OfflineArticleStore::class, null, null)
                        child.updateRememberedValue(resolved)
                        resolved
                    } else {
                        remembered
                    }
                    child.endReplaceGroup()
                    child.endReplaceGroup()
                    // The cached value comes back untyped from the slot table. A scope that
                    // returned some other type would fail at this cast.
                    val offlineStore = store as OfflineArticleStore
                    val isChanged = child.changedInstance(offlineStore)
                    var callbacks = child.rememberedValue()
                    // The session-callback object is rebuilt only when the store instance changes,
                    // so the effect below normally sees the same object across recompositions.
                    if (isChanged || callbacks === Composer.Empty) {
                        callbacks = TourSessionCallbacks(offlineStore, 1)
                        child.updateRememberedValue(callbacks)
                    }
                    // The key is Unit, which never changes. The effect starts once when this point
                    // enters composition and is disposed once when it leaves, and a newly built
                    // callbacks object alone does not restart it.
                    DisposableEffect(unit, callbacks as Function1<*, *>, child, 6)
                    val mode = ScaffoldMode.FULL_SCREEN
                    val onBack = captured2 as () -> Unit
                    val backChanged = child.changed(onBack)
                    val onClose = captured4 as () -> Unit
                    val z1 = backChanged or child.changed(onClose)
                    var pageAction = child.rememberedValue()
                    // The page-action handler is built from the back and close callbacks and is
                    // rebuilt when either one changes by equality.
                    if (z1 || pageAction === Composer.Empty) {
                        pageAction = PageActionLambda(onBack, onClose, 1)
                        child.updateRememberedValue(pageAction)
                    }
                    val onPageAction = pageAction as Function1<*, *>
                    val onLink = captured3 as (() -> Unit)?
                    val linkChanged = child.changed(onLink)
                    var linkAction = child.rememberedValue()
                    // The link handler wraps the nullable link callback and is still built when
                    // that callback is null. hasLink is passed alongside it so the page can tell
                    // whether a real link callback exists.
                    if (linkChanged || linkAction === Composer.Empty) {
                        linkAction = LinkLambda(onLink, 1)
                        child.updateRememberedValue(linkAction)
                    }
                    val onLinkAction = linkAction as Function1<*, *>
                    val hasLink = onLink != null
                    ObjectPage(
                        captured1 as SkyObject,
                        mode,
                        null,
                        onBack,
                        onPageAction,
                        onLinkAction,
                        hasLink,
                        child,
                        48,
                        4
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    child.skipToGroupEnd()
                }
                return unit
            }
            // Lab-settings row button. Its click runs a UiActionLambda built from the settings
            // view model, haptic feedback, activity and result callback, and it carries a test tag
            // for UI tests.
            2 -> {
                val row = p1 as RowScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                // RowScope bodies test only bit 0 and bit 4. With a mask of 16 and no force bit,
                // the composer may skip. The row scope itself is never compared because nothing
                // here depends on it.
                if (composer.shouldExecute(intValue and 0x11 != 16, intValue and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1392549178,
                            intValue,
                            -1,
                            "com.fentavel.valrevik.ui.settings.view.SettingsLab.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsLab.kt:279)"
                        )
                    }
                    val buttons = AppButtons
                    val companion = Modifier
                    // The test-tag helper is applied to the bare Modifier companion, and that same
                    // companion object is what the IconButton below receives.
                    TestTags.tag(companion, "lab_rawdatalink_button")
                    val viewModel = captured1 as SettingsViewModel
                    val changedInstance = composer.changedInstance(viewModel)
                    val feedback = captured2 as HapticFeedback
                    val z = changedInstance or composer.changedInstance(feedback)
                    val activity = captured4 as Activity
                    val z1 = z or composer.changedInstance(activity)
                    val onResult = captured3 as Function1<*, *>
                    val z2 = z1 or composer.changed(onResult)
                    var obj = composer.rememberedValue()
                    // The click handler is cached until any of its four inputs changes. The view
                    // model, feedback and activity are compared by identity, and the result
                    // callback by equality.
                    if (z2 || obj === Composer.Empty) {
                        val uiActionLambda = UiActionLambda(viewModel, feedback, activity, onResult, 5)
                        composer.updateRememberedValue(uiActionLambda)
                        obj = uiActionLambda
                    }
                    buttons.IconButton(companion, 2131231097, obj as () -> Unit, false, null, 0L, composer, 48, 120)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            // Licences screen: a top-bar scaffold with a localized title, a navigation slot whose
            // click runs captured1, shared action content, and a body hosted by ComposeLambdaHost
            // over two MutableStates, the content holder and the configuration.
            3 -> {
                val screenConfig = p1 as ScreenConfiguration
                val composer2 = p2 as Composer
                var changed2 = p3 as Int
                if (changed2 and 6 == 0) {
                    changed2 = changed2 or if (composer2.changed(screenConfig)) 4 else 2
                }
                if (composer2.shouldExecute(changed2 and 0x13 != 18, changed2 and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1646684283,
                            changed2,
                            -1,
                            "com.fentavel.valrevik.ui.settings.view.SettingsLicences.<anonymous> (SettingsLicences.kt:49)"
                        )
                    }
                    val title = stringResource(2131888548, composer2, 6)
                    val urlClicker = captured1 as () -> Unit
                    // rememberComposableLambda keeps one lambda object under this key across
                    // recompositions and swaps in the new block each time. The scaffold therefore
                    // receives a stable navigation slot that still sees the latest click callback.
                    val navigation = rememberComposableLambda(-796911358, true, ClickLambda(urlClicker, 13), composer2, 54)
                    // The top-bar actions come from a shared singleton, not from content built per
                    // composition, so every licences screen shows the same actions.
                    val actions = LicencesSingletons.actions
                    val contentArea = captured4 as ListContentHolder
                    val detailed = captured3 as MutableState<*>
                    val yesNo = captured2 as MutableState<*>
                    // The configuration is handed to the body host, so a new configuration, such
                    // as a rotation, reaches the body each time this branch runs.
                    TopBarScaffolds.TopBarScaffold(
                        null,
                        title,
                        navigation,
                        actions,
                        rememberComposableLambda(
                            -2147321468,
                            true,
                            ComposeLambdaHost(3, yesNo, detailed, contentArea, screenConfig),
                            composer2,
                            54
                        ),
                        composer2,
                        28032,
                        1
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer2.skipToGroupEnd()
                }
                return unit
            }
            // E-mail notification settings screen. It is built like the licences screen, but the
            // body host receives the configuration, the e-mail preferences view model and two
            // States, and the actions come from a different singleton.
            4 -> {
                val config2 = p1 as ScreenConfiguration
                val composer3 = p2 as Composer
                var changed3 = p3 as Int
                if (changed3 and 6 == 0) {
                    changed3 = changed3 or if (composer3.changed(config2)) 4 else 2
                }
                if (composer3.shouldExecute(changed3 and 0x13 != 18, changed3 and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -220379911,
                            changed3,
                            -1,
                            "com.fentavel.valrevik.ui.settings.view.SettingsMyAccountEMailNotification.<anonymous> (SettingsMyAccountEMailNotification.kt:66)"
                        )
                    }
                    val title = stringResource(2131888551, composer3, 6)
                    val guard = captured1 as () -> Unit
                    // The navigation click runs captured1 through a ClickLambda variant of its
                    // own. The lambda object stays stable under its key while the block is
                    // refreshed on each run.
                    val navigation = rememberComposableLambda(1804748096, true, ClickLambda(guard, 16), composer3, 54)
                    val actions = EmailNotificationSingletons.actions
                    val viewModel = captured2 as EmailPrefsViewModel
                    val groupedPrefs = captured4 as State<*>
                    val state3 = captured3 as State<*>
                    TopBarScaffolds.TopBarScaffold(
                        null,
                        title,
                        navigation,
                        actions,
                        rememberComposableLambda(
                            -1221621182,
                            true,
                            ComposeLambdaHost(config2, viewModel, groupedPrefs, state3, 4),
                            composer3,
                            54
                        ),
                        composer3,
                        28032,
                        1
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer3.skipToGroupEnd()
                }
                return unit
            }
            // Storage settings row actions: a text button whose label comes from a State, then an
            // icon button. Both click handlers are SettingsCallback variants built from the same
            // settings holder.
            5 -> {
                val row = p1 as RowScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                if (composer.shouldExecute(intValue and 0x11 != 16, intValue and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            446438280,
                            intValue,
                            -1,
                            "com.fentavel.valrevik.ui.settings.view.SettingsMyTelescopeStorage.<anonymous>.<anonymous> (SettingsMyTelescopeStorage.kt:102)"
                        )
                    }
                    val holder = captured1 as SettingsCallbackHolder
                    val changedInstance = composer.changedInstance(holder)
                    var callbackHolder = composer.rememberedValue()
                    // The text button uses SettingsCallback variant 1 and the icon button below
                    // uses variant 2. Each is cached in its own slot and rebuilt only when the
                    // holder instance changes.
                    if (changedInstance || callbackHolder === Composer.Empty) {
                        callbackHolder = SettingsCallback(holder, 1)
                        composer.updateRememberedValue(callbackHolder)
                    }
                    val onClick = callbackHolder as () -> Unit
                    val busy = captured2 as State<*>
                    // The text button is enabled only when the busy flag is false and the list in
                    // captured4 has at least one item. Example: busy false with an empty list
                    // disables it, and busy true disables it whatever the list holds.
                    val enabled = !(busy.value as Boolean) &&
                        !((captured4 as State<*>).value as List<*>).isEmpty()
                    // The content colour is the theme's accent, read from AppTheme.LocalColors.
                    // The colour therefore follows the active theme and recomposes when that
                    // composition local changes.
                    val buttonColors = ButtonDefaults.textButtonColors(
                        0L,
                        composer.consume(AppTheme.LocalColors).accent(),
                        0L,
                        0L,
                        composer,
                        ButtonDefaults.`$stable` shl 12,
                        13
                    )
                    val label = captured3 as State<*>
                    TextButton(
                        onClick,
                        null,
                        enabled,
                        null,
                        buttonColors,
                        null,
                        null,
                        null,
                        null,
                        rememberComposableLambda(-1113448789, true, StateContentLambda(label, 1), composer, 54),
                        composer,
                        805306368,
                        490
                    )
                    // The icon button is a separate AppButtons call after the text button. Its
                    // slots come after those of the text button, so the two keep a fixed order
                    // within the row.
                    val buttons = AppButtons
                    val changedInstance1 = composer.changedInstance(holder)
                    var secondCallback = composer.rememberedValue()
                    if (changedInstance1 || secondCallback === Composer.Empty) {
                        secondCallback = SettingsCallback(holder, 2)
                        composer.updateRememberedValue(secondCallback)
                    }
                    // The icon button depends only on the busy flag, so it stays enabled when the
                    // list is empty, unlike the text button.
                    buttons.IconButton(
                        null,
                        2131231146,
                        secondCallback as () -> Unit,
                        !(busy.value as Boolean),
                        null,
                        0L,
                        composer,
                        48,
                        113
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            // Gallery filter menu: an item that clears the filter, a divider, then one item per
            // filter from the store, with the current filter shown as selected.
            6 -> {
                val column = p1 as ColumnScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                if (composer.shouldExecute(intValue and 0x11 != 16, intValue and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1752880264,
                            intValue,
                            -1,
                            "com.fentavel.valrevik.v5.uniModules.uniGallery.ui.screens.UniGalleryScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniGalleryScreen.kt:241)"
                        )
                    }
                    val allLabel = stringResource(2131886406, composer, 6)
                    val state = captured2 as State<*>
                    // When the state holds null, no filter is applied, and the first item is the
                    // one marked selected.
                    val noneSelected = (state.value as SearchFilter?) == null
                    val store = captured1 as GallerySearchStore
                    val changedInstance = composer.changedInstance(store)
                    var resetAction = composer.rememberedValue()
                    val selection = captured4 as MutableState<*>
                    // The reset action is cached per store instance. The selection MutableState is
                    // captured when the action is built, but it is not a key, so a different
                    // MutableState alone does not rebuild the action.
                    if (changedInstance || resetAction === Composer.Empty) {
                        resetAction = StateActionLambda(29, store, selection)
                        composer.updateRememberedValue(resetAction)
                    }
                    MenuComponents.MenuItem(allLabel, null, 0, null, null, noneSelected, false, 0L, resetAction as () -> Unit, composer, 0, 222)
                    MenuComponents.MenuDivider(composer, 0)
                    // Remembered slots are positional, so each loop pass uses the next slots in
                    // order. Every cached id is checked against the current filter's ordinal, so a
                    // reordered list recomputes the ids instead of reusing ones from another
                    // filter.
                    for (filter in store.filters) {
                        val changed2 = composer.changed(filter.ordinal)
                        var iconId = composer.rememberedValue()
                        val context = captured3 as Context
                        if (changed2 || iconId === Composer.Empty) {
                            val resources = context.resources
                            val packageName = context.packageName
                            // Looks up the drawable by name at runtime. Android's getIdentifier
                            // returns 0 when nothing matches. The result is cached against the
                            // ordinal, so the lookup is not repeated on every recomposition.
                            iconId = resources.getIdentifier(filter.iconName, "drawable", packageName)
                            composer.updateRememberedValue(iconId)
                        }
                        val iconRes = (iconId as Number).toInt()
                        val changed3 = composer.changed(filter.ordinal)
                        var labelId = composer.rememberedValue()
                        if (changed3 || labelId === Composer.Empty) {
                            val resources = context.resources
                            val packageName = context.packageName
                            labelId = resources.getIdentifier(filter.labelName, "string", packageName)
                            composer.updateRememberedValue(labelId)
                        }
                        val labelRes = (labelId as Number).toInt()
                        val label: String
                        // A string id of 0 means no matching resource, so the label falls back to
                        // the filter's name. The two branches use separate replace groups, so
                        // switching between them never reuses the other branch's slots.
                        if (labelRes != 0) {
                            composer.startReplaceGroup(1190523720)
                            label = stringResource(labelRes, composer, 0)
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(1190525074)
                            composer.endReplaceGroup()
                            label = filter.name
                        }
                        // An item is marked selected when it equals the state's current value.
                        // With a null value, none of the per-filter items is selected and only the
                        // first item is.
                        val selected = (state.value as SearchFilter?) == filter
                        val z2 = composer.changedInstance(store) or composer.changed(filter.ordinal)
                        var filterAction = composer.rememberedValue()
                        // The selection action for each row is rebuilt when the store instance or
                        // that filter's ordinal changes. The selection MutableState is captured
                        // but not compared.
                        if (z2 || filterAction === Composer.Empty) {
                            filterAction = GalleryActionLambda(store, filter, selection, 16)
                            composer.updateRememberedValue(filterAction)
                        }
                        MenuComponents.MenuItem(label, null, iconRes, null, null, selected, false, 0L, filterAction as () -> Unit, composer, 0, 218)
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            // Selection toolbar inside an animated visibility scope. There is no skip test here,
            // so the body runs on every invoke and does only the remembered-value checks.
            7 -> {
                val visibility = p1 as AnimatedVisibilityScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1892674794,
                        intValue,
                        -1,
                        "com.fentavel.valrevik.v5.uniModules.uniGallery.ui.screens.UniGalleryScreen.<anonymous>.<anonymous> (UniGalleryScreen.kt:404)"
                    )
                }
                // The toolbar count is the size of the selected set held in the State in
                // captured3. Reading value during composition subscribes this body to changes in
                // that state.
                val size = ((captured3 as State<*>).value as Set<*>).size
                val selectionActivity = captured1 as Activity
                val changedInstance = composer.changedInstance(selectionActivity)
                val viewModel = captured2 as SearchUiState
                val z = changedInstance or composer.changedInstance(viewModel)
                val state = captured4 as State<*>
                val z1 = z or composer.changed(state)
                var shareAction = composer.rememberedValue()
                // The share action depends on the activity, the search state and the State in
                // captured4. The deferred action below depends only on the first two, and the
                // store action only on the search state. Each is rebuilt only when its own inputs
                // change.
                if (z1 || shareAction === Composer.Empty) {
                    shareAction = GalleryActionLambda(selectionActivity, viewModel, state, 15)
                    composer.updateRememberedValue(shareAction)
                }
                val onShare = shareAction as () -> Unit
                val z2 = composer.changedInstance(selectionActivity) or composer.changedInstance(viewModel)
                var deferred = composer.rememberedValue()
                if (z2 || deferred === Composer.Empty) {
                    deferred = DeferredAction(0, selectionActivity, viewModel)
                    composer.updateRememberedValue(deferred)
                }
                val onDeferred = deferred as () -> Unit
                val changedInstance1 = composer.changedInstance(viewModel)
                var storeAction = composer.rememberedValue()
                if (changedInstance1 || storeAction === Composer.Empty) {
                    storeAction = StoreActionLambda(viewModel, 14)
                    composer.updateRememberedValue(storeAction)
                }
                SelectionToolbar(size, onShare, onDeferred, storeAction as () -> Unit, null, composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                return unit
            }
            // Profile top-bar action. While the flag in captured4 is true it shows a delete button
            // that runs captured1. Otherwise it shows a settings button that runs captured2.
            8 -> {
                val row = p1 as RowScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                if (composer.shouldExecute(intValue and 0x11 != 16, intValue and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1033854004,
                            intValue,
                            -1,
                            "com.fentavel.valrevik.ui.userprofile.view.UserProfilePageView.<anonymous>.<anonymous> (UserProfilePage.kt:79)"
                        )
                    }
                    val selecting = (captured4 as MutableState<*>).value as Boolean
                    val buttons = AppButtons
                    if (selecting) {
                        // The two branches use different replace-group keys, so when the mode
                        // flips the old branch's slots are dropped instead of being read as the
                        // new branch's.
                        composer.startReplaceGroup(334205072)
                        val companion = Modifier
                        TestTags.tag(companion, "gallery_delete_button")
                        // The delete button is disabled while the MutableState in captured3 is
                        // true and enabled when it is false. The settings button in the other
                        // branch is always enabled.
                        val enabled = !((captured3 as MutableState<*>).value as Boolean)
                        buttons.IconButton(companion, 2131231075, captured1 as () -> Unit, enabled, null, 0L, composer, 48, 112)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(334558162)
                        val companion = Modifier
                        TestTags.tag(companion, "gen_settings_button")
                        buttons.IconButton(companion, 2131231153, captured2 as () -> Unit, true, null, 0L, composer, 3120, 112)
                        composer.endReplaceGroup()
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            // Firmware update sheet. p1 is the install-request callback from the caller, so it
            // takes part in the skip decision, as the configuration does in other bodies.
            9 -> {
                val requestInstall = p1 as () -> Unit
                val context2 = p2 as Composer
                var changed5 = p3 as Int
                if (changed5 and 6 == 0) {
                    // Callbacks are compared by instance. A new requestInstall object marks the
                    // parameter changed (4) even if it behaves the same as the old one.
                    changed5 = changed5 or if (context2.changedInstance(requestInstall)) 4 else 2
                }
                if (context2.shouldExecute(changed5 and 0x13 != 18, changed5 and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -2120838236,
                            changed5,
                            -1,
                            "com.fentavel.valrevik.v5.uniModules.uniStateLogic.presentation.FirmwareUpdateSheetContent.<anonymous> (HomePresentationCoordinator.kt:448)"
                        )
                    }
                    val firmwareStore = captured2 as FirmwareUpdateStore
                    val changedInstance = context2.changedInstance(firmwareStore)
                    var invoker = context2.rememberedValue()
                    // Three handlers are cached from the firmware store: a reset invoker, then two
                    // ChainedAction variants, 0 and 1, that also carry the cancel callback. Each
                    // has its own slot and is rebuilt when its keys change.
                    if (changedInstance || invoker === Composer.Empty) {
                        invoker = ActionInvoker(firmwareStore, 0)
                        context2.updateRememberedValue(invoker)
                    }
                    val resetAction = invoker as () -> Unit
                    val changedInstance1 = context2.changedInstance(firmwareStore)
                    val onCancel = captured4 as () -> Unit
                    val z = changedInstance1 or context2.changed(onCancel)
                    var firstChained = context2.rememberedValue()
                    if (z || firstChained === Composer.Empty) {
                        firstChained = ChainedAction(firmwareStore, onCancel, 0)
                        context2.updateRememberedValue(firstChained)
                    }
                    val onBack = firstChained as () -> Unit
                    val z1 = context2.changedInstance(firmwareStore) or context2.changed(onCancel)
                    var secondChained = context2.rememberedValue()
                    if (z1 || secondChained === Composer.Empty) {
                        secondChained = ChainedAction(firmwareStore, onCancel, 1)
                        context2.updateRememberedValue(secondChained)
                    }
                    val refreshFn = secondChained as () -> Unit
                    val value = (captured3 as State<*>).value as ProgressState
                    // running is true while the progress state is CheckingState or Transferring.
                    // The flag passed to FirmwareUpdateContent is therefore false in those two
                    // states and true in every other state.
                    val running = value is CheckingState || value is Transferring
                    // The caller's bits for requestInstall, bits 1 to 3, are shifted left by 3
                    // into the 0x70 field, which matches that argument's second position in the
                    // callee's mask. Example: changed bits of 4 become 32, and 32 survives the
                    // 0x70 mask.
                    FirmwareUpdateContent(
                        captured1 as FirmwareSheetState,
                        requestInstall,
                        null,
                        resetAction,
                        onBack,
                        onCancel,
                        refreshFn,
                        null,
                        onCancel,
                        !running,
                        context2,
                        changed5 shl 3 and 0x70,
                        132
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    context2.skipToGroupEnd()
                }
                return unit
            }
            // Object actions sheet for the captured SkyObject. The confirm and dismiss handlers
            // both work on the sheet MutableState in captured4.
            10 -> {
                val column6 = p1 as ColumnScope
                val composer5 = p2 as Composer
                val changed = p3 as Int
                if (composer5.shouldExecute(changed and 0x11 != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -479589933,
                            changed,
                            -1,
                            "com.fentavel.valrevik.v5.uniModules.galbeTec.ui.screens.GalbeTecScreen.<anonymous> (GalbeTecScreen.kt:998)"
                        )
                    }
                    val body = captured1 as SkyObject
                    val changedInstance = composer5.changedInstance(body)
                    val coroutineScope = captured2 as CoroutineScope
                    val z = changedInstance or composer5.changedInstance(coroutineScope)
                    val onAction = captured3 as Function1<*, *>
                    val z1 = z or composer5.changed(onAction)
                    var action = composer5.rememberedValue()
                    val sheetHandler = captured4 as MutableState<*>
                    // The confirm handler is rebuilt when the object, coroutine scope or callback
                    // changes. The sheet state is captured in it but is not one of the keys.
                    if (z1 || action === Composer.Empty) {
                        action = UiActionLambda(body, coroutineScope, sheetHandler, onAction, 8)
                        composer5.updateRememberedValue(action)
                    }
                    val onConfirm = action as () -> Unit
                    var dismiss = composer5.rememberedValue()
                    // The dismiss handler has no keys. It is created on first composition and kept
                    // for as long as this group stays in composition, whatever captured4 holds
                    // later.
                    if (dismiss === Composer.Empty) {
                        dismiss = StateAction(28, sheetHandler)
                        composer5.updateRememberedValue(dismiss)
                    }
                    ObjectActionsSheet(48, composer5, null, onConfirm, dismiss as () -> Unit)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer5.skipToGroupEnd()
                }
                return unit
            }
            // Debug menu listing library entries. Each row's label is built from the entry and the
            // currently selected URL, and clicking a row calls the selection callback with that
            // entry.
            11 -> {
                val column = p1 as ColumnScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                if (composer.shouldExecute(intValue and 0x11 != 16, intValue and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -526379345,
                            intValue,
                            -1,
                            "com.fentavel.valrevik.v5.uniModules.uniUI.components.debug.UniDebugMenu.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniDebugMenu.kt:437)"
                        )
                    }
                    for (libraryEntry in captured2 as List<LibraryEntry>) {
                        val selectedUrl = captured1 as String
                        // Every loop pass uses the same key for rememberComposableLambda. The slot
                        // is positional, so each entry still gets its own lambda object in loop
                        // order.
                        val label = rememberComposableLambda(
                            -1888793302,
                            true,
                            DebugLabelLambda(22, libraryEntry, selectedUrl),
                            composer,
                            54
                        )
                        val onSelect = captured3 as Function1<*, *>
                        val z = composer.changed(onSelect) or composer.changedInstance(libraryEntry)
                        var clickHandler = composer.rememberedValue()
                        // The click handler is rebuilt when the callback or that entry's instance
                        // changes. The MutableState in captured4 is read only when the handler is
                        // built.
                        if (z || clickHandler === Composer.Empty) {
                            val state2 = captured4 as MutableState<*>
                            clickHandler = DebugSelectLambda(onSelect, libraryEntry, state2, 2)
                            composer.updateRememberedValue(clickHandler)
                        }
                        DropdownMenuItem(
                            label,
                            clickHandler as () -> Unit,
                            null,
                            null,
                            null,
                            false,
                            null,
                            null,
                            null,
                            composer,
                            6,
                            508
                        )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            // Bottom sheet shown when Wi-Fi is off: a drag handle, then a warning-severity alert
            // with an enable button that uses the activity-result launcher and a cancel action
            // over three MutableStates.
            12 -> {
                val column3 = p1 as ColumnScope
                val composer6 = p2 as Composer
                val changed = p3 as Int
                if (composer6.shouldExecute(changed and 0x11 != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1353548269,
                            changed,
                            -1,
                            "com.fentavel.valrevik.v5.ui.screens.addDevice.AddDeviceScreen.<anonymous> (AddDeviceScreen.kt:823)"
                        )
                    }
                    SheetDragHandle(0, 0L, composer6, 1)
                    // navigationBarsPadding insets the alert by the system navigation bar height,
                    // so its buttons are not drawn under that bar.
                    val mod5 = Modifier.navigationBarsPadding()
                    // All four texts are looked up by key through AddDeviceStrings on every run of
                    // this body, not cached in the slot table.
                    val errTitle = AddDeviceStrings.localized(composer6, 6, "add_device_error_title_wifi_disabled")
                    val msg = AddDeviceStrings.localized(composer6, 6, "add_device_error_message_wifi_disabled")
                    val severity = AlertSeverity.Warning
                    val enableLabel = AddDeviceStrings.localized(composer6, 6, "general_enable")
                    val cancelLabel = AddDeviceStrings.localized(composer6, 6, "general_action_cancel")
                    val launcher = captured1 as ManagedActivityResultLauncher<*, *>
                    val changedInstance = composer6.changedInstance(launcher)
                    var launch = composer6.rememberedValue()
                    val dropdownExpanded = captured2 as MutableState<*>
                    // The enable handler is rebuilt when the launcher instance changes. It also
                    // receives the MutableState in captured2, which the cancel handler uses as
                    // well.
                    if (changedInstance || launch === Composer.Empty) {
                        launch = LauncherLambda(5, launcher, dropdownExpanded)
                        composer6.updateRememberedValue(launch)
                    }
                    val onEnable = launch as () -> Unit
                    var cancel = composer6.rememberedValue()
                    // The cancel handler is built once with the three MutableStates and is never
                    // rebuilt while this group stays in composition.
                    if (cancel === Composer.Empty) {
                        val state1 = captured4 as MutableState<*>
                        val state2 = captured3 as MutableState<*>
                        cancel = DialogStateLambda(dropdownExpanded, state1, state2, 3)
                        composer6.updateRememberedValue(cancel)
                    }
                    AlertBottomSheet(
                        errTitle,
                        msg,
                        2131231448,
                        enableLabel,
                        onEnable,
                        mod5,
                        severity,
                        0f,
                        false,
                        0L,
                        cancelLabel,
                        cancel as () -> Unit,
                        composer6,
                        102236544,
                        48,
                        640
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer6.skipToGroupEnd()
                }
                return unit
            }
            // Selectors 13 to 20 are handled in private methods. They take the same three untyped
            // arguments, follow the same mask rules and return Unit.
            13 -> {
                return buildCalibrationResultContent(p1, p2, p3)
            }
            14 -> {
                return renderDeviceInfoCard(p1, p2, p3)
            }
            15 -> {
                return renderCatalogGrid(p1, p2, p3)
            }
            16 -> {
                return renderGuidedTourSections(p1, p2, p3)
            }
            17 -> {
                return renderTerrestrialDataSection(p1, p2, p3)
            }
            18 -> {
                return renderMainNavigationSheet(p1, p2, p3)
            }
            19 -> {
                return renderRatingPopup(p1, p2, p3)
            }
            20 -> {
                return renderNeedUpdateLayout(p1, p2, p3)
            }
            else -> {
                // Every selector not listed above renders the not-connected page: a full-screen
                // Box holding an animation and a top-aligned column of connection actions.
                val viewConfig = p1 as ScreenConfiguration
                val composer7 = p2 as Composer
                var changed7 = p3 as Int
                if (changed7 and 6 == 0) {
                    changed7 = changed7 or if (composer7.changed(viewConfig)) 4 else 2
                }
                if (composer7.shouldExecute(changed7 and 0x13 != 18, changed7 and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1231331069,
                            changed7,
                            -1,
                            "com.fentavel.valrevik.ui.observation.view.NotConnectedPage.<anonymous> (ObservationNotConnected.kt:55)"
                        )
                    }
                    val companion = Modifier
                    // The root box fills the screen and paints the theme background before
                    // applying the system-bar insets. The background therefore extends under the
                    // bars while the content stays clear of them.
                    val mod = companion.fillMaxSize()
                        .background(composer7.consume(AppTheme.LocalColors).background())
                        .systemBarsPadding()
                    val companion1 = Alignment
                    // The Box is emitted by hand. The measure policy, composite key hash,
                    // composition locals and materialized modifier are gathered first, then a node
                    // is created or reused and those values are written into it.
                    val policy = maybeCachedBoxMeasurePolicy(companion1.TopStart, false)
                    val hashCode = composer7.compositeKeyHashCode.hashCode()
                    val currentCompositionLocalMap = composer7.currentCompositionLocalMap
                    val modifier1 = composer7.materialize(mod)
                    val companion2 = ComposeUiNode.Companion
                    val constructor = companion2.Constructor
                    // invalidApplier throws when the composer has no applier, because a layout
                    // node cannot be emitted without one.
                    if (composer7.applier == null) {
                        invalidApplier()
                    }
                    composer7.startReusableNode()
                    // inserting is true on first composition, when the node must be created. Later
                    // passes reuse the existing node through useNode, so its children keep their
                    // state.
                    if (composer7.inserting) {
                        composer7.createNode(constructor)
                    } else {
                        composer7.useNode()
                    }
                    // Updater.set writes a property into the node only when it is inserting or the
                    // value differs from the stored one, so unchanged modifiers and policies cost
                    // no node updates.
                    val composer1 = Updater<ComposeUiNode>(composer7)
                    composer1.set(policy, companion2.SetMeasurePolicy)
                    composer1.set(currentCompositionLocalMap, companion2.SetResolvedCompositionLocals)
                    composer1.set(hashCode, companion2.SetCompositeKeyHash)
                    composer1.set(modifier1, companion2.SetModifier)
                    val scope: BoxScope = BoxScopeInstance
                    val modifier2 = companion.fillMaxWidth()
                    // In landscape the animation area fills the available height. In portrait it
                    // is square across the full width. It then gets 16dp padding and the surface
                    // colour, and it is centred in the box.
                    val modifier3 = with(scope) {
                        (if (viewConfig.isLandscape) modifier2.fillMaxHeight() else modifier2.aspectRatio(1f))
                            .padding(16.dp)
                            .background(AppTheme.colors(composer7).surface())
                            .align(companion1.Center)
                    }
                    // The composition is cast as nullable, so a result holding no value passes
                    // null straight to AnimatedComposition.
                    val composition = (captured2 as CompositionResult).value as LottieComposition?
                    val fit = ContentScale.Fit
                    val progress = captured1 as AnimationProgress
                    val changed = composer7.changed(progress)
                    var progressLambda = composer7.rememberedValue()
                    // Progress reaches AnimatedComposition as a lambda that is cached and rebuilt
                    // only when the AnimationProgress object itself changes.
                    if (changed || progressLambda === Composer.Empty) {
                        progressLambda = ValueLambda(progress, 13)
                        composer7.updateRememberedValue(progressLambda)
                    }
                    AnimatedComposition(
                        composition,
                        progressLambda as () -> Float,
                        modifier3,
                        false,
                        false,
                        false,
                        false,
                        null,
                        false,
                        null,
                        fit,
                        false,
                        false,
                        null,
                        0,
                        false,
                        composer7,
                        0,
                        48,
                        129016
                    )
                    // The second child is a Column aligned to the box's top centre. It is emitted
                    // with the same create-or-reuse steps and drawn over the animation, because it
                    // comes later in the box.
                    val modifier4 = with(scope) { companion.align(companion1.TopCenter) }
                    val policy1 = columnMeasurePolicy(Arrangement.Top, companion1.Start, composer7, 0)
                    val hashCode1 = composer7.compositeKeyHashCode.hashCode()
                    val currentCompositionLocalMap1 = composer7.currentCompositionLocalMap
                    val modifier5 = composer7.materialize(modifier4)
                    val constructor1 = companion2.Constructor
                    if (composer7.applier == null) {
                        invalidApplier()
                    }
                    composer7.startReusableNode()
                    if (composer7.inserting) {
                        composer7.createNode(constructor1)
                    } else {
                        composer7.useNode()
                    }
                    val composer2 = Updater<ComposeUiNode>(composer7)
                    composer2.set(policy1, companion2.SetMeasurePolicy)
                    composer2.set(currentCompositionLocalMap1, companion2.SetResolvedCompositionLocals)
                    composer2.set(hashCode1, companion2.SetCompositeKeyHash)
                    composer2.set(modifier5, companion2.SetModifier)
                    val onRetry = captured3 as () -> Unit
                    // The connection actions receive the callbacks from captured4 and captured3,
                    // in that order.
                    ConnectionActions(null, captured4 as () -> Unit, onRetry, composer7, 0, 1)
                    // The two endNode calls close the column and then the box. Each
                    // startReusableNode above needs exactly one endNode, or the node tree and slot
                    // table go out of step.
                    composer7.endNode()
                    composer7.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer7.skipToGroupEnd()
                }
                return unit
            }
        }
    }

    /**
     * Calibration result screen in a Column scope. A weighted, centred area holds a severity
     * badge, an uppercase title and body text, and a bottom column holds buttons chosen by the
     * result.
     */
    private fun buildCalibrationResultContent(p1: Any?, p2: Any?, p3: Any?): Any? {
        val scope = p1 as ColumnScope
        val composer = p2 as Composer
        var intValue = p3 as Int
        if (intValue and 6 == 0) {
            // The column scope is compared because the weight modifier below depends on it, so it
            // acts as this body's parameter as the configuration does elsewhere.
            intValue = intValue or if (composer.changed(scope)) 4 else 2
        }
        if (composer.shouldExecute(intValue and 0x13 != 18, intValue and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1473981260,
                    intValue,
                    -1,
                    "com.fentavel.valrevik.v5.uniModules.ralbeNiaCalibration.ui.screens.RalbeNiaCalibrationResultScreen.<anonymous> (RalbeNiaCalibrationResultScreen.kt:66)"
                )
            }
            val companion = Modifier
            // weight(1f) from the ColumnScope gives this area the height left after the unweighted
            // bottom button column has been measured.
            val modifier = with(scope) { companion.weight(1f) }.fillMaxWidth()
            val a = CalibrationDimens.horizontalPadding
            val modifier1 = modifier.padding(horizontal = a)
            val companion1 = Alignment
            val centerHorizontally = companion1.CenterHorizontally
            val arrangement = Arrangement
            // The outer column centres its children both vertically and horizontally within the
            // weighted area.
            val policy = columnMeasurePolicy(arrangement.Center, centerHorizontally, composer, 54)
            val hashCode = composer.compositeKeyHashCode.hashCode()
            val currentCompositionLocalMap = composer.currentCompositionLocalMap
            val modifier2 = composer.materialize(modifier1)
            val companion2 = ComposeUiNode.Companion
            val constructor = companion2.Constructor
            if (composer.applier == null) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val composer1 = Updater<ComposeUiNode>(composer)
            composer1.set(policy, companion2.SetMeasurePolicy)
            composer1.set(currentCompositionLocalMap, companion2.SetResolvedCompositionLocals)
            composer1.set(hashCode, companion2.SetCompositeKeyHash)
            composer1.set(modifier2, companion2.SetModifier)
            val result = captured1 as CalibrationResult
            val z = result is CalibrationSuccess
            val a1 = CalibrationNotSaved
            val a2 = NoCalibration
            val a3 = CalibrationUnchanged
            val x1: AlertSeverity
            // Severity mapping: CalibrationSuccess, CalibrationUnchanged and NoCalibration give
            // Normal, and CalibrationNotSaved gives Error. Any other CalibrationResult throws
            // NoWhenBranchMatchedException during composition.
            if (!z && result != a3 && result != a2) {
                if (result != a1) {
                    throw NoWhenBranchMatchedException()
                }
                x1 = AlertSeverity.Error
            } else {
                x1 = AlertSeverity.Normal
            }
            // The badge content is a CalibrationLambda over the result, kept under its own key so
            // the SeverityFrame sees a stable slot.
            val lambda = rememberComposableLambda(1538845230, true, CalibrationLambda(result, 1), composer, 54)
            SeverityFrame(null, CalibrationDimens.badgeSize, x1, false, 0f, lambda, composer, 199728, 17)
            val modifier3 = companion.padding(top = CalibrationDimens.textTopPadding)
            val centerHorizontally1 = companion1.CenterHorizontally
            // The inner text column is spaced by CalibrationDimens.textSpacing and pushed down
            // from the badge by textTopPadding.
            val policy1 = columnMeasurePolicy(arrangement.spacedBy(CalibrationDimens.textSpacing), centerHorizontally1, composer, 54)
            val hashCode1 = composer.compositeKeyHashCode.hashCode()
            val currentCompositionLocalMap1 = composer.currentCompositionLocalMap
            val modifier4 = composer.materialize(modifier3)
            val constructor1 = companion2.Constructor
            if (composer.applier == null) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor1)
            } else {
                composer.useNode()
            }
            val composer2 = Updater<ComposeUiNode>(composer)
            composer2.set(policy1, companion2.SetMeasurePolicy)
            composer2.set(currentCompositionLocalMap1, companion2.SetResolvedCompositionLocals)
            composer2.set(hashCode1, companion2.SetCompositeKeyHash)
            composer2.set(modifier4, companion2.SetModifier)
            val s: String
            // The title key follows the same four-way choice as the severity. For example,
            // CalibrationUnchanged picks the unchanged title key, and an unknown result throws
            // here as well.
            if (z) {
                s = "envision_calib360_success_title"
            } else if (result == a3) {
                s = "envision_calib360_unchanged_title"
            } else if (result == a2) {
                s = "envision_calib360_nocalibration_title"
            } else {
                if (result != a1) {
                    throw NoWhenBranchMatchedException()
                }
                s = "envision_calib360_notsaved_title"
            }
            val os = arrayOfNulls<Any>(0)
            val context = captured2 as Context
            // The title is localized through Localization.get with the context in captured2 and an
            // empty argument array. It is then uppercased with the device's default locale, so the
            // casing follows the user's language rules.
            val s1 = Localization.get(context, s, os)
            val locale = Locale.getDefault()
            val s2 = s1.uppercase(locale)
            val style = AppTypography.style(TextRole.TitleH2)
            val titleColor = AppColors.titleText
            Text(
                s2, null, titleColor, null, 0L, null, null, null, 0L, null, TextAlign.Center, 0L, 0, false, 0, 0, null,
                style, composer, 384, 0, 130042
            )
            val s3: String
            if (z) {
                s3 = "envision_calib360_success_body"
            } else if (result == a3) {
                s3 = "envision_calib360_unchanged_body"
            } else if (result == a2) {
                s3 = "envision_calib360_nocalibration_body"
            } else {
                if (result != a1) {
                    throw NoWhenBranchMatchedException()
                }
                s3 = "envision_calib360_notsaved_body"
            }
            // The body uses the matching body key and, like the title, is centred, but keeps its
            // original letter case.
            val s6 = Localization.get(context, s3)
            val bodyRole = TextRole.BodyPrimary
            val style1 = AppTypography.style(bodyRole)
            val bodyColor = AppColors.bodyText
            Text(
                s6, null, bodyColor, null, 0L, null, null, null, 0L, null, TextAlign.Center, 0L, 0, false, 0, 0, null,
                style1, composer, 384, 0, 130042
            )
            // These two endNode calls close the text column and then the outer weighted column.
            // The button column that follows is a sibling of the weighted area, not a child.
            composer.endNode()
            composer.endNode()
            // The bottom column is full width, uses the same horizontal padding as the top area
            // plus bottomPadding below it, and spaces its children by buttonSpacing.
            val modifier5 = companion.fillMaxWidth()
                .padding(horizontal = a)
                .padding(bottom = CalibrationDimens.bottomPadding)
            val centerHorizontally2 = companion1.CenterHorizontally
            val policy2 = columnMeasurePolicy(arrangement.spacedBy(CalibrationDimens.buttonSpacing), centerHorizontally2, composer, 54)
            val hashCode2 = composer.compositeKeyHashCode.hashCode()
            val currentCompositionLocalMap2 = composer.currentCompositionLocalMap
            val modifier6 = composer.materialize(modifier5)
            val constructor2 = companion2.Constructor
            if (composer.applier == null) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor2)
            } else {
                composer.useNode()
            }
            val composer3 = Updater<ComposeUiNode>(composer)
            composer3.set(policy2, companion2.SetMeasurePolicy)
            composer3.set(currentCompositionLocalMap2, companion2.SetResolvedCompositionLocals)
            composer3.set(hashCode2, companion2.SetCompositeKeyHash)
            composer3.set(modifier6, companion2.SetModifier)
            val buttonHeight = CalibrationDimens.buttonHeight
            val onDone = captured4 as () -> Unit
            // A successful result shows a note card and a Done button, and every other result
            // shows a Restart button and an underlined Cancel text. Both paths end at captured4:
            // the Done button directly, the Cancel text through clickable.
            if (z) {
                composer.startReplaceGroup(1353995094)
                CalibrationNoteCard("envision_calib360_note_body", null, AppColors.noteText, composer, 3126)
                val modifier7 = companion.fillMaxWidth().height(buttonHeight)
                // Each button sits in a Box of fixed buttonHeight, emitted and closed by hand
                // inside its replace group, so both branches give the button the same height.
                val policy3 = maybeCachedBoxMeasurePolicy(companion1.TopStart, false)
                val hashCode3 = composer.compositeKeyHashCode.hashCode()
                val currentCompositionLocalMap3 = composer.currentCompositionLocalMap
                val modifier8 = composer.materialize(modifier7)
                val constructor3 = companion2.Constructor
                if (composer.applier == null) {
                    invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor3)
                } else {
                    composer.useNode()
                }
                val composer4 = Updater<ComposeUiNode>(composer)
                composer4.set(policy3, companion2.SetMeasurePolicy)
                composer4.set(currentCompositionLocalMap3, companion2.SetResolvedCompositionLocals)
                composer4.set(hashCode3, companion2.SetCompositeKeyHash)
                composer4.set(modifier8, companion2.SetModifier)
                PrimaryButton(
                    Localization.get(context, "envision_calib360_button_done"),
                    onDone,
                    companion.fillMaxWidth(),
                    null,
                    0f,
                    0f,
                    0f,
                    false,
                    composer,
                    384,
                    248
                )
                composer.endNode()
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(1354736304)
                val modifier7 = companion.fillMaxWidth().height(buttonHeight)
                val policy3 = maybeCachedBoxMeasurePolicy(companion1.TopStart, false)
                val hashCode3 = composer.compositeKeyHashCode.hashCode()
                val currentCompositionLocalMap3 = composer.currentCompositionLocalMap
                val modifier8 = composer.materialize(modifier7)
                val constructor3 = companion2.Constructor
                if (composer.applier == null) {
                    invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor3)
                } else {
                    composer.useNode()
                }
                val composer4 = Updater<ComposeUiNode>(composer)
                composer4.set(policy3, companion2.SetMeasurePolicy)
                composer4.set(currentCompositionLocalMap3, companion2.SetResolvedCompositionLocals)
                composer4.set(hashCode3, companion2.SetCompositeKeyHash)
                composer4.set(modifier8, companion2.SetModifier)
                val s7 = Localization.get(context, "envision_calib360_button_restart")
                val modifier9 = companion.fillMaxWidth()
                // Restart runs the callback in captured3. It is the only place that callback is
                // used.
                PrimaryButton(s7, captured3 as () -> Unit, modifier9, null, 0f, 0f, 0f, false, composer, 384, 248)
                composer.endNode()
                val s8 = Localization.get(context, "envision_calib360_button_cancel")
                val style2 = AppTypography.style(bodyRole)
                val underline = TextDecoration.Underline
                // Cancel is plain text made clickable, so besides the underline it has no button
                // styling and only the text's own size as touch area.
                Text(
                    s8, companion.clickable(onClick = onDone), bodyColor, null, 0L, null, null, null, 0L, underline,
                    null, 0L, 0, false, 0, 0, null, style2, composer, 805306752, 0, 130552
                )
                composer.endReplaceGroup()
            }
            // This endNode closes the bottom button column. Each branch has already closed its own
            // Box and replace group.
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
     * Device info row for the connected device: its name and battery level, the string in
     * captured2, a four-argument command handler over the control store and a toggle over a
     * MutableState.
     */
    private fun renderDeviceInfoCard(p1: Any?, p2: Any?, p3: Any?): Any? {
        val onSaveComplete = p1 as () -> Unit
        val composer1 = p2 as Composer
        val changed1 = p3 as Int
        // Only bits 0 and 4 of the mask are tested. The callback passed as p1 is not compared.
        if (composer1.shouldExecute(changed1 and 0x11 != 16, changed1 and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1706059249,
                    changed1,
                    -1,
                    "com.fentavel.valrevik.v5.ui.screens.deviceSettings.UniDeviceSettingsScreen.<anonymous> (UniDeviceSettingsScreen.kt:705)"
                )
            }
            val ctx = composer1.consume(LocalContext)
            val device = captured1 as ConnectedDevice
            // The display name prefers customName and falls back to defaultName when customName is
            // null.
            var name = device.customName
            if (name == null) {
                name = device.defaultName
            }
            val level = device.batteryLevel
            // A null battery level is passed as 0, so a device that reports no level gets the same
            // value as one at zero percent.
            val batteryPct = level ?: 0
            val vm = captured4 as EnvisionControlStore
            val v12 = composer1.changed(vm) or composer1.changedInstance(ctx)
            var command = composer1.rememberedValue()
            // The command handler is cached per control store, compared by equality, and per
            // context, compared by identity.
            if (v12 || command === Composer.Empty) {
                command = FlagSetterAction(vm, ctx, null)
                composer1.updateRememberedValue(command)
            }
            val onCommand = command as Function4<*, *, *, *, *>
            var toggle = composer1.rememberedValue()
            // The toggle over the MutableState in captured3 is created once and kept for the life
            // of this group.
            if (toggle === Composer.Empty) {
                toggle = StateToggleAction(5, captured3 as MutableState<*>)
                composer1.updateRememberedValue(toggle)
            }
            val onToggle = toggle as () -> Unit
            WiFiSettingsComponents.DeviceInfoRow(
                name,
                batteryPct,
                captured2 as String,
                onCommand,
                onToggle,
                composer1,
                24576
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer1.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Catalogue grid: a LazyVerticalGrid of adaptive columns at least 142dp wide, with 8dp padding
     * and spacing and a cached ViewLambda as its item content.
     */
    private fun renderCatalogGrid(p1: Any?, p2: Any?, p3: Any?): Any? {
        val gridScope = p1 as BoxWithConstraintsScope
        val composer = p2 as Composer
        var intValue = p3 as Int
        if (intValue and 6 == 0) {
            intValue = intValue or if (composer.changed(gridScope)) 4 else 2
        }
        if (composer.shouldExecute(intValue and 0x13 != 18, intValue and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1035132427,
                    intValue,
                    -1,
                    "com.fentavel.valrevik.ui.catalogue.view.CatalogMainViewPreviewable.<anonymous>.<anonymous>.<anonymous> (CatalogMainView.kt:444)"
                )
            }
            // Reads the USE_PANINI flag from default shared preferences each time this body runs,
            // and a missing key reads as false. The flag is one of the content keys, so a new
            // value rebuilds the items on the next recomposition, but the write alone does not
            // start one.
            val usePanini = PreferenceManager.getDefaultSharedPreferences(AppContext.get()).getBoolean("USE_PANINI", false)
            // Adaptive cells fit as many columns as the 142dp minimum allows and share the
            // leftover width. Example: 400dp minus 16dp of padding leaves 384dp; (384 + 8) / (142
            // + 8) gives 2 columns, each (384 − 8) / 2 = 188dp wide.
            val adaptive = GridCells.Adaptive(142.dp)
            val f1 = 8f
            val vertical = f1.dp
            val contentPadding = PaddingValues(horizontal = f1.dp, vertical = vertical)
            val arrangement = Arrangement
            val arrangementHorizontal = arrangement.spacedBy(f1.dp)
            val arrangementVertical = arrangement.spacedBy(f1.dp)
            val paddingValues = captured4 as PaddingValues
            val changed = composer.changed(paddingValues)
            val objects = captured2 as List<*>
            // The content is rebuilt when the constraints scope counts as changed (its 0xe bits
            // equal 4) or when the padding, list instance, preference flag or click callback
            // changes. Example: scope bits of 2 mean unchanged, so only the other inputs decide.
            val z2 = (intValue and 0xe == 4) or (changed or composer.changedInstance(objects)) or composer.changed(usePanini)
            val onClick = captured3 as Function1<*, *>
            val z3 = z2 or composer.changed(onClick)
            var obj = composer.rememberedValue()
            if (z3 || obj === Composer.Empty) {
                obj = ViewLambda(objects, paddingValues, gridScope, usePanini, onClick)
                composer.updateRememberedValue(obj)
            }
            LazyVerticalGrid(
                adaptive,
                null,
                captured1 as LazyGridState,
                contentPadding,
                false,
                arrangementVertical,
                arrangementHorizontal,
                null,
                false,
                null,
                obj as Function1<*, *>,
                composer,
                1769472,
                0,
                914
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
     * Guided tour list: one GuidedTourRow per tour, each with its download state and a click
     * action, and a divider between rows.
     */
    private fun renderGuidedTourSections(p1: Any?, p2: Any?, p3: Any?): Any? {
        val scope = p1 as ColumnScope
        val composer = p2 as Composer
        val intValue = p3 as Int
        if (composer.shouldExecute(intValue and 0x11 != 16, intValue and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1650380767,
                    intValue,
                    -1,
                    "com.fentavel.valrevik.v5.ui.screens.settings.screens.UniGuidedTourSettingsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniGuidedTourSettingsScreen.kt:282)"
                )
            }
            val tours = captured2 as List<*>
            tours.forEachIndexed { index, item ->
                val tour = item as GuidedTour
                // The downloads map is read inside the loop, once per tour, from the State in
                // captured4. Each read also subscribes this body to that state.
                val downloads = (captured4 as State<*>).value as Map<*, *>
                val category = TourType.GuidedTours
                // The download state is looked up under "guided_tours/" plus the tour id. A
                // missing entry gives null, which the row receives unchanged.
                val download = downloads["guided_tours/" + tour.id] as DownloadState?
                val changedInstance = composer.changedInstance(tour)
                var action = composer.rememberedValue()
                if (changedInstance || action === Composer.Empty) {
                    // The click action for each tour is rebuilt when that tour instance changes.
                    // The MutableState in captured3 is captured but is not a key.
                    action = ItemActionLambda(3, tour, captured3 as MutableState<*>)
                    composer.updateRememberedValue(action)
                }
                val onClick = action as () -> Unit
                GuidedTourRow(tour, download, captured1 as TelescopeViewModel, onClick, composer, 0)
                // A divider follows every row except the last. Example: three tours put dividers
                // after indices 0 and 1. The else branch opens an empty group with a different
                // key, so both paths close exactly one replace group.
                if (index < tours.lastIndex) {
                    composer.startReplaceGroup(1337366558)
                    CellDivider(composer, 0)
                } else {
                    composer.startReplaceGroup(-1491289479)
                }
                composer.endReplaceGroup()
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
     * Switch row for terrestrial data: title and subtitle from string resources, the checked flag
     * from captured3, and a change handler over that state, the view model, the repository and the
     * service.
     */
    private fun renderTerrestrialDataSection(p1: Any?, p2: Any?, p3: Any?): Any? {
        val scope = p1 as ColumnScope
        val composer = p2 as Composer
        val intValue = p3 as Int
        if (composer.shouldExecute(intValue and 0x11 != 16, intValue and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1830025698,
                    intValue,
                    -1,
                    "com.fentavel.valrevik.v5.ui.screens.settings.screens.UniTerrestrialDataScreen.<anonymous>.<anonymous>.<anonymous> (UniTerrestrialDataScreen.kt:126)"
                )
            }
            val title = stringResource(2131888698, composer, 6)
            val subtitle = stringResource(2131888697, composer, 6)
            val enabledState = captured3 as MutableState<*>
            // Reading the MutableState value here makes the row recompose when the flag changes.
            val checked = enabledState.value as Boolean
            val viewModel = captured1 as TerrestrialDataViewModel
            val changedInstance = composer.changedInstance(viewModel)
            val repository = captured2 as DataRepository
            val z = changedInstance or composer.changedInstance(repository)
            val service = captured4 as DataService
            val z1 = composer.changedInstance(service) or z
            var onChange = composer.rememberedValue()
            // The change handler is rebuilt when the view model, repository or service instance
            // changes. The enabled state is captured but is not a key.
            if (z1 || onChange === Composer.Empty) {
                val lambda = SwitchChangeLambda(14, enabledState, viewModel, repository, service)
                composer.updateRememberedValue(lambda)
                onChange = lambda
            }
            PreferenceSwitchRow(title, checked, onChange as Function1<*, *>, null, subtitle, composer, 0, 8)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Navigation sheet content inside an animated visibility scope. Like kind 7, it has no skip
     * test and runs every time it is invoked.
     */
    private fun renderMainNavigationSheet(p1: Any?, p2: Any?, p3: Any?): Any? {
        val scope = p1 as AnimatedVisibilityScope
        val composer1 = p2 as Composer
        val changed1 = p3 as Int
        if (isTraceInProgress()) {
            traceEventStart(
                1305373911,
                changed1,
                -1,
                "com.fentavel.valrevik.ui.main.view.MainNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainNavigation.kt:1058)"
            )
        }
        val visibleState = captured1 as MutableState<*>
        val v12 = composer1.changed(visibleState)
        var dismissAction = composer1.rememberedValue()
        // The dismiss action over the visibility MutableState is rebuilt when that state object
        // changes by equality.
        if (v12 || dismissAction === Composer.Empty) {
            dismissAction = LibraryEntryAction(20, visibleState)
            composer1.updateRememberedValue(dismissAction)
        }
        val onDismiss = dismissAction as () -> Unit
        val clickHandler = captured2 as MutableState<*>
        val changed = composer1.changed(clickHandler)
        val coroutineScope = captured4 as CoroutineScope
        val v4 = changed or composer1.changedInstance(coroutineScope)
        val sheetState = captured3 as ModalBottomSheetState
        val v6 = v4 or composer1.changedInstance(sheetState)
        var eventHandler = composer1.rememberedValue()
        // The event handler receives the coroutine scope, the click-handler state and the
        // ModalBottomSheetState, and it is rebuilt when any of the three changes.
        if (v6 || eventHandler === Composer.Empty) {
            eventHandler = SheetEventHandler(coroutineScope, clickHandler, sheetState, 1)
            composer1.updateRememberedValue(eventHandler)
        }
        NavigationSheets.SheetContent(null, onDismiss, eventHandler as Function1<*, *>, composer1, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        return Unit
    }

    /**
     * Rating pop-up: a Surface with rounded top corners whose content is a ComposableScreenLambda
     * over the rating view model, close callback and State.
     */
    private fun renderRatingPopup(p1: Any?, p2: Any?, p3: Any?): Any? {
        val config = p1 as ScreenConfiguration
        val composer1 = p2 as Composer
        var changed1 = p3 as Int
        if (changed1 and 6 == 0) {
            changed1 = changed1 or if (composer1.changed(config)) 4 else 2
        }
        if (composer1.shouldExecute(changed1 and 0x13 != 18, changed1 and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1749370873,
                    changed1,
                    -1,
                    "com.fentavel.valrevik.ui.main.view.RatingPopUpSheet.<anonymous> (RatingPopUpSheet.kt:45)"
                )
            }
            val mod = captured1 as Modifier
            // In landscape the width is capped at landscapeMaxWidth. In portrait the surface fills
            // the full width instead of keeping the caller's width.
            val modifier = if (config.isLandscape) mod.widthIn(max = config.landscapeMaxWidth) else mod.fillMaxWidth()
            val f1 = 8f
            // Only the top corners are rounded, by 8dp, and the bottom corners stay square. The
            // surface colour comes from the active theme.
            Surface(
                modifier,
                RoundedCornerShape(topStart = f1.dp, topEnd = f1.dp),
                AppTheme.colors(composer1).surface(),
                0L,
                null,
                0f,
                rememberComposableLambda(
                    -630373309,
                    true,
                    ComposableScreenLambda(captured2 as RatingViewModel, captured4 as () -> Unit, captured3 as State<*>, 24),
                    composer1,
                    54
                ),
                composer1,
                1572864,
                56
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer1.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Update prompt: a Column with a primary update button, a 16dp gap, a secondary button and
     * 24dp of trailing space, all full width inside 16dp horizontal padding.
     */
    private fun renderNeedUpdateLayout(p1: Any?, p2: Any?, p3: Any?): Any? {
        val modifier = p1 as Modifier
        val composer = p2 as Composer
        var changed1 = p3 as Int
        if (changed1 and 6 == 0) {
            // Here p1 is the modifier supplied by the caller. It is compared for the skip decision
            // and forms the base of the column's modifier.
            changed1 = changed1 or if (composer.changed(modifier)) 4 else 2
        }
        if (composer.shouldExecute(changed1 and 0x13 != 18, changed1 and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    108319340,
                    changed1,
                    -1,
                    "com.fentavel.valrevik.ui.observation.view.NeedUpdateLayout.<anonymous>.<anonymous> (ObservationNeedUpdate.kt:133)"
                )
            }
            val modifier1 = modifier.fillMaxWidth()
            val f1 = 16f
            val modifier2 = modifier1.padding(horizontal = f1.dp)
            val policy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            val hashCode = composer.compositeKeyHashCode.hashCode()
            val currentCompositionLocalMap = composer.currentCompositionLocalMap
            val modifier3 = composer.materialize(modifier2)
            val companion = ComposeUiNode.Companion
            val constructor = companion.Constructor
            if (composer.applier == null) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val composer1 = Updater<ComposeUiNode>(composer)
            composer1.set(policy, companion.SetMeasurePolicy)
            composer1.set(currentCompositionLocalMap, companion.SetResolvedCompositionLocals)
            composer1.set(hashCode, companion.SetCompositeKeyHash)
            composer1.set(modifier3, companion.SetModifier)
            val buttons = AppButtons
            val companion1 = Modifier
            val modifier4 = companion1.fillMaxWidth()
            val s = stringResource(2131888862, composer, 6)
            // Both flags for the primary button come from States, captured4 and captured2, in that
            // argument order. The secondary button's flag comes from the State in captured3.
            val booleanValue = (captured2 as State<*>).value as Boolean
            val booleanValue1 = (captured4 as State<*>).value as Boolean
            val viewModel = captured1 as UpdateViewModel
            val changedInstance = composer.changedInstance(viewModel)
            var updateAction = composer.rememberedValue()
            if (changedInstance || updateAction === Composer.Empty) {
                // Two UpdateActionLambda variants are used: 0 for the primary button and 1 for the
                // secondary. Each is cached per view-model instance in its own slot.
                updateAction = UpdateActionLambda(viewModel, 0)
                composer.updateRememberedValue(updateAction)
            }
            buttons.PrimaryActionButton(6, 0, composer, modifier4, s, updateAction as () -> Unit, booleanValue1, booleanValue)
            Spacer(companion1.height(f1.dp), composer, 6)
            val modifier5 = companion1.fillMaxWidth()
            val s1 = stringResource(2131888861, composer, 6)
            val changedInstance1 = composer.changedInstance(viewModel)
            var secondAction = composer.rememberedValue()
            if (changedInstance1 || secondAction === Composer.Empty) {
                secondAction = UpdateActionLambda(viewModel, 1)
                composer.updateRememberedValue(secondAction)
            }
            val function = secondAction as () -> Unit
            val value2 = (captured3 as State<*>).value as Boolean
            buttons.SecondaryActionButton(modifier5, s1, function, value2, null, composer, 6, 104)
            Spacer(companion1.height(24.dp), composer, 6)
            // Closes the Column opened above. Both buttons and both spacers are its children.
            composer.endNode()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
