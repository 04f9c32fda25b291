/*
 * Manages the bundled sky-object SQLite database and a separate picture database, opening each
 * lazily through Room and answering body, position, name and search queries through `uniDao`.
 * Every query first calls `getDatabase`, which either returns a new `UniAlphaFakeDatabase` or
 * `UniFakeDatabase`, or returns the cached Room instance. When `isDatabaseValid` rejects the file
 * on disk, `getDatabase` first overwrites it from the asset. `copyDatabaseFromAssets` checks the
 * copy's SHA-1 and stores `DB_VERSION` 82 on a match, and `isDatabaseValid` requires that value
 * later. The synchronized methods share the instance's monitor, so copying, validating and
 * building are serialized.
 */
package app.bodies.query

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import androidx.preference.PreferenceManager
import androidx.room.Room
import app.catalog.components.DispatchLambda
import app.dispatch2.TaggedComparator
import app.discovery.TelescopeModel
import app.location2.NetworkTimeSync
import app.location2.LocationProviderBase
import app.util.Angle
import app.util.FileHashes
import com.fentavel.valrevik.datamodel.ObjectsPictureDatabase
import com.fentavel.valrevik.datamodel.UniAlphaFakeDatabase
import com.fentavel.valrevik.datamodel.UniFakeDatabase
import com.fentavel.valrevik.datamodel.UniDatabase
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import mivelor.AppContext

class SkyDatabaseManager(val context: Context) {

    /**
     * Starts with placeholder values; callers see only the read-only `state` view.
     */
    val _state = MutableStateFlow(ObjectPicture(-1L, null, null, -1, false))
    val state = _state.asStateFlow()

    // State management
    var uniDatabase: UniDatabase? = null
    /**
     * Built on the first `getPictureDatabase` call and reused after that; `uniDatabase` above is
     * cached the same way by `getDatabase`.
     */
    var objectsPictureDatabase: ObjectsPictureDatabase? = null
    /**
     * Counts recursive recopies inside `copyDatabaseFromAssets`. It lives on the instance, so it
     * carries over between calls until a match or the tenth retry resets it.
     */
    var checksumRetries = 0

    /**
     * Every accessor below reads the one `holder`, which is built from the constructor reference.
     */
    companion object {
        // Shared instance holder
        val holder = LocationProviderBase(::SkyDatabaseManager)

        /** The holder under the name that most of its callers use. */
        @JvmField
        val sharedLock = holder

        /** The manager that the Application's start created. */
        @JvmStatic
        fun getInstance(): SkyDatabaseManager = holder.requireValue()

        /** The manager once the start created it, else null. */
        val lock: SkyDatabaseManager?
            get() = holder.current

        /**
         * Java callers see this as `requireInstance()`; it behaves the same as `getInstance()`.
         */
        @get:JvmName("requireInstance")
        val instance: SkyDatabaseManager
            get() = holder.requireValue()
        /**
         * Read once when the companion initializes, so a later locale change is not picked up;
         * every text query passes it to the DAO.
         */
        val defaultLanguage = Locale.getDefault().language ?: "en"
    }

    /**
     * When `isTargetMode` is true, the lookup goes to a database from `getDatabase` instead of the
     * Room file.
     */
    fun getObjectDetails(
        bodyId: Long,
        bodyType: Int = -1,
        isTargetMode: Boolean = false,
        telescopeModel: TelescopeModel = TelescopeModel.UNKNOW
    ): CelestialBody? {
        val dao = getDatabase(isTargetMode, telescopeModel).uniDao
        // A negative `bodyType` means the type is unknown, so it is fetched first; for example -1
        // with the DAO returning 1 leads to `getBodyWithDistance`.
        val actualBodyType = if (bodyType < 0) {
            dao.countBodiesByType(bodyId)
        } else {
            bodyType
        }
        // Types other than 0, 1 and 2 yield a placeholder body with NaN coordinates; a body that the
        // database lacks gives null.
        return when (actualBodyType) {
            0 -> dao.getBodyInfo(bodyId, defaultLanguage)
            1, 2 -> dao.getBodyWithDistance(bodyId, defaultLanguage)
            else -> CelestialBody(bodyId,14,"","",actualBodyType, Angle(Float.NaN), Angle(Float.NaN), -1)
        }
    }

    /**
     * Type 0 returns the DAO rows unchanged, and any type other than 0, 1 or 2 returns an empty
     * list. For types 1 and 2 the result is a single interpolated position at the current time, or
     * the zero or one raw row when fewer than two are found.
     */
    fun getInterpolatedPositions(bodyId: Long, positionType: Int): ArrayList<ObjectPositionInfo?> {
        val dao = getDatabase(false, TelescopeModel.UNKNOW).uniDao
        val positions = ArrayList<ObjectPositionInfo?>()

        when (positionType) {
            0 -> positions.addAll(dao.getBodiesByType(bodyId))
            1, 2 -> {
                // Throws if the `NetworkTimeSync` instance has not been set.
                val currentTime = NetworkTimeSync.STATE.getInstance()!!.currentSeconds()
                // The third argument is 900 for body 811222 and 43200 for every other body.
                val rawPositions = dao.getBodiesWithin(
                    bodyId,
                    currentTime,
                    if (bodyId == 811222L) 900L else 43200L
                )                
                // With more than two rows, only the latest row before now is kept, at index 0,
                // followed by every row at or after now in DAO order. Two or fewer rows are used
                // as they are.
                if (rawPositions.size > 2) {
                    var closestPastPosition: ObjectPositionInfo? = null
                    
                    for (position in rawPositions) {
                        when {
                            position!!.date < currentTime -> {
                                if (closestPastPosition == null || 
                                    closestPastPosition.date < position.date) {
                                    closestPastPosition = position
                                }
                            }
                            else -> positions.add(position)
                        }
                    }
                    
                    closestPastPosition?.let { positions.add(0, it) }
                } else {
                    positions.addAll(rawPositions)
                }

                // Interpolates linearly between the first two entries, whatever their order in
                // time.
                if (positions.size >= 2) {
                    val ra1 = positions[0]!!.ra
                    val ra2 = positions[1]!!.ra
                    val dec1 = positions[0]!!.dec
                    val dec2 = positions[1]!!.dec
                    val dist1 = positions[0]!!.distanceValue.value
                    val dist2 = positions[1]!!.distanceValue.value

                    // Handles the wrap past 360. For example, `ra1`=350 and `ra2`=10 differ by
                    // 340, which is more than 20, so `ra2` becomes 370. At factor 0.5 that gives
                    // 360, which `% 360` turns into 0.
                    val (adjustedRa1, adjustedRa2) = when {
                        ra1.value - ra2.value > 360f - (ra1.value - ra2.value) -> ra1.value to ra2.value + 360f
                        ra2.value - ra1.value > 360f - (ra2.value - ra1.value) -> ra1.value + 360f to ra2.value
                        else -> ra1.value to ra2.value
                    }
                    
                    // For example, dates 1000 and 1900 with now at 1300 give 300/900 ≈ 0.33. When
                    // no past row exists, now precedes `positions[0]`, the factor is negative and
                    // the result is extrapolated.
                    val interpolationFactor = (currentTime - positions[0]!!.date).toDouble() / 
                        (positions[1]!!.date - positions[0]!!.date)

                    // The list is replaced by one entry dated `currentTime`.
                    positions.clear()
                    positions.add(
                        ObjectPositionInfo(
                            Angle((((adjustedRa1 * (1 - interpolationFactor) + adjustedRa2 * interpolationFactor) 
                                   % 360.0f).toFloat())),
                            Angle((dec2.value * interpolationFactor + dec1.value * (1 - interpolationFactor)).toFloat()),
                            currentTime,
                            Distance(dist1 * (1 - interpolationFactor) + dist2 * interpolationFactor)
                        )
                    )
                }
            }
        }
        return positions
    }

    suspend fun getAllNames(includeAsteroids: Boolean, telescopeModel: TelescopeModel): List<SearchObjectItem?> {
        val dao = getDatabase(includeAsteroids, telescopeModel).uniDao
        return dao.findBodyByText(defaultLanguage).also { names ->
           names.size
        }
    }

    /**
     * Deletes any existing file and creates missing parent folders, then streams asset "a" in 8 KB
     * chunks.
     */
    @Synchronized
    fun copyDatabaseFromAssets(context: Context, destinationPath: String) {
        File(destinationPath).apply {
            if (exists()) delete()
            parentFile?.takeIf { !it.exists() }?.mkdirs()
        }

        context.assets.open("a").use { inputStream ->
            FileOutputStream(destinationPath).use { outputStream ->
                val buffer = ByteArray(8192)
                var bytesRead: Int
                // `read` returns -1 at the end of the stream, which ends the loop.
                while (inputStream.read(buffer).also { bytesRead = it } > 0) {
                    outputStream.write(buffer, 0, bytesRead)
                }
                outputStream.flush()
            }
        }

        val actualChecksum = FileHashes.sha1(destinationPath)
        File(destinationPath).length()
        val expectedChecksum = "cbfe50c07ba02d9bd414e4c07be59d38025ebac5"

        // On a mismatch, the copy is redone recursively while fewer than 10 retries have run. The
        // counter is reset when a checksum matches or the retries run out.
        if (actualChecksum != expectedChecksum) {
            val checksumError = Throwable("checksum request : $expectedChecksum, get : $actualChecksum")
            AppContext.getCrashlytics()?.recordException(checksumError) // Record non-fatal error in Firebase        
            if (checksumRetries < 10) {
                checksumRetries++
                copyDatabaseFromAssets(context, destinationPath)
            } else {
                checksumRetries = 0
            }
        } else {
            checksumRetries = 0
            // `isDatabaseValid` accepts a file only when this stored value is 82, and it is
            // written only after a matching checksum.
            val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
            editor.putInt("DB_VERSION", 82)
            editor.commit()
            editor.apply()
        }
    }

    /**
     * Calls with `includeAsteroids` true get a new, uncached object on every call and never touch
     * the file.
     */
    @Synchronized
    fun getDatabase(includeAsteroids: Boolean, telescopeModel: TelescopeModel): UniDatabase {
        if (includeAsteroids) return when (telescopeModel) {
            TelescopeModel.ODYSSEY, TelescopeModel.ODYSSEY_PRO -> UniAlphaFakeDatabase()
            else -> UniFakeDatabase()
        }

        uniDatabase?.let { return it }

        val dbPath = context.getDatabasePath("a").absolutePath
        // A rejected or missing file is replaced before Room opens it.
        if (!isDatabaseValid(context, dbPath)) {
            copyDatabaseFromAssets(context, dbPath)
            var isValid = false
            var recopied = false
            // This loop exits after a read-write open succeeds, or throws. The file is copied again
            // once, only for SQLite errors.
            while (!isValid) {
                try {
                    // A successful read-write open sets the SQLite user version to 0 before Room
                    // is built over the file.
                    val db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE)
                    db.version = 0
                    db.close()
                    isValid = true
                } catch (e: Exception) {
                    e.localizedMessage
                    if (e !is SQLiteException || recopied) throw e
                    recopied = true
                    copyDatabaseFromAssets(context, dbPath)
                }
            }
        }

        // Uses the same name "a" that `getDatabasePath` resolved, so Room opens the file checked
        // above. The result is cached for later calls.
        uniDatabase = Room.databaseBuilder(context, UniDatabase::class.java, "a").build()
        return uniDatabase!!
    }

    /**
     * Passes both Long arguments to `getBodyByName` unchanged.
     */
    suspend fun getObjectsInRange(
        topRaAngle: Long,
        bottomDecAngle: Long,
        isTargetMode: Boolean,
        telescopeModel: TelescopeModel
    ): List<BodyDetail> {
        val dao = getDatabase(isTargetMode, telescopeModel).uniDao
        return dao.getBodyByName(topRaAngle, bottomDecAngle, defaultLanguage)
    }

    /**
     * An empty query, or "messier" or "m" in any case, lists `searchBodiesByName`. Otherwise
     * spaces become wildcards, so "Orion Neb" searches "%orion%neb%" with prefix "orion neb%". The
     * results are then sorted by `TaggedComparator` built from the original query.
     */
    suspend fun searchByName(query: String, isTargetMode: Boolean, telescopeModel: TelescopeModel): List<FentavelSearchObjectInfo> {
        val dao = getDatabase(isTargetMode, telescopeModel).uniDao
        val normalizedQuery = query.lowercase()

        return when {
            query.isEmpty() || normalizedQuery in listOf("messier", "m") -> 
                dao.searchBodiesByName(defaultLanguage)
            else -> {
                val formattedName = normalizedQuery.replace(" ", "%")
                dao.searchBodies("%$formattedName%", "$normalizedQuery%", defaultLanguage)
                    .sortedWith(TaggedComparator(DispatchLambda(query, 6), 4))
            }
        }
    }

    /**
     * Shares the monitor with `getDatabase`, so concurrent first calls build only one picture
     * database.
     */
    @Synchronized
    fun getPictureDatabase(): ObjectsPictureDatabase {
        return objectsPictureDatabase ?: Room.databaseBuilder(
            context,
            ObjectsPictureDatabase::class.java,
            "objectPicture"
        ).build().also { objectsPictureDatabase = it }
    }

    /**
     * Always reads the Room file, never a database returned for target mode.
     */
    fun getObjectsByIds(objectIds: ArrayList<Long>): List<SearchObjectItem> {
        val dao = getDatabase(false, TelescopeModel.UNKNOW).uniDao
        return dao.getBodiesByIds(objectIds.toLongArray())        
    }

    /**
     * Returns false when the file is missing or any step throws. When the stored `DB_VERSION` is
     * not 82 (81 if never stored), it also deletes the file. Otherwise it returns true only if a
     * read-write open succeeds.
     */
    @Synchronized
    fun isDatabaseValid(context: Context, dbPath: String): Boolean {
        return try {            
            val file = File(dbPath)
            if (file.exists()) {
                FileHashes.sha1(dbPath)
                // Verify version
                val storedVersion = PreferenceManager.getDefaultSharedPreferences(context)
                    .getInt("DB_VERSION", 81)
                if (storedVersion != 82) {
                    file.delete()
                    return false
                }
                // Verify database accessibility
                val db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE)
                db.version
                db.close()
                true
            } else {
                false
            }
        } catch (e: Exception) {
             e.message
             false
        }
    }
}
