/*
 * Checks What's New after an update from a cold start. Articles for two versions are written to
 * Firestore, each with English and French content, and WhatsNewStore's preferences are set so the
 * last known app version is 5.0.0. Home must then show only the running version's article, in
 * English under a German locale, and closing it records that version as seen. The sheets and Koin
 * are cleared after the test so the next one starts clean.
 */
package app.home

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.actions.AppPresentationCoordinator
import app.di.context.KoinHolder
import app.tour2.WhatsNewStore
import com.fentavel.valrevik.AppTestRunner
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.InstalledAppPackageManager
import testing.startAtHome

/** What's New after an update, from the app's start: the start checks it and home shows it once. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WhatsNewOnHomeTest {

    /**
     * An empty compose rule, since startAtHome launches the activity itself.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Resets the presented home sheet and the root screens, then drops Koin, so nothing presented
     * here leaks into another test.
     */
    @After
    fun stopKoin() {
        AppPresentationCoordinator.mutablePresentedHomeSheet.value = null
        AppPresentationCoordinator.mutableRootScreens.value = emptyList()
        KoinHolder.koin = null
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** The phone is in German, which the articles lack: home shows them in English. */
    @Test
    @Config(qualifiers = "de")
    fun afterAnUpdateHomeShowsTheNewVersionsArticleUntilItIsClosed() = runBlocking {
        val db = FirebaseFirestore.getInstance()
        // Two versions' articles; only the running version's (5.1.0) is the one to show.
        for ((id, title) in listOf("5_0_0" to "Moon phases", "5_1_0" to "Night mode")) {
            // The version field turns the id into dotted form, "5_1_0" into "5.1.0", and the
            // languages list names only English and French.
            db.document("whats_new/$id").set(
                mapOf("id" to id, "version" to id.replace('_', '.'), "category" to "update", "published" to true, "targetPlatform" to listOf("android"), "availableLanguages" to listOf("en", "fr")),
            ).await()
            db.document("whats_new/$id/en/content").set(mapOf("title" to title, "content" to "What changed in $title")).await()
            db.document("whats_new/$id/fr/content").set(mapOf("title" to "$title (fr)", "content" to "Nouveautés")).await()
        }
        val store = GlobalContext.get().get<WhatsNewStore>()
        // With 5.0.0 stored as the last known version, starting the app at 5.1.0 counts as an
        // update; commit writes it before home starts.
        store.prefs.edit().putString("whats_new_last_known_app_version", "5.0.0").commit()
        compose.startAtHome()
        compose.waitUntil(10_000) { shown("Night mode") }
        // The older version's article and the French title must both stay off screen.
        assertTrue(!shown("Moon phases") && !shown("Night mode (fr)"))

        compose.onNodeWithText("Close").performClick()
        compose.waitUntil(5_000) { !shown("Night mode") }
        // Closing the article stores its version as seen, and no other version is in the set.
        assertEquals(setOf("5.1.0"), store.getSeenVersions())
    }
}
