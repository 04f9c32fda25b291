/*
 * Builds one CatalogCellData for each catalogue entry from the synced network time, then posts the
 * whole list to the owner's LiveData on the main dispatcher. If network time is not configured,
 * load returns without posting anything.
 */
package app.viewmodel

import app.location2.NetworkTimeSync
import com.fentavel.common.utils.NotConfiguredException
import com.fentavel.valrevik.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CatalogCellLoader(private val owner: CatalogViewModel) {

    fun load(scope: CoroutineScope) {
        val now = try {
            NetworkTimeSync.STATE.get().currentTime(false)
        } catch (e: NotConfiguredException) {
            return
        }

        val data = owner.catalogue.map { entry ->
            val tl = entry.decomposedTimelapse
            // Milliseconds until the next visibility change; negative once that time has passed.
            val ms = tl.changeTime - now
            // No label while visible with more than 15 minutes before the next change
            val label = if (tl.visible && ms > 900_000) {
                null
            } else if (tl.visible) {
                owner.cityCallback(R.string.list_target_status_critical)
            } else {
                owner.cityCallback(R.string.targets_list_visible_in)
            }
            // isVisible checks visibleDuration against the same 900_000 threshold, independently
            // of ms.
            CatalogCellData(
                FentavelID = entry.fentavelId,
                objectType = entry.objectType,
                objectTypeFilter = entry.objectTypeFilter,
                name = entry.name,
                timeLeft = label,
                isVisible = tl.visible && tl.visibleDuration > 900_000,
            )
        }

        scope.launch(Dispatchers.Main) {
            owner.catalogCellData.postValue(data)
        }
    }
}
