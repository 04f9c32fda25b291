package app.coroutine

import android.app.Application
import app.astro.GalbeTec
import app.astro.ObjectType
import app.catalog.CatalogStore
import app.catalog3.Celestial
import app.di.context.KoinHolder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.appKoin

/** The watch-later list: each object is listed once, in the order added; adding it again takes it off. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WatchLaterStoreTest {

    @get:Rule
    val koin = appKoin()

    private fun body(id: Long, name: String) =
        Celestial(GalbeTec(id.toULong(), name, -1, ObjectType.GALAXY, 0, 10.68, 41.27, 3.4f, 5, emptyList()))

    @Test
    fun addingAgainTakesAnObjectOffAndARefreshKeepsTheOrder() = runBlocking {
        val store = WatchLaterStore(KoinHolder.koin!!.koin.get<CatalogStore>())
        val andromeda = body(9_000_001, "Andromeda")
        store.add(andromeda)
        store.add(body(9_000_002, "Triangulum"))
        store.add(body(9_000_003, "Whirlpool"))
        store.add(andromeda)
        // Objects that the catalog doesn't hold stay as they are.
        store.refresh()
        assertEquals(listOf("Triangulum", "Whirlpool"), store.itemsFlow.value.map { it.name })
    }
}
