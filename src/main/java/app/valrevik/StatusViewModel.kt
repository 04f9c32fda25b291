/*
 * Holds the status screen's state as StateFlows and LiveData and keeps it in step with ObsaLin
 * state changes, listening via ObsaLinDispatcher from init until onCleared. A disconnect clears
 * the charge, list and progress; a connected state derives charge, alignment and messages and may
 * start a refresh. refresh hands the work to a StatusCallback, which writes the list back and sets
 * lastUpdateTime.
 */
package app.valrevik

import android.app.Application
import android.os.SystemClock
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.discovery.StateListener
import app.status.ObsaLinDispatcher
import com.fentavel.unicore.core.ObsaLin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.math.abs

class StatusViewModel(application: Application) : AndroidViewModel(application), StateListener {

    val isRefreshing = MutableStateFlow(true)
    val isConnected = MutableStateFlow(true)
    /**
     * Null means the charge is unknown, either when disconnected or when stateCode is -1.
     */
    val chargePercent = MutableStateFlow<Int?>(0)
    val progress = MutableStateFlow(0)
    val itemList = MutableStateFlow<List<ObservationInfo>>(emptyList())
    val expanded = MutableStateFlow(false)
    val details = MutableStateFlow(setOf<String>())

    val titleLabel: MutableLiveData<String> = MutableLiveData("???")
    val canAlign: MutableLiveData<Boolean> = MutableLiveData(false)
    val alignChanged: MutableLiveData<Boolean> = MutableLiveData(false)
    val messages: MutableLiveData<Any?> = MutableLiveData(false)

    /**
     * Written by StatusCallback.onStop and read here to allow a refresh once more than 2000 ms
     * have passed.
     */
    var lastUpdateTime: Long = 0

    init {
        ObsaLinDispatcher.addListener(this)
    }

    override fun onStateChanged(previousState: ObsaLin, newState: ObsaLin) {
        if (!newState.isConnected) {
            isConnected.value = false
            chargePercent.value = null
            itemList.value = emptyList()
            progress.value = 0
        } else {
            isConnected.value = newState.systemState.hasBit8388608()
            // Charge is 100 minus stateCode, e.g. a stateCode of 30 gives 70.
            chargePercent.value = if (newState.stateCode != -1) 100 - newState.stateCode else null
            if (newState.systemState.hasBit8388608()) {
                // While bit 8388608 is set, refreshes when stateCode changes or more than 2000 ms
                // have passed since the last update.
                if (previousState.stateCode != newState.stateCode || abs(SystemClock.elapsedRealtime() - lastUpdateTime) > 2000L) {
                    refresh(false)
                }
            } else if (previousState.systemState.hasBit8388608() && !newState.systemState.hasBit8388608()) {
                refresh(false)
            }

            messages.postValue(newState.enabled)

            val sm = newState.systemState.stateMask
            // Alignment is allowed only when the mask is not Long.MIN_VALUE and bit 0x2000000 is
            // set.
            val canAlignNew = sm != Long.MIN_VALUE && (sm and 0x2000000L) == 0x2000000L
            if (canAlignNew != canAlign.value) {
                alignChanged.postValue(false)
            }
            canAlign.postValue(canAlignNew)

            newState.statusKind.ordinal
        }
    }

    /**
     * The spinner flag is raised only on request; the StatusCallback gets the current time as the
     * start of its two-second window.
     */
    fun refresh(showProgressBar: Boolean) {
        if (showProgressBar) {
            isRefreshing.value = true
        }
        viewModelScope.launch(Dispatchers.Default) {
            StatusCallback(showProgressBar, this@StatusViewModel, SystemClock.elapsedRealtime())
        }
    }

    fun toggleExpanded() {
        expanded.value = !expanded.value
        // Collapsing also drops every expanded detail.
        if (!expanded.value) details.value = emptySet()
    }

    override fun onCleared() {
        super.onCleared()
        ObsaLinDispatcher.removeListener(this)
    }

    companion object {
        /**
         * Drains the list one id per call: an empty list launches KnownPeripheral, otherwise the
         * first id is removed from the caller's list and passed to Converters with the rest.
         */
        fun processNext(list: ArrayList<String>, viewModel: StatusViewModel) {
            if (list.isEmpty())
                viewModel.viewModelScope.launch(Dispatchers.Default) {
                    KnownPeripheral(viewModel)
                }
            else {
                val id = list.removeAt(0)
                viewModel.viewModelScope.launch(Dispatchers.Default) {
                    Converters(id, list, viewModel)
                }
            }
        }

    }
}
