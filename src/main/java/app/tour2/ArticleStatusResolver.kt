/*
 * Returns the fallback job type when one is given, otherwise the current job type of the item
 * whose id equals key, otherwise JobType.NONE.
 */
package app.tour2

import device.JobType
import device.UniDevice
import identity.DeviceId

private class ArticleStatusResolver(
    private val fallback: JobType?,
    private val key: DeviceId?,
    private val items: List<UniDevice>,
) {
    suspend fun resolve(): JobType {
        if (fallback != null) return fallback
        if (key != null) items.firstOrNull { it.id == key }?.currentJob?.type?.let { return it }
        return JobType.NONE
    }
}
