package app.science.mission

import java.util.Timer
import kotlin.math.max

/**
 * One step of the dark-frame chrono, on the main thread. advanceAfterSuccess runs it when the
 * mission reaches TakeDarkFrame (frameIndex 0; frameCount is 20 frames per second of exposure,
 * counted as seconds); that first run starts a one-second ticker (MissionTimerTask kind 1) that
 * runs it again. While the dark frames run (busy, set by startCentering) each tick counts one
 * second; at frameCount the step ends on MissionFinished with darkFrameDone. Leaving the step
 * stops the ticker.
 */
@Suppress("FunctionName")
fun MissionCoroutineJob(viewModel: ScienceMissionViewModel) {
    if (viewModel.missionStep != MissionState.TakeDarkFrame) {
        viewModel.tickTimer?.cancel()
        viewModel.tickTimer = null
        return
    }
    if (viewModel.tickTimer == null) {
        val timer = Timer()
        timer.schedule(MissionTimerTask(viewModel, 1), 1000L, 1000L)
        viewModel.tickTimer = timer
        return
    }
    if (!viewModel.busy.value) return
    viewModel.frameIndex++
    val total = viewModel.frameCount
    viewModel.progress.value = if (total <= 0) 1f else viewModel.frameIndex.toFloat() / total
    viewModel.elapsedText.value = ScienceMissionViewModel.formatDuration(viewModel.frameIndex.toLong())
    viewModel.remainingText.value = ScienceMissionViewModel.formatDuration(max(0, total - viewModel.frameIndex).toLong())
    if (viewModel.frameIndex >= total) {
        viewModel.tickTimer?.cancel()
        viewModel.tickTimer = null
        viewModel.busy.value = false
        viewModel.darkFrameDone.value = true
        viewModel.missionStep = MissionState.MissionFinished
        viewModel.stepState.value = viewModel.missionStep
    }
}
