package app.assistance

import android.app.Application
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.appKoin
import testing.composeHostActivity

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UniAssistanceScreenTest {

    @get:Rule(order = 0)
    val koin = appKoin()

    @get:Rule(order = 1)
    val hostActivity = composeHostActivity()

    @get:Rule(order = 2)
    val compose = createComposeRule()

    @Test
    fun theHelpScreenShowsTheLatestNewsThatTheServerPublishes() {
        runBlocking {
            FirebaseFirestore.getInstance().document("news_articles/index").set(
                mapOf(
                    "articles" to listOf(
                        mapOf("id" to "ios-only", "titles" to mapOf("en" to "iOS"), "coverImage" to "", "articlePath" to "hub_articles/ios",
                            "published" to true, "priority" to 9, "targetPlatform" to listOf("ios")),
                        mapOf("id" to "comet", "titles" to mapOf("en" to "A comet"), "coverImage" to "", "articlePath" to "hub_articles/comet",
                            "published" to true, "priority" to 1),
                    ),
                ),
            ).await()
        }

        compose.setContent { UniAssistanceScreen(onClose = {}) }

        compose.waitUntil(5_000) { compose.onAllNodesWithText("Latest news").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Latest news").assertIsDisplayed()
        compose.onNodeWithText("Help centre").assertIsDisplayed()
    }
}
