/*
 * Checks WhatsNewStore against Firestore documents under whats_new. An article for the running
 * version shows once after an update from an older last-known version, and a document that fails
 * the platform, publication or version-range checks makes fetchArticle return null. Each article
 * needs both its version document and its en/content subdocument. The appKoin rule supplies the
 * store and AssistanceRepository through GlobalContext.
 */
package app.tour2

import android.app.Application
import app.onboarding4.UnreadArticleCheckTask
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.appKoin

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WhatsNewStoreTest {

    @get:Rule
    val koin = appKoin()

    @Test
    fun whatsNewShowsOnceAfterAnUpdateAndIsThenSeen() = runBlocking {
        val db = FirebaseFirestore.getInstance()
        // Two articles are written, and each version field is its id with underscores turned to
        // dots. The assertion below expects the 5.1.0 article, not the older 5.0.0 one.
        for ((id, title) in listOf("5_0_0" to "Moon phases", "5_1_0" to "Night mode")) {
            db.document("whats_new/$id").set(
                mapOf("id" to id, "version" to id.replace('_', '.'), "category" to "update", "published" to true, "targetPlatform" to listOf("ios", "android")),
            ).await()
            db.document("whats_new/$id/en/content").set(mapOf("title" to title, "content" to "What changed in $title")).await()
        }
        val store = GlobalContext.get().get<WhatsNewStore>()
        // The app ran 5.0.0 before this update.
        store.prefs.edit().putString("whats_new_last_known_app_version", "5.0.0").commit()

        // The launch check task is run directly, once per simulated start.
        UnreadArticleCheckTask(store).run()
        assertTrue(store.sheetVisible.value)
        assertEquals("Night mode", store.currentArticle.value?.content?.title)

        // Marking the article seen hides the sheet and stores its title under whatsNewTitlePrefix
        // plus "5.1.0".
        store.markCurrentArticleAsSeen()
        assertFalse(store.sheetVisible.value)
        val assistance = GlobalContext.get().get<AssistanceRepository>()
        assertEquals("Night mode", assistance.prefs.getString(assistance.whatsNewTitlePrefix + "5.1.0", null))

        // The next start of the same version shows nothing.
        UnreadArticleCheckTask(store).run()
        assertFalse(store.sheetVisible.value)
    }

    @Test
    fun anArticleNotForAndroidUnpublishedOrOutsideItsVersionRangeIsNotShown() = runBlocking {
        val db = FirebaseFirestore.getInstance()
        val article = mapOf("id" to "5_1_0", "version" to "5.1.0", "category" to "update", "published" to true, "targetPlatform" to listOf("android"))
        // The content subdocument is written once, and only the version document is replaced on
        // each round.
        db.document("whats_new/5_1_0/en/content").set(mapOf("title" to "Night mode", "content" to "What changed")).await()
        val store = GlobalContext.get().get<WhatsNewStore>()
        // Each map overrides one field of the valid article, and set replaces the whole document,
        // so each round carries exactly one fault: iOS only, unpublished, a minimum of 5.2.0 above
        // 5.1.0, or a maximum of 5.0.9 below it.
        for (wrong in listOf(mapOf("targetPlatform" to listOf("ios")), mapOf("published" to false), mapOf("minAppVersion" to "5.2.0"), mapOf("maxAppVersion" to "5.0.9"))) {
            db.document("whats_new/5_1_0").set(article + wrong).await()
            assertNull(store.fetchArticle("5.1.0"))
        }
        // Both bounds take the version itself.
        db.document("whats_new/5_1_0").set(article + mapOf("minAppVersion" to "5.1.0", "maxAppVersion" to "5.1.0")).await()
        assertEquals("Night mode", store.fetchArticle("5.1.0")?.content?.title)
    }
}
