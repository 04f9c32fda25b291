package app.install

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import app.data.geo.SkyWindow
import app.wits.GeoPoint
import app.wits.SkyWindowMode
import catalog.AssetDatabaseUtils
import catalog.AssetDatabaseUtils.getTableColumns
import catalog.BodyRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CatalogWorkerTest {

    /** The shipped catalogue, opened as CatalogDatabaseInitializer opens it. */
    private fun repository(): BodyRepository {
        val file = AssetDatabaseUtils.ensureCatalogFile(ApplicationProvider.getApplicationContext())
        val database = SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY)
        return BodyRepository(
            database, "en",
            LinkedHashSet(database.getTableColumns("bodies")),
            LinkedHashSet(database.getTableColumns("staticObjects")),
        )
    }

    @Test
    fun loadGivesTheObjectsVisibleFromThePlaceAtThatTime() = runBlocking {
        val worker = CatalogWorker(repository())
        // Marseille, 8 December 2026 at 21:00 UTC.
        val marseille = GeoPoint(43.2965, 5.3698, 0.0, 1796763600L)

        val whole = worker.load(marseille, SkyWindow.FULL_SKY, SkyWindowMode.ALL)
        val up = (whole.visibleObjects + whole.fadeSoonObjects).map { it.fentavelID.toLong() }
        // Andromeda, Orion, the Pleiades and Jupiter (interpolated between its weekly rows) are up;
        // the Hercules cluster has set and Mars rises only before dawn.
        assertTrue(up.containsAll(listOf(1001L, 1002L, 1004L, 11L)))
        assertFalse(1005L in up)
        assertFalse(10L in up)
        val andromeda = whole.visibleObjects.single { it.fentavelID == 1001uL }
        assertTrue(andromeda.isVisible)
        // Andromeda stays above the horizon for hours: tag is the time left in its window.
        assertTrue(andromeda.tag > 3 * 3600_000L)

        // Only the western sky from 20° up: Andromeda (west, 70° high) stays, Orion (south-east)
        // does not.
        val west = worker.load(marseille, SkyWindow(20.0, 85.0, 180.0, 360.0, 15f), SkyWindowMode.SKY_WINDOW)
        val westUp = (west.visibleObjects + west.fadeSoonObjects).map { it.fentavelID.toLong() }
        assertTrue(1001L in westUp)
        assertFalse(1002L in westUp)
        assertEquals(whole.visibleObjects.sortedBy { it.tag }, whole.visibleObjects)
    }

    @Test
    fun objectsAboutToRiseOrSetGetTheirOwnSections() = runBlocking {
        val worker = CatalogWorker(repository())
        // Marseille, 8 December 2026: Sirius rises at about 20:21 UTC, the Ring Nebula sets at
        // about 21:54 UTC.
        val beforeSiriusRises = worker.load(GeoPoint(43.2965, 5.3698, 0.0, 1796760300L), SkyWindow.FULL_SKY, SkyWindowMode.ALL)
        val sirius = beforeSiriusRises.appearSoonObjects.single { it.fentavelID == 1003uL }
        assertFalse(sirius.isVisible)
        assertTrue(sirius.isAppearingOrFading)
        assertEquals(20 * 60_000L, sirius.tag)

        val beforeRingSets = worker.load(GeoPoint(43.2965, 5.3698, 0.0, 1796766360L), SkyWindow.FULL_SKY, SkyWindowMode.ALL)
        val ring = beforeRingSets.fadeSoonObjects.single { it.fentavelID == 1006uL }
        assertTrue(ring.isVisible)
        assertEquals(10 * 60_000L, ring.tag)
        assertTrue(beforeRingSets.visibleObjects.any { it.fentavelID == 1003uL })
    }

    @Test
    fun theDetailsReadAMovingBodyWhereTheCatalogListsIt() = runBlocking {
        val repository = repository()
        // Marseille, 4 December 2026 at 12:00 UTC, halfway between Mars' rows of 1 and 8 December.
        val noon = GeoPoint(43.2965, 5.3698, 0.0, 1796385600L)
        val mars = CatalogWorker(repository).load(noon, SkyWindow.FULL_SKY, SkyWindowMode.ALL).visibleObjects.single { it.fentavelID == 10uL }
        assertEquals(262.15, mars.ra, 1e-3)
        // The details (CatalogStore, ObjectStore) read the body at that time, not at its nearest row.
        val details = repository.getMovingObject(10L, noon.timestamp)!!
        assertEquals(mars.ra, details.raDegrees, 1e-3)
        assertEquals(mars.dec, details.decDegrees, 1e-3)
    }

    @Test
    fun theSunIsListedWhereItStandsOnThatDate() = runBlocking {
        // Marseille at noon on 21 June 2029: the Sun, a moving body with weekly rows, is up at its solstice point.
        val noon = GeoPoint(43.2965, 5.3698, 0.0, 1876737600L)
        val sun = CatalogWorker(repository()).load(noon, SkyWindow.FULL_SKY, SkyWindowMode.ALL).visibleObjects.single { it.fentavelID == 811219uL }
        assertEquals(90.0, sun.ra, 0.1)
        assertEquals(23.44, sun.dec, 0.1)
    }
}
