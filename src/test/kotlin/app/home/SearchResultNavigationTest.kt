/*
 * Checks that HomeScreen.navigateTo flies the sky map's camera to a chosen object and selects it.
 * The SceneCoordinator is set up by hand: an observation context for one observer, a single
 * snapshot made from a GalbeTec star, and a camera snapped away from the target. No sky view runs,
 * so the test keeps the frame callback that the scene hands to catalogBridgeConfig and calls it
 * once after the flight. It then compares the camera's position with the horizontal position that
 * Astronomy.toHorizontal gives for the star at DaylightController's timestamp.
 */
package app.home

import android.os.Looper
import app.astro.GalbeTec
import app.astro.ObjectType
import app.astro2.DeviceOrientation
import app.astro2.ObservationContext
import app.astro2.ObserverLocation
import app.astronomy.Astronomy
import app.catalog3.Celestial
import app.di.context.KoinHolder
import app.navigation.SceneCoordinator
import app.navigation.SkyNavigator
import app.quarator.DaylightController
import app.quarator.snapshot.toCelestialSnapshot
import com.fentavel.valrevik.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

/** Choosing a search result turns the sky map's camera to the object and selects it there. */
@RunWith(AppTestRunner::class)
class SearchResultNavigationTest {

    /**
     * Clears the Koin holder after the test so the next test starts with none.
     */
    @After
    fun stopKoin() {
        KoinHolder.koin = null
    }

    @Test
    fun choosingASearchResultPointsTheSkyMapAtIt() {
        val koin = GlobalContext.get()
        val scene = koin.get<SceneCoordinator>()
        val observer = ObserverLocation(48.85, 2.35, 0.0)
        scene.observation = ObservationContext(0L, observer, DeviceOrientation(0L), null)
        // Id 42uL is what selectedObjectId must hold at the end; 279.2347 and 38.7836 are the
        // right ascension and declination that toHorizontal converts.
        val vega = GalbeTec(42uL, "Vega", 0, ObjectType.NAMED_STAR, 0, 279.2347, 38.7836, 0.03f, 5, emptyList())
        scene.snapshots = listOf(
            vega.toCelestialSnapshot(scene.starColorLoader, scene.dsoSizeCache, observer, DaylightController.timestamp(), null, null, 0f)
        )
        // The result keeps the horizontal position in its ra and dec fields, which the test later
        // compares with the camera's altitude and azimuth; the snap below adds 90 to dec, so a dec
        // of 300 starts the camera at 30.
        val target = Astronomy.toHorizontal(vega.ra, vega.dec, observer.latitude, observer.longitude, DaylightController.timestamp())
        // The camera starts a quarter turn away from the object.
        SkyNavigator.snapCamera(scene, 0f, (target.dec.toFloat() + 90f) % 360f, 60f)
        // The sky view's frame tick, as its host installs it.
        var frame: ((Any?) -> Any?)? = null
        @Suppress("UNCHECKED_CAST")
        scene.catalogBridgeConfig = { frame = it as ((Any?) -> Any?)?; Unit }

        HomeScreen.navigateTo(koin.get(), scene.scope, scene, Celestial(vega))
        shadowOf(Looper.getMainLooper()).idle()
        // interactionState is true while the flight runs and must be false again once the frame
        // after it has landed.
        assertTrue(scene.interactionState.value)
        // The flight takes 1.5 s; the first frame after it lands on the object.
        Thread.sleep(1600)
        // The argument 2.0 goes to the frame callback as its one parameter; the sleep above has
        // already passed the flight's length.
        frame!!.invoke(2.0)
        shadowOf(Looper.getMainLooper()).idle()

        val camera = scene.skyRenderer!!
        assertTrue(SkyNavigator.angularDistance(camera.altitude, camera.azimuth, target.ra.toFloat(), target.dec.toFloat()) < 0.1f)
        // The flight keeps the 60° field of view that the snap set.
        assertEquals(60f, camera.fov, 0.01f)
        assertEquals(42uL, scene.selectedObjectId.value)
        assertFalse(scene.interactionState.value)
    }
}
