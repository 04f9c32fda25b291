/*
 * Shows the filters menu as a focusable popup while visible is true, and emits nothing otherwise.
 * It resolves a FiltersDatasource through the app scope, remembers it, starts a LaunchedEffect
 * built from it and collects its filter sections as state. From the instrument_type and
 * astronomical_objects sections it derives three checked flags and the set of selected option
 * keys, and it takes isDefaultState as the reset flag. All of these go to FilterMenuContent as the
 * popup body, and both exit paths register a restart block with the original arguments.
 */
package app.filters

import androidx.compose.runtime.Composer
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.SnapshotStateKt
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.AndroidPopup_androidKt
import androidx.compose.ui.window.PopupProperties
import app.di.AppScopes
import kotlin.jvm.internal.O_2
import kotlinx.coroutines.CoroutineScope

public fun UniFiltersMenu(
    modifier: Modifier,
    onDismiss: Function0<kotlin.Unit>,
    visible: Boolean,
    composer: Composer,
    changed: Int
) {
    val token = composer.startRestartGroup(-942233520)
    // A parameter is compared with its previous value only when the caller's mask leaves its bits
    // at zero. Otherwise the caller's bits are used as given.
    val int1 = if ((changed and 6) == 0) {
        changed or if (token.changed(visible)) 4 else 2
    } else {
        changed
    }
    val int2 = if ((changed and 48) == 0) {
        int1 or if (token.changedInstance(onDismiss)) 32 else 16
    } else {
        int1
    }
    val int3 = int2 or 384
    val restartModifier: Modifier
    if (token.shouldExecute((int3 and 147) != 146, int3 and 1)) {
        // The incoming modifier is applied to the menu content.
        val modifier: Modifier = modifier
        if (isTraceInProgress()) {
            traceEventStart(
                -942233520,
                int3,
                -1,
                "com.example.skyapp.v5.uniModules.uniFilter.UniFiltersMenu (UniFiltersMenu.kt:68)"
            )
        }
        // When hidden, the function returns before the datasource lookup, so no effect or
        // collection runs while the menu is closed. The restart block is still registered, so the
        // group can run again when visible changes.
        if (!visible) {
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            val block = token.endRestartGroup()
            block?.updateScope(SelectionHandlesContent(visible, onDismiss, modifier, changed, 0))
            return
        }
        val baseContextWrapper =
            AppScopes.Strings.beginScopeGroup(token, -1168520582, token, -1633490746)
        val changedScope = token.changed(null) or token.changed(baseContextWrapper)
        val remembered = token.rememberedValue()
        // The datasource is resolved again only when the scope value changes or nothing is
        // remembered yet. Otherwise the remembered instance is reused, so the same object is kept
        // across recompositions.
        val arg = if (changedScope || remembered == Composer.Empty) {
            AppScopes.Strings.resolveInstance(
                O_2.a,
                FiltersDatasource::class.java,
                baseContextWrapper,
                null,
                token
            ).also { token.updateRememberedValue(it) }
        } else {
            remembered
        }
        // These two calls end the replace groups that the lookup runs inside, and they must stay
        // paired with beginScopeGroup.
        token.endReplaceGroup()
        token.endReplaceGroup()
        val viewModel = arg as FiltersDatasource
        val changedViewModel = token.changedInstance(viewModel)
        var vmInstance = token.rememberedValue()
        // The effect object is rebuilt only for a new datasource instance. Because the
        // LaunchedEffect is keyed on Unit, it starts when this branch enters composition.
        if (changedViewModel || vmInstance == Composer.Empty) {
            vmInstance = EnsureInstrumentsLoaded(viewModel, null)
            token.updateRememberedValue(vmInstance)
        }
        val loadEffect = vmInstance as suspend CoroutineScope.() -> Unit
        EffectsKt.LaunchedEffect(
            kotlin.Unit,
            loadEffect,
            token,
            6
        )
        val collectedSections = SnapshotStateKt.collectAsState(
            viewModel.filterSectionsFlow,
            null,
            token,
            0,
            1
        )
        val filterSection = (collectedSections.value as List<FilterSection>).firstOrNull { item ->
            item.key == "instrument_type"
        }
        val filterSection2 = (collectedSections.value as List<FilterSection>).firstOrNull { item ->
            item.key == "astronomical_objects"
        }
        // A missing section or option counts as selected. If the list has no instrument_type
        // entry, the first two flags are both true; otherwise each follows its option's
        // isSelected.
        val bool = filterSection?.options?.firstOrNull { sectionItem ->
            sectionItem.key == "telescope"
        }?.isSelected ?: true
        val bool2 = filterSection?.options?.firstOrNull { sectionItem ->
            sectionItem.key == "binocular"
        }?.isSelected ?: true
        // These are the keys of the selected astronomical_objects options, compared later with
        // each FilterType's resourceName. Without that section the set is empty, so no filter item
        // is active, while state2 defaults to true.
        val selectedStrings: Set<String> = filterSection2?.options
            ?.filter { it.isSelected }
            ?.map { it.key }
            ?.toSet()
            ?: emptySet()
        val state2 = filterSection2?.isChecked ?: true
        // This value is passed as resetDisabled, so the reset item is enabled only when
        // isDefaultState returns false.
        val hasUnselected = viewModel.isDefaultState()
        val popupProperties = PopupProperties(focusable = true)
        // The popup is aligned BottomStart with zero offset, matching the bottom-left pivot of the
        // grow animation in FilterMenuContent. It is focusable, and onDismiss is handed over as
        // its dismiss callback. The content lambda's key equals the trace key used inside
        // FilterMenuContent.
        AndroidPopup_androidKt.Popup_K5zGePQ(
            Alignment.BottomStart,
            IntOffset(0, 0),
            onDismiss,
            popupProperties,
            ComposableLambdaKt.rememberComposableLambda(
                -475302541,
                true,
                FilterMenuContent(
                    modifier,
                    bool,
                    viewModel,
                    bool2,
                    state2,
                    hasUnselected,
                    selectedStrings
                ),
                token,
                54
            ),
            token,
            0x6C36 or (int3 shl 3 and 896),
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        restartModifier = modifier
    } else {
        token.skipToGroupEnd()
        restartModifier = modifier
    }
    // The restart block gets the caller's original changed mask, not the widened one. It uses kind
    // 1 on this path and kind 0 on the hidden early return.
    val block = token.endRestartGroup()
    block?.updateScope(SelectionHandlesContent(visible, onDismiss, restartModifier, changed, 1))
}
