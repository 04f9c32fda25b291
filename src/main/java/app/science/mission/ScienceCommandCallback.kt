/*
 * Receives the frame events of a mission start command and logs problems with the mission
 * parameters. Mode 0 uses satellite wording, and any other mode uses science wording. Each log
 * line includes the view model's exposure, cadence, duration and tag, together with the shared
 * gain reference. onStart logs a refusal, onMessage logs only NOk results, and onStop refreshes
 * the progress.
 */
package app.science.mission

import app.discovery.CaptureResult
import app.discovery.FrameSink
import app.filelog.LogCategory
import app.logging.logWarning
import kotlin.jvm.internal.Ref.IntRef

class ScienceCommandCallback(private val viewModel: ScienceMissionViewModel, private val exposure: IntRef, private val purpose: Byte, private val mode: Int) : FrameSink {
    /**
     * The log text reports onStart as a command refusal (onCommandRefused), and the satellite
     * variant omits the purpose.
     */
    override fun onStart() {
        when (mode) {
            0 -> {
                logWarning("[ScienceMissionVM] satellite mission refused (onCommandRefused): expo=${viewModel.exposure}, cadence=${viewModel.cadence}, gain=${exposure.element}, duration=${viewModel.durationSeconds}, tag=${viewModel.scienceTag}", LogCategory.AppScience)
            }
            else -> {
                logWarning("[ScienceMissionVM] science mission refused (onCommandRefused): expo=${viewModel.exposure}, cadence=${viewModel.cadence}, gain=${exposure.element}, duration=${viewModel.durationSeconds}, tag=${viewModel.scienceTag}, purpose=$purpose", LogCategory.AppScience)
            }
        }
    }

    override fun onMessage(captureResult: CaptureResult, containerId: String?) {
        when (mode) {
            0 -> {
                // Results other than NOk are not logged, and the container id is logged as the
                // error.
                if (captureResult == CaptureResult.NOk) {
                    logWarning("[ScienceMissionVM] satellite mission NOk (onResponseStatus): expo=${viewModel.exposure}, cadence=${viewModel.cadence}, gain=${exposure.element}, duration=${viewModel.durationSeconds}, tag=${viewModel.scienceTag}, purpose=$purpose, error=${containerId}", LogCategory.AppScience)
                }
            }
            else -> {
                // The science variant logs the same fields as the satellite one, with the same
                // purpose byte.
                if (captureResult == CaptureResult.NOk) {
                    logWarning("[ScienceMissionVM] science mission NOk (onResponseStatus): expo=${viewModel.exposure}, cadence=${viewModel.cadence}, gain=${exposure.element}, duration=${viewModel.durationSeconds}, tag=${viewModel.scienceTag}, purpose=$purpose, error=${containerId}", LogCategory.AppScience)
                }
            }
        }
    }

    override fun onStop() {
        when (mode) {
            // Both modes do the same thing and refresh the view model's progress.
            0 -> viewModel.updateProgress()
            else -> viewModel.updateProgress()
        }
    }
}
