/*
 * Builds the view model on the bare Robolectric application, hands it a Bundle whose values are
 * all strings, and reads back typed fields, so each assertion pins down one parse: text to an
 * enum, a Double, a Long or an Int.
 */
package app.science.mission

import android.app.Application
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The parameters of a fentavel://science link fill the mission form (ScienceMissionViewModel.loadFromBundle). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScienceMissionDeepLinkTest {

    @Test
    fun linkParametersFillTheMissionFormReadyToStart() {
        val viewModel = ScienceMissionViewModel(ApplicationProvider.getApplicationContext())
        // Every value goes in as a String, as a link's query parameters arrive; "c" (400) is
        // passed but not asserted on here.
        viewModel.loadFromBundle(Bundle().apply {
            putString("missionType", "transit")
            putString("ra", "10.5")
            putString("dec", "-20")
            putString("d", "600")
            putString("et", "200")
            putString("g", "12")
            putString("c", "400")
            putString("scitag", "T-1")
        })

        assertEquals(MissionCategory.Transit, viewModel.category.value)
        assertEquals(MissionState.GotoManual, viewModel.missionStep)
        // A delta of 0.0 asks for the exact Double, so "10.5" and "-20" must parse with no
        // rounding.
        assertEquals(10.5, viewModel.raDegrees, 0.0)
        assertEquals(-20.0, viewModel.decDegrees, 0.0)
        assertEquals(600L, viewModel.durationSeconds)
        assertEquals(200, viewModel.exposure)
        assertEquals(12, viewModel.gain)
        assertEquals("T-1", viewModel.scienceTag)
        assertTrue(viewModel.readyToStart.value)
    }
}
