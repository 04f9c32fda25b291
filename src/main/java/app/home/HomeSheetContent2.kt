/*
 * Builds the content lambda for the home bottom sheet. The returned ColumnScope composable makes
 * handoffState available through LocalHandoff and forwards every other parameter unchanged to
 * BottomSheetContent. The outer function is not itself composable; it only captures its arguments
 * in a closure. As a result, the state objects, Ref holders and callback slots are shared with
 * BottomSheetContent each time the lambda runs, rather than being copied when the lambda is built.
 */
package app.home

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

import app.catalog.CatalogStore
import app.ui.border.HandoffState
import handoff.LocalHandoff
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import app.navigation.SceneCoordinator

/** Home bottom-sheet content: provides [handoffState] through [LocalHandoff] to the sheet body. */
fun HomeSheetContent2(
    handoffState: HandoffState,
    density: Density,
    peekHeight: Float,
    scaffoldState: BottomSheetScaffoldState,
    showOverlay: Boolean,
    isReady: State<Boolean>,
    isLoading: State<Boolean>,
    lastOffset: Ref.BooleanRef,
    heightState: MutableState<Dp>,
    sheetValueState: MutableState<ModalBottomSheetValue>,
    topInset: Float,
    ownerRef: Ref.ObjectRef<String>,
    navigator: SceneCoordinator,
    coroutineScope: CoroutineScope,
    viewModel: CatalogStore,
    selectedTab: MutableState<BottomNavTab>,
    lambdaRefA: Ref.ObjectRef<(() -> Unit)?>,
    lambdaRefB: Ref.ObjectRef<(() -> Unit)?>,
    lambdaRefC: Ref.ObjectRef<(() -> Unit)?>,
    visibilityState: MutableState<Boolean>
): @Composable ColumnScope.() -> Unit = {
    CompositionLocalProvider(LocalHandoff provides handoffState) {
        // BottomSheetContent sits inside the provider, so any LocalHandoff read beneath it
        // resolves to handoffState. The Ref holders pass as objects, so writes to their element
        // fields are visible to whoever holds the same Ref.
        BottomSheetContent(
            scaffoldState = scaffoldState,
            peekHeight = peekHeight,
            density = density,
            isReady = isReady,
            topInset = topInset,
            isLoading = isLoading,
            showOverlay = showOverlay,
            heightState = heightState,
            ownerRef = ownerRef,
            viewModel = viewModel,
            coroutineScope = coroutineScope,
            lastOffset = lastOffset,
            sheetValueState = sheetValueState,
            selectedTab = selectedTab,
            lambdaRefA = lambdaRefA,
            lambdaRefB = lambdaRefB,
            lambdaRefC = lambdaRefC,
            visibilityState = visibilityState,
            navigator = navigator
        )
    }
}
