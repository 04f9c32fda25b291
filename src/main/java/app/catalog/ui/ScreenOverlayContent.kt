/*
 * Provides two composable bodies behind one three-argument function chosen by kind: kind 0 draws
 * the screen for the catalog object held in a MutableState, and kind 1 draws one entry of a
 * stacked notification. In both, the arguments arrive as the content parameter, the Composer and
 * the change-flags integer, and each path brackets its work with optional trace events. Kind 0
 * remembers its three callbacks across recompositions in a fixed order. Kind 1 picks between a
 * centered box holding a notification and an alert, each in its own replace group.
 */
package app.catalog.ui

import androidx.collection.a_2
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.style.TextAlign
import app.catalog3.SkyObject
import app.notifications.LayoutDimens
import app.notifications.SimpleNotificationComponent
import app.notifications.UniStackedNotificationItem
import app.theme.AppColors
import app.ui.compose5.GalbeTecScreen
import observation.ui.components.observationAlert

// Kind 0 shows the selected catalog object, kind 1 a stacked notification
class ScreenOverlayContent private constructor(
    private val kind: Int,
    private val visible: Boolean,
    private val dismissable: Boolean,
    private val state: Any
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * The notification item is kept in the shared state field, so kind 1 casts it back to
     * UniStackedNotificationItem.
     */
    constructor(visible: Boolean, item: UniStackedNotificationItem, dismissable: Boolean) : this(1, visible, dismissable, item)
    /**
     * Here visible later becomes the home-mode flag of both action callbacks.
     */
    constructor(visible: Boolean, dismissable: Boolean, state: MutableState<*>) : this(0, visible, dismissable, state)

    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val animatedDismiss = p0 as () -> Unit
                val composer = p1 as Composer
                val intValue = p2 as Int
                // The first argument is true unless the masked flags equal 16; for example flags
                // 17 give 17 and 0x11 = 17, so the body runs, while flags 16 give false and let
                // the composer skip to the group end.
                if (composer.shouldExecute((intValue and 0x11) != 16, intValue and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-448978276, intValue, -1, "com.fentavel.valrevik.v5.uniModules.uniCatalog.screens.UniCatalogScreen.<anonymous>.<anonymous>.<anonymous> (UniCatalogScreen.kt:1541)")
                    }
                    val dismissState = state as MutableState<SkyObject?>
                    // The non-null cast expects the state to hold an object whenever this content
                    // is composed.
                    val value = dismissState.value as SkyObject
                    // Remembered slots are read in order, so these three rememberedValue calls
                    // must stay in this sequence; the dismiss setter is created only on first
                    // composition and never rebuilt.
                    var dismissCallback = composer.rememberedValue()
                    val companion = Composer.Companion
                    if (dismissCallback === companion.Empty) {
                        dismissCallback = MutableStateSetter(0, dismissState)
                        composer.updateRememberedValue(dismissCallback)
                    }
                    val onDismiss = dismissCallback as () -> Unit
                    // A change in visible, or an empty slot on first composition, builds a new
                    // observe callback with visible as its home-mode flag and kind 0.
                    val observeChanged = composer.changed(null) or composer.changed(visible)
                    var observeCallback = composer.rememberedValue()
                    if (observeChanged || observeCallback === companion.Empty) {
                        observeCallback = CatalogItemActionCallback(visible, dismissState, 0)
                        composer.updateRememberedValue(observeCallback)
                    }
                    val onObserve = observeCallback as Function1<Any?, Any?>
                    // The show-in-sky callback follows the same rule with kind 1, so both
                    // callbacks always see the same home-mode flag.
                    val showInSkyChanged = composer.changed(visible) or composer.changed(false)
                    var showInSkyCallback = composer.rememberedValue()
                    if (showInSkyChanged || showInSkyCallback === companion.Empty) {
                        showInSkyCallback = CatalogItemActionCallback(visible, dismissState, 1)
                        composer.updateRememberedValue(showInSkyCallback)
                    }
                    // dismissable is passed inverted, so a dismissable overlay gives false here.
                    GalbeTecScreen(value, null, null, onDismiss, onObserve, showInSkyCallback as Function1<Any?, Any?>, !dismissable, composer, 3072, 6)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val scope = p0 as AnimatedVisibilityScope
                val composer = p1 as Composer
                val intValue = p2 as Int
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(641292086, intValue, -1, "com.fentavel.valrevik.v5.uniModules.uniUI.components.notifications.UniStackedNotificationStackContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniStackedNotificationStack.kt:194)")
                }
                val item = state as UniStackedNotificationItem
                // visible chooses the layout: true centers the notification in a full-width box,
                // false shows an alert tinted with the notification color; both limit width to the
                // panel width.
                if (visible) {
                    // The two branches use different replace-group keys, so switching visible
                    // replaces the group instead of reusing slots from the other branch.
                    composer.startReplaceGroup(718657163)
                    val companion = Modifier.Companion
                    val modifier = companion.fillMaxWidth()
                    val policy: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val hashCode = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                    val currentCompositionLocalMap: CompositionLocalMap = composer.currentCompositionLocalMap
                    val modifier1 = ComposedModifierKt.materializeModifier(composer, modifier)
                    val companion1 = ComposeUiNode.Companion
                    val constructor = companion1.constructor
                    // A missing applier is reported before any node is started.
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    // On first composition a new layout node is created from the ComposeUiNode
                    // constructor; on recomposition the existing node is reused.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val composer1 = Updater.constructor_impl(composer)
                    val m = a_2.s(companion1, composer1, policy, composer1, currentCompositionLocalMap)
                    // The composite key hash is written only when inserting or when it differs
                    // from the remembered value.
                    if (composer1.inserting || composer1.rememberedValue() != hashCode) {
                        a_2.w(m, hashCode, composer1, hashCode)
                    }
                    Updater.set_impl_2(composer1, modifier1, companion1.setModifier)
                    val instance = BoxScopeInstance
                    val style = SimpleNotificationComponent.toStyle(item.style)
                    val center = TextAlign.Center
                    val modifier2 = companion.widthIn(max = LayoutDimens.panelWidth)
                    SimpleNotificationComponent.show(item.message, style, item.iconRes, item.showLoader, dismissable, center, modifier2, composer, 0, 6, 368)
                    // endNode must pair with startReusableNode above, and endReplaceGroup with
                    // startReplaceGroup, or the composer's group structure is left unbalanced.
                    composer.endNode()
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(720150278)
                    val r = AppColors.notificationColor
                    val center = TextAlign.Center
                    val modifier = Modifier.widthIn(max = LayoutDimens.panelWidth)
                    val color = Color.box_impl(r)
                    observationAlert(item.message, modifier, item.style, item.iconRes, item.showLoader, null, null, true, null, null, true, false, color, center, composer, 12582960, 3078, 7008)
                    composer.endReplaceGroup()
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
                return Unit
            }
        }
    }
}
