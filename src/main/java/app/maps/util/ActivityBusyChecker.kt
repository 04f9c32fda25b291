package app.maps.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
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
    }
}
