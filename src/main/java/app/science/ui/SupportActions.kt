/*
 * Runs one support-screen action chosen by `action`, using `context` for every system call:
 * opening web pages or system settings, sharing log files or a generated text file, copying a
 * fixed local URL to the clipboard, clearing image caches and shared preferences, requesting a
 * messaging token, or showing a toast. Branch 4 returns the number of log files found; every other
 * branch returns Unit. Action 10, and any value not listed, opens the store page in the else
 * branch.
 */
package app.science.ui

import app.actions.LogFileFilter
import app.actions.SuccessCallbackAdapter
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.content.FileProvider
import callbacks.DataListener
import com.google.firebase.messaging.FirebaseMessaging
import app.debug2.DebugMenuComponents
import app.filelog.AppLogger
import app.filelog.LogCategory
import imagecache.CacheSetProvider
import logging.logInfo
import messages.Toasts
import notices.NoticeType
import strings.StringUtils
import java.io.File
import java.util.Locale

class SupportActions(val context: Context, val action: Int) : () -> Any {
    override fun invoke(): Any {
        when (action) {
            0 -> {
                // Open the user login page
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://science.vendor.example/user-login/"))
                // Only branches 4 and 7–9 catch exceptions, so a failure to start an activity here
                // reaches the caller.
                context.startActivity(intent)
            }

            1 -> {
                // Open the scientific events page
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/scientific-events-prediction/"))
                context.startActivity(intent)
            }

            2 -> {
                // Open the app's detail settings
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // The "package" URI names this app, so the settings screen opens on its own
                    // detail page.
                    data = Uri.fromParts("package", context.packageName, null)
                }
                context.startActivity(intent)
            }

            // The success listener runs later, so invoke returns before the token arrives; no
            // failure listener is attached.
            3 -> {
                // Fetch the messaging token and hand it to the listener
                FirebaseMessaging.getInstance().e().addOnSuccessListener(
                    SuccessCallbackAdapter(DataListener(context, 2), 0),
                )
            }

            4 -> {
                // Share the stored app log files; returns how many were found
                val logDir = File(context.filesDir, "uni_logs")
                val logFiles =
                    if (logDir.exists() && logDir.isDirectory) {
                        // LogFileFilter(0) decides which files are included; a null from
                        // listFiles, which happens on an I/O error, becomes an empty list.
                        logDir.listFiles(
                            LogFileFilter(0),
                        )?.toList() ?: emptyList()
                    } else {
                        emptyList()
                    }
                // With no log files no chooser is shown and the caller gets 0.
                if (logFiles.isNotEmpty()) {
                    try {
                        // The authority must match a FileProvider declared with this name;
                        // otherwise getUriForFile throws and the catch below ends the share
                        // silently.
                        val scope = context.packageName + ".fileprovider"
                        val uris = logFiles.map { FileProvider.getUriForFile(context, scope, it) }
                        val share =
                            Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                                type = "text/plain"
                                putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
                                // The read grant lets the app picked in the chooser open the
                                // content URIs.
                                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            }
                        context.startActivity(Intent.createChooser(share, "Share App Logs"))
                    } catch (e: Exception) {
                        // ignore
                    }
                }
                // The count is returned even if building or starting the share failed.
                return logFiles.size
            }

            5 -> {
                // Clear the in-memory and on-disk image caches
                val cacheSet = CacheSetProvider.forContextCached(context)
                val memoryCache = cacheSet.memoryCache.value
                if (memoryCache != null) {
                    memoryCache.strongCache.clear()
                    // Only the weak cache is cleared under a lock, on the weak cache object
                    // itself, and its cleanup counter is reset in the same step.
                    val weakCache = memoryCache.weakCache
                    synchronized(weakCache) {
                        weakCache.cleanupCounter = 0
                        (weakCache.entries as LinkedHashMap<*, *>).clear()
                    }
                }
                val diskCache = cacheSet.diskCache.value
                if (diskCache != null) {
                    val journal = diskCache.journal
                    synchronized(journal) {
                        // initialize is called inside the same lock before the entries are read.
                        journal.initialize()
                        // Entries are copied to an array first so removing them does not change
                        // the collection being looped over.
                        val entries = journal.entries.values.toTypedArray()
                        for (entry in entries) {
                            journal.removeEntry(entry)
                        }
                        // The trimFailed flag is reset after all entries are removed.
                        journal.trimFailed = false
                    }
                }
            }

            6 -> {
                // Clear every SharedPreferences file of the app
                val prefsDir = File(context.applicationInfo.dataDir, "shared_prefs")
                if (prefsDir.exists() &&
                    prefsDir.isDirectory
                ) {
                    // Every file in the prefs directory is opened by its mapped name and emptied;
                    // apply writes asynchronously, and a missing directory does nothing.
                    prefsDir.listFiles()?.forEach { file ->
                        val name = file.name
                        context
                            .getSharedPreferences(
                                StringUtils.prefsNameFor(name, name),
                                Context.MODE_PRIVATE,
                            ).edit()
                            .clear()
                            .apply()
                    }
                }
            }

            7 -> {
                // Help article in the user's language
                val help = "https://help.vendor.example/hc/${Locale.getDefault().language}/articles/11940986649500"
                try { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(help))) } catch (e: Exception) {
                    // ignore
                }
            }

            8 -> {
                // Help article in the user's language
                val help = "https://help.vendor.example/hc/${Locale.getDefault().language}/articles/360010981099"
                try { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(help))) } catch (e: Exception) {
                    // ignore
                }
            }

            9 -> {
                // Help article in the user's language
                val help = "https://help.vendor.example/hc/${Locale.getDefault().language}/articles/11929298508828"
                try { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(help))) } catch (e: Exception) {
                    // ignore
                }
            }

            11 -> {
                // Collect location info and share it as a text file
                val content = DebugMenuComponents.locationDebugText()
                DebugMenuComponents.shareTextFile(
                    context,
                    "location_info.txt",
                    content,
                    "Share Location",
                )
            }

            12 -> {
                // Open the system WiFi panel
                AppLogger.logInfo("[AddDeviceScreen] Opening system WiFi settings", LogCategory.General)
                // This panel action exists only from Android 10 (API 29).
                context.startActivity(Intent(Settings.Panel.ACTION_WIFI))
            }

            13 -> {
                // Open the app's detail settings
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.fromParts("package", context.packageName, null)
                }
                context.startActivity(intent)
            }

            14 -> {
                // Copy the device URL to the clipboard
                val cb = context.getSystemService(
                    Context.CLIPBOARD_SERVICE,
                ) as ClipboardManager
                // The clip is plain text labelled "URL".
                cb.setPrimaryClip(ClipData.newPlainText("URL", "http://192.168.100.1/"))
            }

            15 -> {
                // Open the app's detail settings
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.fromParts("package", context.packageName, null)
                }
                context.startActivity(intent)
            }

            16 -> {
                // Show the message for the first notice type
                val type = NoticeType.values()[0]
                when (type.ordinal) {
                    0 -> {
                        // The message is loaded by its numeric resource id and shown as a toast.
                        val message = context.getString(2131888871)
                        Toasts.show(message)
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }

            else -> {
                // Open the app's store page
                val url = "https://play.google.com/store/apps/details?id=com.example.app"
                // Reached for action 10 and for every value outside 0–16.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }
        return Unit
    }
}
