package app.observation

import app.discovery.AppController
import com.fentavel.valrevik.AppTestRunner
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.InstalledAppPackageManager
import testing.TelescopeScreenTest
import testing.linkTelescope
import testing.startAtHome
import testing.until

/**
 * From the app's start: the start identifies the app to the linked telescope, which gives a free telescope's
 * control (its master token) to the app. While another phone holds it, the telescope keeps it (TelescopeControlTest).
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ControlAtStartTest : TelescopeScreenTest() {

    @Test
    fun theStartTakesControlOfAFreeTelescope() {
        linkTelescope()
        compose.startAtHome()
        // The app's own link sends the start's identify; the token that it gets makes the app the operator.
        assertTrue(until(15_000) {
            val token = AppController.holder.get().evToken
            token != null && standIn.masterToken?.contentEquals(token) == true && AppController.getInstance().linkManager.currentState().isOperator
        })
    }
}
