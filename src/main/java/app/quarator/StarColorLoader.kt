/*
 * Reads per-object hex colors from the bundled SQLite catalog and exposes them in colorsById,
 * keyed by unsigned object ID. loadStarColors copies the catalog from assets into the app's
 * database directory when it is missing. It then reads every non-empty colorHex row into
 * databaseColors and has rebuildColorMap derive colorsById from that map according to colorMode.
 * Loading runs under lock, and after a success the loaded flag makes later calls return early. A
 * failure leaves the flag false, so a later call tries again.
 */
package app.quarator

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.astro.ObjectType
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import java.io.FileOutputStream

/**
 * Loads and caches star colors from the catalog database.
 */
class StarColorLoader(
    private val context: Context
) {

    /**
     * With this value, rebuildColorMap takes the DATABASE branch and copies the normalized catalog
     * colors unchanged.
     */
    private val colorMode = StarColorMode.DATABASE
    /**
     * This map is empty until a load succeeds, and rebuildColorMap replaces its contents in full.
     * It is filled inside the lock but can be read without it.
     */
    val colorsById = mutableMapOf<ULong, String>()
    /**
     * Holds the catalog colors after normalizeHex, and is the source both color modes derive from.
     */
    private val databaseColors = mutableMapOf<ULong, String>()
    private var loaded = false
    private val lock = Any()
    private var forceReload = false
    
    // Color palette by object type
    private val spectralPalette = mapOf(
        ObjectType.GALAXY to "#E8D5A8",
        ObjectType.PLANETARY_NEBULA to "#6ADBD0",
        ObjectType.EMISSION_NEBULA to "#E86A78",
        ObjectType.SUPERNOVA_REMNANT to "#C97BE8",
        ObjectType.REFLECTION_NEBULA to "#7FA8FF",
        ObjectType.DIFFUSE_NEBULA to "#D98CB3",
        ObjectType.OPEN_CLUSTER to "#FFE3B8",
        ObjectType.GLOBULAR_CLUSTER to "#FFD9A0"
    )

    /**
     * Normalize a hex color string to an uppercase, #-prefixed form.
     */
    private fun normalizeHex(hexColor: String): String {
        // For example, " 0xff8800 " is trimmed, loses its prefix and becomes "#FF8800", and "#abc"
        // becomes "#ABC". Neither length nor digits are checked.
        var hex = hexColor.trim()
        if (hex.lowercase().startsWith("0x")) hex = hex.substring(2)
        if (hex.startsWith("#")) hex = hex.substring(1)
        return "#${hex.uppercase()}"
    }

    private fun rebuildColorMap() {
        // The map is cleared first, so IDs no longer in databaseColors do not keep old colors.
        colorsById.clear()
        when (colorMode) {
            StarColorMode.DATABASE -> {
                colorsById.putAll(databaseColors)
                MapHelpers.logDebug("Using database colors (exact)", LogCategory.AppQuaratorDso)
            }
            StarColorMode.SPECTRAL -> {
                val spectralCounts = mutableMapOf<BearingResult, Int>()
                for ((starId, hexColor) in databaseColors) {
                    // Parse the hex color to approximate spectral class
                    var hex = hexColor.trim().lowercase()
                    if (hex.startsWith("0x")) hex = hex.substring(2)
                    if (hex.startsWith("#")) hex = hex.substring(1)
                    
                    // Only six-character strings are parsed. Any other length, or a non-hex
                    // character, gives null, and the star falls back to class G.
                    val rgb = if (hex.length == 6) {
                        hex.toLongOrNull(16)?.let { Triple(
                            ((it shr 16) and 0xFFL).toInt(),
                            ((it shr 8) and 0xFFL).toInt(),
                            (it and 0xFFL).toInt()
                        )}
                    } else null
                    
                    // Simple classification based on color
                    val starType = if (rgb != null) {
                        // This is blue minus red, each scaled to 0..1. For example, #9BB0FF gives
                        // 255/255 − 155/255 ≈ 0.39, which is at least 0.15, so the star is class
                        // O. #FFCC6F gives 111/255 − 1 ≈ −0.56, which is below −0.15, so it is
                        // class M.
                        val redBlue = (rgb.third.toFloat() / 255f) - (rgb.first.toFloat() / 255f)
                        // Thresholds are tested from highest to lowest, so the first match gives
                        // bands of the form [threshold, previous threshold).
                        when {
                            redBlue >= 0.15f -> BearingResult.O
                            redBlue >= 0.08f -> BearingResult.B
                            redBlue >= 0.02f -> BearingResult.A
                            redBlue >= -0.02f -> BearingResult.F
                            redBlue >= -0.08f -> BearingResult.G
                            redBlue >= -0.15f -> BearingResult.K
                            else -> BearingResult.M
                        }
                    } else {
                        BearingResult.G
                    }
                    
                    // In this mode the star's own catalog color is replaced by the class color.
                    val hexForType = starType.colorHex
                    colorsById[starId] = hexForType
                    
                    spectralCounts[starType] = (spectralCounts[starType] ?: 0) + 1
                }
                
                MapHelpers.logDebug("Using spectral classification:", LogCategory.AppQuaratorDso)
                // Classes are logged in enum order. Classes with no stars have no entry in
                // spectralCounts and are skipped.
                BearingResult.entries.forEach { type ->
                    spectralCounts[type]?.let { count ->
                        if (count > 0) {
                            MapHelpers.logDebug("  ${type.label}: $count stars", LogCategory.AppQuaratorDso)
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Copy catalog.db from assets to the app's database directory if it doesn't exist.
     */
    private fun copyCatalogDatabase(): String? {
        // An existing file is returned as it is. The asset is copied only when no file exists.
        val destFile = context.getDatabasePath("catalog.db")
        if (destFile.exists()) return destFile.absolutePath
        
        return try {
            destFile.parentFile?.mkdirs()
            context.assets.open("catalog.db").use { input ->
                FileOutputStream(destFile).use { output ->
                    input.copyTo(output)
                }
            }
            destFile.absolutePath
        } catch (e: Exception) {
            // Deletes a partly written file, so the exists check above will not accept it on a
            // later call.
            destFile.delete()
            MapHelpers.logErrorMessage("Failed to copy catalog.db: ${e.message}", LogCategory.AppQuaratorDso)
            null
        }
    }

    /**
     * Load star colors from the catalog.db staticObjects table.
     */
    fun loadStarColors() {
        synchronized(lock) {
            // The check sits inside the lock, so concurrent callers load at most once.
            if (loaded) {
                MapHelpers.logDebug("Star colors already loaded", LogCategory.AppQuaratorDso)
                return
            }
            
            val dbPath = copyCatalogDatabase()
            if (dbPath == null) {
                MapHelpers.logWarning("catalog.db not found in assets", LogCategory.AppQuaratorDso)
                // Returns without setting loaded, so the next call tries the copy again.
                return
            }
            
            try {
                // The database is opened read-only, and the catalog is never written here.
                val db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY)
                db.use { database ->
                    val cursor = database.rawQuery(
                        "SELECT FentavelID, colorHex FROM staticObjects WHERE colorHex IS NOT NULL AND colorHex != ''",
                        null
                    )
                    
                    cursor.use {
                        // These calls throw if either column is missing, and the outer catch logs
                        // it.
                        val idIndex = it.getColumnIndexOrThrow("FentavelID")
                        val colorIndex = it.getColumnIndexOrThrow("colorHex")
                        
                        while (it.moveToNext()) {
                            // SQLite returns the ID as a signed long. toULong keeps its bits, so a
                            // negative ID becomes a large unsigned key.
                            val objectId = it.getLong(idIndex)
                            val hexColor = it.getString(colorIndex)
                            // A later row with the same ID overwrites the earlier one.
                            databaseColors[objectId.toULong()] = normalizeHex(hexColor)
                        }
                    }
                    
                    // loaded is set only after the rebuild. An exception before this point leaves
                    // it false and keeps whatever databaseColors already holds, and a retry
                    // overwrites the IDs it reads again.
                    rebuildColorMap()
                    loaded = true
                    MapHelpers.logInfo(
                        AppLogger.instance,
                        "Loaded ${databaseColors.size} star colors from database, mode: ${colorMode.label}",
                        LogCategory.AppQuaratorDso
                    )
                }
            } catch (e: Exception) {
                // Errors are only logged. The caller gets no exception, and loaded stays false.
                MapHelpers.logErrorMessage("Failed to load star colors: ${e.message}", LogCategory.AppQuaratorDso)
            }
        }
    }

    /**
     * Sets the force-reload flag.
     */
    fun setForceReload(forceReload: Boolean) {
        this@StarColorLoader.forceReload = forceReload
    }

}
