/*
 * Eight Compose content bodies share one three-argument function object. invoke receives a scope
 * receiver, the Composer and the changed-flags word, and the kind field picks which body runs. The
 * constructors store up to six captured values in first through sixth, and each body casts them
 * back to the types it expects, so the constructor, the argument order and the kind must agree or
 * a cast fails at runtime. Most bodies follow one pattern: trace when tracing is active, cache
 * callbacks in remembered slots keyed on what they capture, then emit layout nodes or library
 * composables. Every body returns Unit.
 */
package app.onboarding

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.WindowInsetsPadding_androidKt
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.ButtonKt
import androidx.compose.material3.IconButtonKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavHostController
import app.R
import app.assistance.FormResetFunction
import app.assistance.UniGuidedTourSettingsScreenKt
import app.catalog.CatalogStore
import app.catalog3.SkyObject
import app.compose.callbacks.ActionThunk
import app.compose.callbacks.StateActionRunner
import app.compose.content.ScreenLambda
import app.compose.lambda.ScreenContentLambda
import app.compose.components.StateResetAction
import app.database.GallerySearchStore
import app.database.SearchUiState
import app.debug2.ActionLambda
import app.valrevik.NotificationSettingsViewModel
import app.firmware.ui.ActionHandler
import app.gallery.UniGalleryScreenKt
import app.home.view.ClickCallback
import app.maps.util.MapUtils
import app.navigation.SceneCoordinator
import app.onboarding2.ScreenConfiguration
import app.onboarding3.DeferredAction
import app.pip.ButtonState
import app.pip.PipShape
import app.pip.PipShapeMenu
import app.poimap.DispatchAction
import app.settings.components.SettingsCellKt
import app.settings.components.SettingsSectionKt
import app.settings.ui.SettingsDestination
import app.settings.ui.TitleContentHolder
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.tour2.ArticleAudioPlayer
import app.tour2.AssistanceRepository
import app.tour2.NarrationLanguageSelector
import app.tour2.NarrationSettings
import app.ui.compose.ClickLambda
import app.ui.compose2.ComposeContentLambda3
import app.ui.compose2.ComposeStateResetAction
import app.ui.composables.UiLambda
import app.ui.composables.WhatsNewSheetKt
import app.ui.lambdas.DispatchLambda
import app.uni.models.UniWhatsNewArticle
import app.widgets.BottomSheetKt
import app.widgets.TopBarScaffolds
import app.settings.ui.AppState
import app.settings.ui.SettingsNavigationHost
import app.ui.navigation.SettingsStorageKey
import galbetec.ui.components.GalbeTecDetailSheetKt
import menu.MenuComponents
import java.util.ArrayList
import java.util.Collection
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

// Shared body for several composable lambdas; `kind` selects which one runs in invoke.
public class ColumnContentLambda : Function3<Any?, Any?, Any?, Any> {
    /**
     * Selects the body in invoke. Values 0 through 7 each have their own branch, and any other
     * value, including a negative one, runs the final picture-in-picture branch.
     */
    @JvmField
    public val kind: Int
    /**
     * These six slots hold the values a body captured, and their types differ by kind. Several
     * constructors store arguments out of parameter order, so read a constructor together with the
     * branch that consumes its fields before changing either one.
     */
    @JvmField
    public val first: Any?
    @JvmField
    public val second: Any?
    @JvmField
    public val third: Any?
    @JvmField
    public val fourth: Any?
    @JvmField
    public val fifth: Any?
    @JvmField
    public val sixth: Any?

    public constructor(
        repository: AssistanceRepository,
        loading: State<*>,
        article: State<*>,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        message: State<*>
    ) {
        // This constructor always produces the assistance-screen body, so its callers never pass a
        // kind.
        kind = 5
        // Branch 5 uses first as the repository for its close callback, second as the loading flag
        // and third as the article. It hands fourth and fifth to that callback and reads sixth as
        // the message text.
        first = repository
        second = loading
        third = article
        fourth = firstState
        fifth = secondState
        sixth = message
    }

    /**
     * Builds the kind 3 detail-sheet body. The selection state goes into fourth rather than first,
     * because branch 3 reads the current selection from fourth and the catalog store from first.
     */
    public constructor(
        selected: MutableState<*>,
        catalogStore: CatalogStore,
        scope: CoroutineScope,
        coordinator: SceneCoordinator,
        ref: Ref.ObjectRef<Any?>,
        state: MutableState<*>
    ) {
        // Kind 3 matches the branch that expects an AnimatedVisibilityScope receiver.
        kind = 3
        fourth = selected
        first = catalogStore
        second = scope
        third = coordinator
        // The Ref.ObjectRef in fifth is passed both to the dispatch action and to the a_2 call in
        // branch 3, so both receive the same box object.
        fifth = ref
        sixth = state
    }

    /**
     * Builds the kind 7 settings-navigation body. Like the kind 3 constructor, it writes its first
     * argument into fourth instead of first.
     */
    public constructor(
        menuState: MutableState<*>,
        navState: MutableState<*>,
        sheetContentState: MutableState<*>,
        scope: CoroutineScope,
        sheetState: ModalBottomSheetState,
        destinationState: MutableState<*>
    ) {
        // Branch 7 reads sixth as the storage key that picks the AppState and the destination. It
        // uses fourth and first for the first callback, and fifth, second and third for the sheet
        // callback.
        kind = 7
        fourth = menuState
        first = navState
        fifth = sheetContentState
        second = scope
        third = sheetState
        sixth = destinationState
    }

    /**
     * General constructor with a caller-chosen kind. The MutableState parameter lands in fourth
     * and the plain State parameter in third, the reverse of their positions in the parameter
     * list.
     */
    public constructor(o: Any?, o2: Any?, state: MutableState<*>, state2: State<*>, o3: Any?, o4: Any?, i: Int) {
        kind = i
        first = o
        second = o2
        fourth = state
        third = state2
        fifth = o3
        sixth = o4
    }

    /**
     * General constructor whose MutableState comes last among the value parameters but is stored
     * in fourth. As a result, o4 shifts to fifth and o5 to sixth.
     */
    public constructor(o: Any?, o2: Any?, o3: Any?, o4: Any?, o5: Any?, state: MutableState<*>, i: Int) {
        kind = i
        first = o
        second = o2
        third = o3
        fifth = o4
        sixth = o5
        fourth = state
    }

    /**
     * General constructor that swaps its fourth and fifth arguments: o4 is stored in fifth and o5
     * in fourth. Branch 4 reads fifth for the weather cell and fourth for the observing report
     * cell, so through this constructor the weather callback is the fourth argument.
     */
    public constructor(o: Any?, o2: Any?, o3: Any?, o4: Any?, o5: Any?, o6: Any?, i: Int) {
        kind = i
        first = o
        second = o2
        third = o3
        fifth = o4
        fourth = o5
        sixth = o6
    }

    /**
     * Arguments arrive as a scope receiver, the Composer and the changed-flags Int. Each branch
     * casts them to its own scope type, so invoking a kind with another scope kind throws. The
     * result is always Unit.
     */
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any {
        val unit = Unit
        // The fields are copied into locals once, before dispatch, and each branch casts only the
        // ones it needs.
        val second = this.second
        val sixth = this.sixth
        val fourth = this.fourth
        val fifth = this.fifth
        val third = this.third
        val first = this.first
        when (this.kind) {
            // Kind 0 builds a Row whose weighted spacer pushes a sheet to the trailing edge. The
            // sheet's content depends on the LocationSheetStep stored in fourth.
            0 -> {
                val scope = arg1 as ColumnScope
                val composer = arg2 as Composer
                val intValue = arg3 as Int
                // The body runs only if shouldExecute agrees. Its first argument asks for
                // execution unless the masked bits equal 16, and the low bit is passed as the
                // second argument. For flags 16, 16 and 0x11 gives 16, so the first argument is
                // false and the composer may skip. For flags 17 the result is 17, which requests
                // execution. When it declines, skipToGroupEnd keeps the previous output.
                if (composer.shouldExecute((intValue and 0x11) != 16, intValue and 1)) {
                    // Trace events start only while a trace is active, and the matching end call
                    // after endNode checks the same condition, so the start and end stay paired.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            -57322944,
                            intValue,
                            -1,
                            "com.fentavel.valrevik.ui.onBoarding.view.OnBoardingMainView.<anonymous>.<anonymous>.<anonymous> (OnBoardingMain.kt:184)"
                        )
                    }
                    // The Modifier companion is the empty modifier. It is materialized for the Row
                    // and reused as the base for the spacer and the sheet widths.
                    val companion = Modifier
                    // Start arrangement with Top alignment gives the Row its measure policy, which
                    // is handed to the node set up below.
                    val measurePolicy = RowKt.rowMeasurePolicy(
                        Arrangement.Start,
                        Alignment.Top,
                        composer,
                        0
                    )
                    // The composite key hash identifies this node's place in the composition, and
                    // the remembered-value check below compares against it.
                    val hashCode = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    val modifier = ComposedModifierKt.materializeModifier(composer, companion)
                    val companion2 = ComposeUiNode
                    val constructor = companion2.constructor
                    // A missing applier means this composer cannot build UI nodes, so
                    // invalidApplier is called before any node work starts.
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    // A reusable node group lets a recycled composition keep its node. createNode
                    // runs only while inserting; otherwise useNode adopts the node already in the
                    // slot table.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    // Updater wraps the same composer, so the following set calls apply to the
                    // node just started.
                    val composer1 = Updater.constructor_impl(composer)
                    val m1: Function2<*, *, *> = androidx.collection.a_2.s(
                        companion2,
                        composer1,
                        measurePolicy,
                        composer1,
                        currentCompositionLocalMap
                    )
                    // The a_2.w call runs only on first insertion or when the remembered value no
                    // longer equals the current key hash. Otherwise the node's earlier setup stays
                    // in place.
                    if (composer1.inserting || composer1.rememberedValue() != hashCode) {
                        androidx.collection.a_2.w(
                            m1,
                            hashCode,
                            composer1,
                            hashCode
                        )
                    }
                    // The materialized modifier is set after the measure policy and the
                    // composition locals.
                    Updater.set_impl_2(
                        composer1,
                        modifier,
                        companion2.setModifier
                    )
                    // A weight of 1 takes all remaining horizontal space, so the sheet that
                    // follows sits against the end of the Row.
                    SpacerKt.Spacer(with(RowScopeInstance) { companion.weight(1.0f) }, composer, 0)
                    // The step value is read directly from the MutableState, so a change of step
                    // invalidates this body and picks the other branch on the next pass.
                    val ordinal =
                        ((fourth as MutableState<Any?>).value as LocationSheetStep).ordinal
                    val v1 = first as ScreenConfiguration
                    val scope1 = second as CoroutineScope
                    val state = third as ModalBottomSheetState
                    // Ordinal 0 shows the manual GPS view and ordinal 1 shows the bottom sheet.
                    // Any other ordinal throws the value returned by k_2.x, so a new
                    // LocationSheetStep constant needs its own branch here.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            throw androidx.compose.foundation.text.contextmenu.internal.k_2.x(composer, -1097910382)
                        }
                        // The two branches use different replace-group keys, which keeps their
                        // remembered slots apart. Switching steps drops the other branch's cached
                        // callbacks instead of mixing them.
                        composer.startReplaceGroup(325694745)
                        // The sheet width comes from ScreenConfiguration.contentWidth, and
                        // navigation-bar padding keeps it above the system bar. Unlike the ordinal
                        // 0 branch, it does not fill the available height.
                        val modifier1 = WindowInsetsPadding_androidKt.navigationBarsPadding(
                            SizeKt.width_3ABfNKs(
                                companion,
                                v1.contentWidth
                            )
                        )
                        // In this branch sixth must hold the activity result launcher, which
                        // ArticleRowContent receives along with the coroutine scope and the sheet
                        // state.
                        val launcher = sixth as ManagedActivityResultLauncher<*, *>
                        // rememberComposableLambda keeps one lambda object per key and position
                        // and updates its captured body, so the sheet content keeps its identity
                        // between passes.
                        BottomSheetKt.BottomSheet(
                            modifier1,
                            ComposableLambdaKt.rememberComposableLambda(
                                700866551,
                                true,
                                ArticleRowContent(scope1, state, launcher, 0),
                                composer,
                                54
                            ),
                            composer,
                            48,
                            0
                        )
                        composer.endReplaceGroup()
                    } else {
                        // The ordinal 0 branch uses the same content width as the sheet but also
                        // fills the full available height.
                        composer.startReplaceGroup(324561447)
                        val modifier1 = WindowInsetsPadding_androidKt.navigationBarsPadding(
                            SizeKt.fillMaxHeight(
                                SizeKt.width_3ABfNKs(
                                    companion,
                                    v1.contentWidth
                                ),
                                1.0f
                            )
                        )
                        // The launch callback is rebuilt only when the coroutine scope, the sheet
                        // state or the NavHostController instance changes. Otherwise the
                        // remembered one is reused, and manualGpsView receives the same lambda
                        // object.
                        var z = composer.changedInstance(scope1) or composer.changedInstance(state)
                        val controller = fifth as NavHostController
                        val z1 = z or composer.changedInstance(controller)
                        // Composer.Empty marks a slot that has never been written, which is how
                        // the first composition creates the callback even though no key has
                        // changed yet.
                        var o = composer.rememberedValue()
                        if (z1 || o == Composer.Empty) {
                            o = SheetLaunchAction(scope1, state, controller, 0)
                            composer.updateRememberedValue(o)
                        }
                        val lambda: () -> Unit = o as () -> Unit
                        // The second callback is keyed only on the scope and the sheet state,
                        // because those are all it captures.
                        z = composer.changedInstance(scope1) or composer.changedInstance(state)
                        o = composer.rememberedValue()
                        if (z || o == Composer.Empty) {
                            o = SheetDispatchAction(
                                scope1,
                                state,
                                0
                            )
                            composer.updateRememberedValue(o)
                        }
                        val lambda2: () -> Unit = o as () -> Unit
                        OnBoardingGpsViewKt.manualGpsView(
                            modifier1,
                            null,
                            lambda,
                            lambda2,
                            composer,
                            0
                        )
                        composer.endReplaceGroup()
                    }
                    // endNode closes the Row started above. It comes after both branches so that
                    // either branch leaves the node structure balanced.
                    composer.endNode()
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }

            // Kind 1 builds the notifications settings screen: a top-bar scaffold that receives
            // the ScreenConfiguration as this body's first argument.
            1 -> {
                val v1 = arg1 as ScreenConfiguration
                val composer = arg2 as Composer
                var intValue = arg3 as Int
                // When the caller left the configuration's change bits (mask 6) clear, the body
                // works them out itself: 4 if the composer reports a change, 2 if not. For
                // example, flags 0 with an unchanged configuration become 2.
                if ((intValue and 6) == 0) {
                    intValue =
                        intValue or (if (composer.changed(v1)) 4 else 2)
                }
                // Execution is requested unless the masked bits equal 18, which means the
                // configuration is known to be unchanged and bit 16 is set. Flags 16 plus a
                // computed 2 give 18, and 18 and 0x13 is 18, so the composer may skip. A changed
                // configuration adds 4 instead, which forces the body to run.
                if (composer.shouldExecute((intValue and 0x13) != 18, intValue and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            2134813411,
                            intValue,
                            -1,
                            "com.fentavel.valrevik.ui.settings.view.SettingsNotifications.<anonymous> (SettingsNotifications.kt:70)"
                        )
                    }
                    // The scaffold gets the notifications heading, a navigation element wrapping
                    // first as its click action, shared title content from TitleContentHolder, and
                    // a body that receives the configuration, the view model in second and the
                    // four MutableStates in fourth, third, fifth and sixth.
                    TopBarScaffolds.TopBarScaffold(
                        null,
                        StringResources_androidKt.stringResource(
                            R.string.notifications_big_heading,
                            composer,
                            6
                        ),
                        ComposableLambdaKt.rememberComposableLambda(
                            -1338311812,
                            true,
                            ClickLambda(
                                first as () -> Unit,
                                21
                            ),
                            composer,
                            54
                        ),
                        TitleContentHolder.contentLambda,
                        ComposableLambdaKt.rememberComposableLambda(
                            197084858,
                            true,
                            UiLambda(
                                v1,
                                second as NotificationSettingsViewModel,
                                fourth as MutableState<Any?>,
                                third as MutableState<Any?>,
                                fifth as MutableState<Any?>,
                                sixth as MutableState<Any?>
                            ),
                            composer,
                            54
                        ),
                        composer,
                        28032,
                        1
                    )
                    // This closes the trace event opened before the scaffold; it runs only while a
                    // trace is active.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }

            // Kind 2 builds row content for the gallery screen. When the State in first is not
            // true, it adds an icon button with an options popup. A text button is added in every
            // case.
            2 -> {
                val scope = arg1 as RowScope
                val composer = arg2 as Composer
                val intValue = arg3 as Int
                if (composer.shouldExecute((intValue and 0x11) != 16, intValue and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            1323411511,
                            intValue,
                            -1,
                            "com.fentavel.valrevik.v5.uniModules.uniGallery.ui.screens.UniGalleryScreen.<anonymous>.<anonymous>.<anonymous> (UniGalleryScreen.kt:223)"
                        )
                    }
                    val state = first as State<Any?>
                    // isStateTrue decides whether the icon and the menu appear. The other branch
                    // emits an empty group under its own key, so the composer can tell the two
                    // layouts apart.
                    if (!UniGalleryScreenKt.isStateTrue(state)) {
                        composer.startReplaceGroup(-2047300154)
                        val companion = Modifier
                        // A Box with TopStart alignment and no propagated minimum constraints
                        // holds the icon button and the popup in one layout node.
                        val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(
                            Alignment.TopStart,
                            false
                        )
                        val hashCode = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                        val currentCompositionLocalMap = composer.currentCompositionLocalMap
                        val modifier = ComposedModifierKt.materializeModifier(composer, companion)
                        val companion2 = ComposeUiNode
                        val constructor = companion2.constructor
                        if (composer.applier == null) {
                            ComposablesKt.invalidApplier()
                        }
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        val composer1 = Updater.constructor_impl(composer)
                        val m1: Function2<*, *, *> = androidx.collection.a_2.s(
                            companion2,
                            composer1,
                            measurePolicy,
                            composer1,
                            currentCompositionLocalMap
                        )
                        if (composer1.inserting || composer1.rememberedValue() != hashCode) {
                            androidx.collection.a_2.w(
                                m1,
                                hashCode,
                                composer1,
                                hashCode
                            )
                        }
                        Updater.set_impl_2(
                            composer1,
                            modifier,
                            companion2.setModifier
                        )
                        val instance = BoxScopeInstance
                        // This callback is remembered with no keys, so it is built once from the
                        // MutableState in fourth and then kept. It holds the state object itself,
                        // so later value changes reach it without a rebuild.
                        var o = composer.rememberedValue()
                        val companion3 = Composer
                        if (o == companion3.Empty) {
                            o = ComposeStateResetAction(
                                21,
                                fourth as MutableState<Any?>
                            )
                            composer.updateRememberedValue(o)
                        }
                        // The icon button's content reads the State in third. 1572870 and 62 are
                        // the changed and default flag words for this call.
                        IconButtonKt.IconButton(
                            o as () -> Unit,
                            null,
                            false,
                            null,
                            null,
                            null,
                            ComposableLambdaKt.rememberComposableLambda(
                                -2241482,
                                true,
                                ComposeContentLambda3(
                                    third as State<Any?>,
                                    1
                                ),
                                composer,
                                54
                            ),
                            composer,
                            1572870,
                            62
                        )
                        // The popup's visibility is read from the same MutableState the icon
                        // callback captured. A change made through that callback therefore shows
                        // or hides the popup on the next pass.
                        val mutableState = fourth as MutableState<Any?>
                        val booleanValue = (mutableState.value as Boolean)
                        o = composer.rememberedValue()
                        // The dismiss callback is also built once without keys. It uses a
                        // different action code from the icon's callback but captures the same
                        // state.
                        if (o == companion3.Empty) {
                            o = ComposeStateResetAction(
                                16,
                                mutableState
                            )
                            composer.updateRememberedValue(o)
                        }
                        // The menu body receives the search store in fifth, the State in third,
                        // the MutableState in fourth and the Context in sixth. Passing
                        // booleanValue ties the popup to the current value.
                        MenuComponents.optionsMenuPopup(
                            booleanValue,
                            o as () -> Unit,
                            null,
                            0,
                            ComposableLambdaKt.rememberComposableLambda(
                                -1752880264,
                                true,
                                ScreenLambda(
                                    fifth as GallerySearchStore,
                                    third as State<Any?>,
                                    fourth as MutableState<Any?>,
                                    sixth as Context,
                                    6
                                ),
                                composer,
                                54
                            ),
                            composer,
                            24624
                        )
                        // endNode closes the Box before endReplaceGroup, which keeps the reverse
                        // order of the start calls.
                        composer.endNode()
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-2044158645)
                        composer.endReplaceGroup()
                    }
                    // The text button's click action is rebuilt when the first State changes or a
                    // different SearchUiState instance arrives. Otherwise the remembered
                    // ActionThunk is reused.
                    val changed =
                        composer.changed(state) or composer.changedInstance(second as SearchUiState)
                    var o2 = composer.rememberedValue()
                    if (changed || o2 == Composer.Empty) {
                        o2 = ActionThunk(
                            28,
                            second as SearchUiState,
                            state
                        )
                        composer.updateRememberedValue(o2)
                    }
                    // The button label is a ScreenContentLambda over the same State the click
                    // action captures, so the label and the action follow one value.
                    ButtonKt.TextButton(
                        o2 as () -> Unit,
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        ComposableLambdaKt.rememberComposableLambda(
                            578298740,
                            true,
                            ScreenContentLambda(state, 2),
                            composer,
                            54
                        ),
                        composer,
                        805306368,
                        510
                    )
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }

            // Kind 3 runs inside an animated visibility block. It has no skip check, so it runs
            // its full body every time the enclosing block invokes it.
            3 -> {
                val scope = arg1 as AnimatedVisibilityScope
                val composer = arg2 as Composer
                val intValue = arg3 as Int
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(
                        -1525807046,
                        intValue,
                        -1,
                        "com.fentavel.valrevik.v5.ui.screens.home.Home.<anonymous>.<anonymous> (Home.kt:2640)"
                    )
                }
                // A null selection emits only an empty group. A non-null SkyObject opens the
                // detail sheet for that object.
                val value = (fourth as MutableState<Any?>).value as SkyObject?
                if (value != null) {
                    composer.startReplaceGroup(-1678692203)
                    // The dispatch action is created anew on every pass instead of being
                    // remembered, so the sheet receives a new instance each time this body runs.
                    val dispatchAction = DispatchAction(
                        19,
                        fifth as Ref.ObjectRef<Any?>,
                        sixth as MutableState<Any?>
                    )
                    // Like the dispatch action, this handler built from the shared Ref.ObjectRef
                    // is not cached in the composer.
                    val catalogItemHandler =
                        androidx.room.a_2(
                            fifth as Ref.ObjectRef<Any?>,
                            2
                        )
                    // The ActionLambda is rebuilt only when the catalog store, the coroutine scope
                    // or the scene coordinator instance changes.
                    val changedInstance = composer.changedInstance(first as CatalogStore)
                    val changed = changedInstance or composer.changedInstance(second as CoroutineScope)
                    val z = changed or composer.changedInstance(third as SceneCoordinator)
                    var o3 = composer.rememberedValue()
                    if (z || o3 == Composer.Empty) {
                        o3 = ActionLambda(
                            first as CatalogStore,
                            second as CoroutineScope,
                            third as SceneCoordinator,
                            8
                        )
                        composer.updateRememberedValue(o3)
                    }
                    // The selected object comes first, followed by the two uncached handlers and
                    // the remembered one-argument callback.
                    GalbeTecDetailSheetKt.GalbeTecDetailSheet(value, dispatchAction, catalogItemHandler, o3 as Function1<*, *>, null, null, composer, 0)
                    composer.endReplaceGroup()
                } else {
                    // This key differs from the non-null branch's key, so toggling the selection
                    // swaps groups instead of reusing the sheet's slots.
                    composer.startReplaceGroup(-1678692204)
                    composer.endReplaceGroup()
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
                return unit
            }

            // Kind 4 builds the observation section of the settings screen: six cells separated by
            // five dividers, each cell calling its own no-argument callback.
            4 -> {
                val scope = arg1 as ColumnScope
                val composer = arg2 as Composer
                val intValue = arg3 as Int
                if (composer.shouldExecute((intValue and 0x11) != 16, intValue and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            -1853491607,
                            intValue,
                            -1,
                            "com.fentavel.valrevik.v5.ui.screens.settings.ObservationSection.<anonymous>.<anonymous> (UniSettingsScreen.kt:596)"
                        )
                    }
                    // Each cell gets a localized title and a drawable. Every cell receives the
                    // same flag words, 3072 and 500.
                    val stringResource = StringResources_androidKt.stringResource(
                        R.string.settings_my_preferred_objects,
                        composer,
                        6
                    )
                    val rememberedImageResource = R.drawable.settings_preferred_objects
                    SettingsCellKt.SettingsCell(
                        stringResource,
                        first as () -> Unit,
                        null,
                        rememberedImageResource,
                        null,
                        null,
                        null,
                        null,
                        false,
                        composer,
                        3072,
                        500
                    )
                    // A divider separates each pair of cells, and none follows the last cell.
                    SettingsSectionKt.SectionDivider(composer, 0)
                    val string = StringResources_androidKt.stringResource(
                        R.string.settings_tracked_objects,
                        composer,
                        6
                    )
                    val rememberedImageResource2 = R.drawable.settings_tracked_objects
                    SettingsCellKt.SettingsCell(
                        string,
                        second as () -> Unit,
                        null,
                        rememberedImageResource2,
                        null,
                        null,
                        null,
                        null,
                        false,
                        composer,
                        3072,
                        500
                    )
                    SettingsSectionKt.SectionDivider(composer, 0)
                    val string2 = StringResources_androidKt.stringResource(
                        R.string.settings_location,
                        composer,
                        6
                    )
                    val rememberedImageResource3 = R.drawable.settings_location
                    SettingsCellKt.SettingsCell(
                        string2,
                        third as () -> Unit,
                        null,
                        rememberedImageResource3,
                        null,
                        null,
                        null,
                        null,
                        false,
                        composer,
                        3072,
                        500
                    )
                    SettingsSectionKt.SectionDivider(composer, 0)
                    val string3 = StringResources_androidKt.stringResource(
                        R.string.settings_weather,
                        composer,
                        6
                    )
                    val rememberedImageResource4 = R.drawable.ic_item_jogging
                    // The weather cell reads fifth and the observing report cell below reads
                    // fourth, so the field order differs from the order the cells appear in.
                    SettingsCellKt.SettingsCell(
                        string3,
                        fifth as () -> Unit,
                        null,
                        rememberedImageResource4,
                        null,
                        null,
                        null,
                        null,
                        false,
                        composer,
                        3072,
                        500
                    )
                    SettingsSectionKt.SectionDivider(composer, 0)
                    val string4 = StringResources_androidKt.stringResource(
                        R.string.observing_report_title,
                        composer,
                        6
                    )
                    val rememberedImageResource5 = R.drawable.ic_item_personal_mill
                    SettingsCellKt.SettingsCell(
                        string4,
                        fourth as () -> Unit,
                        null,
                        rememberedImageResource5,
                        null,
                        null,
                        null,
                        null,
                        false,
                        composer,
                        3072,
                        500
                    )
                    SettingsSectionKt.SectionDivider(composer, 0)
                    val string5 = StringResources_androidKt.stringResource(
                        R.string.choose_telescope_bioth_type,
                        composer,
                        6
                    )
                    // The last cell uses sixth and adds no divider after itself.
                    val rememberedImageResource6 = R.drawable.ic_item_measure
                    SettingsCellKt.SettingsCell(
                        string5,
                        sixth as () -> Unit,
                        null,
                        rememberedImageResource6,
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
                return unit
            }

            // Kind 5 builds the assistance screen body. The checks run in a fixed order: loading
            // spinner first, then the article sheet, then the message text, and otherwise nothing.
            5 -> {
                val scope = arg1 as ColumnScope
                val composer = arg2 as Composer
                val intValue = arg3 as Int
                if (composer.shouldExecute((intValue and 0x11) != 16, intValue and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            -1433029520,
                            intValue,
                            -1,
                            "com.fentavel.valrevik.v5.ui.screens.settings.screens.UniAssistanceScreen.<anonymous> (UniAssistanceScreen.kt:435)"
                        )
                    }
                    // While the flag in second is true, only the spinner shows, even if an article
                    // or a message is already available.
                    if ((second as State<Any?>).value as Boolean) {
                        composer.startReplaceGroup(592554046)
                        // The spinner sits in a centered Box that fills all available space, and
                        // it is 32 dp in the accent color.
                        val modifier = SizeKt.fillMaxSize(
                            Modifier,
                            1.0f
                        )
                        val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(
                            Alignment.Center,
                            false
                        )
                        val hashCode = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                        val currentCompositionLocalMap = composer.currentCompositionLocalMap
                        val modifier2 = ComposedModifierKt.materializeModifier(composer, modifier)
                        val companion2 = ComposeUiNode
                        val constructor = companion2.constructor
                        if (composer.applier == null) {
                            ComposablesKt.invalidApplier()
                        }
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        val composer1 = Updater.constructor_impl(composer)
                        val m1: Function2<*, *, *> = androidx.collection.a_2.s(
                            companion2,
                            composer1,
                            measurePolicy,
                            composer1,
                            currentCompositionLocalMap
                        )
                        if (composer1.inserting || composer1.rememberedValue() != hashCode) {
                            androidx.collection.a_2.w(
                                m1,
                                hashCode,
                                composer1,
                                hashCode
                            )
                        }
                        Updater.set_impl_2(
                            composer1,
                            modifier2,
                            companion2.setModifier
                        )
                        val instance = BoxScopeInstance
                        // The trailing flag words 6 and 60 go with the size modifier and accent
                        // color given here.
                        ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(
                            SizeKt.size_3ABfNKs(
                                Modifier,
                                Dp.constructor_impl(32)
                            ),
                            AppColors.accent,
                            0.0f,
                            0,
                            0,
                            0.0f,
                            composer,
                            6,
                            60
                        )
                        composer.endNode()
                        composer.endReplaceGroup()
                    } else {
                        val state = third as State<Any?>
                        // A non-null article from third takes precedence over the message.
                        if ((state as State<*>).value as UniWhatsNewArticle? != null) {
                            composer.startReplaceGroup(592997656)
                            val value = state.value as UniWhatsNewArticle
                            // The close callback is keyed only on the repository instance. The two
                            // MutableStates it captures are not keys, so replacing those state
                            // objects while keeping the same repository leaves the old callback in
                            // place.
                            val changedInstance = composer.changedInstance(first as AssistanceRepository)
                            var o = composer.rememberedValue()
                            if (changedInstance || o == Composer.Empty) {
                                o = FormResetFunction(
                                    first as AssistanceRepository,
                                    fourth as MutableState<Any?>,
                                    fifth as MutableState<Any?>,
                                    0
                                )
                                composer.updateRememberedValue(o)
                            }
                            // The article is shown with true as the second argument and the
                            // remembered callback as the third. The flag words 56, 0 and 65528 go
                            // with the arguments given here.
                            WhatsNewSheetKt.WhatsNewSheet(value, true, o as () -> Unit, null, null, null, false, false, false, null, null, null, false, null, null, false, composer, 56, 0, 65528)
                            composer.endReplaceGroup()
                        } else {
                            // With no article, a non-null message from sixth is shown centered. A
                            // null message leaves the area empty.
                            val state2 = sixth as State<Any?>
                            if ((state2 as State<*>).value as String? != null) {
                                composer.startReplaceGroup(593446443)
                                val modifier3 = SizeKt.fillMaxSize(
                                    Modifier,
                                    1.0f
                                )
                                val measurePolicy2 = BoxKt.maybeCachedBoxMeasurePolicy(
                                    Alignment.Center,
                                    false
                                )
                                val hashCode2 = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                                val currentCompositionLocalMap2 = composer.currentCompositionLocalMap
                                val modifier4 = ComposedModifierKt.materializeModifier(composer, modifier3)
                                val companion3 = ComposeUiNode
                                val constructor2 = companion3.constructor
                                if (composer.applier == null) {
                                    ComposablesKt.invalidApplier()
                                }
                                composer.startReusableNode()
                                if (composer.inserting) {
                                    composer.createNode(constructor2)
                                } else {
                                    composer.useNode()
                                }
                                val composer2 = Updater.constructor_impl(composer)
                                val m2: Function2<*, *, *> = androidx.collection.a_2.s(
                                    companion3,
                                    composer2,
                                    measurePolicy2,
                                    composer2,
                                    currentCompositionLocalMap2
                                )
                                if (composer2.inserting || composer2.rememberedValue() != hashCode2) {
                                    androidx.collection.a_2.w(
                                        m2,
                                        hashCode2,
                                        composer2,
                                        hashCode2
                                    )
                                }
                                Updater.set_impl_2(
                                    composer2,
                                    modifier4,
                                    companion3.setModifier
                                )
                                val instance2 = BoxScopeInstance
                                val value2 = state2.value as String?
                                val str: String = value2 ?: ""
                                // The message uses the secondary text color and the BodySecondary
                                // text style. 131066 is the default mask for the unused
                                // parameters.
                                TextKt.Text_Nvy7gAk(
                                    str,
                                    null,
                                    AppColors.textSecondary,
                                    null,
                                    0,
                                    null,
                                    null,
                                    null,
                                    0,
                                    null,
                                    null,
                                    0,
                                    0,
                                    false,
                                    0,
                                    0,
                                    null,
                                    UniTypography.textStyle(TextRole.BodySecondary),
                                    composer,
                                    0,
                                    0,
                                    131066
                                )
                                composer.endNode()
                                composer.endReplaceGroup()
                            } else {
                                // This empty group covers the case with no loading, no article and
                                // no message, so each outcome has its own group key.
                                composer.startReplaceGroup(593897586)
                                composer.endReplaceGroup()
                            }
                        }
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }

            // Kind 6 builds the narration language dropdown: one menu item per supported language,
            // followed by one item whose language value is null.
            6 -> {
                val scope = arg1 as ColumnScope
                val composer = arg2 as Composer
                val intValue = arg3 as Int
                if (composer.shouldExecute((intValue and 0x11) != 16, intValue and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            -958121624,
                            intValue,
                            -1,
                            "com.fentavel.valrevik.v5.ui.screens.settings.screens.NarrationSection.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniGuidedTourSettingsScreen.kt:119)"
                        )
                    }
                    // The list holding only null is appended after supportedLanguages, so the null
                    // item is always last. For example, three supported languages give four items,
                    // and the fourth has next equal to null.
                    val collection = listOf(null) as Collection<*>
                    val iterator2 =
                        (listOf(
                            UniGuidedTourSettingsScreenKt.supportedLanguages,
                            collection
                        ).flatten() as ArrayList<*>).iterator()
                    while (iterator2.hasNext()) {
                        // The item label pairs the item's language with the String in sixth,
                        // through a lambda with action code 3.
                        val next = iterator2.next() as String?
                        val lambda = ComposableLambdaKt.rememberComposableLambda(
                            -1787305240,
                            true,
                            DispatchLambda(
                                3,
                                next,
                                sixth as String
                            ),
                            composer,
                            54
                        )
                        // Remembered slots inside this loop are matched by position. The click
                        // callback therefore also keys on next, so a position that now holds a
                        // different language gets a fresh callback.
                        val state = first as State<Any?>
                        val changed = composer.changed(state)
                        val player = second as ArticleAudioPlayer
                        val z = changed or composer.changedInstance(player)
                        val settings = third as NarrationSettings
                        val z1 = z or composer.changedInstance(settings)
                        val selector = fifth as NarrationLanguageSelector
                        // The callback is rebuilt when the State in first, the player, the
                        // settings, the selector or the item's language changes. The MutableState
                        // in fourth is captured but is not a key.
                        val z2 = z1 or composer.changedInstance(selector) or composer.changed(next)
                        var o = composer.rememberedValue()
                        if (z2 || o == Composer.Empty) {
                            o = StateActionRunner(
                                next,
                                player,
                                settings,
                                selector,
                                fourth as MutableState<Any?>,
                                state,
                                11
                            )
                            composer.updateRememberedValue(o)
                        }
                        // The fifth argument, a lambda with action code 4 over the item's language
                        // and the State in first, fills the trailing icon slot of
                        // DropdownMenuItem.
                        AndroidMenu_androidKt.DropdownMenuItem(
                            lambda,
                            o as () -> Unit,
                            null,
                            null,
                            ComposableLambdaKt.rememberComposableLambda(
                                -1174611732,
                                true,
                                DispatchLambda(4, next, state),
                                composer,
                                54
                            ),
                            false,
                            null,
                            null,
                            null,
                            composer,
                            24582,
                            492
                        )
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }

            // Kind 7 shows the settings navigation host inside an animated visibility block. It
            // maps the current storage key to a starting AppState and a destination.
            7 -> {
                val scope = arg1 as AnimatedVisibilityScope
                val composer = arg2 as Composer
                val intValue = arg3 as Int
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(
                        -2069185126,
                        intValue,
                        -1,
                        "com.fentavel.valrevik.ui.main.view.MainNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainNavigation.kt:679)"
                    )
                }
                val mutableState = sixth as MutableState<Any?>
                // Ordinal 0 maps to SkyWindow, ordinals 2 and 3 share a second AppState, and every
                // other ordinal, including 1, maps to Main. For example, ordinal 2 selects the
                // shared state and ordinal 4 selects Main.
                val ordinal = (mutableState.value as SettingsStorageKey).ordinal
                val x1 = if (ordinal != 0) {
                    if (ordinal != 2 && ordinal != 3) {
                        AppState.Main
                    } else {
                        AppState.MyValreVik
                    }
                } else {
                    AppState.SkyWindow
                }
                // The destination is Storage only for the one key compared here, and every other
                // key opens Main. This choice is independent of the AppState picked above.
                val stateDestination = if ((mutableState.value as SettingsStorageKey) == SettingsStorageKey.SettingsMyValreVikStorage) {
                    SettingsDestination.Storage
                } else {
                    SettingsDestination.Main
                }
                val state = fourth as MutableState<Any?>
                // The first callback captures the MutableStates in fourth and first, and it is
                // rebuilt when the composer reports that either of them changed.
                val changed = composer.changed(state) or composer.changed(first as MutableState<Any?>)
                var o4 = composer.rememberedValue()
                if (changed || o4 == Composer.Empty) {
                    o4 = StateResetAction(
                        20,
                        state,
                        first as MutableState<Any?>
                    )
                    composer.updateRememberedValue(o4)
                }
                val lambda: () -> Unit = o4 as () -> Unit
                val state2 = fifth as MutableState<Any?>
                // The sheet callback is rebuilt when the MutableState in fifth, the coroutine
                // scope or the sheet state changes.
                val changed2 = composer.changed(state2) or composer.changedInstance(second as CoroutineScope)
                val z2 = changed2 or composer.changedInstance(third as ModalBottomSheetState)
                var o5 = composer.rememberedValue()
                if (z2 || o5 == Composer.Empty) {
                    o5 = SheetActionLauncher(
                        second as CoroutineScope,
                        state2,
                        third as ModalBottomSheetState,
                        5
                    )
                    composer.updateRememberedValue(o5)
                }
                val lambda2: () -> Unit = o5 as () -> Unit
                // The third callback depends only on the MutableState in fourth, so it is the only
                // one of its inputs checked.
                val changed3 = composer.changed(state)
                var o6 = composer.rememberedValue()
                if (changed3 || o6 == Composer.Empty) {
                    o6 = ClickCallback(
                        23,
                        state
                    )
                    composer.updateRememberedValue(o6)
                }
                // The host receives the AppState, the destination and the three remembered
                // callbacks. Each callback keeps its identity across passes in which its inputs
                // did not change.
                SettingsNavigationHost.SettingsNavigation(x1, stateDestination, lambda, lambda2, o6 as () -> Unit, composer, 0)
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
                return unit
            }

            else -> {
                // Any kind other than 0 to 7 runs the picture-in-picture shape menu body. Like
                // kinds 3 and 7, it has no skip check.
                val scope = arg1 as AnimatedVisibilityScope
                val composer = arg2 as Composer
                val intValue = arg3 as Int
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(
                        507122423,
                        intValue,
                        -1,
                        "com.fentavel.valrevik.v5.uniModules.uniUI.pictureinpicture.UniPiPWindow.<anonymous>.<anonymous>.<anonymous> (UniPiPWindow.kt:610)"
                    )
                }
                val shape = first as PipShape
                // The shape is keyed by its ordinal, so switching to a different shape constant
                // rebuilds the selection handler.
                val changed3 = composer.changed(shape.ordinal)
                val context = third as Context
                val changedInstance = composer.changedInstance(context)
                val function = fifth as () -> Unit
                // The selection handler is rebuilt when the shape, the context instance or the
                // fifth function changes. The MutableState in fourth is captured but is not a key.
                val z3 = changed3 or changedInstance or composer.changed(function)
                var o7 = composer.rememberedValue()
                if (z3 || o7 == Composer.Empty) {
                    o7 = ActionHandler(
                        16,
                        fourth as MutableState<Any?>,
                        shape,
                        context,
                        function
                    )
                    composer.updateRememberedValue(o7)
                }
                val changedInstance2 = composer.changedInstance(context)
                // The second callback drops the shape from its keys and adds the sixth function,
                // which matches the values it captures.
                val z4 = changedInstance2 or composer.changed(function)
                val z5 = z4 or composer.changed(sixth as () -> Unit)
                var o8 = composer.rememberedValue()
                if (z5 || o8 == Composer.Empty) {
                    o8 = DeferredAction(
                        context,
                        function,
                        sixth as () -> Unit,
                        26
                    )
                    composer.updateRememberedValue(o8)
                }
                // ShapeMenu receives the current shape, the button state in second, the
                // one-argument selection handler and the no-argument callback.
                PipShapeMenu.ShapeMenu(shape, second as ButtonState, o7 as Function1<*, *>, o8 as () -> Unit, null, composer, 0)
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
                return unit
            }
        }
    }
}
