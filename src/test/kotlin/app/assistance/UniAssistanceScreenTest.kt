/*
 * Drives the started app through its help screen, with Firebase Auth, Firestore and Storage called
 * directly to seed data before a run and read it back after. Each test seeds documents or files,
 * opens the app at home, reaches help through the settings deep link, then checks what the screen
 * shows or what it sends. openHelpFromTheSettingsLink only works after startAtHome has launched
 * the activity. AppPresentationCoordinator and KoinHolder hold process-wide state, so the @After
 * step clears both before the next test starts.
 */
package app.assistance

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import app.actions.AppPresentationCoordinator
import app.di.context.KoinHolder
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.v5.startup.UniMainActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import testing.InstalledAppPackageManager
import testing.startAtHome

/** Help and assistance from the app's start: the settings link's "Help and support" row opens the help screen. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UniAssistanceScreenTest {

    /**
     * An empty rule starts no activity itself, so each test launches the app through startAtHome
     * and the rule only finds and waits on its nodes.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Its folder is used for the firebase.storage.dir property in the report test, and JUnit
     * deletes it after every test.
     */
    @get:Rule
    val bucket = TemporaryFolder()

    @After
    fun stopKoin() {
        // Drops the root screens left by this test so the next one does not open on top of them.
        AppPresentationCoordinator.mutableRootScreens.value = emptyList()
        // Without this the next startup would find the old Koin container and its singletons.
        KoinHolder.koin = null
    }

    /**
     * A query rather than an assertion, so it can be polled inside waitUntil, or negated to wait
     * for a node to go away.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun publishNews(vararg articles: Map<String, Any>) = runBlocking {
        // set replaces the whole document, so each call's list is the complete news list; this is
        // why the second call in the news test repeats the iOS article.
        FirebaseFirestore.getInstance().document("news_articles/index").set(mapOf("articles" to articles.toList())).await()
    }

    private fun openHelpFromTheSettingsLink() {
        // The deep link is handed straight to the activity's handler, and the settings list may
        // take up to ten seconds to appear.
        UniMainActivity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("fentavel://settings")))
        compose.waitUntil(10_000) { shown("Help and support") }
        // Scrolled to first because the row can lie below the visible part of the settings list.
        compose.onNodeWithText("Help and support").performScrollTo().performClick()
        // Help centre appearing is the sign that the help screen has opened.
        compose.waitUntil(5_000) { shown("Help centre") }
    }

    @Test
    fun theHelpScreenListsTheSeenWhatsNewToReadAgainAndOpensTheHelpCentre() = runBlocking {
        val db = FirebaseFirestore.getInstance()
        // Published and targeting Android, so the app may show this article; its English title and
        // text are a separate document below it.
        db.document("whats_new/5_1_0").set(
            mapOf("id" to "5_1_0", "version" to "5.1.0", "category" to "update", "published" to true, "targetPlatform" to listOf("android")),
        ).await()
        db.document("whats_new/5_1_0/en/content").set(mapOf("title" to "Night mode", "content" to "What changed in Night mode")).await()
        compose.startAtHome()
        // Home shows the running version's article once; closed, it is kept for the help screen.
        compose.waitUntil(10_000) { shown("Night mode") }
        // Closing it here is what lets it be found again on the help screen later.
        compose.onNodeWithText("Close").performClick()
        compose.waitUntil(5_000) { !shown("Night mode") }

        openHelpFromTheSettingsLink()
        compose.onNodeWithText("Night mode").performClick()
        compose.waitUntil(5_000) { shown("What changed in Night mode") }

        compose.onNodeWithText("Help centre").performScrollTo().performClick()
        // Help centre starts an activity instead of drawing anything; the shadow application
        // records the intent, and nextStartedActivity hands it back.
        val opened = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals("https://help.vendor.example/hc/en", opened.dataString)
    }

    @Test
    fun theLatestNewsShowsOnlyWhenAnArticleIsPublishedForAndroid() {
        val iosOnly = mapOf("id" to "ios-only", "titles" to mapOf("en" to "iOS"), "coverImage" to "", "articlePath" to "hub_articles/ios",
            "published" to true, "priority" to 9, "targetPlatform" to listOf("ios"))
        // Only an iOS article exists, at priority 9, so Android has nothing to list.
        publishNews(iosOnly)
        compose.startAtHome()
        openHelpFromTheSettingsLink()
        // Absence cannot be waited for, so the test lets the UI settle and then checks once.
        compose.waitForIdle()
        assertTrue(!shown("Latest news"))
        // The help screen sits in a dialog; pressing back on it returns to settings, where the row
        // is still on screen.
        compose.runOnUiThread { ShadowDialog.getLatestDialog().onBackPressed() }

        // The comet article carries no targetPlatform, yet it makes the section appear, so a
        // missing target does not exclude an article.
        publishNews(iosOnly, mapOf("id" to "comet", "titles" to mapOf("en" to "A comet"), "coverImage" to "",
            "articlePath" to "hub_articles/comet", "published" to true, "priority" to 1))
        // Reopening help reads the news again, now with the comet article in it.
        compose.onNodeWithText("Help and support").performScrollTo().performClick()
        compose.waitUntil(5_000) { shown("Latest news") }
    }

    @Test
    fun aReportUploadsTheNonEmptyLogFilesAndRecordsTheSession() {
        // Points the firebase.storage.dir property at the rule's temporary folder before the app
        // starts.
        System.setProperty("firebase.storage.dir", bucket.root.path)
        val context = ApplicationProvider.getApplicationContext<Application>()
        // One log with text and one empty log, so the recorded file list shows how an empty file
        // is treated.
        File(context.filesDir, "uni_logs").apply { mkdirs() }.let { logs ->
            File(logs, "app.log").writeText("boot ok")
            File(logs, "empty.log").writeText("")
        }
        runBlocking {
            // The test signs in and enables support for that user before the app starts.
            FirebaseAuth.getInstance().signInAnonymously().await()
            // Support is enabled for this user by its support document.
            FirebaseFirestore.getInstance().document("support/anonymous")
                .set(mapOf("enabled" to true, "storagePath" to "support_logs/anonymous")).await()
        }
        compose.startAtHome()
        openHelpFromTheSettingsLink()
        compose.waitUntil(5_000) { shown("Report a problem") }
        compose.onNodeWithText("Report a problem").performScrollTo().performClick()
        // Allows up to ten seconds for the upload and the session write to finish.
        compose.waitUntil(10_000) { shown("Report sent") }

        // The single() call below fails unless the report wrote exactly one session document.
        val sessions = runBlocking { FirebaseFirestore.getInstance().collection("support/anonymous/logs").get().await() }
        @Suppress("UNCHECKED_CAST")
        val files = sessions.documents.single().get("files") as List<Map<String, Any?>>
        // The app's own log (FileLogger's log_<uid>.log, once it writes into this run's folder) goes with it; the empty file does not.
        assertEquals(listOf("app.log"), files.map { it["name"] }.filter { it == "app.log" || it == "empty.log" })
        val uploaded = runBlocking {
            // getBytes fails for files over 1024 bytes; the seven-byte log fits.
            FirebaseStorage.getInstance().getReference(files.single { it["name"] == "app.log" }["storagePath"] as String).getBytes(1024).await()
        }
        assertEquals("boot ok", String(uploaded))
    }
}
