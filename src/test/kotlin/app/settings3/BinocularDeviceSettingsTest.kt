package app.settings3

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.devices.DevicesStateStore
import app.di.context.KoinHolder
import com.fentavel.valrevik.AppTestRunner
import envision.standin.EnvisionStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import settings.UniSettingsScreen
import testing.BinocularLink
import testing.InstalledAppPackageManager
import testing.composeHostActivity

/** The device settings that the settings root opens for the connected binoculars (job 39). */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BinocularDeviceSettingsTest {

    @get:Rule(order = 0)
    val hostActivity = composeHostActivity()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    @After
    fun stopKoin() {
        KoinHolder.koin = null
    }

    private val standIn = EnvisionStandIn("Envision-7", "C0:FF:EE:00:00:07", cm7Version = intArrayOf(1, 4, 2), nrfVersion = intArrayOf(2, 0, 1))
    private val radio = BinocularLink(standIn)

    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    private fun waitForText(text: String) = waitFor { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theInstrumentRowReadsAndChangesTheBinocularsDistanceUnit() = runBlocking {
        val devices = GlobalContext.get().get<DevicesStateStore>()
        val row = radio.scanAndPick()
        withTimeout(20_000) { devices.mainDevice.first { it?.id == row.id } }

        compose.setContent { UniSettingsScreen(onClose = {}) }
        compose.onAllNodesWithText("Envision-7")[0].performClick()
        // The binoculars' record starts in kilometres; the screen shows what they answer.
        waitForText("Kilometres")
        // The units screen's imperial choice reaches the binoculars (byte 60 of their record);
        // metric first, so that imperial is a change whatever the locale's default. Its options
        // lie below the window's fold, so each is scrolled to before the tap.
        compose.onNodeWithText("Distance unit").performClick()
        compose.onNodeWithText("Metric").performScrollTo().performClick()
        compose.onNodeWithText("Imperial").performScrollTo().performClick()
        waitFor { standIn.userConfig[60] == 1.toByte() }
        Unit
    }
}
