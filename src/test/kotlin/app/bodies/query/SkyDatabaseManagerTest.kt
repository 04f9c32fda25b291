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
}
