/*
 * Writes two contextual articles into Firestore through the SDK, each with a metadata document and
 * an English content document. It then dispatches assistance items through ResultDispatcher
 * against the repository that Koin provides, and reads the repository's article and error flows. A
 * single repository serves both dispatches, so the second one must also clear the article that the
 * first one loaded.
 */
package app.assistance

import android.app.Application
import app.tour2.AssistanceRepository
import app.tour2.ContextualArticleAction
import app.tour2.UniAssistanceItem
import app.uni.models.ContextualArticle
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.appKoin

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResultDispatcherTest {

    @get:Rule
    val koin = appKoin()

    @Test
    fun anAssistanceItemLoadsItsHelpArticle() = runBlocking {
        val db = FirebaseFirestore.getInstance()
        // The metadata marks each article as published in English and French. Its content document
        // lives under en/content and takes the article's label as its title.
        for (article in listOf(ContextualArticle.Connected, ContextualArticle.FirstGallery)) {
            db.document("contextual_articles/${article.id}").set(
                mapOf("id" to article.id, "category" to "tip", "published" to true, "availableLanguages" to listOf("en", "fr")),
            ).await()
            db.document("contextual_articles/${article.id}/en/content").set(mapOf("title" to article.label, "content" to "How to use it")).await()
        }
        val repository = GlobalContext.get().get<AssistanceRepository>()

        // The title read back is the label written above, which shows the article was loaded from
        // the documents just stored.
        ResultDispatcher(UniAssistanceItem("contextual_first_gallery", "First gallery", ContextualArticleAction(ContextualArticle.FirstGallery)), repository).dispatch()
        assertEquals("First gallery", repository.article.value?.content?.title)
        assertNull(repository.error.value)

        // An article that the server doesn't hold reports an error instead.
        ResultDispatcher(UniAssistanceItem("contextual_demo", "Demo", ContextualArticleAction(ContextualArticle.DEMO)), repository).dispatch()
        assertNull(repository.article.value)
        assertEquals("Failed to load article", repository.error.value)
    }
}
