/*
 * Loads test objects into an ObjectStore and checks the visibility state that it derives from
 * their time windows and from the observer's location. The item helper builds a galaxy at a fixed
 * position with the given windows. Every window is placed in hour steps around one captured now,
 * so each case lies clearly before, around or after the present.
 */
package app.objectstore

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.astro.GalbeTec
import app.astro.ObjectType
import app.astro.TimeLapse
import app.catalog3.Celestial
import app.data.geo.UniLocation
import app.location3.UserContextStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.appKoin

/** The visibility that an object's details show: inside a window, before the next one, or none to come; its rise, transit and set. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ObjectStoreWindowTest {

    @get:Rule
    val koin = appKoin()

    /**
     * The position values 10.0 and 20.0 are fixed here; the second value is the declination that
     * the rise and set test relies on.
     */
    private fun item(vararg lapses: TimeLapse) =
        Celestial(GalbeTec(9_000_001uL, "Test object", -1, ObjectType.GALAXY, 0, 10.0, 20.0, 5f, 5, lapses.toList()))

    @Test
    fun theWindowStateFollowsTheObjectsWindows() = runBlocking {
        val store = ObjectStore(ApplicationProvider.getApplicationContext())
        val now = System.currentTimeMillis()
        val hour = 3_600_000L

        // A window from an hour ago to an hour ahead contains now, so nothing remains to wait for
        // and no next start is given.
        store.loadObject(item(TimeLapse(now - hour, now + hour)))
        assertTrue(store.inUserWindow.value)
        assertEquals(0L, store.remainingMs.value)
        assertNull(store.nextVisibleTime.value)
        // The type is exposed as a resource-style key, not as the enum value.
        assertEquals("object_type_galaxy", store.objectType.value)

        // A window to come: the time until it and its start.
        store.loadObject(item(TimeLapse(now - 3 * hour, now - 2 * hour), TimeLapse(now + hour, now + 2 * hour)))
        assertFalse(store.inUserWindow.value)
        assertEquals(now + hour, store.nextVisibleTime.value)
        // Time passes after now is captured, so the wait is checked as a range between 1 ms and
        // one hour rather than as exactly one hour.
        assertTrue(store.remainingMs.value in 1..hour)

        // Only past windows: none to come.
        store.loadObject(item(TimeLapse(now - 3 * hour, now - 2 * hour)))
        assertFalse(store.inUserWindow.value)
        assertNull(store.nextVisibleTime.value)
        assertEquals(0L, store.remainingMs.value)
    }

    @Test
    fun aRisingObjectHasItsRiseAndSetAndACircumpolarOneOnlyItsTransit() = runBlocking {
        // Sets latitude 45° in the Koin-provided user context, which the rise and set times are
        // computed from.
        GlobalContext.get().get<UserContextStore>().setLocation(UniLocation(45.0, 0.0))
        val store = ObjectStore(ApplicationProvider.getApplicationContext())

        // Declination 20° is below 90 − 45 = 45°, so at latitude 45° the object rises and sets; it
        // has no windows, which these times do not need.
        store.loadObject(item())
        assertNotNull(store.riseTime.value)
        assertNotNull(store.transitTime.value)
        assertNotNull(store.setTime.value)

        // 80° north never sets at 45° north: it culminates, with no rise or set.
        store.loadObject(Celestial(GalbeTec(9_000_002uL, "Polar object", -1, ObjectType.GALAXY, 0, 10.0, 80.0, 5f, 5, emptyList())))
        assertNull(store.riseTime.value)
        assertNotNull(store.transitTime.value)
        assertNull(store.setTime.value)
    }
}
