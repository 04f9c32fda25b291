package callbacks

import androidx.lifecycle.viewModelScope
import app.discovery.CaptureResult
import app.discovery.FrameSink
import app.filelog.LogCategory
import app.logging.logWarning
import app.science.mission.ScienceMissionViewModel
import kotlin.jvm.internal.Ref.IntRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The telescope's answer to a science command. [kind] 9: the dark frames that
 * ScienceMissionViewModel.startCentering asks for; a refusal (onStart) or a NOk result stops them
 * (busy off), so the form offers them again. [gain] carries the converted gain that was sent.
 */
class CommandCallback(private val kind: Int, private val target: Any?, private val gain: IntRef) : FrameSink {
    override fun onStart() = stop("refused")

    override fun onMessage(captureResult: CaptureResult, message: String?) {
        if (captureResult != CaptureResult.Ok) stop("NOk: $message")
    }

    override fun onStop() {}

    private fun stop(reason: String) {
        val viewModel = target as ScienceMissionViewModel
        logWarning("[ScienceMissionVM] dark frames $reason (kind=$kind, gain=${gain.element})", LogCategory.AppScience)
        viewModel.viewModelScope.launch(Dispatchers.Main) { viewModel.busy.value = false }
    }
}
