package app.valrevik

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.StepContent
import app.discovery.StateListener
import app.discovery.TelescopeModel
import app.status.ObsaLinDispatcher
import com.fentavel.valrevik.R
import com.fentavel.unicore.core.ObsaLin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Registers with ObsaLinDispatcher at construction and unregisters only in onCleared, so state
 * callbacks reach this instance until it is cleared.
 */
class DeviceNameViewModel(application: Application) :
    AndroidViewModel(application),
    StateListener {

    private var lastMode: Int = 0
    
    // Mutable State variables for UI
    val nameState = mutableStateOf("")
    val labelState = mutableStateOf("valreVik")
    val statusState = mutableStateOf("")
    val modeState = mutableStateOf(ScrollFollowerEffect.Auto)
    val messageState = mutableStateOf(StepContent.getString(R.string.p2p_setting_state_ok))
    val hasErrorState = mutableStateOf(false)
    val helperTextState = mutableStateOf(StepContent.getString(R.string.valreVik_name_supported_chars))
    val checkingState = mutableStateOf(false)
    val readyState = mutableStateOf(false)

    private var suffix = "xxxxxx"
    private var generatedName = "valreVik"
    var details = ""
    private var invalid = false
    private var busy = false
    var deviceType: TelescopeModel = TelescopeModel.UNKNOW

    @JvmField
    val resultLiveData = MutableLiveData<Any?>()

    init {
        ObsaLinDispatcher.addListener(this)
    }

    /**
     * Handles telescope state updates
     */
    override fun onStateChanged(previousState: ObsaLin, newState: ObsaLin) {
        // The handler always runs on the main dispatcher, whatever thread delivers the state
        // change.
        viewModelScope.launch(Dispatchers.Main) {
            ShowSheetForLaunchTwo(this@DeviceNameViewModel, newState).run()
        }
    }

    fun setMode(mode: ScrollFollowerEffect) {
        // lastMode keeps the raw int value of the mode, while modeState holds the enum.
        lastMode = mode.value
        modeState.value = mode
    }

    /**
     * Starts the name submission when the name is valid and the device is ready
     */
    fun submit() {
        // Submission is skipped without feedback when the name is invalid, a submission is busy,
        // or the device is not ready.
        if (!invalid && !busy && readyState.value) {
            busy = true
            viewModelScope.launch(Dispatchers.Default) {
                try {
                    ScanCoroutine(this@DeviceNameViewModel).run()
                } finally {
                    busy = false
                }
            }
        }
    }

    /**
     * Validates and builds the device name
     */
    fun updateName(text: String) {
        // Build the name prefix from the telescope model
        var prefix = when (deviceType) {
            TelescopeModel.valreVik -> "valreVik"
            TelescopeModel.THIRD_GEN -> "valreVik2"
            TelescopeModel.EQUINOX_TWO -> "eQuinox2"
            TelescopeModel.EQUINOX -> "valreVik"
            TelescopeModel.ODYSSEY1 -> "odyssey"
            TelescopeModel.ODYSSEY2 -> "odyssey"
            else -> "valreVik"
        }

        // With THIRD_GEN, suffix "xxxxxx" and text "Home", this builds "valreVik2-xxxxxx-Home" (20
        // bytes); empty text gives "valreVik2-xxxxxx" with no trailing dash.
        if (suffix.isNotEmpty()) {
            prefix = "$prefix-$suffix"
        }

        if (text.isNotEmpty()) {
            prefix = "$prefix-"
        }

        generatedName = prefix + text

        // Prevent output name size > 32 bytes
        val nameBytes = generatedName.toByteArray(Charsets.UTF_8).size
        invalid = false

        // Whitespace-only text is rejected, but empty text is accepted and yields the bare prefix.
        val result: String = if (text.trim().isEmpty() && text.isNotEmpty()) {
            invalid = true
            StepContent.getString(R.string.valreVik_name_error_name)
        } else if (nameBytes > 32) {
            invalid = true
            StepContent.getString(R.string.valreVik_name_error_too_long)
        } else {
            StepContent.getString(R.string.p2p_setting_state_ok)
        }

        // Update UI state
        hasErrorState.value = invalid
        messageState.value = result
        nameState.value = text
        // labelState gets the prefix, including its trailing dash when text is present; nameState
        // holds only the typed text.
        labelState.value = prefix
    }

    override fun onCleared() {
        super.onCleared()
        ObsaLinDispatcher.removeListener(this)
    }
}
