/*
 * Turns a slider position into view-model updates chosen by mode. Modes 0 and 2 set the primary or
 * secondary value. Mode 1 and every other mode format the value as title text, raise a reset flag
 * and restart a delayed reset job. Cancelling the stored job before launching a new one means only
 * the reset from the latest move survives.
 */
package app.observation.ui2

import androidx.lifecycle.viewModelScope
import app.observation.LabelText
import app.observation.PrimaryResetDelay
import app.observation.SecondaryResetDelay
import app.observation.SubtitleLabel
import app.observation.TitleLabel
import app.observation.VisionViewModel
import kotlin.math.pow
import kotlinx.coroutines.launch

class SliderChangeHandler(
    private val viewModel: VisionViewModel,
    private val mode: Int
) : (Float) -> Unit {

    override fun invoke(value: Float) {
        when (mode) {
            0 -> {
                viewModel.setPrimaryValue(value)
            }
            1 -> {
                viewModel.primaryTitleLive.postValue(
                    when (viewModel.primaryMode) {
                        // For example, a value of 0.5 gives 25.00. The format uses the default
                        // locale, so the decimal separator follows it.
                        SubtitleLabel -> String.format("%.2f", value * 50)
                        TitleLabel -> String.format("%.2f", 2.0.pow(value * 100 / 5.873826) * 30 / 1000f)
                        // A value of 0 gives -1.000, 0.5 gives 0.000, and 1 gives 1.000.
                        LabelText.EmptyLabel -> String.format("%.3f", (value - 0.5f) * 2)
                        LabelText.BlankLabel -> String.format("%.3f", (value - 0.5f) * 2)
                    }
                )
                // postValue delivers on the main thread, so this handler can be called from any
                // thread.
                viewModel.primaryResetLive.postValue(true)
                viewModel.loadJob?.cancel()
                viewModel.loadJob = viewModel.viewModelScope.launch { PrimaryResetDelay(viewModel) }
            }
            2 -> {
                viewModel.setSecondaryValue(value)
            }
            else -> {
                viewModel.secondaryTitleLive.postValue(
                    when (viewModel.secondaryMode) {
                        SubtitleLabel -> String.format("%.2f", value * 50)
                        TitleLabel -> String.format("%.2f", 2.0.pow(value * 100 / 5.873826) * 30 / 1000f)
                        LabelText.EmptyLabel -> String.format("%.3f", (value - 0.5f) * 2)
                        LabelText.BlankLabel -> String.format("%.3f", (value - 0.5f) * 2)
                    }
                )
                viewModel.secondaryResetLive.postValue(true)
                viewModel.updateJob?.cancel()
                viewModel.updateJob = viewModel.viewModelScope.launch { SecondaryResetDelay(viewModel) }
            }
        }
    }
}
