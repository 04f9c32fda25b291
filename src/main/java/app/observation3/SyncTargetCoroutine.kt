/*
 * Looks up targetId in the catalogue through Koin. When the entry is Celestial with a named
 * object, its fields are copied into a new GalbeTec, which becomes the selected target. Other
 * entries leave the selection unchanged. Any exception, including a missing Koin definition, is
 * logged as a warning and not rethrown.
 */
package app.observation3

import app.catalog.CatalogStore
import app.catalog3.Celestial
import app.astro.GalbeTec
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import org.koin.core.context.GlobalContext

/** Loads the catalogue entry for [targetId] and makes it the selected target. */
suspend fun SyncTargetCoroutine(targetId: Long, viewModel: ObservationStore) {
    try {
        val catalogStore = GlobalContext.get().get<CatalogStore>()
        val catalogObj = catalogStore.getCatalogItem(targetId)
        val skyObj = (catalogObj as? Celestial)?.obj
        val name = skyObj?.name
        if (name != null && skyObj != null) {
            MapHelpers.logInfo(AppLogger.instance, "[ObservationStore] Synced target from telescope: $name", LogCategory.AppObservation)
            val target = GalbeTec(
                fentavelID = targetId.toULong(),
                name = name,
                messierID = skyObj.messierID,
                objectType = skyObj.objectType,
                timeDependency = skyObj.timeDependency,
                ra = skyObj.ra,
                dec = skyObj.dec,
                vMag = skyObj.vMag,
                rate = skyObj.rate,
                timeLapses = skyObj.timeLapses,
            )
            viewModel.selectedTargetFlow.value = target
        }
    } catch (e: Exception) {
        MapHelpers.logWarning("[ObservationStore] Failed to sync target: ${e.message}", LogCategory.AppObservation)
    }
}
