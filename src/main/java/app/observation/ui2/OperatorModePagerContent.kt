/*
 * Renders one page of a pager: the pager calls it with its scope, the page index, the composer and
 * a changed bitmask. Each page gets an outer full-size box. Inside it is an empty full-size box
 * carrying press and pinch-zoom pointer handlers, followed by a content box whose child is chosen
 * by the page index. The zoom handler shares zoomState with the caller, and page 0 writes
 * modeState through a remembered setter. Remembered values are read by position, so the order of
 * remember calls must stay the same on every composition.
 */
package app.observation.ui2

import androidx.collection.a_2
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.text.contextmenu.internal.k_2
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Dp
import app.gestures.GestureHandlerLambda
import app.home.StateSetterLambda
import app.observation.AlignmentMode
import app.observation.MagnifyModeButtonState
import app.observation.ObservationStatusBundle
import app.observation.ScopeViewModel
import app.observation.VisionViewModel
import app.onboarding2.UniWindowSize
import kotlinx.coroutines.CoroutineScope

/**
 * Captures the callbacks, models and flags used by all page branches; only the page index comes
 * from each call.
 */
class OperatorModePagerContent(
    val onPressStart: () -> Unit,
    val onPressEnd: () -> Unit,
    val onZoomChange: Function1<Any?, Any?>,
    val zoomScope: CoroutineScope,
    val zoomState: MutableState<Boolean>,
    val viewModel: ScopeViewModel,
    val isEnabled: Boolean,
    val theme: UniWindowSize,
    val showGrid: Boolean,
    val showLabels: Boolean,
    val onPageSelected: () -> Unit,
    val pageModel: VisionViewModel,
    val modifier: Modifier.Companion,
    val onAction1: () -> Unit,
    val onAction2: () -> Unit,
    val onAction3: () -> Unit,
    val onAction4: () -> Unit,
    val paneFlag1: Boolean,
    val paneFlag2: Boolean,
    val paneFlag3: Boolean,
    val paneFlag4: Boolean,
    val paneFlag5: Boolean,
    val modeValue: AlignmentMode,
    val selectedItem: ObservationStatusBundle?,
    val pagerItem: MagnifyModeButtonState?,
    val modeState: MutableState<Any?>
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        // The pager passes these four values untyped; changedFlags is used here only for tracing.
        val scope: PagerScope = p1 as PagerScope
        val page: Int = p2 as Int
        val composer: Composer = p3 as Composer
        val changedFlags: Int = p4 as Int
        
        // Tracing work is skipped unless a trace is in progress.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                -1897355287,
                changedFlags,
                -1,
                "com.fentavel.valrevik.ui.observation.view.ObservationOperatorMode.<anonymous>.<anonymous>.<anonymous> (ObservationOperatorMode.kt:190)"
            )
        }
        
        // Outer container box
        val outerModifier = Modifier.Companion.fillMaxSize(1.0f)
        // Top-start alignment without propagating minimum constraints; the policy may be a cached
        // instance.
        val boxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false)
        // The current composite key hash is compared with the node's remembered value below.
        val keyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
        val localMap = composer.getCurrentCompositionLocalMap()
        val materialized = ComposedModifierKt.materializeModifier(composer, outerModifier)
        val nodeConstructor = ComposeUiNode.Companion.getConstructor()
        // A layout node can only be emitted with an applier; invalidApplier throws when there is
        // none.
        if (composer.getApplier() == null) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        // On first composition a new layout node is created; on recomposition the existing node is
        // reused.
        if (composer.getInserting()) {
            composer.createNode(nodeConstructor)
        } else {
            composer.useNode()
        }
        
        val updater = Updater.constructor_impl(composer)
        val setKeyHash = a_2.s(ComposeUiNode.Companion, updater, boxMeasurePolicy, updater, localMap)
        // The update below runs only when the node is new or its remembered key hash differs from
        // keyHash.
        if (updater.getInserting() || updater.rememberedValue() != keyHash) {
            a_2.w(setKeyHash, keyHash, updater, keyHash)
        }
        
        Updater.set_impl_2(updater, materialized, ComposeUiNode.Companion.getSetModifier())

        // Gesture layer: press handling followed by pinch zoom
        val gestureModifier = Modifier.Companion.fillMaxSize(1.0f)
        val changed = composer.changed(onPressStart)
        // Using or rather than || makes both changed checks run every time, which keeps the
        // composer's slot reads in step. The handler is rebuilt when either press callback
        // changes.
        val pressChanged = changed or composer.changed(onPressEnd)
        var pressHandler = composer.rememberedValue()
        // First composition finds the empty sentinel, so a handler is created then; afterwards it
        // is kept unless a press callback changed.
        if (pressChanged || pressHandler == Composer.Companion.getEmpty()) {
            pressHandler = PressPointerHandler(onPressStart, onPressEnd, 1)
            composer.updateRememberedValue(pressHandler)
        }
        
        // Press handling is installed first and zoom handling is chained after it on the same
        // modifier; both are keyed on Unit.
        val pressModifier = SuspendingPointerInputFilterKt.pointerInput(
            gestureModifier,
            Unit,
            pressHandler as PointerInputEventHandler
        )
        val zoomCallbackChanged = composer.changed(onZoomChange)
        // The zoom handler is rebuilt only when onZoomChange or the zoomScope instance changes, or
        // when nothing is remembered yet.
        val zoomChanged = zoomCallbackChanged or composer.changedInstance(zoomScope)
        var zoomHandler = composer.rememberedValue()
        if (zoomChanged || zoomHandler == Composer.Companion.getEmpty()) {
            zoomHandler = GestureHandlerLambda(zoomState, onZoomChange, zoomScope, 2)
            composer.updateRememberedValue(zoomHandler)
        }
        
        // This Box has no children; it serves only as a full-size surface for the two pointer
        // handlers and is placed before the page content.
        BoxKt.Box(
            SuspendingPointerInputFilterKt.pointerInput(
                pressModifier,
                Unit,
                zoomHandler as PointerInputEventHandler
            ),
            composer,
            0
        )

        // Page content box
        val contentModifier = Modifier.Companion.fillMaxSize(1.0f)
        // A second full-size box holds the page-specific content.
        val boxMeasurePolicy2 = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false)
        val keyHash2 = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
        val localMap2 = composer.getCurrentCompositionLocalMap()
        val materialized2 = ComposedModifierKt.materializeModifier(composer, contentModifier)
        val nodeConstructor2 = ComposeUiNode.Companion.getConstructor()
        if (composer.getApplier() == null) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.getInserting()) {
            composer.createNode(nodeConstructor2)
        } else {
            composer.useNode()
        }
        
        val updater2 = Updater.constructor_impl(composer)
        val setKeyHash2 = a_2.s(ComposeUiNode.Companion, updater2, boxMeasurePolicy2, updater2, localMap2)
        if (updater2.getInserting() || updater2.rememberedValue() != keyHash2) {
            a_2.w(setKeyHash2, keyHash2, updater2, keyHash2)
        }
        
        Updater.set_impl_2(updater2, materialized2, ComposeUiNode.Companion.getSetModifier())
        // The page index picks the content: 0 shows the move pane, 1 the observation pane and 2
        // the tune pane. Any other index, for example 3, gets an empty box padded by 32 dp.
        if (page != 0) {
            if (page != 1) {
                if (page != 2) {
                    // Any other page: empty padded box
                    composer.startReplaceGroup(-686583543)
                    // The constructor's modifier is filled to full size and padded 32 dp on every
                    // side.
                    val paddedModifier = PaddingKt.padding_3ABfNKs(modifier.fillMaxSize(1.0f), Dp.constructor_impl(32f))
                    val boxMeasurePolicy3 = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false)
                    val keyHash3 = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                    val localMap3 = composer.getCurrentCompositionLocalMap()
                    val materialized3 = ComposedModifierKt.materializeModifier(composer, paddedModifier)
                    val nodeConstructor3 = ComposeUiNode.Companion.getConstructor()
                    if (composer.getApplier() == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.getInserting()) {
                        composer.createNode(nodeConstructor3)
                    } else {
                        composer.useNode()
                    }
                    
                    val updater3 = Updater.constructor_impl(composer)
                    val setKeyHash3 = a_2.s(ComposeUiNode.Companion, updater3, boxMeasurePolicy3, updater3, localMap3)
                    if (updater3.getInserting() || updater3.rememberedValue() != keyHash3) {
                        a_2.w(setKeyHash3, keyHash3, updater3, keyHash3)
                    }
                    
                    Updater.set_impl_2(updater3, materialized3, ComposeUiNode.Companion.getSetModifier())
                    // Closes the padded box node before leaving its group.
                    composer.endNode()
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-686605943)
                    // The tune pane receives the page model, the enabled flag and theme.
                    ObservationTunePane(pageModel, isEnabled, theme, composer, 0)
                    composer.endReplaceGroup()
                }
            } else {
                composer.startReplaceGroup(-686598409)
                // The pane receives only a boolean, which is true when modeValue equals
                // enhancedVisionON.
                var enhancedVisionON: AlignmentMode = AlignmentMode.enhancedVisionON
                // A null selectedItem passes a null label.
                ObservationScreens.observationPane(
                    modifier,
                    theme,
                    onAction1,
                    onAction2,
                    onAction3,
                    onAction4,
                    paneFlag1,
                    paneFlag2,
                    paneFlag3,
                    paneFlag4,
                    paneFlag5,
                    modeValue == enhancedVisionON,
                    if (selectedItem != null) selectedItem.label else null,
                    pagerItem,
                    composer,
                    0,
                    0
                )
                composer.endReplaceGroup()
            }
        } else {
            // Each branch uses its own replace-group key, so switching pages replaces the group
            // instead of reusing another branch's slots.
            composer.startReplaceGroup(-686618748)
            // The setter is remembered without keys. It is created once on first composition and
            // keeps the modeState it captured.
            var modeSetter: Any? = composer.rememberedValue()
            if (modeSetter == Composer.Companion.getEmpty()) {
                modeSetter = StateSetterLambda(17, modeState)
                composer.updateRememberedValue(modeSetter)
            }
            // The move pane receives the view model, the display flags, the remembered mode setter
            // and onPageSelected.
            ObservationMovePane(
                viewModel,
                isEnabled,
                theme,
                showGrid,
                showLabels,
                modeSetter as Function1<Any?, Any?>,
                onPageSelected,
                composer,
                196608
            )
            composer.endReplaceGroup()
        }
        
        if (k_2.A(composer)) {
            ComposerKt.traceEventEnd()
        }
        
        return Unit
    }
}
