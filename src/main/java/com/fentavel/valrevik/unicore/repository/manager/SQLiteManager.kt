package com.fentavel.valrevik.unicore.repository.manager

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fentavel.valrevik.unicore.util.computeFileDigest
import core.BaseManager
import core.ObjectInfoComparator
import core.PreferencesManager
import core.TimeProvider
import data.Converters
import data.DoubleValue
import data.EVFileEntity
import data.EVFilesDao
import data.Ephemeris
import data.EphemerisEntity
import data.ObjectDescriptionEntity
import data.ObjectInfo
import data.SkyObjectEntity
import data.StarProperties
import data.StarRecord
import data.StaticInfoEntity
import data.UniDao
import utils.AngleUtils
import utils.SingletonHolder
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import kotlin.math.abs

/**
 * The constructor is private, so instances come only from the companion SingletonHolder.
 */
class SQLiteManager private constructor(private val context: Context) : BaseManager() {


    private var database: RoomDatabase? = null

    private var filesDatabase: EVFilesDatabase? = null

    /**
     * Visibility 1 or 2 gives the static record with NaN coordinates, 0 gives the stored record,
     * and anything else gives a placeholder record.
     */
    fun getObjectById(objectId: Long, visibility: Int): StarRecord {
        val db = getUniDatabase()
        val starRecord = db.uniDao()
            .let { dao ->
                // a negative visibility is looked up in the database
                when (val resolvedVisibility = if (visibility < 0) dao.getVisibility(objectId) else visibility) {
                    1, 2 -> {
                        dao.getStaticRecord(objectId).apply {
                            // Coordinates are blanked with NaN. For visibility 1 and 2,
                            // getObjectRaDecById interpolates a position from ephemeris entries
                            // instead.
                            ra = DoubleValue(Double.NaN); dec = DoubleValue(Double.NaN)
                        }
                    }

                    0 -> {
                        dao.getDatabaseRecord(objectId)
                    }

                    else -> {
                        // The fallback record keeps the id and the resolved visibility, with NaN
                        // coordinates.
                        StarRecord(
                            objectId,
                            14,
                            null,
                            resolvedVisibility,
                            DoubleValue(Double.NaN),
                            DoubleValue(Double.NaN),
                            -1
                        )
                    }
                }
            }
        return starRecord
    }

    /**
     * Counts failed copies and is set back to 0 only after a copy whose digest matches.
     */
    var checksumRetries = 0

    /**
     * Synchronized on this instance together with getUniDatabase and checkDatabase, so a copy
     * never interleaves with a check.
     */
    @Synchronized
    fun copyDatabaseFromAssets(context: Context, databaseFileName: String, dbPath: String) {
        // replace any existing file at dbPath
        val outputFile = File(dbPath)
        if (outputFile.exists()) {
            outputFile.delete()
        }
        outputFile.parentFile?.let { dir ->
            if (!dir.exists()) dir.mkdirs()
        }
        val inputStream = context.assets.open(databaseFileName)
        val outputStream = FileOutputStream(dbPath)
        val buffer = ByteArray(8 * 1024) // 8kb buffer
        // Starts above 0 so the loop runs at least once. read returns -1 at end of stream, which
        // stops it.
        var length = Int.MAX_VALUE
        while (length > 0) {
            length = inputStream.read(buffer)
            if (length > 0) outputStream.write(buffer, 0, length)
        }
        outputStream.flush()
        outputStream.close()
        inputStream.close()
        val outputDigest = computeFileDigest(filePath = dbPath)
        val l = File(dbPath).length()

        val requestedDigest =
            "81db0a4e130ffd86c40071293df93faf87ebacc3"

        // DB_VERSION 29 is stored only after a matching digest, so checkDatabase accepts the file
        // only after a verified copy.
        if (outputDigest == requestedDigest) {
            checksumRetries = 0
            PreferencesManager.instance.putInt("DB_VERSION", 29)

        } else {
            val t = Throwable("checksum request : $requestedDigest, get : $outputDigest")
            FirebaseCrashlytics.getInstance().recordException(t)
            // Copies again until a match or until checksumRetries reaches 10. The counter is not
            // cleared on this path.
            if (checksumRetries < 10) {
                checksumRetries++
                copyDatabaseFromAssets(context, databaseFileName, dbPath)
            }
        }
    }

    /**
     * Suspendable method to retrieval all static objects.
     * @return A list of StarProperties that are static.
     */
    suspend fun getAllStaticObjects(): List<StarProperties> {
        val listOfStars = getUniDatabase().uniDao().getAllStaticObjects()
        return listOfStars
    }

    /**
     * Returns the instance of the Fentavel database.
     *
     * @return the instance of the Fentavel database
     */
    @Synchronized
    fun getUniDatabase(): UniDatabase {
        // Later calls reuse the cached instance. Only the first call may check and copy the asset
        // file.
        if (database != null) {
            val tmp = database
            return tmp as UniDatabase
        }
        val path = context.getDatabasePath("a").absolutePath
        // Copies from assets when the file is missing, when DB_VERSION is not 29, or when the file
        // cannot be opened.
        if (!checkDatabase(path)) {
            copyDatabaseFromAssets(context, "a", path)
            var databaseOpened = false
            var openAttempts = 0
            // A successful open and close ends the loop. An SQLiteException leads to a fresh
            // copy before the next try, up to 10 tries; other exceptions are rethrown.
            while (!databaseOpened) {
                try {
                    val db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE)
                    db.setVersion(0)
                    db.close()
                    databaseOpened = true
                } catch (e: Exception) {
                    // retry if exception
                    if (e !is SQLiteException || ++openAttempts >= 10) throw e
                    copyDatabaseFromAssets(context, "a", path)
                }
            }
        }

        // Room opens the same name "a" that was checked and copied above.
        val builder = Room.databaseBuilder(
            context, UniDatabase::class.java, "a"
        )

        val instance = builder.build()
        database = instance
        return instance
    }


    /**
     * Returns the instance of the evFiles database.
     *
     * @return the instance of the evFiles database
     */
    @Synchronized
    fun getEVFilesDatabase(): EVFilesDatabase {
        if (filesDatabase != null) {
            return filesDatabase!!
        }
        // With fallbackToDestructiveMigration, a schema version change drops and recreates the
        // evfiles tables.
        val instance =
            Room.databaseBuilder(context, EVFilesDatabase::class.java, "evfiles")
                .fallbackToDestructiveMigration().build()

        filesDatabase = instance
        return instance
    }

    /**
     * Retrieves a list of static objects associated with the given object IDs.
     *
     * @param ids The list of object IDs to retrieve static objects for.
     * @return The list of static objects associated with the given object IDs.
     */
    fun getStaticObjectsByIds(ids: List<Long>): List<StarProperties> {
        val objectDao = getUniDatabase().uniDao()
        // The DAO takes a LongArray. An empty list gives an empty array.
        val filteredIds = LongArray(ids.size)
        var index = 0
        for (id in ids) {
            filteredIds[index++] = id
        }
        return objectDao.getStaticObjectsByIds(filteredIds)
    }

    /**
     * Retrieves the Right Ascension and Declination information for a specific object.
     *
     * @param ephemerisId The ID of the object.
     * @param visibility The visibility of the object.
     * @return The ephemeris entries of the object, interpolated to the current time when at least two are found.
     */
    suspend fun getObjectRaDecById(
        ephemerisId: Long,
        visibility: Int
    ): List<Ephemeris> {
        val returnedEphemeris = ArrayList<Ephemeris>()
        val objectDao = getUniDatabase().uniDao()
        // Visibility 0 returns every stored entry as is. Visibility 1 and 2 interpolate to now.
        // Any other value returns an empty list.
        when (visibility) {
            0 -> {
                returnedEphemeris.addAll(objectDao.getEphemerisById(ephemerisId))
            }

            1, 2 -> {
                val now = TimeProvider.instance.currentTime()

                // narrower range for object 811222
                val rangeInS =
                    if (ephemerisId == 811222L) 15 * 60L else 12 * 60 * 60L
                val setOfEphemeris =
                    objectDao.getEphemerisInRange(ephemerisId, now, rangeInS)

                // Only 1 is it < than now - 1 (for interpolation) and add others if they are after now
                if (setOfEphemeris.size > 2) {
                    // Keeps the latest entry before now as the start point. Entries at or after
                    // now keep their query order after it.
                    var mostRecent: Ephemeris? = null
                    for (ephemeris in setOfEphemeris) {
                        val time = ephemeris.time
                        if (time < now) {
                            // keep only last before now (max 1)
                            if (mostRecent == null || mostRecent.time < time) {
                                mostRecent = ephemeris
                            }
                        } else returnedEphemeris.add(ephemeris)
                    }
                    // add last one (position) before now as well as others ones after now
                    if (mostRecent != null) {
                        // Inserted at index 0 so it becomes the first endpoint of the
                        // interpolation.
                        returnedEphemeris.add(0, mostRecent)
                    }
                } else {
                    // already at most 2 ephemeris -> return them all
                    returnedEphemeris.addAll(setOfEphemeris)
                }

                // Only the first two entries are used. If both lie after now, t is negative and
                // the result extrapolates.
                if (returnedEphemeris.size >= 2) {
                    var ra1 = returnedEphemeris.get(0).ra.value
                    var ra2 = returnedEphemeris.get(1).ra.value
                    val dec1 = returnedEphemeris.get(0).dec.value
                    val dec2 = returnedEphemeris.get(1).dec.value
                    val d1 = returnedEphemeris.get(0).distance.value
                    val d2 = returnedEphemeris.get(1).distance.value



                    // interpolate across 0/360 when that is the shorter way
                    if (abs(ra1 - ra2) > 360 - abs(ra1 - ra2)) {
                        // Example: ra1 350 and ra2 10 differ by 340, which is more than 20, so ra2
                        // becomes 370. The midpoint 360 then wraps to 0 through % 360.
                        if (ra1 < ra2) {
                            ra1 += 360;
                        } else {
                            ra2 += 360;
                        }
                    }
                    // Example: entries at times 100 and 200 with now 150 give t 0.5 and u 0.5.
                    val t =
                        (now - returnedEphemeris.get(0).time).toDouble() / (returnedEphemeris.get(1).time - returnedEphemeris.get(
                            0
                        ).time)

                    val u = 1 - t

                    // A single entry stamped with now replaces the raw list.
                    return listOf(
                        Ephemeris(
                            DoubleValue((ra1 * u + ra2 * t) % 360),
                            DoubleValue(dec1 * u + dec2 * t),
                            now,
                            DoubleValue(d1 * u + d2 * t)
                        )
                    )
                }
            }

            else -> {
                return emptyList<Ephemeris>()
            }
        }

        // Reached with the raw entries for visibility 0, or when fewer than two entries were
        // found.
        return returnedEphemeris
    }




    /**
     * Searches the object info entries matching the given text, sorted for that text.
     * Returns every entry when the text is a generic query, "messier" or "m".
     *
     * @param text The text to search within the objects.
     * @return A list of ObjectInfo objects with the filtered result.
     */
    suspend fun getObjectsInfoByText(
        text: String
    ): List<ObjectInfo> {
        val objectDao = getUniDatabase().uniDao()
        if (!AngleUtils.isGenericQuery(text) && text.lowercase(Locale.getDefault()) != "messier" && text.lowercase(Locale.getDefault()) != "m") {

            // Example: "Ring Nebula" gives pattern "%ring%nebula%" for the contains-style match
            // and patternDesc "ring nebula%" for the prefix match.
            val pattern = "%${text.lowercase(Locale.getDefault()).replace(" ", "%")}%"
            val patternDesc = "${text.lowercase(Locale.getDefault())}%"
            TimeProvider.instance.timestamp()

            val result = objectDao.searchObjectsInfo(
                pattern,
                patternDesc
            )
            TimeProvider.instance.timestamp()

            // Sorting uses the text as given, not the lowercased patterns.
            return result.sortedWith(
                ObjectInfoComparator(text)
            )
        }
        return objectDao.getAllObjectsInfo()

    }

    /**
     * Checks if the database is valid or not.
     *
     * @param dbPath The path to the database file.
     * @return True if the database is valid or not, false otherwise.
     */
    @Synchronized
    fun checkDatabase(dbPath: String): Boolean {
        try {
            val dbFile = File(dbPath)
            if (!dbFile.exists()) return false
            val digest = computeFileDigest(filePath = dbPath)
            // A stored DB_VERSION other than 29 (28 when absent) deletes the file so that it is
            // copied again.
            if (PreferencesManager.instance.getInt("DB_VERSION", 28) != 29) {
                dbFile.delete()
                return false
            }

            // upgrade ok
            val checkDb = SQLiteDatabase.openDatabase(
                dbPath, null, SQLiteDatabase.OPEN_READWRITE
            )
            // Opening and reading the version throw on an unreadable file, and the outer catch
            // then returns false.
            checkDb.version
            try {
                checkDb.close()
            } catch (e: Exception) {
                // a failed close still counts as a valid database
            }

        } catch (e: Exception) {
            return false
        }
        return true
    }

    /**
     * No state is cleared, and cached databases stay open.
     */
    override fun reset() {}

    /**
     * Companion object for SQLiteManager. Takes a [Context] by constructor for initialization.
     */
    companion object : SingletonHolder<SQLiteManager, Context>(::SQLiteManager)

    /**
     * Room Database with entries as defined below.
     *
     * These classes are located in data.
     */
    @Database(
        entities = [SkyObjectEntity::class, StaticInfoEntity::class, EphemerisEntity::class, ObjectDescriptionEntity::class],
        version = 29,
        exportSchema = false
    )
    /**
     * Version 29 matches the DB_VERSION written after a verified asset copy.
     */
    @TypeConverters(Converters::class)
    abstract class UniDatabase : RoomDatabase() {
        /**
         * Connects the database to the DAO.
         */
        abstract fun uniDao(): UniDao
    }

    /**
     * Room Database with entries as defined below.
     *
     * These classes are located in data.
     */
    @Database(
        entities = [EVFileEntity::class],
        version = 2,
        exportSchema = false
    )
    /**
     * Version changes here go through the destructive migration set in getEVFilesDatabase.
     */
    @TypeConverters(Converters::class)
    abstract class EVFilesDatabase : RoomDatabase() {
        /**
         * Connects the database to the DAO.
         */
        abstract fun evFilesDao(): EVFilesDao
    }
}
