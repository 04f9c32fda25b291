/*
 * Provides the login flow's entry composable, which applies the dark theme to a screen lambda, and
 * a helper that forms route strings.
 */
package ui.login.view

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import app.account2.ErrorViewModel
import app.onboarding.ComposableScreenLambda
import app.onboarding2.UniWindowSize
import app.ui.theme.ThemeMode
import app.ui.theme.UniTheme

object LoginNav {
    @Composable
    fun LoginNavigation(
        viewModel: ErrorViewModel = viewModel(),
        activity: Activity,
        windowSize: UniWindowSize,
    ) =
        UniTheme(theme = ThemeMode.DARK,
                content =  ComposableScreenLambda(windowSize, activity,
                        viewModel, 22))

    /**
     * Plain concatenation with no separator added, so args must bring its own "?": name "X" with
     * "?a=1" gives "X?a=1".
     */
    fun buildRoute(action: ActionHandler, args: String) = "${action.name}$args"
}
