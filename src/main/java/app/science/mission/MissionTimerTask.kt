/*
 * A TimerTask that refreshes the view model's progress when mode is 0; any other mode launches
 * MissionCoroutineJob on the main dispatcher on each run.
 */
package app.science.mission

import androidx.lifecycle.viewModelScope
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MissionTimerTask(private val viewModel: ScienceMissionViewModel, private val mode: Int) :
    TimerTask() {
    override fun run() {
        when (mode) {
            0 -> viewModel.updateProgress()
            else -> viewModel.viewModelScope.launch(Dispatchers.Main) {
                MissionCoroutineJob(viewModel)
            }
        }
    }
}
