package app.observation

import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.di.context.KoinHolder
import app.discovery.AppController
import app.events3.RemoteCommandStub
import app.observation.ui.operatorAcquireCoroutine
import app.observation.ui.operatorReleaseCoroutine
import app.observation3.ObservationStore
import com.fentavel.valrevik.AppTestRunner
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import telescope.TelescopeStandIn
import testing.linkTelescope
import testing.sendQueued
import testing.until
import ui.buttons.LoadState
import kotlin.concurrent.thread

/**
 * The observation screen's operator actions take control of the telescope stand-in (its
 * master token) and give it back; while another phone holds control, the telescope keeps it.
 */
@RunWith(AppTestRunner::class)
class TelescopeControlTest {

    private val standIn = TelescopeStandIn("127.0.0.1")

    @After
    fun tearDown() {
        KoinHolder.koin = null
        standIn.close()
    }

    /** The master token that the app holds, which its commands carry. */
    private val token get() = AppController.holder.get().evToken

    /** Runs the screen's take-control action with [serial] while its identify goes to the telescope; whether the screen got out of its busy state (a success). */
    private fun takeControl(stub: RemoteCommandStub, serial: String): Boolean {
        val store = ObservationStore(ApplicationProvider.getApplicationContext())
        val busy = mutableStateOf(true)
        val acquire = thread { runBlocking { operatorAcquireCoroutine(store, serial, mutableStateOf(LoadState.Idle), busy) } }
        stub.sendQueued(1)
        acquire.join(15_000)
        return !busy.value
    }

    @Test
    fun theUserTakesControlOfTheTelescopeOnceTheOtherPhoneGaveItBack() {
        standIn.masterName = "Other phone"
        standIn.masterToken = "other-token".toByteArray()
        val stub = linkTelescope()
        // While another phone holds control, the telescope keeps it and the app gets no token.
        takeControl(stub, "AB12-cd34")
        assertNull(token)
        assertEquals("Other phone", standIn.masterName)

        standIn.masterName = null
        standIn.masterToken = null
        assertTrue(takeControl(stub, " AB12-cd34 "))
        assertNotNull(standIn.masterToken)
        assertTrue(standIn.masterToken!!.contentEquals(token))

        val store = ObservationStore(ApplicationProvider.getApplicationContext())
        runBlocking { operatorReleaseCoroutine(store, mutableStateOf(LoadState.Idle), mutableStateOf(true)) }
        stub.sendQueued(2)
        assertTrue(until(5_000) { standIn.masterToken == null && token == null })
    }
}
