package app.envision.control

import app.di.context.KoinHolder
import app.envision.session.NotCalibrated
import app.envision.session.Unsupported
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionCalibrator
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import java.util.UUID

/**
 * Run the anchor calibration step and decide which banner, if any,
 * to show for a device.
 *
 * Three outcomes:
 * 1. [NotCalibrated] - mark the UUID as pending calibration.
 * 2. [Unsupported] - clear the pending mark and add the UUID to the
 *    calibration banner set.
 * 3. Anything else - clear the pending mark; no banner, a single log
 *    line records the outcome.
 */
class ApplyCalibrationBanner(
    private val uuid: UUID,
    private val owner: EnvisionControlStore,
    private val tag: String,
) {
    suspend operator fun invoke() {
        // Without an app or a registered session there is nothing to calibrate, and both
        // collections keep their current values.
        val app = KoinHolder.koin ?: return
        val session = app.koin.getOrNull<EnvisionSessionManager>() ?: return
        // Each branch assigns a new collection built with plus or minus, so observers of the state
        // see a changed value. Removing a UUID that is absent leaves the contents as they were.
        when (val outcome = EnvisionCalibrator.runAnchorCalibration(session, uuid)) {
            is NotCalibrated -> {
                owner.calibrationPendingUuids.value =
                    owner.calibrationPendingUuids.value + uuid
            }
            is Unsupported -> {
                // An unsupported device stops waiting for calibration and gets the banner instead.
                owner.calibrationPendingUuids.value =
                    owner.calibrationPendingUuids.value - uuid
                owner.calibrationBannerUuids.value =
                    owner.calibrationBannerUuids.value + uuid
            }
            else -> {
                owner.calibrationPendingUuids.value =
                    owner.calibrationPendingUuids.value - uuid
                MapHelpers.logInfo(
                    AppLogger.instance,
                    "[EnvisionCalibration] $tag — no banner ($outcome)",
                    LogCategory.EnvisionSession,
                )
            }
        }
    }
}
