/*
 * Treats the result as a Boolean: true calls onSuccess, false sets the view model's screen to
 * Login, and null or non-Boolean throws.
 */
package app.settings.ui

import app.onboarding2.AppScreen
import app.onboarding2.LaunchViewModel

class LoginResultCallback(private val onSuccess: Function0<Unit>, private val viewModel: LaunchViewModel) : Function1<Any?, Unit> {
    override operator fun invoke(p: Any?) {
        if (p as Boolean) {
            onSuccess()
            return
        }
        viewModel.screen.value = AppScreen.Login
    }
}
