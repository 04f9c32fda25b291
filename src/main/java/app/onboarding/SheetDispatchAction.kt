/*
 * Turns a numeric kind into one coroutine launched on the given scope, so callers can hand out a
 * plain () -> Unit that acts on a ModalBottomSheetState.
 */
package app.onboarding

import app.science.ui.HideSheetEffect
import app.science.ui.HideSheetRetryEffect
import app.settings.ui.HideSheetEffect2
import app.ui.navigation.CloseNavigationSheet
import app.ui.navigation.CollapseNavigationSheet
import app.ui.navigation.DismissNavigationSheet
import app.ui.navigation.DropNavigationSheet
import app.ui.navigation.FoldNavigationSheet
import app.ui.navigation.HideModalSheet
import app.ui.navigation.HideSheetOnly
import app.ui.navigation.HideSheetPlain
import app.ui.navigation.ReleaseNavigationSheet
import app.ui.navigation.ResetNavigationSheet
import androidx.compose.material.ModalBottomSheetState
import ui.login.view.HideSheetAction
import ui.login.view.ShowSheetAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Scope, sheet state and kind stay fixed for the instance, so each call to invoke starts another
 * coroutine on the same sheet.
 */
class SheetDispatchAction(
    @JvmField val scope: CoroutineScope,
    @JvmField val sheetState: ModalBottomSheetState,
    @JvmField val kind: Int
) : () -> Unit {

    override operator fun invoke() {
        // Kinds 0 to 19 each map to one block built around sheetState; any other value, negatives
        // included, takes the else branch with HideSheetPlain. For example, OnBoardingMainContent
        // passes 1 for its Column layout, which launches CloseOnBoardingSheet, and 3 for its Row
        // layout, which launches CollapseOnBoardingSheet. The returned Job is not kept, so invoke
        // returns at once and the caller cannot cancel or await the work.
        when (kind) {
            0 -> scope.launch(block = HideSheetJob(sheetState))
            1 -> scope.launch(block = CloseOnBoardingSheet(sheetState))
            2 -> scope.launch(block = DismissOnBoardingSheet(sheetState))
            3 -> scope.launch(block = CollapseOnBoardingSheet(sheetState))
            4 -> scope.launch(block = ResetOnBoardingSheet(sheetState))
            5 -> scope.launch(block = ReleaseOnBoardingSheet(sheetState))
            6 -> scope.launch(block = HideSheetEffect(sheetState))
            7 -> scope.launch(block = HideSheetRetryEffect(sheetState))
            8 -> scope.launch(block = HideSheetEffect2(sheetState))
            9 -> scope.launch(block = HideSheetAction(sheetState))
            10 -> scope.launch(block = ShowSheetAction(sheetState))
            11 -> scope.launch(block = HideModalSheet(sheetState))
            12 -> scope.launch(block = CloseNavigationSheet(sheetState))
            13 -> scope.launch(block = DismissNavigationSheet(sheetState))
            14 -> scope.launch(block = CollapseNavigationSheet(sheetState))
            15 -> scope.launch(block = ResetNavigationSheet(sheetState))
            16 -> scope.launch(block = ReleaseNavigationSheet(sheetState))
            17 -> scope.launch(block = FoldNavigationSheet(sheetState))
            18 -> scope.launch(block = HideSheetOnly(sheetState))
            19 -> scope.launch(block = DropNavigationSheet(sheetState))
            else -> scope.launch(block = HideSheetPlain(sheetState))
        }
    }
}
