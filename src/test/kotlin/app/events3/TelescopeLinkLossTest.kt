package app.events3

import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import app.di.context.KoinHolder
import app.discovery.AppController
import app.dispatch.NetworkCallbackAdapter
import com.fentavel.valrevik.AppTestRunner
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import telescope.TelescopeStandIn
import testing.linkTelescope
import testing.until

/** The link service's socket monitor: a telescope that goes away is a lost link, not a firmware push that ran out of retries. */
@RunWith(AppTestRunner::class)
class TelescopeLinkLossTest {

    private val standIn = TelescopeStandIn("127.0.0.1")

    @After
    fun tearDown() {
        KoinHolder.koin = null
        standIn.close()
    }

    @Test
    fun aLostEventSocketMarksTheLinkLostAndStartsNoFirmwareTransfer() {
        linkTelescope()
        val client = AppController.getInstance().clientViewModel
        assertTrue(until(5000) { client.linked })
        standIn.close()
        assertTrue(until(5000) { !client.linked })
        // The last-resort firmware transfer (NetworkCallbackAdapter kind 6) asks for no Wi-Fi network.
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
        assertTrue(shadowOf(connectivity).networkCallbacks.none { it is NetworkCallbackAdapter && it.kind == 6 })
    }
}
