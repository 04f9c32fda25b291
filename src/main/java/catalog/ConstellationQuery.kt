/*
 * Builds constellation records from the constellations table in code order, and returns an empty
 * list when the table is absent. Each row's segments JSON is parsed once and split by
 * BodyRepository.parsePolylines into main and iau line sets.
 */
package catalog

import app.astro.UniConstellationData
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads constellation names, label positions and line segments from the
 * "constellations" table; empty when the table is missing.
 */
internal fun queryConstellations(repository: BodyRepository): List<UniConstellationData> {
    if (!repository.hasConstellationTable()) return emptyList()

    repository.database.rawQuery(
        """
        SELECT constellation, name, label_ra, label_dec, segments
        FROM constellations
        ORDER BY constellation
        """.trimIndent(),
        null
    ).use { cursor ->
        val result = mutableListOf<UniConstellationData>()
        while (cursor.moveToNext()) {
            // Rows lacking a code, name or segments are skipped, while the label columns are not
            // checked.
            if (cursor.isNull(0) || cursor.isNull(1) || cursor.isNull(4)) continue
            val constAbbr = cursor.getString(0)
            val name = cursor.getString(1)
            val labelRaMicroArcsec = cursor.getLong(2)
            val labelDecMicroArcsec = cursor.getLong(3)
            // Malformed segments JSON drops only that row instead of failing the whole query.
            val segmentsJson = try {
                JSONObject(cursor.getString(4))
            } catch (_: JSONException) {
                continue
            }
            result.add(
                UniConstellationData(
                    code          = constAbbr,
                    name          = name,
                    labelRa       = labelRaMicroArcsec,
                    labelDec      = labelDecMicroArcsec,
                    mainPolylines = BodyRepository.parsePolylines(segmentsJson, "main"),
                    iauPolylines  = BodyRepository.parsePolylines(segmentsJson, "iau"),
                )
            )
        }
        // Returning inside use closes the cursor.
        return result
    }
}
