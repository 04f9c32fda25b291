package app.settings3

import app.discovery.CaptureResult
import app.discovery.ListUpdateListener
import app.discovery.TelescopeCommands
import app.telescope.protocol.Notification
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.concurrent.thread

/**
 * The observations stored on the telescope, as the storage screen lists and deletes them.
 * ListObservations (78) answers one entry per observation: its path (the entry's text) and its
 * record, whose description (or message) is the title, whose timestamp dates it and whose parts
 * uploaded of all (offsets 68 and 70, as UniStorageStore reads them) give its upload progress; a
 * science report is flagged 3. DeleteObservation (80, TelescopeCommands.requestObservation)
 * deletes one by its path. Commands may not be queued from the main thread, so both send from
 * their own.
 */
object TelescopeStorage {
    private val dateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())

    /** Lists the stored observations; a refused or failed list reads as empty. */
    fun load(onLoaded: (List<StorageObservation>) -> Unit) {
        thread {
            TelescopeCommands.sendGetObservations(TelescopeCommands(), object : ListUpdateListener {
                override fun onListUpdated(items: ArrayList<Notification>) = onLoaded(items.mapNotNull(::toObservation))
                override fun onStart() = onLoaded(emptyList())
                override fun onMessage(captureResult: CaptureResult, str: String?) {
                    if (captureResult != CaptureResult.Ok) onLoaded(emptyList())
                }
                override fun onStop() {}
            })
        }
    }

    /**
     * Deletes them one after the other, each once the telescope has deleted the one before: the
     * command queue keeps one pending command of a type (InsertOrderJob replaces it), so the first
     * commit's storage store also sends its paths one at a time.
     */
    fun delete(observations: List<StorageObservation>) {
        val first = observations.firstOrNull() ?: return
        thread { TelescopeCommands().requestObservation(first.filename ?: first.id) { ok -> if (ok == true) delete(observations.drop(1)) else Unit } }
    }

    private fun toObservation(entry: Notification): StorageObservation? {
        val path = entry.text ?: return null
        val record = entry.location ?: return null
        fun count(offset: Int) = record.fieldOffset(offset).let { if (it != 0) 0xFFFFFFFFL and record.buffer.getInt(record.position + it).toLong() else 0L }
        val parts = count(70)
        val timestamp = record.timestamp
        return StorageObservation(
            id = path,
            title = record.description ?: record.message ?: path,
            date = if (timestamp != 0L) dateFormat.format(Date(timestamp)) else "???",
            timestamp = timestamp,
            uploadProgress = if (parts == 0L) 0f else count(68).toFloat() / parts,
            isScience = record.flag == 3.toByte(),
            filename = path
        )
    }
}
