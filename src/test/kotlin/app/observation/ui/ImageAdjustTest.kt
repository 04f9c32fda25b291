package app.observation.ui

import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import com.fentavel.valrevik.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.InstalledAppPackageManager
import testing.TelescopeScreenTest
import testing.sendQueued
import testing.until

/** Job 24 in the live view: the rulers set the telescope's gain and exposure time. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class], qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageAdjustTest : TelescopeScreenTest() {

    @Test
    fun theRulersSetTheTelescopesGainAndExposure() {
        val (stub, store) = openLiveView()

        compose.onNodeWithTag("gain").performTouchInput { swipeLeft(startX = right - 10f, endX = centerX) }
        stub.sendQueued(8)
        assertTrue(until(5000) { standIn.gain > 0 })
        assertEquals(store.controller!!.gain, standIn.gain)

        compose.onNodeWithTag("exposure").performTouchInput { swipeLeft(startX = right - 10f, endX = centerX) }
        stub.sendQueued(9)
        assertTrue(until(5000) { standIn.exposureUs.toLong() == store.controller!!.exposureTime })
    }
}
