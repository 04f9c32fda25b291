/*
 * Checks that AppLogger, once configured with a directory, writes a warning line tagged with its
 * level and category into that directory's log file. The @After step configures it with a null
 * directory and logging off, so later tests write no file.
 */
package app.filelog

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppLoggerTest {

    @After
    fun stopFileLogging() {
        AppLogger.configure(null, "uni.log", false)
    }

    @Test
    fun writesTheLineWithItsCategoryToTheLogFile() {
        // Configured as the debug settings switch it on: filesDir/uni_logs/uni.log.
        val context = ApplicationProvider.getApplicationContext<Application>()
        val dir = File(context.filesDir, "uni_logs")
        AppLogger.configure(dir.absolutePath, "uni.log", true)

        AppLogger.logWarning("[GalleryDataStore] bookmarks unreadable", LogCategory.AppGallery)

        // FileLogWriter appends on its own coroutine.
        val file = File(dir, "uni.log")
        val deadline = System.currentTimeMillis() + 5_000
        // Polls every 20 ms for up to 5 seconds; if the line never appears, single() below fails
        // the test.
        while (!file.readText().contains("bookmarks unreadable") && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        val line = file.readLines().single { it.contains("bookmarks unreadable") }
        // Passing the line as the message shows its actual text when the check fails.
        assertTrue(line, line.contains("[Warn] [APPGALLERY] [GalleryDataStore] bookmarks unreadable"))
    }
}
