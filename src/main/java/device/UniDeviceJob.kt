package device

import kotlinx.serialization.Serializable
import time.Instant
import time.Theme

/**
 * lastUpdated defaults to Theme.instance.now(), read anew for each instance built without it.
 */
@Serializable
data class UniDeviceJob constructor(
    val type: JobType = JobType.NONE,
    val title: String = "",
    val lastUpdated: Instant = Theme.instance.now(),
)
