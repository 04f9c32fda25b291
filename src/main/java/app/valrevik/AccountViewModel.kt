/*
 * Holds account-screen state as Compose state and LiveData fields that other classes read and post
 * to directly.
 */
package app.valrevik

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

// Account screen state
class AccountViewModel(
    application: Application
) : AndroidViewModel(application) {

    val email = mutableStateOf("")
    val loginResult = MutableLiveData<Any?>(null)

    /**
     * DeleteAccountCoroutine passes this to the recent-login check; it stays empty until set.
     */
    var accountId: String = ""
    private var pending = false

    val completion = MutableLiveData<Any>()

    val loading = MutableLiveData(false)
}
