/*
 * Checks a contextual tip from a cold start: a first_gallery article is written to Firestore, home
 * starts, and the test waits for ContextualArticleStore to finish its preload. A call to the
 * gallery store's picture refresh, with the tip store passed in, fires the tip, and its article
 * opens over home. Closing it marks the tip as seen.
 */
package app.hub

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.database.GalleryDataStore
import app.tour2.ContextualArticleStore
import app.uni.models.ContextualArticle
import com.fentavel.valrevik.AppTestRunner
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import testing.HomeStartTest
import testing.InstalledAppPackageManager
import testing.startAtHome

/** A contextual tip: the app preloads it at start, and its trigger opens the article over home. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
class ContextualTipTest : HomeStartTest() {

    @Test
    fun theFirstGalleryTipOpensItsArticleOverHomeAndIsSeenOnceClosed() {
        val firestore = FirebaseFirestore.getInstance()
        // The article document carries no availableLanguages; its English content sits at the
        // /en/content path below it.
        firestore.document("contextual_articles/first_gallery").set(mapOf(
            "id" to "first_gallery", "category" to "tip", "published" to true, "targetPlatform" to listOf("android"),
        ))
        firestore.document("contextual_articles/first_gallery/en/content").set(mapOf("title" to "Your first pictures", "content" to "About Your first pictures"))
        compose.startAtHome()
        val koin = GlobalContext.get()
        val tips = koin.get<ContextualArticleStore>()
        // The tip is fired only after the preload is done, so the article is already loaded when
        // the trigger comes.
        compose.waitUntil(10_000) { tips.preloadDone.value }

        // The gallery's answer to the photo permission fires the first-gallery tip.
        koin.get<GalleryDataStore>().refreshPictures(true, tips)
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Your first pictures").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("About Your first pictures").assertExists()
        // Closing the article is what the last wait needs: only then does isSeen turn true for
        // FirstGallery.
        compose.onNodeWithText("Close").performClick()
        compose.waitUntil(5_000) { tips.isSeen(ContextualArticle.FirstGallery) }
    }
}
