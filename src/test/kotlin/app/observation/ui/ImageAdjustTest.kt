package app.observation.ui

import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.swipe
import com.fentavel.valrevik.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.InstalledAppPackageManager
import testing.TelescopeScreenTest
import testing.until

/**
 * In the live view, opened from home, the rulers (dragged on their scales, under their value labels) set the
 * telescope's gain and exposure time, and the menu's Auto exposure switch turns the telescope's auto exposure on, which
 * stops the rulers.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class], qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageAdjustTest : TelescopeScreenTest() {

    @Test
    fun theRulersSetTheTelescopesGainAndExposureAndTheMenuItsAutoExposure() {
        val store = openLiveView()

        compose.onNodeWithTag("gain").performTouchInput { swipe(Offset(right - 10f, bottom - 10f), Offset(centerX, bottom - 10f)) }
        assertTrue(until(5000) { standIn.gain > 0 })
        assertEquals(store.controller!!.gain, standIn.gain)

        compose.onNodeWithTag("exposure").performTouchInput { swipe(Offset(right - 10f, bottom - 10f), Offset(centerX, bottom - 10f)) }
        assertTrue(until(5000) { standIn.exposureUs.toLong() == store.controller!!.exposureTime })

        compose.onNodeWithContentDescription("Menu").performClick()
        // The menu's first switch, under Auto exposure.
        compose.onNodeWithText("Auto exposure").assertExists()
        compose.onAllNodes(isToggleable())[0].performClick()
        assertTrue(until(10_000) { standIn.autoExposure && store.scopeStateFlow.value && !store.autoRequestFlow.value })
        compose.waitForIdle()
        compose.onAllNodes(isToggleable())[0].assertIsOn()

        // With auto exposure on, a drag on the exposure ruler sends no manual exposure time.
        val exposure = standIn.exposureUs to store.controller!!.exposureTime
        compose.onNodeWithTag("exposure").performTouchInput { swipe(Offset(right - 10f, bottom - 10f), Offset(left + 10f, bottom - 10f)) }
        assertFalse(until(2000) { standIn.exposureUs to store.controller!!.exposureTime != exposure })
    }
}
