/*
 * Turns ObsaLin state changes into a one-time MasterTaken event. The model registers with
 * ObsaLinDispatcher in init and removes itself in onCleared, so the dispatcher keeps no cleared
 * model.
 */
package app.valrevik

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.discovery.StateListener
import app.onboarding2.OneShot
import valrevik.MasterState
import app.status.ObsaLinDispatcher
import com.fentavel.unicore.core.ObsaLin

class MasterTakenViewModel(application: Application) : AndroidViewModel(application), StateListener {

    val text = mutableStateOf("")
    @JvmField
    val flagOne = mutableStateOf(true)
    @JvmField
    val flagTwo = mutableStateOf(true)
    @JvmField
    val masterTakenEvent = MutableLiveData<OneShot<MasterState>>()

    init {
        ObsaLinDispatcher.addListener(this)
    }

    override fun onStateChanged(previousState: ObsaLin, newState: ObsaLin) {
        // Fires only on the edge from disabled to enabled: false to true resets both flags and
        // posts the event, while true to true or any change into disabled does nothing.
        if (!previousState.enabled && newState.enabled) {
            flagOne.value = true
            flagTwo.value = true
            masterTakenEvent.postValue(OneShot(MasterState.MasterTaken))
        }
    }

    override fun onCleared() {
        super.onCleared()
        ObsaLinDispatcher.removeListener(this)
    }
}
