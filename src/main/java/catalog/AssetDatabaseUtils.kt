/*
 * Keeps an on-device copy of the bundled catalog database and reads the column names of SQLite
 * tables. ensureCatalogFile decides under BodyRepository.LOCK whether a refresh is needed.
 * replaceFileFromStream then stages the asset in a temporary file before swapping it in, and
 * getColumnNames wraps getTableColumns into an ordered set.
 */
package catalog

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.fentavel.uniModulesAndroid.uniDBStore.errors.UniDatabaseError
import java.io.File
import java.io.InputStream

/**
 * Shared asset/database helpers (SQLite on-device copy, table columns).
 */
object AssetDatabaseUtils {

    @JvmStatic
    fun replaceFileFromStream(target: File, inputStream: InputStream) {
        // Staging beside the target keeps both in one directory so the rename below can work, and
        // a temp file left from an earlier run is removed first.
        val tempFile = File(target.parentFile, target.name + ".tmp")
        if (tempFile.exists()) tempFile.delete()
        inputStream.use { input ->
            tempFile.outputStream().use { out -> input.copyTo(out) }
        }
        if (target.exists() && !target.delete()) {
            throw UniDatabaseError.CannotOpenDatabase(
                "Could not remove stale DB before refresh: ${target.absolutePath}",
            )
        }
        // When the rename fails, the bytes are copied over instead and the temp file is removed
        // afterwards.
        if (!tempFile.renameTo(target)) {
            tempFile.inputStream().use { source ->
                target.outputStream().use { dest -> source.copyTo(dest) }
            }
            tempFile.delete()
        }
    }

    /**
     * Ensure the catalog DB exists in the files dir, copying it from assets when missing or outdated.
     */
    @JvmStatic
    fun ensureCatalogFile(context: Context): File {
        val targetFile = context.filesDir.resolve("catalog_embedded/catalog.db")
        targetFile.parentFile?.mkdirs()
        synchronized(BodyRepository.LOCK) {
            val prefs = context.getSharedPreferences("wits.db_asset_state", Context.MODE_PRIVATE)
            val hashKey = "sha256:catalog_embedded/catalog.db"
            // A refresh is decided by comparing this constant with the value stored after the last
            // copy, not by hashing the file on disk.
            val expectedSha = "188274f08fc490497dd137837a6f01d2b57c868d599bc49698946a4b18b93ca3"
            val onDisk = prefs.getString(hashKey, null)
            val needsRefresh = !targetFile.exists() || onDisk != expectedSha
            if (needsRefresh) {
                val inputStream = context.assets.open("catalog_embedded/catalog.db")
                replaceFileFromStream(targetFile, inputStream)
                // The marker is written only after replaceFileFromStream returns, so a copy that
                // throws leaves it unchanged and the next call retries.
                prefs.edit().putString(hashKey, expectedSha).apply()
            }
        }
        return targetFile
    }

    @JvmStatic
    fun SQLiteDatabase.getTableColumns(tableName: String): Set<String> {
        val columns = mutableSetOf<String>()
        rawQuery("PRAGMA table_info($tableName)", null).use { cursor ->
            val nameIndex = cursor.getColumnIndexOrThrow("name")
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex))
            }
        }
        return columns
    }

    /** getTableColumns in the form CatalogDatabaseInitializer calls it, as the set BodyRepository takes. */
    @JvmStatic
    fun getColumnNames(database: SQLiteDatabase, tableName: String): LinkedHashSet<String> =
        LinkedHashSet(database.getTableColumns(tableName))
}
