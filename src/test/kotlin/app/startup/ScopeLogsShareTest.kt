/*
 * Drives the main screen's handling of log saves by emitting Saved and Failed results on
 * Events.flow, then reading what the app starts or shows under Robolectric. nextShare drains the
 * queue of started activities until a chooser turns up and returns the share intent wrapped inside
 * it. The tests compare that intent's action and MIME type. The paths with nothing to share are
 * checked through the latest toast text and an empty chooser queue.
 */
package app.startup

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import app.di.context.KoinHolder
import app.result2.Events
import app.result2.Failed
import app.result2.Saved
import com.fentavel.valrevik.AppTestRunner
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import testing.InstalledAppPackageManager
import testing.startAtHome

/** Telescope logs: the main screen shares the files that a log save reports (AppUtils.UniScopeLogsShareHandler). */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScopeLogsShareTest {

    /**
     * An empty rule, because startAtHome launches the activity itself.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stopKoin() {
        // Dropping the Koin instance after each test keeps the next test's start from reusing this
        // one's.
        KoinHolder.koin = null
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The share intent inside the next chooser that the app starts. */
    private fun nextShare(): Intent {
        var chooser: Intent? = null
        compose.waitUntil(5_000) {
            // The sequence ends at the first null, which means the queue is empty. Started
            // activities other than a chooser are consumed and dropped, and each poll drains again
            // from where the last one stopped.
            chooser = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }
            chooser != null
        }
        // The untyped getParcelableExtra is deprecated; the typed overload needs a newer API
        // level.
        @Suppress("DEPRECATION")
        return chooser!!.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    /**
     * Writes the text into filesDir and returns the File; an empty text leaves a zero-length file.
     */
    private fun file(name: String, text: String) = File(app.filesDir, name).apply { writeText(text) }

    @Test
    fun theMainScreenSharesTheSavedLogFiles() {
        compose.startAtHome()
        // The empty and the missing file are left out, so one file goes alone.
        Events.flow.tryEmit(Saved(listOf(file("ixranix.log", "boot ok"), file("system.log", ""), File(app.filesDir, "missing.log"))))
        val single = nextShare()
        assertEquals(Intent.ACTION_SEND to "text/plain", single.action to single.type)

        // An archive first makes the whole share an archive.
        Events.flow.tryEmit(Saved(listOf(file("logs.tar.gz", "archive"), file("ixranix.log", "boot ok"))))
        // Two files give ACTION_SEND_MULTIPLE, and the leading .tar.gz sets the type for the whole
        // share.
        val multiple = nextShare()
        assertEquals(Intent.ACTION_SEND_MULTIPLE to "application/gzip", multiple.action to multiple.type)
    }

    @Test
    fun aSaveWithNothingToShareOrAFailedSaveOnlySaysSo() {
        compose.startAtHome()
        Events.flow.tryEmit(Saved(listOf(file("system.log", ""))))
        // A Saved result whose only file is empty produces this toast and no share.
        compose.waitUntil(5_000) { ShadowToast.getTextOfLatestToast() == "No log files to share" }
        Events.flow.tryEmit(Failed("storage_not_mounted"))
        compose.waitUntil(5_000) { ShadowToast.getTextOfLatestToast() == "Telescope logs unavailable (storage_not_mounted)" }
        // Drains whatever both events started and asserts that neither of them opened a chooser.
        assertNull(generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER })
    }
}
