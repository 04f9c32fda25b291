package app.science

import android.content.Intent
import android.app.Application
import android.content.ComponentName
import android.net.Uri
import android.os.Binder
import androidx.test.core.app.ApplicationProvider
import com.fentavel.unicore.core.evsoftlinker.EVService
import org.robolectric.Shadows.shadowOf
import app.actions.ActiveSheet
import app.actions.AppPresentationCoordinator
import app.di.context.KoinHolder
import app.data.geo.LocationSource
import app.data.geo.UniLocation
import app.location3.UserContextStore
import app.science.mission.FeedbackType
import app.science.model.AcquisitionStatus
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.v5.startup.UniMainActivity
import com.fentavel.valrevik.v5.startup.bindTelescopeService
import mivelor.AppContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import telescope.TelescopeStandIn
import testing.InstalledAppPackageManager
import testing.connectTelescope
import testing.sendQueued
import testing.until
import app.events3.RemoteCommandStub

/**
 * Job 44: a fentavel://science link opens the science sheet with the mission filled in; on the
 * telescope stand-in the mission goes to its target, records until its end and asks for the dark
 * frames. The flow's goto refuses a target under the horizon, and its start a mission that the
 * telescope's disk can't hold, with the flow's alert, which its OK takes away.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScienceFlowTest {

    private val standIn = TelescopeStandIn("127.0.0.1")

    @After
    fun tearDown() {
        AppPresentationCoordinator.mutablePresentedHomeSheet.value = null
        KoinHolder.koin = null
        standIn.close()
    }


    /** Opens the link as the launcher would and starts the flow as the sheet does (setupMission), with the user's location in Paris. */
    private fun openLink(dec: String, seconds: Int = 600, bind: Boolean = true): UniScienceStore {
        if (bind) bindTelescopeService() else bindUnreachableService()
        val link = Uri.parse("fentavel://science/transit?ra=30&dec=$dec&d=$seconds&et=200&g=12&c=400&scitag=T-1")
        Robolectric.buildActivity(UniMainActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup()
        assertEquals(ActiveSheet.Science, AppPresentationCoordinator.activeSheet.value)
        GlobalContext.get().get<UserContextStore>().setLocation(UniLocation(48.85, 2.35, 35.0, source = LocationSource.GPS))
        val store = AppContext.get(UniScienceStore::class.java)
        store.setupMission()
        assertTrue(until(5_000) { store.elapsedTextState.value != "00h 00m 00s" })
        assertEquals(AcquisitionStatus.EnterRADec, store.stageState.value)
        return store
    }

    /**
     * Links the stand-in and takes control, opens a 10 s mission, and goes to the target and
     * through the parameters up to the record button.
     */
    private fun readyToRecord(): Pair<UniScienceStore, RemoteCommandStub> {
        val stub = connectTelescope(standIn)
        val store = openLink("60", seconds = 10, bind = false)
        store.advanceStage(4)
        stub.sendQueued(21)
        assertTrue(until(15_000) { store.stageState.value == AcquisitionStatus.EnterAcquisitionInfo })
        assertEquals(30.0, standIn.ra, 0.01)
        store.advanceStage(7)
        assertTrue(until(5_000) { store.stageState.value == AcquisitionStatus.AcquisitionWaiting })
        // The free space is asked for while it isn't known.
        stub.sendQueued(39)
        assertTrue(until(5_000) { store.legacyViewModel!!.fullFrameRemaining == standIn.fullFramesLeft })
        return store to stub
    }

    @Test
    fun aMissionRecordsOnTheTelescopeUntilItsEndThenAsksForTheDarkFrames() {
        val (store, stub) = readyToRecord()
        store.startRecording()
        stub.sendQueued(26)
        assertTrue(until(5_000) { store.stageState.value == AcquisitionStatus.AcquisitionInProgress })
        assertEquals(3.toByte(), standIn.mode)
        // The telescope ends the mission at its end time; its frames took space on its disk.
        assertTrue(until(20_000) { store.stageState.value == AcquisitionStatus.AcquisitionDone })
        assertTrue(standIn.fullFramesLeft < 50_000L)
        store.legacyViewModel!!.advanceAfterSuccess()
        assertTrue(until(5_000) { store.stageState.value == AcquisitionStatus.RequestDarkFrame })
    }

    @Test
    fun aMissionThatTheDiskCannotHoldIsRefusedWithAnAlert() {
        standIn.fullFramesLeft = 10
        val (store, _) = readyToRecord()
        store.startRecording()
        assertTrue(until(5_000) { store.endFlagCState.value && store.errorTextState.value == FeedbackType.NotEnoughSpace.label })
        assertEquals(AcquisitionStatus.AcquisitionWaiting, store.stageState.value)
        assertEquals(1.toByte(), standIn.mode)
    }

    @Test
    fun aTargetUnderTheHorizonIsRefusedWithAnAlert() {
        val store = openLink("-85")

        store.advanceStage(4)
        assertTrue(until(5_000) { store.endFlagCState.value })
        assertEquals(FeedbackType.ObjectBelowHorizon.label, store.errorTextState.value)
        // The alert's OK (action 1) takes it away.
        store.advanceStage(1)
        assertTrue(!store.endFlagCState.value && store.errorTextState.value == null)
    }
}

/**
 * Binds the start to a service that answers nothing, so that the commands that the app queues wait
 * for the test's own sends (sendQueued) on the linked stand-in.
 */
private fun bindUnreachableService() {
    val app = ApplicationProvider.getApplicationContext<Application>()
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, EVService::class.java), Binder())
}
