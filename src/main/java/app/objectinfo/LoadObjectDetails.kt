/*
 * Loads the details of one sky object into ObjectDetailViewModel and starts a once-per-second
 * refresh for it. It first reads network time and returns silently if that is not configured. It
 * then looks the object up in SkyDatabaseManager and returns if nothing is found. Otherwise it
 * stores the previous ephemeris and builds the observable time-lapse info from the active session,
 * then posts a description with a localized type label, catalog labels and optional texts. Finally
 * it branches on rank. Rank 0 posts equatorial position data and schedules DebugTickTask, and any
 * other rank builds ephemeris data and schedules ObservingTask. Every later step reads
 * viewModel.selectedObject, so that assignment must come first.
 */
package app.objectinfo

import app.bodies.query.ObjectType
import app.bodies.query.SearchObjectItem
import app.bodies.query.SkyDatabaseManager
import app.constellation.ChartData
import app.constellation.Coordinate
import app.debug2.DebugTickTask
import app.discovery.AppController
import app.discovery.EVMode
import app.explore.ExploreViewModel
import app.explore.SolarUtils
import app.explore.WITSObjectObservableTimeLapses
import app.explore.WITSParameters
import app.location2.NetworkTimeSync
import app.logging.MapHelpers
import app.objectinfo.ObjectDetailViewModel.Companion.getLocalString
import app.objectinfo.ObjectDetailViewModel.Companion.getLocalStringCopy
import app.observation.ObservingTask
import app.ui.scaffold.EvUtils
import com.fentavel.common.utils.NotConfiguredException
import com.fentavel.valrevik.ValreVikApplication
import com.fentavel.valrevik.R
import java.util.Timer

/**
 * Use case bound to one object id and one view model; callers run it as a suspend function through
 * the invoke operator.
 */
class LoadObjectDetails(val objectId : Long, private val viewModel: ObjectDetailViewModel) {
    suspend operator fun invoke() {
        // The time is used only in the non-zero rank branch, but reading it first means an
        // unconfigured time source aborts before any view model state is changed.
        val currentTime = try {
            NetworkTimeSync.STATE.get().currentSeconds()
        } catch (e: NotConfiguredException) {
            return
        }


        val manager = SkyDatabaseManager.getInstance()
        // True when the connected device is in demo mode; it is passed as isDemo together with the
        // device's scope model, so the lookup depends on the current link.
        val backend = AppController.getInstance().linkManager.currentDevice().mode == EVMode.Demo
        val ev = AppController.getInstance().linkManager.currentDevice().scopeModel
        // The lookup result is stored even when it is null, so a failed lookup clears the old
        // selection and ends the load at the next line.
        viewModel.selectedObject = manager.getObjectDetails(objectId, isDemo = backend, valreVik = ev)
        if (viewModel.selectedObject == null) return

        viewModel.previousInfo =
            ExploreViewModel.getInstance().fetchSingleEphemeris(viewModel.selectedObject!!.id)
        val activeSession = ExploreViewModel.getInstance().sessionData
        val selectedId = viewModel.selectedObject!!.id
        // The selected object is matched by id among the session objects; with no session, or no
        // match, objectInfo becomes null.
        val sessionObject = activeSession?.objects?.firstOrNull { m -> m.id == selectedId }
        viewModel.objectInfo = if (activeSession != null && sessionObject != null) {
            val ephemeris = activeSession.timestamps
            // Takes the first non-null entry of each series; the session object must hold at least
            // one non-null RA and Dec, or the !! throws.
            val ra = sessionObject.ra.firstOrNull { it != null }!!
            val dec = sessionObject.dec.firstOrNull { it != null }!!
            // 42 is the fallback magnitude
            val value = if (sessionObject.objectType == ObjectType.NamedStar) {
                sessionObject.mag.firstOrNull() ?: 42.0f
            } else {
                42.0f
            }
            val isStatic = sessionObject.isStatic
            val highSkyParameters = WITSParameters.highSkyParameters
            WITSObjectObservableTimeLapses(
                sessionObject.id,
                sessionObject.name,
                sessionObject.objectType,
                ra,
                dec,
                sessionObject.isMessier,
                sessionObject.catalogNumber,
                sessionObject.rate,
                value,
                if (isStatic) {
                    // Static objects only get intervals when their magnitude is below the limit
                    if (sessionObject.mag.firstOrNull()
                            ?.let { it < highSkyParameters.magnitudeMax } == true) {
                        // Static objects pass null instead of a magnitude series, because their
                        // brightness was already checked once above.
                        SolarUtils.computeIntervals(
                            highSkyParameters.altitudeMin,
                            highSkyParameters.altitudeMax,
                            highSkyParameters.azimuthMin,
                            highSkyParameters.azimuthMax,
                            highSkyParameters.magnitudeMax,
                            sessionObject.alt,
                            sessionObject.az,
                            null,
                            ephemeris)
                    } else {
                        ArrayList<Long>()
                    }
                } else {
                    // Non-static objects always get intervals, with the full magnitude series
                    // passed in place of null.
                    SolarUtils.computeIntervals(
                        highSkyParameters.altitudeMin,
                        highSkyParameters.altitudeMax,
                        highSkyParameters.azimuthMin,
                        highSkyParameters.azimuthMax,
                        highSkyParameters.magnitudeMax,
                        sessionObject.alt,
                        sessionObject.az,
                        sessionObject.mag,
                        ephemeris)
                }
            )
        } else {
            null
        }

        // Because this when is an expression, it must cover every ObjectType, so a new type needs
        // a label here or the build fails.
        val objectType = viewModel.selectedObject!!.resolveType()
        val typeLabel = getLocalString(
            when (objectType) {
                ObjectType.NamedStar -> R.string.lbl_star
                ObjectType.Planet -> R.string.lbl_planet
                ObjectType.Moon -> R.string.lbl_moon
                ObjectType.Nebula -> R.string.lbl_nebula
                ObjectType.ClusterOfStars -> R.string.lbl_cluster_of_stars
                ObjectType.GalaxyClustering -> R.string.lbl_galaxy_clustering
                ObjectType.Filament -> R.string.lbl_filament
                ObjectType.StarWithExoplanet -> R.string.lbl_star_with_exoplanets
                ObjectType.GalaxyCluster -> R.string.lbl_galaxy_cluster
                ObjectType.Galaxy -> R.string.lbl_galaxy
                ObjectType.Satellite -> R.string.lbl_satellite
                ObjectType.DeepSkyRegion -> R.string.lbl_deep_sky_region
                ObjectType.Trojan -> R.string.lbl_trojan
                ObjectType.StarCluster -> R.string.lbl_star_cluster
                ObjectType.Other -> R.string.lbl_deep_space_object
            }
        )

        // The picture URI is built from the constructor's objectId, not from the id of the object
        // that was looked up.
        val pictureUri = EvUtils.getPaniniUri(objectId)
        val objectName = viewModel.selectedObject!!.getDisplayName()

        // description texts come as resource ids, -1 when there is none
        var errorMessage: String? = null
        // A result of -1 means the object has no such text, and the posted field then stays null.
        val i = MapHelpers.errorMessageResId(viewModel.selectedObject!!)
        if (i != -1) errorMessage = getLocalStringCopy(i)

        var detailedErrorMessage: String? = null
        val j = MapHelpers.detailedErrorMessageResId(viewModel.selectedObject!!)
        if (j != -1) detailedErrorMessage = getLocalStringCopy(j)

        // Catalog labels exist only for SearchObjectItem; null or blank ids give null. For
        // example, an ngcId of "224" becomes "NGC : 224", while an empty ngcId gives no entry.
        val searchObjectItem = viewModel.selectedObject as? SearchObjectItem
        val catalogEntryMessier = if (searchObjectItem?.messierId?.isBlank() == false)
            "Messier : ${searchObjectItem.messierId}" else null
        val catalogEntryNgc = if (searchObjectItem?.ngcId?.isBlank() == false)
            "NGC : ${searchObjectItem.ngcId}" else null
        val catalogEntryIc = if (searchObjectItem?.icId?.isBlank() == false)
            "IC : ${searchObjectItem.icId}" else null
        val catalogEntryBarnard = if (searchObjectItem?.barnardId?.isBlank() == false)
            "Barnard : ${searchObjectItem.barnardId}" else null
        val catalogEntryCaldwell = if (searchObjectItem?.caldwellId?.isBlank() == false)
            "Caldwell : ${searchObjectItem.caldwellId}" else null

        // postValue hands the value to the main thread, so this works from a background coroutine.
        viewModel.descriptionData.postValue(ObjectDescriptionData(
            viewModel.selectedObject!!.id,
            objectName,
            viewModel.selectedObject!!.resolveType(),
            pictureUri,
            typeLabel,
            errorMessage,
            detailedErrorMessage,
            catalogEntryMessier,
            catalogEntryNgc,
            catalogEntryIc,
            catalogEntryBarnard,
            catalogEntryCaldwell ))

        when (viewModel.selectedObject!!.rank) {
            0 -> {
                // When the selection is not a SearchObjectItem, it is fetched again by id and
                // rank. If that still isn't a SearchObjectItem, no position data is posted, but
                // the timer below still starts.
                val searchObjectItem1 =
                    when (viewModel.selectedObject) {
                        is SearchObjectItem -> viewModel.selectedObject
                        else -> manager.getObjectDetails(
                            viewModel.selectedObject!!.id,
                            viewModel.selectedObject!!.rank)
                    }
                if (searchObjectItem1 is SearchObjectItem) {
                    val ra = searchObjectItem1.lowerBound.value
                    val hmsRa = EvUtils.formatHms(ra.toDouble())

                    val dec = searchObjectItem1.upperBound.value
                    val dmsRaDec = EvUtils.formatDms(dec.toDouble())

                    // The combined text joins the two formatted values with " / ".
                    val raDecText = "$hmsRa / $dmsRaDec"

                    val constellationCode = searchObjectItem1.constellation
                    val constellationText =
                        constellationCode?.let {
                            val position = EvUtils.getConstellationName(it).toString()
                            "$position ($constellationCode)"
                        }

                    // valueOf needs the upper-cased, trimmed constellation code to match a
                    // ChartData constant name exactly.
                    val constellationChart = searchObjectItem1.constellation?.let {
                        ChartData.valueOf(it.uppercase().trim())
                    }

                    val resolvedType = searchObjectItem1.resolveType()
                    // Only these four types show a magnitude, formatted to two decimals (3.14159
                    // becomes "3.14"), or the unknown label if none is stored. All other types get
                    // null.
                    val magnitudeString = if (resolvedType == ObjectType.NamedStar || resolvedType == ObjectType.StarWithExoplanet
                        || resolvedType == ObjectType.GalaxyCluster || resolvedType == ObjectType.GalaxyClustering
                    ) {
                        searchObjectItem1.magnitude?.value?.let { "%.2f".format(it) } ?: viewModel.unknownLabel
                    } else {
                        null
                    }

                    // A missing distance or a distance of exactly 0.0 gives no text.
                    val distanceText =
                        searchObjectItem1.distance?.value?.takeIf { it != 0.0 }?.let {
                            ValreVikApplication.getInstance().getString(R.string.lbl_distance_degrees, it)
                        }
                    viewModel.distanceData.postValue(
                        EquatorialPositionData(
                            hmsRa,
                            dmsRaDec,
                            raDecText,
                            constellationText,
                            constellationChart,
                            magnitudeString,
                            distanceText,
                            arrayListOf(Coordinate(ra, dec))))
                }
                // The old timer is cancelled so that only one refresh task runs per view model.
                // The new task fires immediately and then every 1000 ms.
                viewModel.refreshTimer?.cancel()
                viewModel.refreshTimer = Timer().also {
                    it.scheduleAtFixedRate(
                        DebugTickTask(1, viewModel, viewModel.selectedObject!!), 0L, 1000L)
                    it.purge()
                }
            }

            else -> {
                // Ephemeris data is built for the object's rank and id at the network time read at
                // the start.
                viewModel.observationData = ExploreViewModel.getInstance().buildEphemerisData(viewModel.selectedObject!!.rank, viewModel.selectedObject!!.id, currentTime)
                // Same replacement as in the rank 0 branch, but the new timer runs ObservingTask.
                viewModel.refreshTimer?.cancel()
                viewModel.refreshTimer = Timer().also {
                    it.scheduleAtFixedRate(
                        ObservingTask(viewModel, viewModel.selectedObject!!), 0L, 1000L)
                }
            }
        }
    }
}
