/*
 * A text-change callback that forwards each new value to the login form view model, choosing the
 * login or password field by mode, and requests autofill whenever the new value is empty.
 */
package ui.login.view

import app.account2.LoginFormViewModel
import app.onboarding2.AutofillRequester

class TextActionHandler(
    val handler: LoginFormViewModel,
    val onEmpty: AutofillRequester,
    val mode: Int
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Modes 0 and 2 update the login, while 1 and any other value update the password, so mode
        // 5 goes to onPasswordChanged. The field is updated before any autofill request.
        when (mode) {

            0 -> {
                handler.onLoginChanged(value)
                if (value.isEmpty()) onEmpty.requestAutofill()
            }

            1 -> {
                handler.onPasswordChanged(value)
                if (value.isEmpty()) onEmpty.requestAutofill()
            }
            2 -> {
                handler.onLoginChanged(value)
                if (value.isEmpty()) onEmpty.requestAutofill()
            }
            else -> {
                handler.onPasswordChanged(value)
                if (value.isEmpty()) onEmpty.requestAutofill()
            }
        }
    }
}
