/*
 * Draws the body of the filters popup: a container that scales and fades in, holding a scrollable
 * column of menu items 280 dp wide. Each run remembers a Boolean flag that starts false and
 * launches a one-time effect built from it. Scale and alpha animate toward targets chosen by that
 * flag, and a remembered FilterMenuGraphicsBlock of kind 0 applies them in the layer. The column
 * holds two checkable items, a divider, a third checkable item, one item per FilterType entry,
 * another divider and a reset item. Every click handler is a remembered object, rebuilt only when
 * the FiltersDatasource instance changes (for filter items, also the ordinal).
 */
package app.filters

import androidx.compose.animation.core.AnimateAsStateKt
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.unit.dp
import app.astro.FilterType
import app.compose.callbacks.ActionThunk
import app.modifiers.ModifierExtensions
import kotlinx.coroutines.CoroutineScope
import menu.MenuComponents
import kotlin.NoWhenBranchMatchedException

/**
 * Holds the menu state that UniFiltersMenu has already derived, and is invoked as the popup's
 * content with a Composer and a changed mask. The three checked flags mark the first three items,
 * resetDisabled turns the reset item off, and selectedFilters holds option keys that are compared
 * with each FilterType's resourceName.
 */
public class FilterMenuContent(
    public val modifier: Modifier,
    public val firstChecked: Boolean,
    public val viewModel: FiltersDatasource,
    public val secondChecked: Boolean,
    public val thirdChecked: Boolean,
    public val resetDisabled: Boolean,
    public val selectedFilters: Set<String>
) : Function2<Any?, Any?, Any?> {

    override fun invoke(param1Any: Any?, param2Any: Any?): Any? {
        val composer = param1Any as Composer
        val changed = param2Any as Int
        // When shouldExecute returns false, nothing below runs and the composer skips to the group
        // end, so the nodes emitted earlier stay as they are.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -475302541,
                    changed,
                    -1,
                    "com.example.skyapp.v5.uniModules.uniFilter.UniFiltersMenu.<anonymous> (UniFiltersMenu.kt:99)"
                )
            }
            // This flag is remembered, so it survives recomposition. It starts false, so the first
            // frame uses the hidden targets.
            var visible = composer.rememberedValue()
            if (visible == Composer.Empty) {
                visible = mutableStateOf(false)
                composer.updateRememberedValue(visible)
            }
            val composer2 = visible as MutableState<Boolean>
            var trigger = composer.rememberedValue()
            if (trigger == Composer.Empty) {
                // This object is built only on the first run. The LaunchedEffect below is keyed on
                // Unit, so it starts once and recomposition does not restart it.
                trigger = SetStateTrueEffect(composer2, null)
                composer.updateRememberedValue(trigger)
            }
            val effect = trigger as suspend CoroutineScope.() -> Unit
            EffectsKt.LaunchedEffect(Unit, effect, composer, 6)
            // Worked example: while the flag is false, the scale target is 0.4 and the alpha
            // target is 0, so the menu starts at 40 % size and invisible. Once the flag is true,
            // both targets become 1, and the spring and the 120 ms tween carry the values there.
            val scale = if (composer2.value) 1f else 0.4f
            val scaleAnim = AnimateAsStateKt.animateFloatAsState(
                scale,
                spring<Float>(0.7f, 400f),
                0f,
                "menuScale",
                null,
                composer,
                3120,
                20
            )
            val alpha = if (composer2.value) 1f else 0f
            val alphaAnim = AnimateAsStateKt.animateFloatAsState(
                alpha,
                tween<Float>(120),
                0f,
                "menuAlpha",
                null,
                composer,
                3120,
                20
            )
            // changed compares the State objects, not their values, so the layer block is rebuilt
            // only if a different State instance comes back. The animated values are read inside
            // the block each time it runs.
            val changedScale = composer.changed(scaleAnim)
            val changedAlpha = composer.changed(alphaAnim)
            var modifierFinal = composer.rememberedValue()
            if (changedScale or changedAlpha || modifierFinal == Composer.Empty) {
                // Kind 0 pivots on the left, bottom edge of the box. This matches the popup's
                // BottomStart alignment, so the menu grows out of that corner.
                modifierFinal = FilterMenuGraphicsBlock(
                    scaleState = scaleAnim,
                    alphaState = alphaAnim,
                    kind = 0
                )
                composer.updateRememberedValue(modifierFinal)
            }
            val finalModifier = this.modifier.graphicsLayer(
                modifierFinal as GraphicsLayerScope.() -> Unit
            )
            // Emits a Box layout node with top-start alignment. A new node is created while
            // inserting, otherwise the existing one is reused. Then the measure policy, the
            // composition locals, the key hash and the materialized modifier are written to it.
            val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val hash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
            val lifecycleOwner = composer.currentCompositionLocalMap
            val layoutModifier = ComposedModifierKt.materializeModifier(composer, finalModifier)
            val constructor = ComposeUiNode.Constructor
            if (composer.applier == null) invalidApplier()
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val stat = Updater.constructor_impl(composer)
            val setHash = androidx.collection.a_2.s(ComposeUiNode.Companion, stat, measurePolicy, stat, lifecycleOwner)
            // The key hash is written only for a new node or when it differs from the stored one,
            // so an unchanged hash costs no update on recomposition.
            if (stat.inserting || stat.rememberedValue() != hash) {
                androidx.collection.a_2.w(setHash, hash, stat, hash)
            }
            Updater.set_impl_2(stat, layoutModifier, ComposeUiNode.SetModifier)
            // The column is 280 dp wide and scrolls vertically with a remembered scroll state
            // starting at 0. It has 8 dp padding above and below, so a long item list stays
            // reachable.
            val menuBg = MenuComponents.menuContainer(Modifier.width(280.dp))
            val scrollState = menuBg.verticalScroll(
                ScrollKt.rememberScrollState(0, composer, 0, 1)
            )
            val columnModifier = scrollState.padding(vertical = 8.dp)
            val alignment = Alignment.Start
            // The second node follows the same create-or-reuse sequence as the Box, here with a
            // column policy that arranges items from the top and aligns them to the start.
            val arrangementPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, alignment, composer, 0)
            val hash2 = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
            val map2 = composer.currentCompositionLocalMap
            val layoutModifier2 = ComposedModifierKt.materializeModifier(composer, columnModifier)
            val constructor2 = ComposeUiNode.Constructor
            if (composer.applier == null) invalidApplier()
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor2)
            } else {
                composer.useNode()
            }
            val stat2 = Updater.constructor_impl(composer)
            val setHash2 = androidx.collection.a_2.s(ComposeUiNode.Companion, stat2, arrangementPolicy, stat2, map2)
            if (stat2.inserting || stat2.rememberedValue() != hash2) {
                androidx.collection.a_2.w(setHash2, hash2, stat2, hash2)
            }
            Updater.set_impl_2(stat2, layoutModifier2, ComposeUiNode.SetModifier)
            val titleRes = StringResources_androidKt.stringResource(2131886430, composer, 6)
            val viewModelArg = this.viewModel
            // The handler is rebuilt only when the FiltersDatasource instance changes. Index 0 is
            // used here; 1, 2 and 3 go to the next two items and the reset item.
            val changedFirst = composer.changedInstance(viewModelArg)
            var instOnClick = composer.rememberedValue()
            if (changedFirst || instOnClick == Composer.Empty) {
                instOnClick = InstrumentSelectAction(viewModelArg, 0)
                composer.updateRememberedValue(instOnClick)
            }
            val onClick = instOnClick as Function0<Unit>
            MenuComponents.menuItem(
                titleRes,
                null,
                2131231426,
                null,
                null,
                this.firstChecked,
                false,
                0L,
                onClick,
                composer,
                384,
                218
            )
            val astroTitle = StringResources_androidKt.stringResource(2131886429, composer, 6)
            val changedSecond = composer.changedInstance(viewModelArg)
            var astroAction = composer.rememberedValue()
            if (changedSecond || astroAction == Composer.Empty) {
                astroAction = InstrumentSelectAction(viewModelArg, 1)
                composer.updateRememberedValue(astroAction)
            }
            val onAstroClick = astroAction as Function0<Unit>
            MenuComponents.menuItem(
                astroTitle,
                null,
                2131231237,
                null,
                null,
                this.secondChecked,
                false,
                0L,
                onAstroClick,
                composer,
                384,
                218
            )
            MenuComponents.divider(composer, 0)
            val skyTitle = StringResources_androidKt.stringResource(2131887075, composer, 6)
            val changedThird = composer.changedInstance(viewModelArg)
            var skyAction = composer.rememberedValue()
            if (changedThird || skyAction == Composer.Empty) {
                skyAction = InstrumentSelectAction(viewModelArg, 2)
                composer.updateRememberedValue(skyAction)
            }
            val onSkyClick = skyAction as Function0<Unit>
            MenuComponents.menuItem(
                skyTitle,
                null,
                2131231364,
                null,
                null,
                this.thirdChecked,
                false,
                0L,
                onSkyClick,
                composer,
                384,
                218
            )
            // The loop's items sit in their own replace group, closed right after the loop, so the
            // slots they remember stay apart from those of the reset item that follows.
            composer.startReplaceGroup(-740256057)
            FilterType.entries.forEach { filterType ->
                val baseRes = when (filterType.ordinal) {
                    0 -> 2131231192
                    1 -> 2131231224
                    2 -> 2131231223
                    3 -> 2131231252
                    4 -> 2131231375
                    5 -> 2131231385
                    6 -> 2131231413
                    7 -> 2131231443
                    else -> throw NoWhenBranchMatchedException()
                }
                if (isTraceInProgress()) {
                    traceEventStart(
                        1104144336,
                        0,
                        -1,
                        "com.example.skyapp.v5.uniModules.uniFilter.localizedFilterTitle (UniFiltersMenu.kt:218)"
                    )
                }
                // The title comes from a string resource named after resourceName. Its id is
                // remembered and looked up again by name only when the ordinal changes.
                val context = composer.consume(LocalContext)
                val changedType = composer.changed(filterType.ordinal)
                var id = composer.rememberedValue()
                val resourceName = filterType.resourceName
                if (changedType || id == Composer.Empty) {
                    id = context.resources.getIdentifier(resourceName, "string", context.packageName)
                    composer.updateRememberedValue(id)
                }
                val finalId = (id as Number).toInt()
                val resultText: String
                // getIdentifier returns 0 when no string has that name, so 0 falls back to
                // filterType.fallbackTitle(). Any other id is loaded as a string resource.
                if (finalId != 0) {
                    resultText = ModifierExtensions.groupedStringResource(composer, 225793221, finalId, composer, 0)
                } else {
                    // The empty group gives the fallback branch a group of its own, so switching
                    // between the two branches is seen by the composer as a group change.
                    composer.startReplaceGroup(225794299)
                    composer.endReplaceGroup()
                    resultText = filterType.fallbackTitle()
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                // An item is active when its resourceName appears among the selected option keys.
                // Those keys must therefore equal resourceName exactly for the mark to show.
                val isActive = selectedFilters.contains(resourceName)
                val modifierBuilder = this.viewModel
                // The handler is rebuilt when either the datasource instance or the ordinal
                // changes, so each item keeps a handler tied to its own filterType.
                val toggleAction = composer.changedInstance(modifierBuilder) or composer.changed(filterType.ordinal)
                var action = composer.rememberedValue()
                if (toggleAction || action == Composer.Empty) {
                    action = ActionThunk(6, modifierBuilder, filterType)
                    composer.updateRememberedValue(action)
                }
                val onFilterClick = action as Function0<Unit>
                MenuComponents.menuItem(
                    resultText,
                    null,
                    baseRes,
                    null,
                    null,
                    isActive,
                    false,
                    0L,
                    onFilterClick,
                    composer,
                    0,
                    218
                )
            }
            composer.endReplaceGroup()
            MenuComponents.divider(composer, 0)
            val resetTitle = StringResources_androidKt.stringResource(2131887301, composer, 6)
            // Reset is never shown checked. It is enabled only when resetDisabled is false, which
            // UniFiltersMenu sets from isDefaultState.
            val resetEnabled = !this.resetDisabled
            val viewModelReset = this.viewModel
            val changedReset = composer.changedInstance(viewModelReset)
            var resetAction = composer.rememberedValue()
            if (changedReset || resetAction == Composer.Empty) {
                resetAction = InstrumentSelectAction(viewModelReset, 3)
                composer.updateRememberedValue(resetAction)
            }
            val onResetClick = resetAction as Function0<Unit>
            MenuComponents.menuItem(
                resetTitle,
                null,
                2131231396,
                null,
                null,
                false,
                resetEnabled,
                0L,
                onResetClick,
                composer,
                384,
                186
            )
            if (androidx.compose.foundation.text.contextmenu.internal.k_2.A(composer)) traceEventEnd()
            return Unit
        } else {
            composer.skipToGroupEnd()
            return Unit
        }
    }
}
