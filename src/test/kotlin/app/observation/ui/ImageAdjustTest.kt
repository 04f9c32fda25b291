package app.observation.ui

import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.swipe
import com.fentavel.valrevik.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.InstalledAppPackageManager
import testing.TelescopeScreenTest
import testing.until

/** Job 24 in the live view, opened from home: the rulers (dragged on their scales, under their value labels) set the telescope's gain and exposure time. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class], qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageAdjustTest : TelescopeScreenTest() {

    @Test
    fun theRulersSetTheTelescopesGainAndExposure() {
        val store = openLiveView()

        compose.onNodeWithTag("gain").performTouchInput { swipe(Offset(right - 10f, bottom - 10f), Offset(centerX, bottom - 10f)) }
        assertTrue(until(5000) { standIn.gain > 0 })
        assertEquals(store.controller!!.gain, standIn.gain)

        compose.onNodeWithTag("exposure").performTouchInput { swipe(Offset(right - 10f, bottom - 10f), Offset(centerX, bottom - 10f)) }
        assertTrue(until(5000) { standIn.exposureUs.toLong() == store.controller!!.exposureTime })
    }
}
