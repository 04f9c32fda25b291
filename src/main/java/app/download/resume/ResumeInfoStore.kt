/*
 * Keeps download resume records in memory and mirrors them to a JSON file in the app cache. The
 * constructor loads the file once, then saves and removals run under one mutex guarding the record
 * map and per-id save times. Unless forced, saves write to disk at most every five seconds per id,
 * while each removal rewrites the file.
 */
package app.download.resume

import android.content.Context
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logErrorMessage
import app.logging.logInfo
import java.io.File
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class ResumeInfoStore(
    private val context: Context
) {
    private val mutex = Mutex()
    /**
     * Pretty-printed output; this same instance decodes on load and encodes in persist.
     */
    private val json: Json = Json { prettyPrint = true }
    private var resumeInfos: MutableMap<String, DalviVexResumeInfo> = mutableMapOf<String, DalviVexResumeInfo>()

    private val staleThresholdMillis = 5000L
    /**
     * Time of the last disk write per id; an absent id, never written or removed, persists on its
     * next save.
     */
    private val lastSavedAt = mutableMapOf<String, Long>()

    init {
        val resumeFile = getResumeFile()
        if (resumeFile.exists()) {
            // An unreadable or malformed file is only logged, and the map stays empty.
            try {
                val content = resumeFile.readText(Charsets.UTF_8)
                val list = json.decodeFromString(ListSerializer(
                    DalviVexResumeInfo.Companion.serializer()
                ), content)
                // If the file holds duplicate ids, the last entry wins.
                resumeInfos = list.associateBy { it.id }.toMutableMap()
                AppLogger
                    .logInfo(
                        "[DalviVex] Loaded ${list.size} resume infos from disk",
                        LogCategory.Download
                    )
            } catch (e: Exception) {
                AppLogger.logErrorMessage("[DalviVex] Failed to load resume info: ${e.message}", LogCategory.Download)
            }
        }
    }

    /**
     * Creates the UniDownloads folder on each call if missing, so a write still finds its
     * directory.
     */
    fun getResumeFile(): File {
        val dir = context.cacheDir.resolve("UniDownloads")
        if (!dir.exists()) dir.mkdirs()
        return dir.resolve("downloads_resume.json")
    }

    suspend fun getResumeInfo(id: String): DalviVexResumeInfo? {
        return mutex.withLock {
            resumeInfos[id]
        }
    }

    suspend fun saveResumeInfo(
        info: DalviVexResumeInfo,
        force: Boolean = false
    ) {
        mutex.withLock {
            // Unless forced, an id is written to disk at most once per staleThresholdMillis;
            // in between only the in-memory entry is updated.
            val lastSaveTime = lastSavedAt[info.id]
            // Example: with a write at t=10000, a save at 13000 only updates memory, while one at
            // 15000 writes.
            if (force || lastSaveTime == null ||
                (System.currentTimeMillis() - lastSaveTime) >= staleThresholdMillis
            ) {
                resumeInfos[info.id] = info
                lastSavedAt[info.id] = System.currentTimeMillis()
                persist()
                AppLogger.logInfo("[DalviVex] Resume info saved for: ${info.id}", LogCategory.Download)
            } else {
                // Throttled updates reach disk with the next write for any id, since persist
                // writes every entry.
                resumeInfos[info.id] = info
            }
        }
    }

    suspend fun removeResumeInfo(id: String) {
        mutex.withLock {
            resumeInfos.remove(id)
            lastSavedAt.remove(id)
            persist()
            AppLogger
                .logInfo("[DalviVex] Resume info removed for: $id", LogCategory.Download)
        }
    }

    /**
     * Rewrites the whole file from all in-memory entries, so callers must hold the mutex. Failures
     * are logged, not thrown, leaving disk behind memory.
     */
    private fun persist() {
        try {
            val list = resumeInfos.values.toList()
            val content = json.encodeToString(ListSerializer(
                DalviVexResumeInfo.Companion.serializer()
            ), list)
            getResumeFile().writeText(content)
        } catch (e: Exception) {
            AppLogger.logErrorMessage("[DalviVex] Failed to save resume info: ${e.message}", LogCategory.Download)
        }
    }
}
