package galbetec.ui.components

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.appKoin
import testing.composeHostActivity
import testing.wikipediaStandIn

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WikipediaCardTest {

    @get:Rule(order = 0)
    val koin = appKoin()

    @get:Rule(order = 1)
    val hostActivity = composeHostActivity()

    // The card's effects resume on the test's own scheduler, which the main thread runs: on the rule's default
    // unconfined dispatcher they went on in the thread that ended the fetch, and the composition with them.
    @OptIn(ExperimentalTestApi::class)
    @get:Rule(order = 2)
    val compose = createComposeRule(StandardTestDispatcher())

    @get:Rule(order = 3)
    val wikipedia = wikipediaStandIn()

    private fun waitForText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theCardShowsTheSummaryAndGalleryOpensTheArticleAndOffersARetryWhenNoArticleAnswers() {
        val title = mutableStateOf("No such article")
        compose.setContent { GalbeTecWikipediaCard(title.value, Modifier) }

        // An article that no edition has: the card says so and offers a retry.
        waitForText("Fetch failed")
        compose.onNodeWithText("Retry").assertExists()

        title.value = "Andromeda Galaxy"
        waitForText("nearest major galaxy to the Milky Way")
        waitForText("GALLERY")

        // The citation opens the article's page.
        compose.onNodeWithText("From Wikipedia").performClick()
        val opened = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals("https://en.wikipedia.org/wiki/Andromeda_Galaxy", opened.dataString)
    }
}
