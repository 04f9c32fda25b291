/*
 * Loads static-object rows for a batch of ids and joins alternate names in the repository's
 * language. An empty id list returns without querying.
 */
package catalog

import app.astro.UniStaticObjectData

internal suspend fun queryBodyRows(
    objectIds: List<ULong>,
    repository: BodyRepository
): List<UniStaticObjectData> {
    if (objectIds.isEmpty()) return emptyList()
    val idPlaceholders = objectIds.joinToString(", ") { "?" }
    val sql = """
                SELECT ${BodyRepository.bodySelectColumns(repository)}
                FROM bodies
                INNER JOIN staticObjects ON (bodies.FentavelID = staticObjects.FentavelID)
                LEFT JOIN name_alt ON name_alt.FentavelID = bodies.FentavelID AND name_alt.lang = ?
                WHERE bodies.FentavelID IN ($idPlaceholders)
                """.trimIndent()
    // The language comes first to match the placeholder in the join, then one id per IN
    // placeholder: ids [3, 7] give "?, ?" and args [language, "3", "7"].
    val filterArgs = arrayOf(repository.language) + objectIds.map { it.toString() }
    return BodyRepository.queryBodies(repository, sql, filterArgs)
}
