/*
 * Holds observable registration state: results, a message, a loading flag that starts false, and
 * an email field for Compose, with no logic that sets them.
 */
package app.account2

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class RegistrationViewModel(application: Application) : AndroidViewModel(application) {
    val registerResult = MutableLiveData<Any>()

    val message = MutableLiveData<Any>()

    /**
     * True if client is busy.
     */
    val isLoading = MutableLiveData(false)

    val confirmResult = MutableLiveData<Any>()

    val email = mutableStateOf("")

    private var isSending = false


}
