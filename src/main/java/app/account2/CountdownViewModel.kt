/*
 * Runs a one-second countdown in the view model's coroutine scope: it counts ticks up to
 * countdownSeconds and publishes the remaining seconds as text in remainingText. Calling
 * startCountdown again cancels the previous run and starts over from zero.
 */
package app.account2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.util.Timer
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CountdownViewModel(application: Application) : AndroidViewModel(application) {
    private val ticks = MutableLiveData<Int>()
    private var timer: Timer? = null
    private var countdownJob: Job? = null

    private val state = MutableLiveData(LoadState.Idle)

    /**
     * Remaining time in seconds as sent to the view.
     */
    val remainingText = MutableLiveData<String>()

    /**
     * Time in seconds to wait.
     */
    private val countdownSeconds = MutableLiveData(60)

    /**
     * True if countdown task is running.
     */
    val isRunning = MutableLiveData(false)

    fun startCountdown() {
        // Cancelling first keeps two loops from updating ticks and remainingText at the same time.
        countdownJob?.cancel()
        countdownJob = viewModelScope.launch {
            ticks.value = 0
            while ((ticks.value ?: 0) < countdownSeconds.value!!) {
                delay(1000)
                ticks.value = (ticks.value ?: 0) + 1
                // With the default of 60 seconds, the first tick gives 59 and the last tick gives
                // 0.
                val countdown = countdownSeconds.value!! - (ticks.value ?: 0)
                remainingText.postValue(countdown.toString())
            }
            // Blank text is posted once the loop ends.
            remainingText.postValue("")

            state.postValue(LoadState.Idle)
        }
    }
}
