/*
 * Composes UniSettingsScreen directly in a ComponentActivity and exercises its rows. App
 * preferences opens a sheet that back closes, and the legal row opens the privacy policy. The user
 * card leads a guest to sign in. The Sky catalog row offers a retry until a catalog config
 * document exists, then offers the download. After each test the catalog document is deleted and
 * KoinHolder.koin is cleared, so the next test starts without them.
 */
package settings

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.di.context.KoinHolder
import com.fentavel.valrevik.AppTestRunner
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import testing.InstalledAppPackageManager
import testing.composeHostActivity

/** The settings root that the settings cover draws: its rows open their screens as sheets over it. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UniSettingsScreenTest {

    /**
     * Order 0 applies the host activity rule before the compose rule at order 1.
     */
    @get:Rule(order = 0)
    val hostActivity = composeHostActivity()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    @After
    fun stopKoin() {
        FirebaseFirestore.getInstance().document("app/uni_catalog").delete()
        KoinHolder.koin = null
    }

    private fun waitForText(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theRootListsItsSectionsAndARowOpensItsScreenAndGoesBack() {
        compose.setContent { UniSettingsScreen(onClose = {}) }
        compose.onNodeWithText("Settings").assertExists()
        compose.onNodeWithText("Add an instrument").assertExists()

        compose.onNodeWithText("App preferences").performScrollTo().performClick()
        waitForText("Haptic feedback")
        // Back on the sheet's window closes it.
        compose.runOnUiThread { ShadowDialog.getLatestDialog().onBackPressed() }
        // Haptic feedback disappearing shows the sheet closed, and the root title must still be
        // there.
        compose.waitUntil(5_000) { compose.onAllNodes(androidx.compose.ui.test.hasText("Haptic feedback")).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Settings").assertExists()
    }

    @Test
    fun theLegalRowOpensThePrivacyPolicy() {
        compose.setContent { UniSettingsScreen(onClose = {}) }
        compose.onNodeWithText("Privacy policy").performScrollTo().performClick()
        waitForText("Privacy Policy")
    }

    @Test
    fun theUserCardOffersTheSignInToAGuest() {
        compose.setContent { UniSettingsScreen(onClose = {}) }
        compose.onNodeWithText("Sign in or create an account").performClick()
        // The first click opens the choice between signing in and creating an account; this one
        // picks Sign in, whose screen shows the forgotten-password link.
        compose.onNodeWithText("Sign in").performClick()
        waitForText("I forgot my password")
    }

    @Test
    fun theCatalogRowShowsTheNewerReleaseToDownloadOrRetryWhenTheCheckFails() = runBlocking {
        compose.setContent { UniSettingsScreen(onClose = {}) }
        // No release document: the check fails and the screen offers to retry.
        compose.onNodeWithText("Sky catalog").performScrollTo().performClick()
        waitForText("Retry")

        // The document announces version 99.0.0, so the check that Retry runs must find it and
        // show it.
        FirebaseFirestore.getInstance().document("app/uni_catalog").set(
            mapOf("enabled" to true, "current_version" to "99.0.0", "sha1" to "", "folder_url" to "catalog/99.0.0"),
        ).await()
        compose.onNodeWithText("Retry").performClick()
        waitForText("Download update")
        compose.onNodeWithText("99.0.0", substring = true).assertExists()
        // runBlocking returns its block's last value, so Unit keeps the test method's return type
        // Unit, as JUnit needs.
        Unit
    }
}
