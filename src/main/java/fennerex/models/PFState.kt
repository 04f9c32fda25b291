/*
 * Holds the mutable state of a fetch lifecycle: the status enums, current viewpoint, fetched id,
 * target lock, elevation offset, readiness and progress flags, and the last load failure. Fields
 * marked Transient (loaded data, statistics, POI selections, candidates and filters) are left out
 * of serialization, so a decoded state holds their default values instead.
 */
package fennerex.models

import kotlinx.serialization.Serializable
import poi.UniPoi

@Serializable
data class PFState(
    var lifecycleStatus: InitStatus = InitStatus.UNKNOWN,
    var status: FetchAction = FetchAction.STOPPED,
    var currentVP: PFViewPoint? = null,
    @kotlinx.serialization.Transient
    var currentData: List<PFData>? = null,
    var fetchedId: String? = null,
    var currentTargetLock: PFTargetLock? = null,
    @kotlinx.serialization.Transient
    var datasInfos: PFDatasInfos? = null,
    @kotlinx.serialization.Transient
    var selectedPOIS: List<UniPoi> = arrayListOf(),
    @kotlinx.serialization.Transient
    var selectedPOIsExtra: List<UniPoi>? = null,
    @kotlinx.serialization.Transient
    var poiCandidates: List<UniSilhouetteLine>? = null,
    @kotlinx.serialization.Transient
    var poiFilters: List<UniSilhouetteLine>? = null,
    var appliedElevationOffset: Float? = null,
    var terrainReady: Boolean = false,
    var poisReady: Boolean = false,
    var isDownloadingTerrain: Boolean = false,
    var isCalculatingPOIs: Boolean = false,
    var lastLoadFailure: LoadFailure? = null,
) {

    override fun toString(): String {
        // Shows only the two statuses, the viewpoint and the data list, printing "nil" for a null
        // viewpoint or null data.
        return "lifecycleStatus: ${lifecycleStatus.label}\nstatus: ${status.label}\nVP: ${currentVP?.describe() ?: "nil"}\nData: ${currentData ?: "nil"}"
    }
}
