package app.ui.compose5

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.test.performTextReplacement
import app.actions.AppPresentationCoordinator
import app.di.context.KoinHolder
import com.fentavel.valrevik.AppTestRunner
import app.observation3.ObservationStore
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import telescope.TelescopeStandIn
import testing.InstalledAppPackageManager
import testing.connectTelescope
import testing.giveGpsFix
import testing.openShippedCatalog
import testing.startAtHome
import testing.until

/** Observing the Sun: the Sun's details lead to the solar filter guidance before the telescope goes to it. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class], qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SolarFilterLaunchTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val standIn = TelescopeStandIn("127.0.0.1")

    @After
    fun tearDown() {
        AppPresentationCoordinator.mutableCatalogAction.value = null
        AppPresentationCoordinator.clearObservationRequest()
        KoinHolder.koin = null
        standIn.close()
    }

    /** Scrolls the details, the vertical list under the details' close button, to [text]. */
    private fun scrollTo(text: String) = compose.onNode(
        hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange) and
            hasAnyAncestor(hasAnyDescendant(hasContentDescription("Close")))
    ).performScrollToNode(hasText(text))

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun observingTheSunFromItsDetailsGoesThroughTheSolarFilterPages() {
        // At 10° N, 40° west of where the Sun stands overhead at this time of day, the shipped Sun (entry 811219, a moving
        // body) is some 35° to 50° up in the east on any date; overhead, the Observe would refuse it (above 85°).
        openShippedCatalog()
        val longitude = Math.IEEEremainder((12 - System.currentTimeMillis() % 86_400_000 / 3_600_000.0) * 15 - 40, 360.0)
        giveGpsFix(10.0, longitude)
        connectTelescope(standIn)
        compose.startAtHome()
        compose.onNodeWithText("Catalog").performTouchInput { click() }
        compose.onNode(hasSetTextAction() and hasText("Search the catalog")).performTextReplacement("Sun")
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Sun") and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText("Sun") and !hasSetTextAction()).performClick()

        // Observe asks for the filter first: four pages, Next and Skip move through them.
        compose.waitUntil(10_000) { shown("SUN") }
        scrollTo("Observe")
        compose.onNodeWithText("Observe").performClick()
        compose.waitUntil(10_000) { shown("FIT THE SOLAR FILTER") }
        // The page's picture, with the sheet swiped fully open, fades to black at its bottom edge.
        compose.onNodeWithText("FIT THE SOLAR FILTER").performTouchInput { swipeUp() }
        compose.waitForIdle()
        val image = compose.onNodeWithContentDescription("Solar Filter Image 0").fetchSemanticsNode().boundsInWindow
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val sheet = ReflectionHelpers.getField<List<View>>(global, "mViews").last()
        val drawn = Bitmap.createBitmap(sheet.width, sheet.height, Bitmap.Config.ARGB_8888)
        compose.runOnUiThread { sheet.draw(Canvas(drawn)) }
        val red = { y: Float -> Color.red(drawn.getPixel(image.left.toInt() + 2, y.toInt())) }
        assertTrue("${red(image.bottom - 2)} ${red(image.center.y)}", red(image.bottom - 2) < red(image.center.y) * 0.8f)
        compose.onNodeWithText("Next").performClick()
        compose.waitUntil(5_000) { shown("CHECK THE FILTER") }
        compose.onNodeWithText("Skip").performClick()
        compose.waitUntil(5_000) { shown("OBSERVE THE SUN") }

        // Only then does the goto go on: the catalog's observe action opens the live view, which points at the Sun.
        compose.onNodeWithText("Point to the Sun").performClick()
        compose.waitUntil(10_000) { GlobalContext.get().get<ObservationStore>().selectedTargetFlow.value?.fentavelID == 811219uL }
        check(shown("Gain") && !shown("OBSERVE THE SUN"))
        // The app's own link sends the goto: the telescope goes to the Sun.
        val sun = GlobalContext.get().get<ObservationStore>().selectedTargetFlow.value!!
        val reached = until(15_000) { Math.abs(standIn.targetRa - sun.ra) < 1e-4 && Math.abs(standIn.targetDec - sun.dec) < 1e-4 }
        assertTrue("target ${standIn.targetRa}, ${standIn.targetDec}", reached)
    }
}
