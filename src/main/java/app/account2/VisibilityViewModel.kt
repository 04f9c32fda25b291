/*
 * Holds one observable visibility flag, which stays false until something sets it.
 */
package app.account2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class VisibilityViewModel(application: Application) : AndroidViewModel(application) {

    val isVisible = MutableLiveData(false)
}
