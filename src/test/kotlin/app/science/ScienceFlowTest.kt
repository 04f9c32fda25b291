package app.science

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Binder
import androidx.test.core.app.ApplicationProvider
import app.actions.ActiveSheet
import app.actions.AppPresentationCoordinator
import app.data.geo.LocationSource
import app.data.geo.UniLocation
import app.discovery.AppController
import app.discovery.ConnectionState
import app.discovery.TelescopeConnectionManager
import app.events3.RemoteCommandStub
import app.home.FloatingButtonAction
import app.location2.UniLocationManager
import app.location3.UserContextStore
import app.science.mission.FeedbackType
import app.science.model.AcquisitionStatus
import com.fentavel.unicore.core.evsoftlinker.EVService
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.v5.startup.UniMainActivity
import com.fentavel.valrevik.v5.startup.bindTelescopeService
import mivelor.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import telescope.TelescopeStandIn
import testing.InstalledAppPackageManager
import testing.TelescopeSheetTest
import testing.connectTelescope
import testing.sendQueued
import testing.until

/**
 * A fentavel://science link opens the science sheet with the mission filled in; on the
 * telescope stand-in the mission goes to its target, records its frames until its end, takes the
 * dark frames and ends. The flow's goto refuses a target under the horizon with the flow's alert,
 * which its OK takes away.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScienceFlowTest : TelescopeSheetTest() {

    @Test
    fun aMissionFromTheLinkRunsOnTheTelescopeThroughItsStagesToTheEnd() {
        val (store, stub) = readyToRecord(standIn)
        store.startRecording()
        stub.sendQueued(26)
        assertTrue(until(5_000) { store.stageState.value == AcquisitionStatus.AcquisitionInProgress })
        assertEquals(3.toByte(), standIn.mode)
        // The telescope's science frames reach the stream.
        assertTrue(until(5_000) { AppController.getInstance().getFrame() != null })
        // The telescope ends the mission at its end time; its frames took space on its disk.
        assertTrue(until(20_000) { store.stageState.value == AcquisitionStatus.AcquisitionDone })
        assertTrue(standIn.fullFramesLeft < 50_000L)

        // Skip, then the dark frames' save (action 9): the telescope takes their settings (purpose 3).
        store.legacyViewModel!!.advanceAfterSuccess()
        assertTrue(until(5_000) { store.stageState.value == AcquisitionStatus.RequestDarkFrame })
        // Closed meanwhile, the sheet comes back from home's floating button.
        AppPresentationCoordinator.mutablePresentedHomeSheet.value = null
        FloatingButtonAction(null).invoke()
        assertEquals(ActiveSheet.Science, AppPresentationCoordinator.activeSheet.value)
        store.advanceStage(9)
        stub.sendQueued(26)
        assertTrue(until(5_000) { store.stageState.value == AcquisitionStatus.DarkFrameInProgress })
        assertEquals(200_000, standIn.exposureUs)
        assertTrue(until(15_000) { store.stageState.value == AcquisitionStatus.DarkFrameDone })
        var closed = false
        store.submit { closed = true }
        assertTrue(until(5_000) { closed && store.stageState.value == AcquisitionStatus.ScienceFlowFinished })
    }
}

/** Opens the link as the launcher would: the science sheet opens. */
internal fun openLink(dec: String, seconds: Int = 600) {
    val link = Uri.parse("fentavel://science/transit?ra=30&dec=$dec&d=$seconds&et=200&g=12&c=400&scitag=T-1")
    Robolectric.buildActivity(UniMainActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup()
    assertEquals(ActiveSheet.Science, AppPresentationCoordinator.activeSheet.value)
}

/** Starts the flow as the sheet does (setupMission), with the user's location in Paris: the link's mission fills the form. */
internal fun setupFlow(): UniScienceStore {
    GlobalContext.get().get<UserContextStore>().setLocation(UniLocation(48.85, 2.35, 35.0, source = LocationSource.GPS))
    // The mission's goto reads the link's own location manager: the same place, set as the user sets it by hand.
    UniLocationManager.instance.setMode(app.location2.LocationSource.MANUAL, 48.85, 2.35)
    val store = AppContext.get(UniScienceStore::class.java)
    store.setupMission()
    assertTrue(until(5_000) { store.elapsedTextState.value != "00h 00m 00s" })
    assertEquals(AcquisitionStatus.EnterRADec, store.stageState.value)
    return store
}

/**
 * Links [standIn] and takes control, opens a 10 s mission (25 frames at its 400 ms cadence), goes
 * to the target and through the parameters up to the record button, once the telescope's free
 * space is known.
 */
internal fun readyToRecord(standIn: TelescopeStandIn): Pair<UniScienceStore, RemoteCommandStub> {
    // The start's own service answers nothing, so that only the test sends the queued commands.
    val app = ApplicationProvider.getApplicationContext<Application>()
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, EVService::class.java), Binder())
    openLink("60", seconds = 10)
    // The start's own verdict (not reachable: its discovery knows no telescope) reaches the link state on its own
    // threads and would reset the telescope's link recorded before it, so the link is recorded once it is in.
    val manager = TelescopeConnectionManager.getInstance()
    assertTrue(until(10_000) { manager.connectionStatus != ConnectionState.NOT_CONFIGURED && AppController.getInstance().linkManager.currentState().connectionStatus == manager.connectionStatus })
    val stub = connectTelescope(standIn, discovered = false)
    val store = setupFlow()
    store.advanceStage(4)
    stub.sendQueued(21)
    assertTrue(until(15_000) { store.stageState.value == AcquisitionStatus.EnterAcquisitionInfo })
    assertEquals(30.0, standIn.targetRa, 0.01)
    store.advanceStage(7)
    assertTrue(until(5_000) { store.stageState.value == AcquisitionStatus.AcquisitionWaiting })
    // The free space is asked for while it isn't known.
    stub.sendQueued(39)
    assertTrue(until(5_000) { store.legacyViewModel!!.fullFrameRemaining == standIn.fullFramesLeft })
    return store to stub
}
