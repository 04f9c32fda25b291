package app.stackinfo

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.fentavel.valrevik.managers.FirestoreUploader as TaskUploader
import helpers.cleanNanValues
import helpers.toDataMap
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.discovery.EVStackInfo
import app.session2.SessionState
import update.UpdateCache
import mivelor.AppContext

object StackInfoUploader {

    private val mutex = Mutex()

    @Volatile
    private var uploading = false

    private const val maxCount = 100

    suspend fun upload() {
        if (SessionState.getInstance().user == null) return
        // Recording is switched off; the code below is never reached.
        return
        val stackInfo = EVStackInfo()
        try {
            mutex.withLock {
                // While a send is running nothing is added, so the list it saves back cannot
                // overwrite an entry added in the meantime.
                if (uploading) return
                val data = UpdateCache.load<Array<EVStackInfo>?>(
                    null,
                    "ud_stackInfos",
                    Array<EVStackInfo>::class.java
                ).orEmpty().toMutableList()
                // The check runs before the add, so the cache can reach 101 entries. With 100
                // cached, one more is still added. From 101 on, new entries are dropped.
                if (data.size > maxCount)
                    return
                data.add(stackInfo.cleanNanValues())
                UpdateCache.save(null, "ud_stackInfos", data)
                stackInfo.toString()
            }
        } catch (e: Exception) {
            e.toString()
        }

    }

    /**
     * A missing cache gives an empty list, never null.
     */
    suspend fun getStackInfos(context: Context?): List<EVStackInfo> {
        val data = UpdateCache.load<Array<EVStackInfo>?>(
            context,
            "ud_stackInfos",
            Array<EVStackInfo>::class.java
        )
        if (data != null) {
            return data.toList()
        }
        return listOf<EVStackInfo>()
    }

    suspend fun uploadIfEnabled() {
        if (SessionState.getInstance().user == null) return
        // Sending is switched off as well; the code below is never reached.
        return
        try {
            if (FirebaseRemoteConfig.getInstance()
                    .getBoolean("block_uploadEVStackInfos")
            ) {
                this.sendStackInfos("stackInfos")
            }
        } catch (e: Exception) {
            e.toString()
        }

    }

    suspend fun sendStackInfos(task: String) {
        val context: Context? = null
        // The lock covers only the flag check and set. A second concurrent send returns at once,
        // while the uploads themselves run unlocked.
        mutex.withLock {
            if (uploading) return
            uploading = true
        }
        try {
            val stackInfos = getStackInfos(context).toMutableList()
            val iterator = stackInfos.listIterator()
            while (iterator.hasNext()) {
                val stackInfo = iterator.next()
                // A failing entry does not stop the rest from being sent.
                try {
                    TaskUploader.uploadToFirestore(context ?: AppContext.getContext(), stackInfo.toDataMap(), task, true)
                    stackInfo.toString()
                    // Sent entries are dropped from the cached list
                    iterator.remove()
                } catch (e: Exception) {
                    stackInfo.toString()
                    e.toString()
                }
            }
            // Entries whose upload threw stay in the list and are saved back, so the next send
            // retries them.
            UpdateCache.save(context, "ud_stackInfos", stackInfos)
        } finally {
            // The flag is cleared even when loading or saving throws, so one failed send does not
            // block later ones.
            uploading = false
        }
    }
}
