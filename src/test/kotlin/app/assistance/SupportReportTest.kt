/*
 * Renders the assistance screen directly in a compose host, with Koin running and an anonymous
 * Firebase sign-in. A system property points storage at a temporary folder. Sessions are counted
 * as the documents under support/anonymous/logs, read before and after each send. The first case
 * shows a report failing with no log file, failing again when storage cannot write, and succeeding
 * once storage is pointed back. The second case shows the first tap on Latest news uploading the
 * logs exactly once.
 */
package app.assistance

import android.app.Application
import androidx.compose.ui.test.assertHasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.appKoin
import testing.composeHostActivity

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SupportReportTest {

    /**
     * A lower order wraps the higher ones, so Koin is up before the host activity and the compose
     * rule start, and is torn down after them.
     */
    @get:Rule(order = 0)
    val koin = appKoin()

    @get:Rule(order = 1)
    val hostActivity = composeHostActivity()

    @get:Rule(order = 2)
    val compose = createComposeRule()

    @get:Rule(order = 3)
    val bucket = TemporaryFolder()

    @Test
    fun aReportWithoutLogFilesOrThatTheBucketRefusesFailsAndCanBeSentAgain() {
        // The property names the folder that uploads land in, as the final check on support_logs
        // under that folder shows. It is set before the screen composes.
        System.setProperty("firebase.storage.dir", bucket.root.path)
        runBlocking {
            FirebaseAuth.getInstance().signInAnonymously().await()
            // This document turns reporting on and names the path under which the upload appears
            // in the bucket folder.
            FirebaseFirestore.getInstance().document("support/anonymous")
                .set(mapOf("enabled" to true, "storagePath" to "support_logs/anonymous")).await()
        }

        // The stand-in keeps its documents for the whole run, so the sessions are counted before the send.
        val sessionsBefore = sessionCount()
        compose.setContent { UniAssistanceScreen(onClose = {}) }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Report a problem").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Report a problem").performScrollTo().performClick()

        // No log file: the send fails, nothing is recorded, and the cell stays enabled for a retry.
        compose.waitUntil(10_000) {
            compose.onAllNodesWithText("The report could not be sent. Tap to try again.").fetchSemanticsNodes().isNotEmpty()
        }
        // The cell still has a click action after the failure, so the same row can be tapped again
        // to retry.
        compose.onNodeWithText("Report a problem").assertHasClickAction()
        assertEquals(sessionsBefore, sessionCount())

        // A log that the bucket can't take (here a file stands where its folder should be): the send fails again, with no session.
        val context = ApplicationProvider.getApplicationContext<Application>()
        // The log the report sends sits at filesDir/uni_logs/app.log. Its folder is created first,
        // because writeText does not create it.
        File(context.filesDir, "uni_logs").apply { mkdirs() }.resolve("app.log").writeText("boot ok")
        // newFile creates an empty file inside the temporary folder. Using its path as the storage
        // folder leaves a file where the bucket needs a directory, so the upload cannot write.
        System.setProperty("firebase.storage.dir", bucket.newFile().path)
        compose.onNodeWithText("Report a problem").performClick()
        // The failure text is still on screen from the first attempt, so the wait below can pass
        // at once. The session count that follows is what proves nothing was recorded.
        compose.waitForIdle()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("The report could not be sent. Tap to try again.").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(sessionsBefore, sessionCount())

        // Once the bucket takes it, the retry sends the log and records one session.
        System.setProperty("firebase.storage.dir", bucket.root.path)
        compose.onNodeWithText("Report a problem").performClick()
        // Only the count rising by exactly one proves this retry was recorded. The listing below
        // then shows one entry, named anonymous, under support_logs.
        compose.waitUntil(10_000) { sessionCount() == sessionsBefore + 1 }
        assertEquals(listOf("anonymous"), File(bucket.root, "support_logs").list()!!.toList())
    }

    @Test
    fun theFirstTapOnTheLatestNewsSendsTheLogsOnce() {
        System.setProperty("firebase.storage.dir", bucket.root.path)
        val context = ApplicationProvider.getApplicationContext<Application>()
        // The log file exists before the screen composes, so the first tap already has something
        // to send.
        File(context.filesDir, "uni_logs").apply { mkdirs() }.resolve("app.log").writeText("beta run")
        runBlocking {
            FirebaseAuth.getInstance().signInAnonymously().await()
            // One published news article in the index gives the screen its Latest news entry to
            // tap.
            FirebaseFirestore.getInstance().document("news_articles/index").set(
                mapOf("articles" to listOf(mapOf("id" to "comet", "titles" to mapOf("en" to "A comet"), "coverImage" to "",
                    "articlePath" to "hub_articles/comet", "published" to true, "priority" to 1))),
            ).await()
        }

        val sessionsBefore = sessionCount()
        compose.setContent { UniAssistanceScreen(onClose = {}) }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Latest news").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Latest news").performClick()
        compose.waitUntil(10_000) { sessionCount() == sessionsBefore + 1 }
        // A second tap after the first upload is recorded; after idling, the count must still be
        // only one higher.
        compose.onNodeWithText("Latest news").performClick()
        compose.waitForIdle()

        // The beta logs go under the shared anonymous path, and only on the first tap.
        assertEquals(sessionsBefore + 1, sessionCount())
        // Mapping the listed entries to paths shows exactly one upload folder under support_logs,
        // the shared anonymous one.
        assertEquals(listOf("support_logs/anonymous"), File(bucket.root, "support_logs").listFiles()!!.map { "support_logs/" + it.name })
    }

    /**
     * Blocks on a Firestore read of the logs collection and counts its documents. Each case calls
     * it before composing to get its starting count.
     */
    private fun sessionCount() =
        runBlocking { FirebaseFirestore.getInstance().collection("support/anonymous/logs").get().await() }.documents.size
}
