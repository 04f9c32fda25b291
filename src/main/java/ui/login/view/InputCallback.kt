/*
 * Acts as a text-change callback whose case routes input: cases 0 and 2 go to onLoginChanged, and
 * 1 and any other value go to onPasswordChanged.
 */
package ui.login.view

import app.account2.LoginFormViewModel

// Forwards text field input to the login or the password of the form.
class InputCallback(val viewModel : LoginFormViewModel, val case : Int) : (String) -> (Unit) {
    override operator fun invoke(data: String) : Unit =
        when(case){
            0 -> {
                viewModel.onLoginChanged(data)
                // The trailing Unit makes each branch's value Unit, whatever the called method
                // returns.
                Unit
            }
            1 -> {
                viewModel.onPasswordChanged(data)
                Unit
            }
            2 -> {
                viewModel.onLoginChanged(data)
                Unit
            }
            else -> {
                viewModel.onPasswordChanged(data)
                Unit
            }
        }

}
