/*
 * Points the parent repository at a different catalogue set. Id lookups go through
 * filterCatalogSubsetA and the text searches use their own fixed entry lists, while the other
 * queries keep the inherited empty or null results. Search results are converted to
 * FentavelSearchObjectInfo field for field, in the same way as in the parent.
 */
package app.bodies.query

import app.onboarding2.CelestialCatalog

class ObjectSearchRepository : BaseObjectRepository() {
    override fun getBodyInfo(bodyId: Long, lang: String): SearchObjectItem? {
        // Returns null when the subset has no entry for the id; a non-null entry of another type
        // would make the cast throw.
        return CelestialCatalog.filterCatalogSubsetA(listOf(bodyId)).firstOrNull() as SearchObjectItem?
    }

    override fun searchBodies(someText: String, owner: String, language: String): List<FentavelSearchObjectInfo> {
        // For example, "%orion%" becomes "orion". A query made only of percent signs becomes empty
        // and keeps all four entries, since every string contains the empty string.
        val query = someText.trim('%').replace("%", " ")
        return listOf(
            CelestialCatalog.MOON,
            CelestialCatalog.JUPITER,
            CelestialCatalog.GREAT_ORION_NEBULA,
            CelestialCatalog.LAGOON_NEBULA
        )
            // Keep entries whose name, catalogue ids or display name contain the text
            .filter {
                // A null name or id counts as no match, and case is ignored.
                it.name?.contains(query, true) == true ||
                    it.messierId?.contains(query, true) == true ||
                    it.ngcId?.contains(query, true) == true ||
                    it.icId?.contains(query, true) == true ||
                    it.barnardId?.contains(query, true) == true ||
                    it.caldwellId?.contains(query, true) == true ||
                    it.displayName.contains(query, true)
            }
            .map {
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
        CelestialCatalog.filterCatalogSubsetA(ids.toList())

    override suspend fun findBodyByText(searchText: String) =
        CelestialCatalog.filterCatalogSubsetA(null)

    override suspend fun searchBodiesByName(
        searchText: String
    ) = listOf(CelestialCatalog.GREAT_ORION_NEBULA, CelestialCatalog.LAGOON_NEBULA).map {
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
