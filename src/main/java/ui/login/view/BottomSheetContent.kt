/*
 * Lays out a bottom sheet's contents inside a parent box: a top-aligned column holding an app bar
 * and an auth form, plus a footer pinned to the bottom. The collapsed flag drives both the app
 * bar's state and the form section, and the app bar's menu click calls onToggle.
 */
package ui.login.view

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import app.widgets.AppBarState
import app.ui.compose2.ComposeSectionLambda
import app.onboarding2.AuthFormContainer
import app.account2.VisibilityViewModel

@Composable
private fun BottomSheetContent(
    boxScope: BoxScope,
    cguState: VisibilityViewModel,
    onClose: () -> Unit,
    collapsed: Boolean,
    onToggle: () -> Unit,
    scrollState: ScrollState,
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState,
) {
    // Both the column and the footer align through boxScope, so the caller must emit this inside
    // the Box that owns that scope.
    Column(
        modifier = with(boxScope) { Modifier.align(Alignment.TopCenter) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The menu click only calls onToggle, so the caller must flip collapsed for the bar to
        // change.
        AppBar(
            appBarState = if (collapsed) AppBarState.Collapsed else AppBarState.Extended,
            onMenuClick = onToggle,
        )

        // The form section gets the same collapsed flag as the app bar.
        AuthFormContainer(
            scrollState = scrollState,
            section = ComposeSectionLambda(
                collapsed, cguState, scope, sheetState
            )
        )
    }

    // The footer shares cguState with the form section.
    Footer(
        modifier = with(boxScope) { Modifier.align(Alignment.BottomCenter) },
        cguState = cguState,
        onClose = onClose
    )
}
