package app.account2

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/**
 * Holds form state only. isAvailable starts false, so a name counts as unavailable until a check
 * sets it.
 */
class UsernameViewModel(application: Application) : AndroidViewModel(application) {

    val username = mutableStateOf("")

    /**
     * Is form good to go or not.
     */
    var isFormValid = true

    /**
     * Data to display validation errors.
     */
    val usernameValidation = MutableLiveData(UsernameValidationData())

    /**
     * True if client is busy.
     */
    val isSubmitting = MutableLiveData(false)

    /**
     * True if a client can choose this username.
     */
    @JvmField
    val isAvailable = MutableLiveData(false)

    /**
     * One shot result of a check to tell success or not.
     */
    val checkResult = MutableLiveData<Any>()
}
