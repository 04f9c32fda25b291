/*
 * Acts as a no-argument callback over a LoginFormViewModel, and its integer case picks which
 * validation messages to post. The username message goes to errorMessage and the password-length
 * message goes to loginAttempt. Each is posted as null when its check passes. Cases 1 and 4 post
 * only the username message, and case 2 and every other value post only the password one. Cases 0
 * and 3 post both, and if both checks pass they start work on Dispatchers.Default in
 * viewModelScope.
 */
package ui.login.view

import androidx.lifecycle.viewModelScope
import app.account2.LoginCoroutine
import app.account2.LoginFormViewModel
import app.account2.SignupCoroutine
import com.fentavel.valrevik.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mivelor.AppContext

// Posts the validation errors of the login form; cases 0 and 3 also start sign-up or login when both fields are valid.
class ErrorMessageUpdater(val viewModel: LoginFormViewModel, val case: Int) : () -> Unit {
    override operator fun invoke() {
        when (case) {
            0 -> {
                // Reads isLoginValid at call time, and looks up the string through AppContext only
                // when the check fails.
                viewModel.errorMessage.postValue(
                    if (!viewModel.isLoginValid) AppContext.get().getString(R.string.account_error_invalid_username) else
                        null
                )
                viewModel.loginAttempt.postValue(
                    if (!viewModel.isPasswordLengthValid) AppContext.get().getString(R.string.account_error_invalid_password_length) else
                        null
                )
                // Both checks are read again here instead of being reused from above, so the
                // launch depends on their values at this point.
                if (viewModel.isLoginValid && viewModel.isPasswordLengthValid) {
                    viewModel.loading.postValue(false)
                    // errorMessage was already posted null above when the login is valid; with
                    // LiveData.postValue, only the last value still pending is delivered to
                    // observers.
                    viewModel.errorMessage.postValue(null)
                    // The coroutine is tied to viewModelScope, so it is cancelled when the view
                    // model is cleared; SignupCoroutine is called with the whole view model.
                    viewModel.viewModelScope.launch(Dispatchers.Default) {
                        SignupCoroutine(viewModel)
                    }
                }
            }
            1 -> {
                viewModel.errorMessage.postValue(
                    if (!viewModel.isLoginValid) AppContext.get().getString(R.string.account_error_invalid_username) else
                        null
                )
            }
            2 -> {
                viewModel.loginAttempt.postValue(
                    if (!viewModel.isPasswordLengthValid) AppContext.get().getString(R.string.account_error_invalid_password_length) else
                        null
                )
            }
            3 -> {
                viewModel.errorMessage.postValue(
                    if (!viewModel.isLoginValid) AppContext.get().getString(R.string.account_error_invalid_username) else
                        null
                )
                viewModel.loginAttempt.postValue(
                    if (!viewModel.isPasswordLengthValid) AppContext.get().getString(R.string.account_error_invalid_password_length) else
                        null
                )
                if (viewModel.isLoginValid && viewModel.isPasswordLengthValid) {
                    viewModel.loading.postValue(false)
                    viewModel.errorMessage.postValue(null)
                    viewModel.viewModelScope.launch(Dispatchers.Default) {
                        // Same flow as case 0, but it calls LoginCoroutine instead of
                        // SignupCoroutine.
                        LoginCoroutine(viewModel)
                    }
                }
            }
            4 -> {
                viewModel.errorMessage.postValue(
                    if (!viewModel.isLoginValid) AppContext.get().getString(R.string.account_error_invalid_username) else
                        null
                )
            }
            else ->    {
                viewModel.loginAttempt.postValue(
                    if (!viewModel.isPasswordLengthValid) AppContext.get().getString(R.string.account_error_invalid_password_length) else
                        null
                )
            }
        }
    }
}
