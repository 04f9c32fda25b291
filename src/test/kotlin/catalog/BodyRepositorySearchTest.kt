package catalog

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import app.astro.ObjectType
import astrodata.decDegrees
import astrodata.displayName
import astrodata.raDegrees
import catalog.AssetDatabaseUtils.getTableColumns
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BodyRepositorySearchTest {

    /** Opens the shipped catalogue the way CatalogDatabaseInitializer does. */
    private fun repository(language: String): BodyRepository {
        val file = AssetDatabaseUtils.ensureCatalogFile(ApplicationProvider.getApplicationContext())
        val database = SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY)
        return BodyRepository(
            database, language,
            LinkedHashSet(database.getTableColumns("bodies")),
            LinkedHashSet(database.getTableColumns("staticObjects")),
        )
    }

    @Test
    fun searchFindsBodiesByCatalogueNumberAndLocalizedName() {
        val repository = repository("fr")

        // "m 42" matches the Messier number; the body comes back once, under its French name.
        val orion = repository.search("m 42").single()
        assertEquals("Nébuleuse d'Orion", orion.displayName())
        assertEquals(ObjectType.EMISSION_NEBULA, orion.objectType)
        assertEquals(83.8221, orion.raDegrees(), 1e-4)
        assertEquals(-5.3911, orion.decDegrees(), 1e-4)

        // Accents and word order don't matter for the alternate names.
        assertEquals(listOf(1002uL, 1006uL), repository.search("nebuleuse").map { it.fentavelID }.sorted())
        // A type filter keeps only bodies of those types; a name that nothing has finds nothing.
        assertEquals(listOf("Amas d'Hercule"), repository.search("amas", listOf(ObjectType.GLOBULAR_CLUSTER)).map { it.displayName() })
        assertTrue(repository.search("xyzzy").isEmpty())
    }

    @Test
    fun shortQueryFindsMoreBodiesThanSqliteBindsAtOnce() {
        // A copy of the shipped catalogue holding 33000 more bodies, all named "Qx ...": more than
        // the 32766 bound arguments newer SQLite takes at once (older takes 999).
        val file = AssetDatabaseUtils.ensureCatalogFile(ApplicationProvider.getApplicationContext())
        val copy = file.resolveSibling("catalog_many.db").also { file.copyTo(it, overwrite = true) }
        val database = SQLiteDatabase.openDatabase(copy.path, null, SQLiteDatabase.OPEN_READWRITE)
        database.execSQL(
            "WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 33000) " +
                "INSERT INTO bodies (FentavelID, objectType, name, timeDependency) " +
                "SELECT 100000 + i, 0, printf('Qx %05d', i), 0 FROM n"
        )
        val repository = BodyRepository(
            database, "en",
            LinkedHashSet(database.getTableColumns("bodies")),
            LinkedHashSet(database.getTableColumns("staticObjects")),
        )

        assertEquals((1..33000).map { "Qx %05d".format(it) }, repository.search("qx").map { it.name })
    }
}
