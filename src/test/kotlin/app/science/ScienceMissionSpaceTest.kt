package app.science

import app.science.mission.FeedbackType
import app.science.mission.RecordState
import com.fentavel.valrevik.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.InstalledAppPackageManager
import testing.TelescopeSheetTest
import testing.until

/** A science mission's start: a mission whose frames the telescope's disk can't hold is refused with the flow's alert. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScienceMissionSpaceTest : TelescopeSheetTest() {

    @Test
    fun aMissionThatTheDiskCannotHoldIsRefusedWithAnAlert() {
        standIn.fullFramesLeft = 10
        val (store, _) = readyToRecord(standIn)
        store.startRecording()
        assertTrue(until(5_000) { store.endFlagCState.value && store.errorTextState.value == FeedbackType.NotEnoughSpace.label })
        // No mission starts: the record stays idle and the telescope in live view.
        assertEquals(RecordState.Idle, store.legacyViewModel!!.statusState.value)
        assertEquals(1.toByte(), standIn.mode)
    }
}
