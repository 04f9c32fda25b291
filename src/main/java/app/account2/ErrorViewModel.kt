/*
 * Holds a single observable result of any type, with no logic that sets it.
 */
package app.account2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class ErrorViewModel(application: Application) : AndroidViewModel(application) {

    val result = MutableLiveData<Any>()
}
