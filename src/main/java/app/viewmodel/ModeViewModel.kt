/*
 * Exposes the chosen filter mode and whether observation is possible now. canObserve follows
 * ObsaLinDispatcher state changes: the view model registers itself as a listener on creation and
 * unregisters in onCleared.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.discovery.StateListener
import app.explore.FilterState
import app.status.ObsaLinDispatcher
import com.fentavel.unicore.core.ObsaLin

class ModeViewModel(application: Application) : AndroidViewModel(application), StateListener {

    val mode = MutableLiveData(FilterState.RECOMMENDED)
    val canObserve = MutableLiveData(false)

    init {
        ObsaLinDispatcher.addListener(this)
    }

    override fun onStateChanged(previousState: ObsaLin, newState: ObsaLin) {
        // postValue lets this callback arrive on any thread.
        canObserve.postValue(newState.systemState.canObserve())
    }

    override fun onCleared() {
        super.onCleared()
        ObsaLinDispatcher.removeListener(this)
    }
}
