/*
 * Holds what the telescope's firmware-update screen needs to know about the connection. It
 * subscribes to the app's state manager when created, copies each reported link state into live
 * data, and unsubscribes when cleared. The registration in init and its removal in onCleared must
 * stay paired, or the manager keeps calling a cleared view model.
 */
package app.observation

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.discovery.AppController
import app.discovery.StateListener
import app.onboarding2.OneShot
import com.fentavel.unicore.core.ObsaLin
import com.fentavel.valrevik.network.IxraNixVersionOTA
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * State of the telescope's firmware-update screen (NeedUpdateLayout): connection and readiness of
 * the telescope, the running update check, and the firmware selected for it.
 */
class TelescopeViewModel(application: Application) : AndroidViewModel(application), StateListener {

    val connectionReadyLive = MutableLiveData(false)
    val connectedStateLive = MutableLiveData(false)
    val busyLive = MutableLiveData(false)
    val initialBusyLive = MutableLiveData(false)
    val eventLive = MutableLiveData<OneShot<Unit>>()
    val settingsFlow = MutableStateFlow<IxraNixVersionOTA?>(null)
    var connected = false
    var pendingStart = false

    init {
        AppController.INSTANCE_HOLDER.get().stateManager.addStateListener(this)
        viewModelScope.launch { startupFlagDelay() }
    }

    /**
     * Runs on each state change. postValue, unlike setValue, may be called from a thread other
     * than the main one. connected keeps the latest value for direct reads.
     */
    override fun onStateChanged(previousState: ObsaLin, newState: ObsaLin) {
        connected = newState.isConnected
        connectedStateLive.postValue(connected)
        connectionReadyLive.postValue(newState.isReady())
    }

    override fun onCleared() {
        super.onCleared()
        AppController.INSTANCE_HOLDER.get().stateManager.removeStateListener(this)
    }
}
