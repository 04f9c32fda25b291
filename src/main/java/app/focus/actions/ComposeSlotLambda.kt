/*
 * Draws one of five Compose bodies chosen by id, with all five sharing the same three MutableState
 * fields, whose value types differ per id. Id 0 is a square preview with focus controls, 1 a sort
 * and display menu, 2 a search field decoration, 3 a full-screen surface hosting overlay content,
 * and any other id a back-handled overlay panel. Each call casts its three arguments to a scope or
 * receiver, the Composer and the Int change flags, and a cast fails with ClassCastException when
 * they do not match. Callbacks are cached in the composer's remembered slots, so the order of
 * remember and changed calls must stay the same on every recomposition.
 */
package app.focus.actions

import androidx.activity.compose.BackHandlerKt
import androidx.collection.ComposeNodeKt
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.AspectRatioKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.contextmenu.internal.ComposeMeasureHelper
import androidx.compose.material.SurfaceKt
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloseKt
import androidx.compose.material.icons.filled.SearchKt
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.DividerKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnitKt
import app.actions.StateAction
import app.callbacks.StatePairAction
import app.compose.ComposeSlotLambda8
import app.onboarding2.ScreenConfiguration
import app.controls.ValueChangeAction
import app.controls.ValueUpdateAction
import app.defaults.Defaults
import app.events.DefaultAction
import app.focus.FocusControlsKt
import app.model.FocusSettings
import app.navigation.SingleStateAction
import app.overlay.OverlayContent
import app.panels.OverlayPanelKt
import app.preview.PreviewViewKt
import app.search.ClearAction
import app.settings3.DisplayMode
import app.settings3.ListComposables
import app.settings3.SortOrder
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.ui.compose2.StateResetAction
import app.ui.theme.UniColors
import app.ui.theme.UniTheme

/** Composable content for several screens; [id] selects which content is drawn. */
class ComposeSlotLambda(
    val primaryState: MutableState<Any>,
    val secondaryState: MutableState<Any>,
    val tertiaryState: MutableState<Any>,
    val id: Int,
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Runs the body for id once per composition and returns from inside each branch, so nothing
     * after the when ever runs. Every branch except 3 and the fallback first checks whether the
     * composer wants the body run at all. Branch 0 expects primaryState to hold a Number and
     * tertiaryState a FocusSettings. Branch 1 expects a SortOrder and a DisplayMode, branch 2 a
     * String, and the fallback three Booleans.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?) {
        // Only the fallback branch reads this flag; it starts true and is cleared there when the
        // back press should not be intercepted.
        var backEnabled = true
        // Ids 0 to 3 have their own branches, and every other value, negative ones included, takes
        // the else branch.
        when (id) {
            0 -> {
                val configuration = arg1 as ScreenConfiguration
                val composer = arg2 as Composer
                val changed = arg3 as Int
                // When the composer reports nothing changed and allows skipping, the whole body is
                // replaced by skipToGroupEnd, which keeps the content drawn last time.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        // Tracing runs only while a trace is in progress, and each start here is
                        // matched by the traceEventEnd at the end of the branch.
                        ComposerKt.traceEventStart(
                            -1863329266,
                            changed,
                            -1,
                            "com.fentavel.valrevik.ui.settings.specialmenu.focuscontrol.FocusHelperActivity.onCreate.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (FocusHelperActivity.kt:166)"
                        )
                    }
                    val companion = Modifier.Companion
                    // Full width, then the panel background colour read from the
                    // UniTheme.LocalColors composition local, then 16 dp of top padding with the
                    // other sides left at their defaults.
                    val modifier = PaddingKt.`padding-qDBjuR0$default`(
                        BackgroundKt.`background-bw27NRU$default`(
                            SizeKt.`fillMaxWidth$default`(companion, 0.0f, 1, null),
                            (composer.consume(UniTheme.LocalColors) as UniColors).panelBackground(),
                            null,
                            2,
                            null
                        ),
                        0.0f,
                        Dp.`constructor-impl`(16f),
                        0.0f,
                        0.0f,
                        13,
                        null
                    )
                    val alignment = Alignment.Companion
                    // The outer box stacks its children at top start and does not pass its minimum
                    // size on to them, so the preview and the column below overlap inside it.
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.TopStart, false)
                    // The composite key hash is read before the node is opened and is stored on
                    // the node below, so the node can be matched to its saved state.
                    val boxKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                    val boxLocalMap = composer.currentCompositionLocalMap
                    val boxModifier = ComposedModifierKt.materializeModifier(composer, modifier)
                    val node = ComposeUiNode.Companion
                    val boxFactory = node.Constructor
                    // Emitting a layout node needs an applier, and invalidApplier is called when
                    // the composer has none.
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    // A new node is created only while the composer is inserting, for example on
                    // first composition; on recomposition the existing node at this position is
                    // reused.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(boxFactory)
                    } else {
                        composer.useNode()
                    }
                    val boxUpdater = Updater.`constructor-impl`(composer)
                    // Measure policy and composition locals are set on every pass. The key hash is
                    // applied only when the node is new or the stored hash differs, which avoids
                    // rewriting it on each recomposition.
                    val setBoxKeyHash = ComposeNodeKt.setNodeProperties(node, boxUpdater, boxPolicy, boxUpdater, boxLocalMap)
                    if (boxUpdater.inserting || boxUpdater.rememberedValue() != boxKeyHash) {
                        ComposeNodeKt.applyCompositeKeyHash(setBoxKeyHash, boxKeyHash, boxUpdater, boxKeyHash)
                    }
                    // The materialized modifier is set last, after the node's policy and locals.
                    Updater.`set-impl`(boxUpdater, boxModifier, node.SetModifier)
                    val scope: BoxScope = BoxScopeInstance
                    // The preview fills the width at a 1:1 aspect ratio and is centred in the box,
                    // so on a screen 360 dp wide it becomes 360 by 360 dp.
                    val previewModifier = scope.align(
                        AspectRatioKt.`aspectRatio$default`(
                            SizeKt.`fillMaxWidth$default`(companion, 0.0f, 1, null),
                            1.0f,
                            false,
                            2,
                            null
                        ),
                        alignment.Center
                    )
                    // The value-change callback is rebuilt only when primaryState is a different
                    // instance than last time or the slot is still empty; otherwise the cached
                    // object is reused so PreviewView receives a stable lambda.
                    val valueChanged = composer.changed(primaryState)
                    var valueChangeAction = composer.rememberedValue()
                    if (valueChanged || valueChangeAction === Composer.Companion.Empty) {
                        valueChangeAction = ValueChangeAction(6, primaryState)
                        composer.updateRememberedValue(valueChangeAction)
                    }
                    val onValueChange = valueChangeAction as Function2<Any?, Any?, Unit>
                    val secondaryChanged = composer.changed(secondaryState)
                    var valueUpdateAction = composer.rememberedValue()
                    // The same caching rule applies here, keyed on secondaryState instead.
                    if (secondaryChanged || valueUpdateAction === Composer.Companion.Empty) {
                        valueUpdateAction = ValueUpdateAction(19, secondaryState)
                        composer.updateRememberedValue(valueUpdateAction)
                    }
                    val onValueUpdate = valueUpdateAction as Function1<Any?, Unit>
                    // This callback has no key, so it is created on first composition and then
                    // kept for as long as this slot exists.
                    var defaultAction = composer.rememberedValue()
                    val composerCompanion = Composer.Companion
                    if (defaultAction === composerCompanion.Empty) {
                        defaultAction = DefaultAction(19)
                        composer.updateRememberedValue(defaultAction)
                    }
                    // The preview is fed the current primaryState value converted to Float, so an
                    // Int 3 arrives as 3.0f. Reading the value here makes this scope recompose
                    // whenever primaryState changes.
                    PreviewViewKt.PreviewView(
                        previewModifier,
                        null,
                        onValueChange,
                        onValueUpdate,
                        defaultAction as Function0<Unit>,
                        (primaryState.value as Number).toFloat(),
                        false,
                        false,
                        composer,
                        24576,
                        194
                    )
                    // The column is pinned to the bottom centre of the box and is drawn after the
                    // preview, so the controls sit over the lower edge of the square.
                    val columnModifier = scope.align(companion, alignment.BottomCenter)
                    // The column stacks its children from the top and aligns them to the start.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, alignment.Start, composer, 0)
                    val columnKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                    val columnLocalMap = composer.currentCompositionLocalMap
                    val columnMaterialized = ComposedModifierKt.materializeModifier(composer, columnModifier)
                    val columnFactory = node.Constructor
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(columnFactory)
                    } else {
                        composer.useNode()
                    }
                    val columnUpdater = Updater.`constructor-impl`(composer)
                    val setColumnKeyHash = ComposeNodeKt.setNodeProperties(node, columnUpdater, columnPolicy, columnUpdater, columnLocalMap)
                    if (columnUpdater.inserting || columnUpdater.rememberedValue() != columnKeyHash) {
                        ComposeNodeKt.applyCompositeKeyHash(setColumnKeyHash, columnKeyHash, columnUpdater, columnKeyHash)
                    }
                    Updater.`set-impl`(columnUpdater, columnMaterialized, node.SetModifier)
                    val columnScope = ColumnScopeInstance
                    // Each field read casts tertiaryState.value again, so all reads use the
                    // FocusSettings held at the moment of composition.
                    val position = (tertiaryState.value as FocusSettings).position
                    val minimum = (tertiaryState.value as FocusSettings).minimum
                    val maximum = (tertiaryState.value as FocusSettings).maximum
                    // A non-short-circuit or is used so both changed calls always run. Each call
                    // records a value in its own slot, and skipping the second would shift every
                    // later remembered slot.
                    val pairChanged = composer.changed(primaryState) or composer.changed(secondaryState)
                    var pairAction = composer.rememberedValue()
                    if (pairChanged || pairAction === composerCompanion.Empty) {
                        // secondaryState is passed before primaryState here, the reverse of the
                        // order used in the fallback branch.
                        pairAction = StatePairAction(3, secondaryState, primaryState)
                        composer.updateRememberedValue(pairAction)
                    }
                    val onPairAction = pairAction as Function0<Unit>
                    // Both step callbacks below are keyed on primaryState alone and differ only in
                    // the integer given to StateAction.
                    val firstStepChanged = composer.changed(primaryState)
                    var firstStepAction = composer.rememberedValue()
                    if (firstStepChanged || firstStepAction === composerCompanion.Empty) {
                        firstStepAction = StateAction(12, primaryState)
                        composer.updateRememberedValue(firstStepAction)
                    }
                    val onFirstStep = firstStepAction as Function0<Unit>
                    val secondStepChanged = composer.changed(primaryState)
                    var secondStepAction = composer.rememberedValue()
                    if (secondStepChanged || secondStepAction === composerCompanion.Empty) {
                        secondStepAction = StateAction(13, primaryState)
                        composer.updateRememberedValue(secondStepAction)
                    }
                    // FocusControls gets the position and its bounds, the three callbacks, and the
                    // small, medium and large step sizes from the same FocusSettings value, plus a
                    // fresh Defaults.create() on every composition.
                    FocusControlsKt.FocusControls(
                        position,
                        minimum,
                        maximum,
                        onPairAction,
                        onFirstStep,
                        secondStepAction as Function0<Unit>,
                        (tertiaryState.value as FocusSettings).stepSmall,
                        (tertiaryState.value as FocusSettings).stepMedium,
                        (tertiaryState.value as FocusSettings).stepLarge,
                        Defaults.create(),
                        composer,
                        0
                    )
                    // This is the only step after FocusControls in this branch, and traceEventEnd
                    // runs only when it returns true.
                    if (ComposeMeasureHelper.endNodesAndIsTracing(composer)) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return
            }
            // The ColumnScope receiver is cast but not used. The branch lists every SortOrder
            // entry under a caption, then a divider, then every DisplayMode entry under a second
            // caption.
            1 -> {
                val scope = arg1 as ColumnScope
                val composer = arg2 as Composer
                val changed = arg3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            -563370089,
                            changed,
                            -1,
                            "com.fentavel.valrevik.v5.ui.screens.deviceSettings.UniStorageScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniStorageScreen.kt:204)"
                        )
                    }

                    // The caption uses the body caption text style and caption colour, with 16 dp
                    // horizontal and 4 dp vertical padding.
                    val label = StringResources_androidKt.stringResource(2131886518, composer, 6)
                    val labelStyle = UniTypography.textStyle(TextRole.BodyCaption)
                    val labelColor = AppColors.caption
                    val companion = Modifier.Companion
                    val horizontalPadding = 16f
                    val startPadding = Dp.`constructor-impl`(horizontalPadding)
                    val verticalPadding = 4f
                    TextKt.`Text-Nvy7gAk`(
                        label,
                        PaddingKt.`padding-VpY3zN4`(companion, startPadding, Dp.`constructor-impl`(verticalPadding)),
                        labelColor,
                        null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        labelStyle,
                        composer,
                        432,
                        0,
                        131064
                    )

                    // The sort rows are wrapped in a replace group so that the rows emitted by the
                    // loop are matched by the composer as one unit.
                    composer.startReplaceGroup(-232760834)
                    // One menu row is emitted per SortOrder entry, in declaration order.
                    for (item in SortOrder.entries) {
                        // The row's text is a remembered composable lambda built from the entry
                        // and primaryState, so it can recompose without rebuilding this menu.
                        val cell = ComposableLambdaKt.rememberComposableLambda(
                            -604211829,
                            true,
                            ComposeSlotLambda8(25, item, primaryState),
                            composer,
                            54
                        )

                        // The click handler is cached per row and keyed on the entry's ordinal.
                        // Because each iteration reaches the same slot position, a row's handler
                        // is rebuilt only if a different entry lands at that position.
                        val cacheChanged = composer.changed(item.ordinal)
                        var cacheKey = composer.rememberedValue()
                        if (cacheChanged || cacheKey === Composer.Companion.Empty) {
                            // StateResetAction receives the entry, the state it selects into, and
                            // secondaryState.
                            cacheKey = StateResetAction(item, primaryState, secondaryState, 12)
                            composer.updateRememberedValue(cacheKey)
                        }
                        val onClick = cacheKey as Function0<Unit>

                        // The trailing icon marks only the row whose entry equals the current
                        // primaryState value. If primaryState holds the second entry, only the
                        // second row shows selectedSortIcon and every other row gets null.
                        AndroidMenu_androidKt.DropdownMenuItem(
                            cell,
                            onClick,
                            null,
                            null,
                            if ((primaryState.value as SortOrder) == item) ListComposables.selectedSortIcon else null,
                            false,
                            null,
                            null,
                            null,
                            composer,
                            6,
                            492
                        )
                    }
                    composer.endReplaceGroup()

                    // The divider separates the sort section from the display section and uses the
                    // theme's divider colour.
                    DividerKt.`HorizontalDivider-9IZ8Weo`(null, 0.0f, AppColors.divider, composer, 384, 3)

                    // The second caption reuses the same style, colour and 16 by 4 dp padding as
                    // the first.
                    val groupingTitle = StringResources_androidKt.stringResource(2131888745, composer, 6)
                    val groupingStyle = UniTypography.textStyle(TextRole.BodyCaption)
                    val groupingColor = AppColors.caption
                    TextKt.`Text-Nvy7gAk`(
                        groupingTitle,
                        PaddingKt.`padding-VpY3zN4`(
                            Modifier.Companion,
                            Dp.`constructor-impl`(horizontalPadding),
                            Dp.`constructor-impl`(verticalPadding)
                        ),
                        groupingColor,
                        null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        groupingStyle,
                        composer,
                        432,
                        0,
                        131064
                    )

                    // Same pattern as the sort rows, but here tertiaryState holds the selected
                    // DisplayMode and is the state passed to both the row text and the click
                    // handler.
                    for (item in DisplayMode.entries) {
                        val cell = ComposableLambdaKt.rememberComposableLambda(
                            -1332121906,
                            true,
                            ComposeSlotLambda8(26, item, tertiaryState),
                            composer,
                            54
                        )

                        val cacheChanged = composer.changed(item.ordinal)
                        var cacheKey = composer.rememberedValue()
                        if (cacheChanged || cacheKey === Composer.Companion.Empty) {
                            // This row handler also receives secondaryState, matching the sort
                            // rows.
                            cacheKey = StateResetAction(item, tertiaryState, secondaryState, 13)
                            composer.updateRememberedValue(cacheKey)
                        }
                        val onClick = cacheKey as Function0<Unit>

                        // Only the row equal to the current DisplayMode shows selectedModeIcon.
                        AndroidMenu_androidKt.DropdownMenuItem(
                            cell,
                            onClick,
                            null,
                            null,
                            if ((tertiaryState.value as DisplayMode) == item) ListComposables.selectedModeIcon else null,
                            false,
                            null,
                            null,
                            null,
                            composer,
                            6,
                            492
                        )
                    }

                    // This ends the trace started at the top of the branch when one is in
                    // progress.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return
            }
            // Decorates a text field. arg1 is the inner field composable, and it is placed between
            // a search icon and an optional clear button.
            2 -> {
                val innerTextField = arg1 as Function2<Composer, Int, Unit>
                val composer = arg2 as Composer
                var changed = arg3 as Int
                // When the caller has not supplied change bits for the inner field lambda, they
                // are filled in by asking the composer whether that lambda instance differs from
                // the last one.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changedInstance(innerTextField)) 4 else 2)
                }
                // The skip check here also covers the bits for the lambda argument, so a new inner
                // field lambda forces the body to run.
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            -435512764,
                            changed,
                            -1,
                            "com.fentavel.valrevik.v5.ui.screens.location.UniMapLocationPickerScreen.<anonymous>.<anonymous>.<anonymous> (UniLocationScreen.kt:1635)"
                        )
                    }
                    val companion = Modifier.Companion
                    // The row fills the available size with 12 dp of horizontal padding.
                    val modifier = PaddingKt.`padding-VpY3zN4$default`(
                        SizeKt.`fillMaxSize$default`(companion, 0.0f, 1, null),
                        Dp.`constructor-impl`(12f),
                        0.0f,
                        2,
                        null
                    )
                    val alignment = Alignment.Companion
                    val centerVertically = alignment.CenterVertically
                    // Children are centred vertically, so the 20 dp icons line up with the text
                    // field's line.
                    val rowPolicy = ComposeMeasureHelper.spacedRowMeasurePolicy(8, Arrangement, centerVertically, composer, 54)
                    val rowKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                    val rowLocalMap = composer.currentCompositionLocalMap
                    val rowModifier = ComposedModifierKt.materializeModifier(composer, modifier)
                    val node = ComposeUiNode.Companion
                    val rowFactory = node.Constructor
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(rowFactory)
                    } else {
                        composer.useNode()
                    }
                    val rowUpdater = Updater.`constructor-impl`(composer)
                    val setRowKeyHash = ComposeNodeKt.setNodeProperties(node, rowUpdater, rowPolicy, rowUpdater, rowLocalMap)
                    if (rowUpdater.inserting || rowUpdater.rememberedValue() != rowKeyHash) {
                        ComposeNodeKt.applyCompositeKeyHash(setRowKeyHash, rowKeyHash, rowUpdater, rowKeyHash)
                    }
                    Updater.`set-impl`(rowUpdater, rowModifier, node.SetModifier)
                    val rowScope = RowScopeInstance
                    val filled = Icons.Filled
                    // Both icons use the hint colour and the same 20 dp size, and neither has a
                    // content description.
                    val search = SearchKt.getSearch(filled)
                    val hintColor = AppColors.hint
                    val iconSize = 20f
                    IconKt.`Icon-ww6aTOc`(
                        search,
                        null,
                        SizeKt.`size-3ABfNKs`(companion, Dp.`constructor-impl`(iconSize)),
                        hintColor,
                        composer,
                        3504,
                        0
                    )
                    // A weight of 1 lets the box take all the width the icons leave over, so the
                    // field grows and shrinks with the row.
                    val fieldModifier = RowScope.`weight$default`(rowScope, companion, 1.0f, false, 2, null)
                    // The box keeps the placeholder and the inner field at top start, stacked in
                    // the same place.
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.TopStart, false)
                    val boxKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                    val boxLocalMap = composer.currentCompositionLocalMap
                    val boxModifier = ComposedModifierKt.materializeModifier(composer, fieldModifier)
                    val boxFactory = node.Constructor
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(boxFactory)
                    } else {
                        composer.useNode()
                    }
                    val boxUpdater = Updater.`constructor-impl`(composer)
                    val setBoxKeyHash = ComposeNodeKt.setNodeProperties(node, boxUpdater, boxPolicy, boxUpdater, boxLocalMap)
                    if (boxUpdater.inserting || boxUpdater.rememberedValue() != boxKeyHash) {
                        ComposeNodeKt.applyCompositeKeyHash(setBoxKeyHash, boxKeyHash, boxUpdater, boxKeyHash)
                    }
                    Updater.`set-impl`(boxUpdater, boxModifier, node.SetModifier)
                    val boxScope = BoxScopeInstance
                    // Placeholder text while the query is empty
                    if ((primaryState.value as String).length == 0) {
                        // Each side of the empty-text check opens its own replace group with a
                        // distinct key, so switching between empty and non-empty text swaps one
                        // group for the other instead of misaligning the slots.
                        composer.startReplaceGroup(-928884676)
                        // The placeholder string is drawn in the hint colour at 16 sp, with all
                        // other style fields left at their defaults.
                        TextKt.`Text-Nvy7gAk`(
                            StringResources_androidKt.stringResource(2131887457, composer, 6),
                            null,
                            hintColor,
                            null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            TextStyle(
                                0L, TextUnitKt.getSp(16), null, null, null, null, null, 0L, null,
                                null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777213,
                                null
                            ),
                            composer,
                            384,
                            12582912,
                            131066
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-928585836)
                        composer.endReplaceGroup()
                    }
                    // The inner field is composed after the placeholder so it draws on top of it,
                    // and it receives only its own change bits from this call.
                    innerTextField.invoke(composer, changed and 0xe)
                    // This closes the weighted box; the row itself stays open until the final
                    // endNode.
                    composer.endNode()
                    // Clear button once there is text
                    if ((primaryState.value as String).length > 0) {
                        composer.startReplaceGroup(-1035532886)
                        val close = CloseKt.getClose(filled)
                        val closeModifier = SizeKt.`size-3ABfNKs`(companion, Dp.`constructor-impl`(iconSize))
                        // The clear handler has no key. It captures the three states on its first
                        // composition and is kept for as long as this group stays in place.
                        var clearAction = composer.rememberedValue()
                        if (clearAction === Composer.Companion.Empty) {
                            clearAction = ClearAction(primaryState, secondaryState, tertiaryState, 5)
                            composer.updateRememberedValue(clearAction)
                        }
                        // Only the close icon is clickable, and clicking it runs the remembered
                        // ClearAction.
                        IconKt.`Icon-ww6aTOc`(
                            close,
                            null,
                            ClickableKt.`clickable-oSLSa3U$default`(
                                closeModifier, false, null, null, null,
                                clearAction as Function0<Unit>, 15, null
                            ),
                            hintColor,
                            composer,
                            3120,
                            0
                        )
                        composer.endReplaceGroup()
                    } else {
                        // An empty group stands in for the clear button while the text is empty,
                        // keeping the group structure the same in both cases.
                        composer.startReplaceGroup(-1034938182)
                        composer.endReplaceGroup()
                    }
                    // This closes the row opened at the start of the branch.
                    composer.endNode()
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return
            }
            // There is no skip check here, so the body runs on every call. The
            // AnimatedVisibilityScope receiver is cast but not used.
            3 -> {
                val scope = arg1 as AnimatedVisibilityScope
                val composer = arg2 as Composer
                val changed = arg3 as Int
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(
                        38225365,
                        changed,
                        -1,
                        "com.fentavel.valrevik.ui.main.view.MainNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainNavigation.kt:816)"
                    )
                }
                // A full-size surface painted with the theme background hosts OverlayContent,
                // which is built from all three states and wrapped in a remembered composable
                // lambda so it keeps its identity across recompositions.
                SurfaceKt.`Surface-F-jzlyU`(
                    SizeKt.`fillMaxSize$default`(Modifier.Companion, 0.0f, 1, null),
                    null,
                    UniTheme.colors(composer).background(),
                    0L,
                    null,
                    0.0f,
                    ComposableLambdaKt.rememberComposableLambda(
                        2069537297,
                        true,
                        OverlayContent(primaryState, secondaryState, tertiaryState, 23),
                        composer,
                        54
                    ),
                    composer,
                    1572870,
                    58
                )
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
                return
            }
            else -> {
                // Sets up back handling for an overlay panel; all three states must hold Booleans
                // here.
                val scope = arg1 as AnimatedVisibilityScope
                val composer = arg2 as Composer
                val changed = arg3 as Int
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(
                        -1475684010,
                        changed,
                        -1,
                        "com.fentavel.valrevik.ui.main.view.MainNavigation.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainNavigation.kt:838)"
                    )
                }
                // Back presses are intercepted only when primaryState is true and both
                // secondaryState and tertiaryState are false. With true, false, false the handler
                // is enabled; with true, true, false or false, false, false it is disabled.
                if ((secondaryState.value as Boolean) || (tertiaryState.value as Boolean) || !(primaryState.value as Boolean)) {
                    backEnabled = false
                }
                val backChanged = composer.changed(primaryState)
                // The back callback is cached and rebuilt only when primaryState is a different
                // instance, so BackHandler keeps the same lambda between recompositions.
                var backAction = composer.rememberedValue()
                if (backChanged || backAction === Composer.Companion.Empty) {
                    backAction = SingleStateAction(26, primaryState)
                    composer.updateRememberedValue(backAction)
                }
                // BackHandler is always composed, even when disabled, so this slot layout stays
                // the same whether or not back is intercepted.
                BackHandlerKt.BackHandler(backEnabled, backAction as Function0<Unit>, composer, 0, 0)
                val firstChanged = composer.changed(primaryState)
                var firstAction = composer.rememberedValue()
                // The panel's first callback is keyed on primaryState, just like the back
                // callback, but is built with a different integer.
                if (firstChanged || firstAction === Composer.Companion.Empty) {
                    firstAction = SingleStateAction(27, primaryState)
                    composer.updateRememberedValue(firstAction)
                }
                val onFirstAction = firstAction as Function0<Unit>
                // Non-short-circuit or again keeps both changed slots recorded on every pass, so
                // the pair action slot never shifts.
                val pairChanged = composer.changed(primaryState) or composer.changed(secondaryState)
                var pairAction = composer.rememberedValue()
                if (pairChanged || pairAction === Composer.Companion.Empty) {
                    pairAction = StatePairAction(22, primaryState, secondaryState)
                    composer.updateRememberedValue(pairAction)
                }
                // The panel receives the single-state callback and the pair callback, where the
                // pair is built with primaryState first and secondaryState second.
                OverlayPanelKt.OverlayPanel(0, composer, null, onFirstAction, pairAction as Function0<Unit>)
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
                return
            }
        }
    }
}
