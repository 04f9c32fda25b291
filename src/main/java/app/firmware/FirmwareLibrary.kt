/*
 * Keeps firmware images and their JSON metadata in a directory under the app cache, with both file
 * names derived from a key built from the OTA name and variant. ensureInitialized runs its setup
 * once per process. With the persist preference off, setup empties the library. With it on, setup
 * moves a single legacy image and manifest pair into the library. install moves a downloaded file
 * into place and writes its metadata. The selected key is stored in shared preferences, and
 * selectedFile resolves it to a non-empty image. Every writer here resets cachedSelection to null
 * under lock.
 */
package app.firmware

import android.content.Context
import android.content.SharedPreferences
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmware.state.LibraryEntry
import com.fentavel.valrevik.network.IxraNixFirmwareVariant
import com.fentavel.valrevik.network.IxraNixVersionOTA
import java.io.File
import java.util.Date
import mivelor.AppContext
import serialization.FirmwareJson

// On-disk firmware library: downloaded/staged .img files keyed by OTA, metadata
// json sidecars, install/select/delete helpers, and the uni_debug_* prefs.
object FirmwareLibrary {

    internal val json = lazy(LazyThreadSafetyMode.NONE) { FirmwareJson() }
    @Volatile private var initialized = false

    private val cacheDir: File
        get() = AppContext.get().cacheDir

    internal val libraryDir: File
        get() = File(cacheDir, "ixranix_library")

    /** The library under the form UpdateChecker calls; it keeps no state of its own per context. */
    @JvmStatic
    fun getInstance(context: Context): FirmwareLibrary = this

    fun prefs(): SharedPreferences =
        AppContext.get().getSharedPreferences("uni_debug_overlay", Context.MODE_PRIVATE)

    /**
     * An OTA with no downloaded variant is keyed as Prod, so it shares files with one marked Prod.
     */
    internal fun keyFor(ota: IxraNixVersionOTA): String =
        buildKey(ota.otaName, ota.downloadedVariant ?: IxraNixFirmwareVariant.Prod)

    /**
     * The '#' separator and any other non-alphanumeric character become '_' in file names via
     * toSafeKey.
     */
    fun buildKey(otaName: String, variant: IxraNixFirmwareVariant): String =
        "$otaName#${variant.value}"

    // File-name safe form of a key: letters and digits kept, at most 80 characters,
    // followed by the 64-bit FNV-1a hash of the key in hex.
    private fun toSafeKey(key: String): String {
        // For example, "fw 1.2#x" gives the slug "fw_1_2_x". The hash suffix tells apart keys
        // whose slugs match after replacement or truncation.
        val slug = key.map { c ->
            if (c.isLetterOrDigit()) c else '_'
        }.joinToString("").take(80)
        val bytes = key.toByteArray(Charsets.UTF_8)
        var hash = 0xcbf29ce484222325uL
        for (b in bytes) {
            hash = hash xor b.toUByte().toULong()
            hash *= 0x100000001b3uL
        }
        return "$slug-${hash.toString(16)}"
    }

    internal fun imageFile(key: String): File = File(libraryDir, "${toSafeKey(key)}.img")
    internal fun metadataFile(key: String): File = File(libraryDir, "${toSafeKey(key)}.json")

    private fun migrateLegacy() {
        val legacyImage = File(cacheDir, "b.tmp")
        val legacyMeta = File(cacheDir, "manifest.json")
        // Both legacy files must exist; otherwise nothing is migrated or deleted.
        if (!legacyImage.exists() || !legacyMeta.exists()) return
        val ota = runCatching { json.value.decode(legacyMeta.readText(Charsets.UTF_8)) as IxraNixVersionOTA? }.getOrNull() ?: return
        // The image is already in the library, so only the legacy pair is removed.
        if (imageFile(keyFor(ota)).exists()) {
            legacyImage.delete()
            legacyMeta.delete()
            return
        }
        // install moves the legacy image itself, leaving only the manifest to delete. On failure,
        // both legacy files stay in place.
        val entry = install(ota, legacyImage) ?: run {
            app.logging.MapHelpers.logErrorMessage("[IxraNixLibrary] ❌ Legacy firmware migration failed", LogCategory.AppUpdate)
            return
        }
        // A stored selection is kept; the migrated entry is selected only when none exists.
        if (prefs().getString("uni_debug_selected_ixranix", null) == null) {
            setSelectedKey(entry.otaFileName)
        }
        legacyMeta.delete()
        app.logging.MapHelpers.logInfo(AppLogger.instance, "[IxraNixLibrary] ✅ Migrated legacy firmware ${entry.ota.versionNumberAsName} into the library", LogCategory.AppUpdate)
    }

    fun clearLibrary() {
        libraryDir.deleteRecursively()
        // Recreates an empty directory so later installs and scans find it.
        if (!libraryDir.exists()) libraryDir.mkdirs()
        File(cacheDir, "b.tmp").delete()
        File(cacheDir, "manifest.json").delete()
        synchronized(lock) { cachedSelection = null }
        setSelectedKey(null)
    }

    internal fun install(ota: IxraNixVersionOTA, file: File): LibraryEntry? {
        if (!libraryDir.exists()) libraryDir.mkdirs()
        val key = keyFor(ota)
        val target = imageFile(key)
        return try {
            if (target.exists()) target.delete()
            // renameTo can fail, for example across file systems; the fallback copies the file and
            // then deletes the source.
            if (!file.renameTo(target)) {
                file.copyTo(target)
                file.delete()
            }
            metadataFile(key).writeText(json.value.encode(ota))
            synchronized(lock) { cachedSelection = null }
            LibraryEntry(ota, target, target.length(), Date(target.lastModified()))
        } catch (e: Exception) {
            app.logging.MapHelpers.logErrorMessage("[IxraNixLibrary] ❌ Failed to install firmware ${ota.downloadedOtaName}: ${e.message}", LogCategory.AppUpdate)
            null
        }
    }

    fun setSelectedKey(key: String?) {
        if (key != null) prefs().edit().putString("uni_debug_selected_ixranix", key).apply()
        else prefs().edit().remove("uni_debug_selected_ixranix").apply()
    }

    fun selectedFile(): File? {
        ensureInitialized()
        // Returns null when nothing is selected or when the selected image is missing or empty.
        val key = prefs().getString("uni_debug_selected_ixranix", null) ?: return null
        val file = imageFile(key)
        return if (file.exists() && file.length() > 0) file else null
    }

    /**
     * Synchronized on the object, so concurrent first callers run setup once. The flag is set
     * first, so setup that throws is not run again.
     */
    @Synchronized fun ensureInitialized() {
        if (initialized) return
        initialized = true
        if (!libraryDir.exists()) libraryDir.mkdirs()
        // The flag defaults to false, so by default each process start wipes the library and the
        // stored selection.
        if (prefs().getBoolean("uni_debug_persist_firmware", false)) {
            migrateLegacy()
        } else {
            clearLibrary()
        }
    }

    internal val lock = Any()
    /**
     * Each assignment in FirmwareLibrary and DeleteFirmwareJob holds lock and sets this to null.
     */
    internal var cachedSelection: Pair<String, IxraNixVersionOTA>? = null

}
