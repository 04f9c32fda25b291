package app.science

import app.science.mission.FeedbackType
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.v5.startup.bindTelescopeService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.InstalledAppPackageManager
import testing.TelescopeSheetTest
import testing.until

/** A science link whose target is under the horizon (in a JVM of its own: after ScienceFlowTest's mission in the same JVM, state that outlives one test's app made a second link's goto vary from run to run). */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScienceTargetBelowHorizonTest : TelescopeSheetTest() {

    @Test
    fun aTargetUnderTheHorizonIsRefusedWithAnAlert() {
        bindTelescopeService()
        openLink("-85")
        val store = setupFlow()

        store.advanceStage(4)
        assertTrue(until(5_000) { store.endFlagCState.value })
        assertEquals(FeedbackType.ObjectBelowHorizon.label, store.errorTextState.value)
        // The alert's OK (action 1) takes it away.
        store.advanceStage(1)
        assertTrue(!store.endFlagCState.value && store.errorTextState.value == null)
    }

    @Test
    fun aLinkWithItsDecOutOfRangeIsRefusedAndATypedOneIsMarked() {
        bindTelescopeService()
        openLink("95")
        val store = mivelor.AppContext.get(UniScienceStore::class.java)
        store.setupMission()
        assertTrue(until(5_000) { store.endFlagCState.value })
        assertEquals(FeedbackType.WrongDeeplink.label, store.errorTextState.value)
        store.advanceStage(1)
        // Typed by hand, 90° 30' is past the pole: the field says so until a Dec in range replaces it.
        store.setDeclination("90 30 0")
        assertTrue(until(5_000) { store.secondaryNameState.value == "Dec out of range" })
        store.setDeclination("45 30 0")
        assertTrue(until(5_000) { store.secondaryNameState.value == null })
    }
}
