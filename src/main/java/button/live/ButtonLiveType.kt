package button.live

import device.JobType

/**
 * What the live (floating) button shows. LiveButton reads the order: ordinals 4 and 5 spin their
 * border, and the icon tint is chosen by ordinal.
 */
enum class ButtonLiveType {
    None, Action, Normal, Static, TrackingProgress, OrientationProgress, TrackingDone,
    ScienceAcquisition, Uploading, JobFailed, Warning, Error, FirmwareUpdate, Picture, PictureUpdate;

    /** The types that show a device at work pulse their ring. */
    fun isPulsing(): Boolean = this == TrackingProgress || this == OrientationProgress ||
        this == ScienceAcquisition || this == Uploading

    /** The icon drawn in the button: the device's own for the quiet types. */
    fun icon(): Int = when (this) {
        Warning, Error, JobFailed -> R.drawable.ic_warning_24
        else -> R.drawable.ic_binoculars
    }

    companion object {
        /** A telescope's job, by JobType ordinal; ordinals above 22 throw. */
        fun categorizeJob(jobType: JobType): ButtonLiveType {
            return when (jobType.ordinal) {
                0, 1, 2 -> None
                3 -> TrackingProgress
                4 -> TrackingDone
                5 -> JobFailed
                6 -> Warning
                7 -> FirmwareUpdate
                8 -> OrientationProgress
                9 -> ScienceAcquisition
                10, 11, 12, 13, 14, 15, 17, 21, 22 -> None
                16 -> Uploading
                18 -> None
                19 -> JobFailed
                20 -> TrackingDone
                else -> throw NoWhenBranchMatchedException()
            }
        }

        /** A binocular's job: transfers and updates show progress, a failed sync a failure. */
        fun forBinocularJob(jobType: JobType): ButtonLiveType = when (jobType) {
            JobType.ENVISION_UPDATING, JobType.ENVISION_SYNCING, JobType.ENVISION_TERRAIN_TRANSFER,
            JobType.ENVISION_PLAYLIST_TRANSFER -> Uploading
            JobType.ENVISION_SYNC_FAILED -> JobFailed
            JobType.FIRMWARE_UPDATE -> FirmwareUpdate
            else -> None
        }
    }
}
