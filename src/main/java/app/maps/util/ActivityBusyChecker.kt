package app.maps.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import app.catalog.CatalogStore
import app.catalog3.Celestial
import app.catalog3.SkyObject
import app.explore.SolarUtils
import app.util.Angle
import dradabex.DradaBex
import device.ConnectionState
import device.DeviceType
import device.UniDevice

/**
 * The base of the app's events and results (WarningReceived, Failed, BlockingState ...), with the
 * helpers that their callers reach as ActivityBusyChecker.X.
 */
abstract class ActivityBusyChecker {
    companion object {
        /** The activity that a (possibly wrapped) context belongs to, or null. */
        @JvmStatic
        fun findActivity(context: Context): Activity? {
            var current: Context? = context
            while (current is ContextWrapper) {
                if (current is Activity) return current
                current = current.baseContext
            }
            return null
        }

        /**
         * Whether a binocular's current job keeps a firmware update from starting: it is busy,
         * updating, syncing or transferring terrain or a playlist.
         */
        @JvmStatic
        fun isBusy(job: device.JobType): Boolean = job in listOf(
            device.JobType.ENVISION_BUSY,
            device.JobType.ENVISION_UPDATING,
            device.JobType.ENVISION_SYNCING,
            device.JobType.ENVISION_TERRAIN_TRANSFER,
            device.JobType.ENVISION_PLAYLIST_TRANSFER,
        )

        /** A connected device of any kind: the home sheet opens on the connected article for it. */
        @JvmStatic
        fun isReady(device: UniDevice): Boolean = device.status == ConnectionState.CONNECTED

        /** A binocular that is connected: the add-device flow ends on its success article. */
        @JvmStatic
        fun isBusy(device: UniDevice): Boolean = isObservatoryBusy(device)

        /** A connected binocular, the one device that the debug menu's chip reset writes to. */
        @JvmStatic
        fun isConnectedBinocular(device: UniDevice): Boolean = isObservatoryBusy(device)

        /** A device that works on its own rather than as a telescope: the binoculars, which get their own cover. */
        @JvmStatic
        fun isStandaloneDevice(device: UniDevice): Boolean = device.type == DeviceType.ENVISION

        /** A binocular as the device (the floating button opens its control screen). */
        @JvmStatic
        fun isEnvision(device: UniDevice): Boolean = device.type == DeviceType.ENVISION

        /** A telescope as the device (the floating button opens the observation screen). */
        @JvmStatic
        fun isTelescope(device: UniDevice): Boolean = device.type != DeviceType.ENVISION

        /** A connected telescope: the floating button and its picture-in-picture window show. */
        @JvmStatic
        fun isFieldBusy(device: UniDevice): Boolean =
            isTelescope(device) && device.status == ConnectionState.CONNECTED

        /** A connected binocular: the floating button shows, with no picture-in-picture window. */
        @JvmStatic
        fun isObservatoryBusy(device: UniDevice): Boolean =
            isEnvision(device) && device.status == ConnectionState.CONNECTED

        /**
         * Where [sky] stands now for the user's location (altitude and azimuth in degrees), or null
         * for an item that has no sky coordinates.
         */
        @JvmStatic
        fun computeDradaBex(sky: SkyObject, catalog: CatalogStore): DradaBex? {
            val obj = (sky as? Celestial)?.obj ?: return null
            if (!obj.ra.isFinite() || !obj.dec.isFinite()) return null
            val location = catalog.getUserLocation()
            val position = SolarUtils.horizontalPosition(
                Angle(obj.ra.toFloat()), Angle(obj.dec.toFloat()),
                Angle(location.latitude.toFloat()), Angle(location.longitude.toFloat()), System.currentTimeMillis(),
            )
            return DradaBex(position.alt.degrees.toDouble(), position.az.degrees.toDouble())
        }
    }
}
