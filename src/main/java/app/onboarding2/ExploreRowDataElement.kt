/*
 * Holds the values of one explore row: catalog id, object type and filter, name and a decomposed
 * timelapse.
 */
package app.onboarding2

import app.bodies.query.ObjectType
import app.bodies.query.ObjectTypeFilter
import app.explore.DecomposedTimelapse

/**
 * Equality and hashing come from all five properties.
 */
data class ExploreRowDataElement(
        val catalogId: Long,
        val objectType: ObjectType,
        val objectTypeFilter: ObjectTypeFilter,
        val name: String,
        val decomposedTimelapse: DecomposedTimelapse ) {
    override fun toString(): String {
        return "ExploreRowDataElement(CatalogID=$catalogId, objectType=$objectType, objectTypeFilter=$objectTypeFilter, name=$name, rankOrder=0, decomposedTimelapse=$decomposedTimelapse)"
    }
}
