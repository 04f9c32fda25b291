/*
 * Checks, on Robolectric with a bare Application, that UniSoftVersion compares versions part by
 * part as numbers and parses version text loosely.
 */
package version

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UniSoftVersionTest {

    @Test
    fun versionsCompareByNumberNotByText() {
        assertTrue(UniSoftVersion("2.10.0") > UniSoftVersion("2.9.0"))
        assertTrue(UniSoftVersion("1.4.1") > UniSoftVersion("1.4"))
    }

    @Test
    fun suffixAndMissingPartsAreDropped() {
        assertEquals(UniSoftVersion(1, 4, 0), UniSoftVersion("1.4-beta_2"))
        // Parts that are not numbers become zero, so text such as x.y formats as 0.0.0.
        assertEquals("0.0.0", UniSoftVersion("x.y").formatVersion())
    }
}
