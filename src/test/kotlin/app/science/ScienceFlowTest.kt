package app.science

import android.content.Intent
import android.net.Uri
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
import testing.until

/**
 * Job 44: a fentavel://science link opens the science sheet with the mission filled in; the flow's
 * goto action refuses a target under the horizon with the flow's alert, which its OK takes away.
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
    private fun openLink(dec: String): UniScienceStore {
        bindTelescopeService()
        val link = Uri.parse("fentavel://science/transit?ra=30&dec=$dec&d=600&et=200&g=12&c=400&scitag=T-1")
        Robolectric.buildActivity(UniMainActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup()
        assertEquals(ActiveSheet.Science, AppPresentationCoordinator.activeSheet.value)
        GlobalContext.get().get<UserContextStore>().setLocation(UniLocation(48.85, 2.35, 35.0, source = LocationSource.GPS))
        val store = AppContext.get(UniScienceStore::class.java)
        store.setupMission()
        assertTrue(until(5_000) { store.elapsedTextState.value != "00h 00m 00s" })
        assertEquals(AcquisitionStatus.EnterRADec, store.stageState.value)
        return store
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
