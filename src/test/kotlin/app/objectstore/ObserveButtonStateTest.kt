package app.objectstore

import app.data.geo.InstrumentType
import device.DeviceType
import device.JobType
import org.junit.Assert.assertEquals
import org.junit.Test

/** The observe button of an object's details: which reason disables it, in the manager's order. */
class ObserveButtonStateTest {

    private fun state(
        altitude: Double? = 40.0,
        bestFor: InstrumentType? = InstrumentType.BOTH,
        cardID: ULong? = 42uL,
        hasDevices: Boolean = true,
        isOperator: Boolean = true,
        jobType: JobType? = JobType.NONE,
        deviceType: DeviceType? = DeviceType.TELESCOPE,
        canGoBelowHorizon: Boolean = false,
    ) = ObserveActionManager.computeButtonState(altitude, bestFor, cardID, hasDevices, isOperator, jobType, deviceType, false, canGoBelowHorizon)

    @Test
    fun reasonsComeInTheManagersOrder() {
        assertEquals(AccountOkRecomposeScope, state())
        // No device outranks everything else, even a refused altitude.
        assertEquals(DisabledAction(ButtonReason.NO_DEVICE_CONNECTED), state(hasDevices = false, altitude = 90.0))
        assertEquals(DisabledAction(ButtonReason.NOT_OPERATOR), state(isOperator = false, jobType = JobType.TRACKING_PROGRESS))
        assertEquals(DisabledAction(ButtonReason.GOTO_IN_PROGRESS), state(jobType = JobType.TRACKING_PROGRESS))
        assertEquals(DisabledAction(ButtonReason.ENVISION_SYNCING), state(jobType = JobType.ENVISION_SYNC_FAILED))
        assertEquals(DisabledAction(ButtonReason.ALTITUDE_TOO_HIGH), state(altitude = 85.5))
        assertEquals(AccountOkRecomposeScope, state(altitude = null))
    }

    @Test
    fun aTelescopeRefusesBinocularOnlyPlacesArticleObjectsAndBelowTheHorizon() {
        // A place (no catalog id) that is best seen with binoculars.
        assertEquals(DisabledAction(ButtonReason.INCOMPATIBLE_DEVICE), state(bestFor = InstrumentType.BINOCULAR, cardID = null))
        // An object that an article defines, which the telescope's catalog doesn't hold.
        assertEquals(DisabledAction(ButtonReason.INCOMPATIBLE_DEVICE), state(cardID = 9_000_000_000_000_000_123uL))
        assertEquals(DisabledAction(ButtonReason.ALTITUDE_TOO_LOW), state(altitude = -5.0))
        // Binoculars with the object's card may point below the horizon.
        assertEquals(AccountOkRecomposeScope, state(altitude = -5.0, deviceType = DeviceType.ENVISION, canGoBelowHorizon = true))
        // The Sun is not for binoculars.
        assertEquals(DisabledAction(ButtonReason.INCOMPATIBLE_DEVICE), state(cardID = 811219uL, deviceType = DeviceType.ENVISION))
    }
}
