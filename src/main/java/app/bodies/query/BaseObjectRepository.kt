/*
 * Serves body lookups from a fixed in-memory catalogue rather than a database. Id lookups go
 * through CelestialCatalog.filterCatalogSubsetB, while the two text searches start from hard-coded
 * lists of catalogue entries and convert each one to FentavelSearchObjectInfo. The remaining
 * queries return null, zero or an empty list. The class is open, so a subclass can switch to
 * another catalogue subset and other fixed lists and still inherit the empty queries.
 */
package app.bodies.query

import app.onboarding2.CelestialCatalog

open class BaseObjectRepository : BodyDao {
    override fun getBodyInfo(bodyId: Long, lang: String): SearchObjectItem? {
        // firstOrNull gives null when the subset has no entry for the id; a non-null entry that is
        // not a SearchObjectItem would make the cast throw.
        return CelestialCatalog.filterCatalogSubsetB(listOf(bodyId)).firstOrNull() as SearchObjectItem?
    }

    override suspend fun getBodyByName(bodyId: Long, owner: Long, name: String): List<BodyDetail> {
        return emptyList()
    }

    override fun getBodyWithDistance(bodyId: Long, lang: String): BodyDetail? {
        return null
    }

    override fun searchBodies(someText: String, owner: String, language: String): List<FentavelSearchObjectInfo> {
        // Strips percent signs from both ends and turns inner ones into spaces, so "%m%31%"
        // becomes "m 31". Input made only of percent signs becomes the empty string, which every
        // field contains, so all five entries pass the filter.
        val query = someText.trim('%').replace("%", " ")
        return listOf(
            CelestialCatalog.DUMBBELL_NEBULA,
            CelestialCatalog.WHIRLPOOL_GALAXY,
            CelestialCatalog.JUPITER,
            CelestialCatalog.HERCULES_CLUSTER,
            CelestialCatalog.LEONARD_COMET
        )
            // Keep entries whose name, catalogue ids or display name contain the text
            .filter {
                // A null name or catalogue id counts as no match, and case is ignored.
                it.name?.contains(query, true) == true ||
                    it.messierId?.contains(query, true) == true ||
                    it.ngcId?.contains(query, true) == true ||
                    it.icId?.contains(query, true) == true ||
                    it.barnardId?.contains(query, true) == true ||
                    it.caldwellId?.contains(query, true) == true ||
                    it.displayName.contains(query, true)
            }
            .map {
                // No alternate name is carried over, and the entry's rank fills timeDependency.
                FentavelSearchObjectInfo(
                    fentavelId = it.id,
                    objectType = it.typeIndex,
                    name = it.name,
                    nameAlt = null,
                    timeDependency = it.rank,
                    messierId = it.messierId,
                    ngcId = it.ngcId,
                    icId = it.icId,
                    barnardId = it.barnardId,
                    caldwellId = it.caldwellId,
                    constellation = it.constellation,
                    distance = it.distance
                )
            }
    }

    override fun getBodiesByIds(ids: LongArray) =
        CelestialCatalog.filterCatalogSubsetB(ids.toList())

    override fun countBodiesByType(bodyTypeId: Long): Int {
        return 0
    }

    override fun getBodiesByType(bodyTypeId: Long): List<ObjectPositionInfo> {
        return emptyList()
    }

    /**
     * The catalogue is queried with null, so the result is the same for any searchText.
     */
    override suspend fun findBodyByText(searchText: String) =
        CelestialCatalog.filterCatalogSubsetB(null)

    /**
     * Returns the same three converted entries, in this order, whatever searchText is.
     */
    override suspend fun searchBodiesByName(
        searchText: String
    ) = listOf(
        CelestialCatalog.DUMBBELL_NEBULA,
        CelestialCatalog.WHIRLPOOL_GALAXY,
        CelestialCatalog.HERCULES_CLUSTER
    ).map {
            FentavelSearchObjectInfo(
                fentavelId = it.id,
                objectType = it.typeIndex,
                name = it.name,
                nameAlt = null,
                timeDependency = it.rank,
                messierId = it.messierId,
                ngcId = it.ngcId,
                icId = it.icId,
                barnardId = it.barnardId,
                caldwellId = it.caldwellId,
                constellation = it.constellation,
                distance = it.distance
            )
    }

    override fun getBodiesInRange(
        centerX: Long,
        centerY: Long,
        radius: Long
    ): List<BodyDetail> {
        return emptyList()
    }

    override fun getBodiesInRadius(
        centerX: Long,
        centerY: Long,
        radius: Long
    ): List<PhasesInfo> {
        return emptyList()
    }

    override fun getBodiesWithin(
        centerX: Long,
        centerY: Long,
        radius: Long
    ): List<ObjectPositionInfo> {
        return emptyList()
    }
}
