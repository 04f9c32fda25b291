package app.tour2

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logInfo
import reflect.StringUtils

/**
 * Résout l'objet de chaque stop puis, si la session n'est pas inactive et que la liste
 * des stops n'a pas changé, met à jour les stops et calcule ceux qui sont sous l'horizon.
 */
internal class VisibilityUpdateJob(
    private val viewModel: GuidedTourSession,
    private val expectedIds: List<String>,
) {
    suspend fun run() {
        val store = viewModel.catalogStore
        val resolved = viewModel.stops.value.associate {
            it.id to StringUtils.resolveObject(it.item, store)
        }
        // Results are dropped if the session went idle or the stop ids no longer match, in the
        // same order, the list this job was created for.
        if (viewModel.phase.value == ConnectionState.Idle) return
        if (viewModel.stops.value.map { it.id } != expectedIds) return

        // Stops with no resolved entry keep their current item.
        val refreshedStops = viewModel.stops.value.map { stop ->
            resolved[stop.id]?.let { stop.copy(item = it) } ?: stop
        }
        viewModel.stops.value = refreshedStops

        // Only stops present when resolution ran can be counted as below.
        val below = resolved.filterValues { viewModel.isBelowHorizon(it) }.keys
        viewModel.skippedIds.value = below

        AppLogger.instance.logInfo(
            "[TourSession] Visibility computed: ${below.size}/${expectedIds.size} below the horizon " +
                "${viewModel.stops.value.filter { it.id in below }.map { it.label }}", LogCategory.AppWhatsNew
        )
    }
}
