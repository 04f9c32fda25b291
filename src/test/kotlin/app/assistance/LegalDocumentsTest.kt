/*
 * Follows the settings deep link from home and opens the terms of use, checking that their dialog
 * shows the bundled English asset text, then closes it with back. It repeats this under a Spanish
 * default locale and expects the same English text. It then opens the licences and finds the
 * page's WebView by walking the root views of every window, checking the URL it loaded. Last, it
 * checks that the licences asset names the Apache licence.
 */
package app.assistance

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import java.util.Locale
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.v5.startup.UniMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import testing.HomeStartTest
import testing.InstalledAppPackageManager
import testing.startAtHome

/** Legal documents from the app's start: the settings link's legal rows open the terms and the licences, read in the language that the app supports for the device. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LegalDocumentsTest : HomeStartTest() {

    /**
     * Collects every WebView in a view tree, depth first. A WebView is matched before the
     * ViewGroup branch, so it counts itself and its own children are not walked; any other plain
     * view adds nothing.
     */
    private fun View.webViews(): List<WebView> = when (this) {
        is WebView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).webViews() }
        else -> emptyList()
    }

    /**
     * The substring flag lets the whole terms text match a node whose text merely contains it.
     */
    private fun shown(text: String, substring: Boolean = false) =
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun theTermsAndTheLicencesShowTheDocumentsThatShipWithTheApp() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        compose.startAtHome()
        UniMainActivity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("fentavel://settings")))
        compose.waitUntil(10_000) { shown("Terms of use") }
        compose.onNodeWithText("Terms of use").performScrollTo().performClick()
        // The expected text is the asset itself, trimmed so that surrounding blank lines cannot
        // stop the substring match.
        val terms = context.assets.open("cgu/en/cgu.txt").bufferedReader().readText().trim()
        compose.waitUntil(5_000) { shown(terms, substring = true) }
        // Back is sent to the newest dialog on the UI thread, which closes the terms. The next
        // wait then confirms their text is gone before the row is tapped again.
        compose.runOnUiThread { ShadowDialog.getLatestDialog().onBackPressed() }
        compose.waitUntil(5_000) { !shown(terms, substring = true) }
        // A device language that the terms are not written in (Spanish) reads the English ones.
        val locale = Locale.getDefault()
        Locale.setDefault(Locale("es"))
        compose.onNodeWithText("Terms of use").performScrollTo().performClick()
        compose.waitUntil(5_000) { shown(terms, substring = true) }
        Locale.setDefault(locale)
        compose.runOnUiThread { ShadowDialog.getLatestDialog().onBackPressed() }
        compose.waitUntil(5_000) { !shown(terms, substring = true) }

        compose.onNodeWithText("Open-source licences").performScrollTo().performClick()
        // More than one node with this label means something besides the settings row now shows
        // it, which is taken as the licences page being open.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Open-source licences").fetchSemanticsNodes().size > 1 }
        // WindowManagerGlobal's private list of views holds the root view of every window. The
        // single() call fails the case if the walk finds no WebView or more than one.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val page = ReflectionHelpers.getField<List<View>>(global, "mViews").flatMap { it.webViews() }.single()
        // The page is checked by the URL it last loaded, not by its rendered text.
        assertEquals(UniWebViewWrapper.LICENSES_PAGE, shadowOf(page).lastLoadedUrl)
        assertTrue(context.assets.open("legal/licenses.html").bufferedReader().readText().contains("Apache License 2.0"))
    }
}
