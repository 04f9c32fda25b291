package app.bodies.query

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.discovery.TelescopeModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The catalogue search of the search field: "messier" lists the Messier objects of the bundled database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SkyDatabaseManagerTest {

    @Test
    fun messierSearchReadsTheBundledCatalogue() = runBlocking {
        val manager = SkyDatabaseManager(ApplicationProvider.getApplicationContext())
        val results = manager.searchByName("messier", false, TelescopeModel.UNKNOW)
        assertTrue(results.isNotEmpty())
        assertTrue(results.all { !it.messierId.isNullOrEmpty() })
        // Ordered by Messier number.
        assertEquals(results.map { it.messierId!!.toInt() }.sorted(), results.map { it.messierId!!.toInt() })
    }

    @Test
    fun aDateRangeReadsTheBodiesWithTheirEphemeridesOfThoseDays() = runBlocking {
        val manager = SkyDatabaseManager(ApplicationProvider.getApplicationContext())
        // The bundled ephemerides hold a row a day from 2025-01-01 for Mars, Jupiter and the Moon; two days are asked for.
        val rows = manager.getObjectsInRange(1735689600L, 1735776000L, false, TelescopeModel.UNKNOW)
        assertEquals(listOf("Mars", "Mars", "Jupiter", "Jupiter", "Moon", "Moon"), rows.map { it.name })
        assertEquals(listOf(1735689600L, 1735776000L), rows.take(2).map { it.updatedAt })
        assertEquals(listOf(113.0f, 113.4f), rows.take(2).map { it.lowerBound.value })
        // Days without ephemerides give no body.
        assertTrue(manager.getObjectsInRange(0L, 1000L, false, TelescopeModel.UNKNOW).isEmpty())
    }
}
