package device

import kotlinx.serialization.Serializable
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

/**
 * lastUpdated defaults to Clock.System.now(), read anew for each instance built without it.
 */
@Serializable
data class UniDeviceJob constructor(
    val type: JobType = JobType.NONE,
    val title: String = "",
    val lastUpdated: Instant = Clock.System.now(),
) {
    companion object {
        /** No job running, stamped now. */
        fun idle(): UniDeviceJob = UniDeviceJob()
    }
}
