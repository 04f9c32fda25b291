/*
 * Turns a log save result into a share action. For a saved result, missing or empty files are
 * dropped and the rest become FileProvider content URIs sent out through one chooser. A failed
 * result, or nothing left to share, ends in a log line and a short toast. Every branch uses target
 * as the Context for toasts, URIs and the chooser.
 */
package app.startup

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.core.content.FileProvider
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logErrorMessage
import app.logging.logInfo
import app.result2.BearingResult as LogSaveResult
import app.result2.Failed as LogsSaveFailed
import app.result2.Saved as LogsSaved
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shares the telescope log files that a log save emits on [app.result2.Events], or says why it
 * can't (the observer of kind 10 of DispatchingCollector, moved here).
 */
class ScopeLogsShareCollector(val target: Any) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Each emitted value must be a BearingResult, or the cast throws; only its Saved and
        // Failed cases are handled.
        when (val result = value as LogSaveResult) {
            is LogsSaved -> {
                // Keeps only files that exist and hold at least one byte. For example, of a saved
                // archive and an empty text file, only the archive is shared.
                val nonEmpty = mutableListOf<java.io.File>()
                for (f in result.files) {
                    val nf = f
                    if (!nf.exists() || nf.length() <= 0L) continue
                    nonEmpty.add(nf)
                }
                // A save that leaves nothing after filtering is reported to the user as having
                // nothing to share.
                if (nonEmpty.isEmpty()) {
                    AppLogger.logErrorMessage(
                        "[ScopeLogsShare] saved event but no readable files",
                        LogCategory.AppCommands
                    )
                    Toast.makeText(target as Context, "No log files to share", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    // Building the URIs and starting the chooser share one catch, so any exception
                    // here ends in a log line and a toast instead of leaving emit.
                    try {
                        val context = target as Context
                        // FileProvider.getUriForFile throws IllegalArgumentException for a file
                        // outside the paths configured for this authority, which the catch
                        // handles.
                        val authority = "${context.packageName}.fileprovider"
                        val uris = ArrayList<android.net.Uri>(
                            nonEmpty.map { FileProvider.getUriForFile(context, authority, it) }
                        )
                        // One MIME type is used for all files, taken from the first. If that file
                        // ends in .tar.gz, ignoring case, every file is sent as application/gzip;
                        // otherwise every file is sent as text/plain.
                        val mime = if (nonEmpty.first().name.endsWith(".tar.gz", ignoreCase = true))
                            "application/gzip" else "text/plain"
                        // One file goes as a single stream extra with ACTION_SEND, and two or more
                        // go as a list with ACTION_SEND_MULTIPLE. Both grant the receiver read
                        // access to the URIs.
                        val send = if (uris.size == 1) {
                            Intent(Intent.ACTION_SEND).apply {
                                type = mime
                                putExtra(Intent.EXTRA_STREAM, uris[0])
                                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            }
                        } else {
                            Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                                type = mime
                                putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
                                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            }
                        }
                        AppLogger.logInfo(
                            "[ScopeLogsShare] sharing ${nonEmpty.size} file(s): " +
                                    nonEmpty.joinToString(", ") { it.name },
                            LogCategory.AppCommands
                        )
                        context.startActivity(Intent.createChooser(send, "Share telescope logs"))
                    } catch (e: Exception) {
                        AppLogger.logErrorMessage(
                            "[ScopeLogsShare] failed to open share sheet: ${e.javaClass.simpleName} ${e.message}",
                            LogCategory.AppCommands
                        )
                        Toast.makeText(
                            target as Context,
                            "Could not open share sheet",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            is LogsSaveFailed -> {
                // A failed save shows its reason both in the log and in the toast.
                AppLogger.logErrorMessage(
                    "[ScopeLogsShare] save failed: ${result.reason}",
                    LogCategory.AppCommands
                )
                Toast.makeText(
                    target as Context,
                    "Telescope logs unavailable (${result.reason})",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
