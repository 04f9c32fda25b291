package app.assistance

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.di.context.KoinHolder
import com.fentavel.valrevik.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.InstalledAppPackageManager
import testing.composeHostActivity

/** The documents are read in the language that the app supports for the device, so the app's Application runs. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LegalDocumentsTest {

    @get:Rule(order = 0)
    val hostActivity = composeHostActivity()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    @After
    fun stopKoin() {
        KoinHolder.koin = null
    }

    private fun View.webViews(): List<WebView> = when (this) {
        is WebView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).webViews() }
        else -> emptyList()
    }

    @Test
    fun theTermsAndTheLicencesShowTheDocumentsThatShipWithTheApp() {
        var licences by mutableStateOf(false)
        compose.setContent {
            if (licences) UniLicensesScreen(onClose = {}) else TermsOfUseScreen(onClose = { licences = true })
        }
        val terms = compose.activity.assets.open("cgu/en/cgu.txt").bufferedReader().readText().trim()
        compose.onNodeWithText(terms, substring = true).assertExists()

        licences = true
        compose.onNodeWithText("Open-source licences").assertExists()
        val page = compose.activity.window.decorView.webViews().single()
        assertEquals(UniWebViewWrapper.LICENSES_PAGE, shadowOf(page).lastLoadedUrl)
        assertTrue(compose.activity.assets.open("legal/licenses.html").bufferedReader().readText().contains("Apache License 2.0"))
    }
}
