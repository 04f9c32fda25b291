package app.fennerex

import app.poi2.ImportanceSorters
import app.poi2.POITypeRegistryHolder
import fennerex.models.PFData
import fennerex.models.UniSilhouetteLine
import poi.UniPoi
import util.Strings

/**
 * Builds the per-section POI lists as a nested named-function chain:
 *
 *   [build]                           – entry point: groups pois by type, delegates
 *     └─ [normalizeImportance]        – phase 2: per-type score normalisation
 *         └─ [groupBySectorAndSort]   – phase 3: sector grouping + importance sort
 *             └─ [selectDeviceMarkers]– phase 4: device marker selection
 */
class PoiSectionBuilder(
    private val pois: ArrayList<UniPoi>,
    private val service: FenneRexService,
    private val sectionSpecs: ArrayList<Triple<Int, List<*>, UniSilhouetteLine>>
) {

    fun build(): List<PFData> {
        // [Phase 1] Group the pois by their lower-cased type
        val sectorspoilist = pois
            .groupByTo(LinkedHashMap()) { it.type.lowercase() }
        // Besides normalising, this also sorts by sector, sets sectorRank and picks device
        // markers.
        var updatedPois = normalizeImportance(sectorspoilist)
        // Each section gets only the pois whose sectorIndex equals its section number. Pois of
        // other sectors appear in no section.
        return sectionSpecs.map { sectionSpec ->
            PFData(
                sectionnr = sectionSpec.first, totalPois = sectionSpec.second,
                silhouette = sectionSpec.third,
                spoiList = updatedPois.filter { it.sectorIndex == sectionSpec.first }
            )
        }
    }

    /**
     * [Phase 2: normalizeImportance]
     *
     * For each POI type, applies **linear normalisation** to map the raw
     * scores onto this type's importance range.
     * Types without a configured key or whose scores don't span a range
     * keep their original importance unchanged.
     *
     * @param sectorspoilist  per-type grouped POI lists (built in [Phase 1])
     */
    private fun normalizeImportance(sectorspoilist: Map<String, List<UniPoi>>): List<UniPoi> {
        // [Phase 2] Normalize importance per type
        var updatedSectorspoilist = ArrayList<UniPoi>()
        for ((typeName, indexList) in sectorspoilist) {
            // Group keys are already lower-cased, so configs must be keyed in lower case to match.
            val config = POITypeRegistryHolder.instance.configs[typeName.lowercase()]
            if (config?.osmKey == null) {
                // No key defined → keep original importance
                updatedSectorspoilist.addAll(indexList)
                continue
            }
            // Get rawimportance min/max for this type
            val scores = indexList.mapNotNull { it.optionalScore }
            if (scores.isEmpty()) {
                updatedSectorspoilist.addAll(indexList)
                continue
            }
            val rawMin = scores.minOrNull() ?: continue
            val rawMax = scores.maxOrNull() ?: continue
            // All scores the same → keep original importance, don't normalize
            if (rawMax <= rawMin) {
                updatedSectorspoilist.addAll(indexList)
                continue
            }

            val minTarget = config.importanceRange.first.toFloat()
            val maxTarget = config.importanceRange.second.toFloat()
            for (it in indexList) {
                if (it.optionalScore != null) {
                    // Linear normalize: scales all values within this type to type.min..type.max
                    val norm = (it.optionalScore!!.toFloat() - rawMin) / (rawMax - rawMin)
                    updatedSectorspoilist.add(
                        it.copy(importance = Strings.lerp(maxTarget, minTarget, norm, minTarget))
                    )
                } else {
                    // No rawimportance → keep original importance
                    updatedSectorspoilist.add(it)
                }
            }
        }
        // An empty list skips ranking and marker selection.
        if (updatedSectorspoilist.isNotEmpty()) {
            updatedSectorspoilist = groupBySectorAndSort(updatedSectorspoilist)
        }

        return updatedSectorspoilist
    }

    /**
     * [Phase 3: groupBySectorAndSort]
     *
     * Groups [poiList] by [UniPoi.sectorIndex] in ascending sector order,
     * sorts each sector by importance and sets every POI's sectorRank to
     * its position within its sector, then selects the device markers.
     */
    private fun groupBySectorAndSort(poiList: ArrayList<UniPoi>): ArrayList<UniPoi> {
        // Sectors come out in ascending index order. Within each sector, the first poi by
        // ImportanceSorters.sorter gets sectorRank 0.
        val updatedPois =
            poiList.groupBy { it.sectorIndex }.toSortedMap().values.flatMap { sameSectorIndex ->
                sameSectorIndex.sortedWith(ImportanceSorters.sorter).mapIndexed { index, poi ->
                    poi.copy(sectorRank = index)
                }
            }.toCollection(ArrayList())

        return ArrayList(selectDeviceMarkers(updatedPois))
    }

    /**
     * [Phase 4: selectDeviceMarkers]
     *
     * Selects up to 1024 POIs as device markers, preferring those ranked
     * below 32 within their sector.
     * The result is returned as a new list with updated
     * [UniPoi.isDeviceSelected] flags.
     */
    private fun selectDeviceMarkers(
        updatedPois: ArrayList<UniPoi>): List<UniPoi> {
        // [Phase 4]
        // Orders POI indexes by the importance of the POIs they point to
        val indexSorter = Comparator<Int> { first, second ->
            ImportanceSorters.sorter.compare(updatedPois[first], updatedPois[second])
        }
        val deviceSelectedSet = run {
            // A rank below 32 means the poi is among the first 32 of its own sector.
            val importantIndexes = updatedPois.indices.filter {
                updatedPois[it].sectorRank < 32
            }
            val target = 1024
            // if more than target pois are important, don't allow lesser important to be shown on device
            // this avoids a flooding of device POI icons by many less important pois
            if (importantIndexes.size > target) {
                // This ranks across all sectors by importance, so the 1024 kept may leave some
                // sectors with fewer of their top 32.
                val sorted = importantIndexes.sortedWith(indexSorter)
                sorted.take(target).toHashSet()
            } else {
                // use all important, but complete target count with less important
                val importantSet = importantIndexes.toHashSet()
                // With 900 important pois, the 124 most important of the rest fill up to 1024. At
                // exactly 1024, none are added.
                val additional = target - importantIndexes.size
                val rest = if (additional > 0) {
                    val lessImportantIndexes = updatedPois.indices.filter {
                        updatedPois[it].sectorRank >= 32
                    }
                    lessImportantIndexes.sortedWith(indexSorter).take(additional).toHashSet()
                } else emptySet()
                importantSet + rest
            }
        }
        // The set holds positions in updatedPois, whose order is unchanged here, so each index
        // still points to the same poi.
        return updatedPois.mapIndexed { index, poi ->
            poi.copy(isDeviceSelected = index in deviceSelectedSet)
        }
    }


}
