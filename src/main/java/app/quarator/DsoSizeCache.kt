package app.quarator

import android.content.Context
import app.astro.ObjectType
import app.astro.UniStaticObjectData
import app.filelog.AppLogger
import app.filelog.LogCategory
import kotlinx.serialization.json.Json

/**
 * Caches deep sky object sizes loaded from the JSON asset and from static object data.
 */
class DsoSizeCache(private val context: Context) {

    val objectSizes = mutableMapOf<ULong, DsoSize>()

    // Indexed lookups (populated by loadSizesFromAssets)
    val sizesById = mutableMapOf<ULong, DsoSize>()
    val messierSizes = mutableMapOf<Int, DsoSize>()
    val namedSizes = mutableMapOf<String, DsoSize>()

    var sizeMode: DsoSizeMode = DsoSizeMode.RANDOM

    var fullCount = 0
    var majorOnlyCount = 0
    var partialCount = 0
    var unusedCounter = 0

    private val lock = Any() // guards objectSizes and the index maps

    // Size lookups since the last consumeStats(): database, JSON by id, JSON by Messier number, random.
    private val lookupStats = IntArray(4)

    /**
     * The size of a deep-sky object (ObjectType ordinals 5..13; null for other types): its database
     * size, else in MAPPED mode its JSON size by id, then by Messier number, else a seeded random size.
     */
    fun sizeFor(id: ULong, messierID: Int, objectType: ObjectType): DsoSize? {
        if (objectType.ordinal !in 5..13) return null
        synchronized(lock) {
            objectSizes[id]?.let { lookupStats[0]++; return it }
            if (sizeMode == DsoSizeMode.MAPPED) {
                sizesById[id]?.let { lookupStats[1]++; return it }
                if (messierID > 0) messierSizes[messierID]?.let { lookupStats[2]++; return it }
            }
            lookupStats[3]++
            return randomDsoSize(id.toLong(), objectType)
        }
    }

    /** The lookup counts since the last call (database, JSON by id, JSON by Messier number, random); they restart at 0. */
    fun consumeStats(): IntArray = synchronized(lock) {
        lookupStats.copyOf().also { lookupStats.fill(0) }
    }

    /** Load exact DSO sizes from assets/skymap/dso_sizes.json, indexed by object ID, Messier number and NGC/IC name. */
    fun loadSizesFromAssets() {
        synchronized(lock) {
        val text = try {
            context.assets.open("skymap/dso_sizes.json").bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            AppLogger.instance.logWarning(
                "dso_sizes.json not found in assets",
                LogCategory.APP_QUARATOR_DSO
            )
            // The return exits the lock and leaves the existing indexes untouched.
            return
        }
        try {
            val jsonFormat = Json { ignoreUnknownKeys = true }
            // Decoding happens before the maps are cleared, so a malformed file leaves the
            // previous indexes in place.
            val mapping = jsonFormat.decodeFromString<DSOSizeMapping>(text)

            // Clear old data before reload
            sizesById.clear()
            messierSizes.clear()
            namedSizes.clear()

            // Index by object ID
            mapping.byObjectId?.forEach { (id, entry) ->
                // A repeated ID keeps the last entry.
                sizesById[id] = DsoSize(
                    entry.major.toFloat(),
                    entry.minor.toFloat(),
                    entry.angle.toFloat()
                )
            }

            // Index Messier entries
            mapping.messier?.forEach { (key, entry) ->
                val num = key.toIntOrNull() ?: return@forEach
                // Keys that do not parse as an Int are skipped.
                messierSizes[num] = DsoSize(entry.major.toFloat(), entry.minor.toFloat(), entry.angle.toFloat())
            }

            // Index NGC entries
            mapping.ngc.forEach { (key, entry) ->
                namedSizes["NGC$key"] = DsoSize(entry.major.toFloat(), entry.minor.toFloat(), entry.angle.toFloat())
            }

            // Index IC entries
            mapping.ic.forEach { (key, entry) ->
                namedSizes["IC$key"] = DsoSize(entry.major.toFloat(), entry.minor.toFloat(), entry.angle.toFloat())
            }

            AppLogger.instance.logInfo(
                "Loaded ${sizesById.size} ObjectID entries, " +
                "${messierSizes.size} Messier entries",
                LogCategory.APP_QUARATOR_DSO
            )
        } catch (e: Exception) {
            AppLogger.instance.logError(
                "Failed to load JSON: ${e.message}", e,
                LogCategory.APP_QUARATOR_DSO
            )
        }
        }
    }

    /**
     * Populates objectSizes from the axis and position angle values stored on the
     * deep sky static objects. Objects without a major axis are skipped.
     */
    fun populateFromObjects(objects: List<UniStaticObjectData>) {
        synchronized(lock) {
            var newFull = 0
            var newMajorOnly = 0
            var newPartial = 0

            // Build the new map first, then swap it into objectSizes
            val newSizes = HashMap<ULong, DsoSize>(objects.size)

            for (obj in objects) {
                // ObjectType ordinals 5..13 are the deep sky types
                val isDsoType = when (obj.objectType.ordinal) {
                    // The match is by ordinal, so reordering ObjectType changes which objects
                    // count as deep sky. randomDsoSize keys its ranges the same way.
                    5, 6, 7, 8, 9, 10, 11, 12, 13 -> true
                    else -> false
                }
                if (isDsoType) {
                    val hasDbSizes = obj.majorAxis != null

                    if (hasDbSizes) {
                        // The stored axis is divided by 100 and then by 60, so a value of 1200
                        // becomes 0.2.
                        val major = (obj.majorAxis!!.toDouble() / 100.0 / 60.0).toFloat()
                        val minor = if (obj.minorAxis != null) {
                            (obj.minorAxis!!.toDouble() / 100.0 / 60.0).toFloat()
                        } else {
                            // With no minor axis the shape is drawn round, since minor equals
                            // major.
                            major // fallback to major if minor missing
                        }
                        // The position angle is divided by 100, so 4500 becomes 45; a missing
                        // angle counts as 0.
                        val angle = obj.positionAngle?.toDouble()?.div(100.0)?.toFloat() ?: 0f

                        newSizes[obj.fentavelID] = DsoSize(major, minor, angle)

                        when {
                            // Both minor axis and angle present counts as full, neither as
                            // majorOnly, and exactly one as partial.
                            obj.minorAxis != null && obj.positionAngle != null -> newFull++
                            obj.minorAxis == null && obj.positionAngle == null -> newMajorOnly++
                            else -> newPartial++
                        }
                    }
                }
            }

            // Swap under lock so readers never see a partially filled map
            objectSizes.clear()
            objectSizes.putAll(newSizes)

            // Diagnostic summary
            val sampleStrings = newSizes.entries.take(5).joinToString(" | ") { (id, size) ->
                "id=$id M:${String.format("%.1f", size.majorAxis)} m:${String.format("%.1f", size.minorAxis)} pa:${String.format("%.1f", size.positionAngle)}"
            }
            AppLogger.instance.logInfo(
                "DSO sizes populated from DB: ${newSizes.size} entries (full=$newFull, majorOnly=$newMajorOnly, partial=$newPartial) out of ${objects.size} static objects",
                LogCategory.APP_QUARATOR_DSO
            )
            if (sampleStrings.isNotEmpty()) {
                AppLogger.instance.logInfo(
                    "DSO size samples: $sampleStrings",
                    LogCategory.APP_QUARATOR_DSO
                )
            }
        }
    }

    companion object {
        /**
         * Deterministic random DSO size. Seeded so the same seed and type always
         * give the same size.
         */
        fun randomDsoSize(seed: Long, objectType: ObjectType): DsoSize {
            val rng = XorShiftRandom()
            // Only the seed sets the state, so a given seed always yields the same three draws.
            // Changing the draw order below changes the result for every seed.
            rng.state = seed
            val (minMax, elongation) = when (objectType.ordinal) {
                // Per-type [min, max] major size + elongation ratio [lo, 1.0], keyed by ObjectType ordinal
                5      -> Pair(1f to 60f, 0.3f..1f)
                6      -> Pair(0.1f to 5f, 0.7f..1f)
                7      -> Pair(5f to 60f, 0.7f..1f)
                // Ordinals 8 and 12 share one range.
                8, 12  -> Pair(10f to 120f, 0.4f..1f)
                9      -> Pair(3f to 30f, 0.85f..1f)
                10     -> Pair(5f to 200f, 0.6f..1f)
                11     -> Pair(5f to 30f, 0.5f..1f)
                13     -> Pair(0.1f to 0.5f, 0.9f..1f)
                else   -> Pair(2f to 20f, 0.6f..1f)
            }
            val major = rng.nextFloatInRange(minMax.first, minMax.second)
            // Minor is major times a ratio drawn from the elongation range, so 20 with a ratio of
            // 0.5 gives 10.
            val minor = major * rng.nextFloatInRange(elongation.start, elongation.endInclusive)
            val angle = rng.nextFloatInRange(0f, 180f)
            return DsoSize(major, minor, angle)
        }
    }
}
