/*
 * Finds bodies for a free-text query in two passes and then reloads every hit by id. The first
 * pass lets SQLite match the query, with spaces turned into wildcards, against names, catalogue
 * numbers with or without their prefixes, constellations and alternate names. The second pass
 * scans every alternate name in the repository's language in Kotlin, ignoring accents and word
 * order. The ids from both passes are merged, fetched again through BodyRepository.queryBodies in
 * chunks, and the combined list is sorted by name.
 */
package catalog

import app.astro.UniStaticObjectData

class BodySearch(val query: String, private val repository: BodyRepository) {
    fun search(): List<UniStaticObjectData> {
        // Example: 'M 31' becomes '%m%31%', which both the 'm' || messierID and 'm ' || messierID
        // forms match for a messierID of 31; any % or _ the user types also acts as a wildcard.
        val pattern = "%${query.lowercase().replace(" ", "%")}%"

        val selectSql = """
                SELECT ${BodyRepository.bodySelectColumns(repository)}
                FROM bodies
                LEFT OUTER JOIN staticObjects ON staticObjects.FentavelID = bodies.FentavelID
                LEFT JOIN name_alt ON name_alt.FentavelID = bodies.FentavelID AND name_alt.lang = ?
                WHERE bodies.name LIKE ?
                   OR staticObjects.messierID LIKE ?
                   OR ('m' || staticObjects.messierID) LIKE ?
                   OR ('m ' || staticObjects.messierID) LIKE ?
                   OR ('messier' || staticObjects.messierID) LIKE ?
                   OR ('messier ' || staticObjects.messierID) LIKE ?
                   OR staticObjects.constellation LIKE ?
                   OR staticObjects.ngcID LIKE ?
                   OR ('ngc' || staticObjects.ngcID) LIKE ?
                   OR ('ngc ' || staticObjects.ngcID) LIKE ?
                   OR staticObjects.icID LIKE ?
                   OR ('ic' || staticObjects.icID) LIKE ?
                   OR ('ic ' || staticObjects.icID) LIKE ?
                   OR staticObjects.barnardID LIKE ?
                   OR ('barnard' || staticObjects.barnardID) LIKE ?
                   OR ('barnard ' || staticObjects.barnardID) LIKE ?
                   OR staticObjects.caldwellID LIKE ?
                   OR ('caldwell' || staticObjects.caldwellID) LIKE ?
                   OR ('caldwell ' || staticObjects.caldwellID) LIKE ?
                   OR name_alt.name LIKE ?
                ORDER BY bodies.name
                """.trimIndent()

        // One language value for the name_alt join, then twenty copies of the pattern, one for
        // each LIKE in the order written.
        val selectArgs = arrayOf(
            repository.language,
            pattern, pattern, pattern, pattern, pattern, pattern,
            pattern, pattern, pattern, pattern, pattern, pattern,
            pattern, pattern, pattern, pattern, pattern, pattern, pattern, pattern,
        )

        val results = BodyRepository.queryBodies(repository, selectSql, selectArgs)
        // Ids are kept as strings because the alternate-name pass reads FentavelID with getString,
        // so both sets merge directly.
        val matchedIds = results.map { it.fentavelID.toString() }.toSet()

        // Accents are stripped on both sides, so 'andromède' matches a stored 'Andromede'; a blank
        // query leaves no keywords and skips this pass.
        val keywords = BodyRepository.stripAccents(query.lowercase())
            .split(" ")
            .filter { it.isNotEmpty() }

        val matchedAltIds = mutableSetOf<String>()
        if (keywords.isNotEmpty()) {
            repository.database.rawQuery(
                "SELECT FentavelID, name FROM name_alt WHERE lang = ?",
                arrayOf(repository.language)
            ).use { nameCursor ->
                while (nameCursor.moveToNext()) {
                    val altId = nameCursor.getString(0)
                    val name = BodyRepository.stripAccents(nameCursor.getString(1).lowercase())

                    // Check that ALL keywords appear as substrings of the alternate name
                    val allKeywordsMatch = keywords.all { keyword ->
                        name.contains(keyword)
                    }

                    if (allKeywordsMatch) {
                        matchedAltIds.add(altId)
                    }
                }
            }
        }

        // Merge with main match results
        val allIds = matchedAltIds + matchedIds

        // Nothing matched in either pass, so results is empty here as well.
        if (allIds.isEmpty()) {
            return results
        }

        // At most 998 ids per query, so with the language the bound arguments stay within
        // SQLite's limit of 999. Each chunk comes back sorted by name, so the joined list is
        // sorted again.
        val repoResults = allIds.chunked(998).flatMap { ids ->
            // Create the correct number of placeholders
            val placeholders = Array(ids.size) { "?" }.joinToString(",")
            // The outer join also admits bodies with no staticObjects row, so moving bodies found
            // by name are returned with their staticObjects columns null in the cursor.
            val sql = """
                    SELECT ${BodyRepository.bodySelectColumns(repository)}
                    FROM bodies
                    LEFT OUTER JOIN staticObjects ON staticObjects.FentavelID = bodies.FentavelID
                    LEFT JOIN name_alt ON name_alt.FentavelID = bodies.FentavelID AND name_alt.lang = ?
                    WHERE bodies.FentavelID IN ($placeholders)
                    ORDER BY bodies.name
                """.trimIndent()

            val args = mutableListOf<String>()
            args.add(repository.language)
            args.addAll(ids)

            BodyRepository.queryBodies(repository, sql, args.toTypedArray())
        }.sortedBy { it.name }
        // A body can appear more than once when name_alt holds several of its names in this
        // language; BodyRepository.search keeps one row per id.
        return repoResults
    }
}
