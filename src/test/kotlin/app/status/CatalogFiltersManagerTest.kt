/*
 * Sets object-type choices in FiltersDatasource, applies them with CatalogFiltersManager, and
 * reads the outcome from CatalogStore. Both stores come from the Koin container that the appKoin
 * rule starts. buildCatalog runs before any toggle, and applyFilters copies the datasource's
 * selection into the store.
 */
package app.status

import android.app.Application
import app.astro.FilterType
import app.astro.ObjectType
import app.catalog.CatalogStore
import app.di.context.KoinHolder
import app.filters.FiltersDatasource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.appKoin

/** The object types left selected in the catalog's filter sheet are the ones the catalog keeps. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CatalogFiltersManagerTest {

    @get:Rule
    val koin = appKoin()

    @Test
    fun onlyTheSelectedObjectTypesStayVisible() {
        // Relies on the rule having started Koin; this local name shadows the rule's field of the
        // same name.
        val koin = KoinHolder.koin!!.koin
        val filters = koin.get<FiltersDatasource>()
        filters.buildCatalog()
        // Every type starts selected; the user leaves galaxies and nebulae on.
        FilterType.entries.filter { it != FilterType.GALAXIES && it != FilterType.NEBULAE }
            .forEach { filters.toggleItem("astronomical_objects", it.id) }

        CatalogFiltersManager.applyFilters(true)

        val catalog = koin.get<CatalogStore>()
        assertFalse(catalog.allTypesEnabled.value)
        assertEquals(listOf(FilterType.GALAXIES, FilterType.NEBULAE), catalog.objectTypeFilter.value)
        // PLANETARY_NEBULA counts as visible under the NEBULAE filter, so visibility maps each
        // object type to its filter group.
        assertTrue(catalog.isObjectTypeVisible(ObjectType.GALAXY))
        assertTrue(catalog.isObjectTypeVisible(ObjectType.PLANETARY_NEBULA))
        // NAMED_STAR and COMET fall under types that were switched off.
        assertFalse(catalog.isObjectTypeVisible(ObjectType.NAMED_STAR))
        assertFalse(catalog.isObjectTypeVisible(ObjectType.COMET))
    }
}
