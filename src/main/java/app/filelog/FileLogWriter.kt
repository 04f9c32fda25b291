/*
 * Appends formatted Kermit log entries to one file and rotates it into numbered backups once it
 * grows past a size limit. `log` returns at once and queues each write as a coroutine on a
 * single-threaded IO dispatcher, where a mutex also guards the write and the following rotation so
 * that no two writes or rotations overlap. After every write the file size is checked, and if it
 * is over the limit the numbered backups shift up and the current file is replaced by an empty
 * one.
 */
package app.filelog

import co.touchlab.kermit.LogWriter
import co.touchlab.kermit.Severity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Clock
import kotlinx.io.buffered
import kotlinx.io.writeString
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem

internal class FileLogWriter(
    private val filePath: Path,
    private val maxSizeMb: Int,
    private val maxFiles: Int
) : LogWriter() {

    /**
     * At most one write runs at a time, and the `SupervisorJob` keeps one failed write from
     * cancelling later ones; `AppLogger` cancels this scope when file logging is turned off.
     */
    val scope = CoroutineScope(
        Dispatchers.IO.limitedParallelism(1) + SupervisorJob()
    )

    private val mutex = Mutex()

    /**
     * The file is created empty up front so that it exists before the first entry arrives.
     */
    init {
        val fs = SystemFileSystem
        if (!fs.exists(filePath)) {
            filePath.parent?.let { if (!fs.exists(it)) fs.createDirectories(it) }
            fs.sink(filePath).buffered().close()
        }
    }

    override fun log(severity: Severity, message: String, tag: String, throwable: Throwable?) {
        scope.launch {
            mutex.withLock {
                try {
                    val formattedMessage = buildString {
                        // The timestamp is taken when the coroutine runs, not when `log` was
                        // called, giving lines like `<instant> [Warn] [NET] text`.
                        append("${Clock.System.now()} [${severity.name}] [$tag] $message")
                        if (throwable != null) append("\n${throwable.stackTraceToString()}")
                        append("\n")
                    }

                    // Each entry opens and closes its own append sink, so the text reaches the
                    // file before rotation checks its size.
                    val sink = SystemFileSystem.sink(filePath, append = true).buffered()

                    sink.use {
                        it.writeString(formattedMessage)
                    }

                    rotateFiles(this@FileLogWriter)
                } catch (e: Exception) {
                    // Failures are printed and swallowed, so a failed write never reaches the
                    // caller.
                    e.printStackTrace()
                }
            }
        }
    }

    companion object {
        private fun rotateFiles(writer: FileLogWriter) {
            val fs = SystemFileSystem
            val filePath = writer.filePath

            if (!fs.exists(filePath)) return

            val metadata = fs.metadataOrNull(filePath) ?: return
            if (metadata.size <= writer.maxSizeMb * 1024L * 1024L) return

            // For `app.log` this gives base `app` and extension `log`.
            val base = filePath.name.substringBeforeLast('.')
            val ext = filePath.name.substringAfterLast('.', "")
            val directory = filePath.parent ?: Path("")

            // With `maxFiles` 3, `app_2.log` is deleted, the loop moves `app_1.log` to
            // `app_2.log`, and the current file becomes `app_1.log`.
            val oldest = Path(directory, "${base}_${writer.maxFiles - 1}.$ext")
            if (fs.exists(oldest)) fs.delete(oldest)

            // Shift each rotated file one index up to make room for the current log
            for (i in (writer.maxFiles - 2) downTo 1) {
                val src = Path(directory, "${base}_$i.$ext")
                val dst = Path(directory, "${base}_${i + 1}.$ext")
                if (fs.exists(src)) fs.atomicMove(src, dst)
            }

            fs.atomicMove(filePath, Path(directory, "${base}_1.$ext"))

            // A fresh empty file replaces the moved one, so later appends start from zero bytes.
            fs.sink(filePath).buffered().close()
        }
    }
}
