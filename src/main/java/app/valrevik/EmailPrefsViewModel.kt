/*
 * Exposes email-preference opt-in, loading and error LiveData; construction starts
 * ObserveStatusCoroutine in viewModelScope, and the coroutine classes write these fields back.
 */
package app.valrevik

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class EmailPrefsViewModel(application: Application) : AndroidViewModel(application) {

    val optInStatus = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<String>()

    init {
        loading.value = false
        // This collection runs until viewModelScope is cancelled.
        viewModelScope.launch {
            ObserveStatusCoroutine(this@EmailPrefsViewModel).run()
        }
    }

    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }
}
