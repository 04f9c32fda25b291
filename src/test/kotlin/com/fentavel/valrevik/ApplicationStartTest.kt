/*
 * Boots the Application that the manifest names, through AppTestRunner, and checks what it leaves
 * behind. The instance must be reachable through both ValreVikApplication.instance and AppContext.
 * There must be exactly three notification channels, with science at high importance, and the Koin
 * stores must be wired as one graph. The @After hook resets KoinHolder.koin to null after each
 * test.
 */
package com.fentavel.valrevik

import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import app.debug.DebugOverlayManager
import app.envision.control.EnvisionControlStore
import app.events.UniEventManager
import app.firmware.FirmwareUpdateStore
import app.obsalin.AppStateBridge
import app.di.context.KoinHolder
import mivelor.AppContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext

/**
 * The Application that the manifest names starts: Koin is up with the app's stores, and the three
 * notification channels exist.
 */
@RunWith(AppTestRunner::class)
class ApplicationStartTest {

    @After
    fun stopKoin() {
        KoinHolder.koin = null
    }

    @Test
    fun applicationStartsKoinAndCreatesTheNotificationChannels() {
        val app = ApplicationProvider.getApplicationContext<ValreVikApplication>()
        assertSame(app, ValreVikApplication.instance)
        assertSame(app, AppContext.get())
        val channels = app.getSystemService(NotificationManager::class.java)!!.notificationChannels
        // The ids are compared as sets, so a missing or extra channel fails the test but their
        // order does not matter.
        assertEquals(setOf("fentavel", "marketing", "science"), channels.map { it.id }.toSet())
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channels.first { it.id == "science" }.importance)

        // The stores of the start ring come out of Koin as one graph.
        val koin = GlobalContext.get()
        // Each assertSame below checks identity, not equality. The bridge, the debug overlay and
        // the control store must hold the very instances of FirmwareUpdateStore and the device
        // store that Koin hands out.
        val bridge = AppContext.get<AppStateBridge>()
        assertSame(koin.get<AppStateBridge>(), bridge)
        assertSame(koin.get<FirmwareUpdateStore>(), bridge.firmwareUpdater)
        val overlay = koin.get<DebugOverlayManager>()
        assertSame(bridge.firmwareUpdater, overlay.remoteRepository)
        assertSame(overlay.devicesStore, bridge.deviceStore)
        assertNotNull(koin.get<UniEventManager>())
        assertSame(bridge.deviceStore, koin.get<EnvisionControlStore>().deviceStore)
    }
}
