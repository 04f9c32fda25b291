/*
 * Routes one text message from the terrain SDK to the FenneRexService callback that the message
 * names, using the SessionHolder it was queued with. The first word picks a family (silhouettes,
 * poimanager, visibilitychecker, download, viewpoint, initialized), the next word picks the event,
 * and any payload after a fixed-length prefix is parsed before the callback runs. Each callback is
 * launched in the service's serviceScope, so run returns without waiting for it. A message that
 * matches no branch, or whose holder's config has no listener for it, is dropped.
 */
package app.fentavel

import android.os.Handler
import android.os.Looper
import app.download3.ControllerAction
import app.fennerex.FenneRexService
import app.fennerex.onAllSilhouettesLoaded
import app.fennerex.onVisibilitiesUpdated
import java.util.regex.Pattern
import kotlinx.coroutines.launch
import viewpoint.Viewpoint

/**
 * The terrain SDK's message router, moved out of the R8-merged app.dispatch.DispatchTask (its
 * kind 4): SessionTicker posts each message that the SDK queues (firstArg) with its SessionHolder
 * (secondArg), and this hands it to the FenneRexService that the holder's config names for it.
 */
class SdkMessageTask : Runnable {
    /**
     * The SDK message text; run casts it to String, so it must be set before the task is posted.
     */
    @JvmField
    var firstArg: Any? = null

    /**
     * The SessionHolder whose config supplies the listeners and whose session is the downloader;
     * run casts it to SessionHolder.
     */
    @JvmField
    var secondArg: Any? = null

    /**
     * A listener slot set to an object that is not a FenneRexService makes its cast throw
     * ClassCastException; a null slot only skips the callback.
     */
    override fun run() {
        val message = firstArg as String
        if (message.startsWith("silhouettes")) {
            if (message.startsWith("silhouettes sectorloaded")) {
                // Offset 25 is the length of "silhouettes sectorloaded " with its space, so
                // "silhouettes sectorloaded 42" gives "42".
                val sectorIdString = message.substring(25)
                val fenneRexService =
                    (secondArg as SessionHolder).config.silhouetteListener as FenneRexService?
                if (fenneRexService != null) {
                    // A payload that is not an integer makes toInt throw NumberFormatException
                    // before anything is launched.
                    val sectorId = sectorIdString.toInt()
                    // The sector id is captured here, and the handler runs later in the service's
                    // scope.
                    fenneRexService.serviceScope.launch {
                        fenneRexService.onSectorLoaded(sectorId)
                    }
                }
            } else if (message.startsWith("silhouettes allloaded")) {
                val fenneRexService =
                    (secondArg as SessionHolder).config.silhouetteListener as FenneRexService?
                if (fenneRexService != null) {
                    fenneRexService.serviceScope.launch {
                        fenneRexService.onAllSilhouettesLoaded()
                    }
                }
            }
        } else if (message.startsWith("poimanager")) {
            // "updatedvisibilities" and "updatedallvisibilities" differ at their eighth letter, so
            // neither prefix matches the other's messages and the order of these two tests does
            // not matter.
            if (message.startsWith("poimanager updatedvisibilities")) {
                // Offset 31 skips "poimanager updatedvisibilities " with its space; the count goes
                // out with false, while the all-visibilities branch below passes true.
                val text = message.substring(31)
                val fenneRexService =
                    (secondArg as SessionHolder).config.poiListener as FenneRexService?
                if (fenneRexService != null) {
                    val value = text.toInt()
                    fenneRexService.serviceScope.launch {
                        fenneRexService.onVisibilitiesUpdated(value, false)
                    }
                }
            } else if (message.startsWith("poimanager updatedallvisibilities")) {
                // Offset 34 skips "poimanager updatedallvisibilities " with its space, so
                // "poimanager updatedallvisibilities 7" gives 7.
                val text = message.substring(34)
                val fenneRexService =
                    (secondArg as SessionHolder).config.poiListener as FenneRexService?
                if (fenneRexService != null) {
                    val value = text.toInt()
                    fenneRexService.serviceScope.launch {
                        fenneRexService.onVisibilitiesUpdated(value, true)
                    }
                }
            }
        } else if (message.startsWith("visibilitychecker taskdone")) {
            // The task id is parsed but not used further.
            message.substring(27).toInt()
        } else if (message.startsWith("download")) {
            if (message.startsWith("download handletasks")) {
                // The downloader starts on the tasks that the SDK queued; a failed download is only
                // dropped, as the failure listener that it is handed ignores failures.
                (secondArg as SessionHolder).getSession().start { _, _ -> }
            } else if (message == "download started") {
                val fenneRexService =
                    (secondArg as SessionHolder).config.downloadListener as FenneRexService?
                if (fenneRexService != null) {
                    fenneRexService.serviceScope.launch {
                        fenneRexService.onDownloadStarted()
                    }
                }
            } else if (message == "download cancel") {
                // Only this event and "download started" are matched by equality, so text after
                // them would fall through every branch.
                val downloader = (secondArg as SessionHolder).getSession()
                // The session is handed to ControllerAction on the main looper before the listener
                // hears of the cancel, and the listener is not told when that action has run.
                Handler(Looper.getMainLooper()).post(ControllerAction(downloader, 1))
                val fenneRexService =
                    (secondArg as SessionHolder).config.downloadListener as FenneRexService?
                if (fenneRexService != null) {
                    fenneRexService.serviceScope.launch {
                        fenneRexService.onDownloadCancelled()
                    }
                }
            } else if (message.startsWith("download failed")) {
                // Offset 16 skips "download failed "; the rest, spaces included, is the error text
                // passed on unparsed.
                val error = message.substring(16)
                val fenneRexService =
                    (secondArg as SessionHolder).config.downloadListener as FenneRexService?
                if (fenneRexService != null) {
                    fenneRexService.serviceScope.launch {
                        fenneRexService.onDownloadFailed(error)
                    }
                }
            } else if (message.startsWith("download sizedetermined")) {
                // Offset 24 skips "download sizedetermined "; the size is parsed as a Long.
                val totalSizeString = message.substring(24)
                val fenneRexService =
                    (secondArg as SessionHolder).config.downloadListener as FenneRexService?
                if (fenneRexService != null) {
                    val totalSize = totalSizeString.toLong()
                    fenneRexService.serviceScope.launch {
                        fenneRexService.onDownloadSizeDetermined(totalSize)
                    }
                }
            } else if (message.startsWith("download progress")) {
                // The text after "download progress " is split on single whitespace characters, so
                // "0.5 512 1024" gives three parts, while two spaces in a row give an empty part.
                val parts = Pattern.compile("[\\s]").split(message.substring(18))
                // A message without exactly three parts is dropped; otherwise they are read as
                // progress, current and total, so the example gives 0.5, 512 and 1024.
                if (parts.size == 3) {
                    val fenneRexService =
                        (secondArg as SessionHolder).config.downloadListener as FenneRexService?
                    if (fenneRexService != null) {
                        val progress = parts[0].toFloat()
                        val current = parts[1].toLong()
                        val total = parts[2].toLong()
                        fenneRexService.serviceScope.launch {
                            fenneRexService.onDownloadProgress(progress, current, total)
                        }
                    }
                }
            } else if (message.startsWith("download finished")) {
                val fenneRexService =
                    (secondArg as SessionHolder).config.downloadListener as FenneRexService?
                if (fenneRexService != null) {
                    fenneRexService.serviceScope.launch {
                        fenneRexService.onDownloadFinished()
                    }
                }
            }
        } else if (message.startsWith("viewpoint changed lat=")) {
            // Offset 18 skips "viewpoint changed ", leaving the text that starts at "lat=".
            val latLonString = message.substring(18)
            var viewpoint: Viewpoint
            // The pattern is compiled on first use and kept in Viewpoint.pattern for every later
            // message.
            if (Viewpoint.pattern == null) {
                Viewpoint.pattern =
                    Pattern.compile("lat=(-?\\d+\\.\\d+)&lng=(-?\\d+\\.\\d+)(&elev=(-?\\d+)&off=(-?\\d+)&acc=(-?\\d+)&src=(\\d+)&gpsalt=(-?\\d+)&vacc=(-?\\d+)&name=(.*))?")
            }
            // When the text does not match, both coordinates are -Float.MAX_VALUE, and this
            // placeholder is still sent to the listener.
            viewpoint = Viewpoint(
                -Float.MAX_VALUE.toDouble(),
                -Float.MAX_VALUE.toDouble(),
            )
            val matcher = Viewpoint.pattern!!.matcher(latLonString)
            // find accepts a match anywhere in the text, so trailing characters after the last
            // field do not stop it.
            if (matcher.find() && matcher.group(1) != null && matcher.group(2) != null) {
                // The coordinates are parsed as Float before widening, so they keep only float
                // precision.
                val latitude = matcher.group(1).toFloat()
                val longitude = matcher.group(2).toFloat()
                // The long form needs all seven optional groups; acc, src, gpsalt and vacc are
                // matched but not passed on. "lat=46.5&lng=7.9" alone takes the else branch and
                // gives Viewpoint(46.5, 7.9).
                if (matcher.group(4) != null && matcher.group(5) != null && matcher.group(6) != null && matcher.group(7) != null && matcher.group(8) != null && matcher.group(9) != null && matcher.group(10) != null) {
                    val elev = matcher.group(4).toFloat()
                    val off = matcher.group(5).toFloat()
                    val name = matcher.group(10)
                    viewpoint = Viewpoint(
                        latitude.toDouble(), longitude.toDouble(), name, elev, off
                    )
                } else
                viewpoint = Viewpoint(
                    latitude.toDouble(), longitude.toDouble()
                )
            }
            val fenneRexService =
                (secondArg as SessionHolder).config.viewpointListener as FenneRexService?
            if (fenneRexService != null) {
                fenneRexService.serviceScope.launch {
                    fenneRexService.onViewpointChanged(viewpoint)
                }
            }
        } else if (message == "initialized") {
            // The initialized event goes to the viewpointListener slot, not to a listener of its
            // own.
            val fenneRexService =
                (secondArg as SessionHolder).config.viewpointListener as FenneRexService?
            if (fenneRexService != null) {
                fenneRexService.serviceScope.launch {
                    fenneRexService.onInitialized()
                }
            }
        }
    }
}
