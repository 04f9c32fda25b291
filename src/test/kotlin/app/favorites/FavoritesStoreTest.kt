/*
 * Drives FavoritesStore against the Firebase auth and Firestore test setup. A signed-out account's
 * toggle is refused; then a new account toggles two bodies, syncs its pending queue, and a
 * separate store reads both back. Each store() call builds a new store over the same account, so
 * the read-back goes through fetchFavorites and not the writer's in-memory list.
 */
package app.favorites

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.astro.GalbeTec
import app.astro.ObjectType
import app.auth.AccountRepository
import app.catalog3.Celestial
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.FirestoreJsonConverter
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.UniFirestoreRouter
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import favorites.sync.FavoritePendingQueue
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
class FavoritesStoreTest {

    private fun store(account: AccountRepository) = FavoritesStore(
        account,
        UniFirestoreRouter(FirestoreJsonConverter()),
        FavoritePendingQueue(ApplicationProvider.getApplicationContext()),
    )

    /**
     * Wraps a GalbeTec catalog entry with the given id, name and type; the other fields are fixed
     * values that the test never checks.
     */
    private fun body(id: Long, name: String, type: ObjectType) =
        Celestial(GalbeTec(id.toULong(), name, -1, type, 0, 10.68, 41.27, 3.4f, 5, emptyList()))

    @Test
    fun favoritesAddedBySignedInUserAreWrittenAndReadBack() = runBlocking {
        val auth = FirebaseAuth.getInstance()
        // Signs out first, so the refusal below runs with no current user.
        auth.signOut()
        val account = AccountRepository(auth)
        val andromeda = body(1001, "Andromeda Galaxy", ObjectType.GALAXY)

        // Without an account the toggle is refused and nothing is queued.
        assertFalse(store(account).toggleFavorite(andromeda))

        account.createAccount("favorites-test@example.org", "Secret-123")
        val uid = account.currentUid()!!
        val writer = store(account)
        assertTrue(writer.toggleFavorite(andromeda))
        assertTrue(writer.toggleFavorite(body(1002, "Orion Nebula", ObjectType.EMISSION_NEBULA)))
        writer.syncPendingChanges()

        // The document id is "celestial_" plus the body id, the same key that isFavorite takes
        // below.
        assertTrue(FirebaseFirestore.getInstance().document("usersData/$uid/favorite_items/celestial_1001").get().result.exists())
        val reader = store(account)
        reader.fetchFavorites()
        assertEquals(listOf("Andromeda Galaxy", "Orion Nebula"), reader.items.value.map { it.name })
        assertTrue(reader.isFavorite("celestial_1002"))
    }
}
