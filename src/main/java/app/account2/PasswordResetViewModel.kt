/*
 * Sends a password reset for the entered email and reports the outcome to the view. submit copies
 * the email into userId and, when isReady allows it, runs the reset on a background dispatcher and
 * wraps success or failure in a one-shot resetResult. Otherwise it posts an invalid-email message
 * instead.
 */
package app.account2

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.onboarding2.OneShot
import app.session2.SessionState
import com.fentavel.valrevik.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mivelor.AppContext

class PasswordResetViewModel(application: Application) : AndroidViewModel(application) {

    val email = mutableStateOf("")
    val resetResult = MutableLiveData<OneShot<Boolean>>()
    val errorMessage = MutableLiveData<String?>(null)
    private var userId: String = ""

    // Submit is allowed only when set
    private var isReady: Boolean = false

    val loading = MutableLiveData<Boolean>()
    val succeeded = MutableLiveData(false)

    fun submit() {
        userId = email.value
        if (isReady) {
            loading.postValue(true)
            // Runs off the main thread, which is why every update here uses postValue.
            viewModelScope.launch(Dispatchers.Default) {
                // A thrown exception is printed, and resetResult posts false.
                try {
                    SessionState.holder.resetPassword(userId)
                    resetResult.postValue(OneShot(true))
                } catch (e: Exception) {
                    e.printStackTrace()
                    resetResult.postValue(OneShot(false))
                }
                // Reached after success and after a caught failure, so the loading flag clears
                // either way.
                loading.postValue(false)
            }
        } else {
            errorMessage.postValue(
                AppContext.getContext()
                    .getString(R.string.np_username_email_invalid_email)
            )
        }
    }

}
