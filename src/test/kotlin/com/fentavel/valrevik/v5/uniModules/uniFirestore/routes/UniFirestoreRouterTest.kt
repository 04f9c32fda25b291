/*
 * Checks UniFirestoreRouter against the Firestore instance it exposes through client.firestore.
 * Documents are seeded directly, the router writes and deletes, and reads through the same
 * instance confirm the outcome. Setting the marketing preference must merge the nested field into
 * the existing user and keep its other fields, and deleting one favorite must leave the other in
 * place. A document that does not exist reads as null.
 */
package com.fentavel.valrevik.v5.uniModules.uniFirestore.routes

import android.app.Application
import app.firestore.config.BackendType
import com.fentavel.valrevik.v5.uniModules.uniFirestore.core.FirestoreJsonConverter
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UniFirestoreRouterTest {

    @Test
    fun theMarketingChoiceIsMergedIntoTheUserAndOneFavoriteIsDeleted() = runBlocking {
        val router = UniFirestoreRouter(FirestoreJsonConverter())
        val store = router.client.firestore
        store.document("users/u1").set(mapOf("name" to "Ada")).await()
        store.document("usersData/u1/favorite_items/m42").set(mapOf("objectId" to "m42")).await()
        store.document("usersData/u1/favorite_items/m31").set(mapOf("objectId" to "m31")).await()

        router.setMarketingPreference("u1", true)
        // Two calls in a row: the stored value must be the last one, false.
        router.setMarketingPreference("u1", false)
        router.deleteFavoriteItem(FavoriteItem("u1", "m42"))

        val user = store.document("users/u1").get().await()
        assertEquals(false, user.get("emails_preferences.marketing"))
        // name survives, so the preference is merged into the document rather than replacing it.
        assertEquals("Ada", user.getString("name"))
        assertFalse(store.document("usersData/u1/favorite_items/m42").get().await().exists())
        assertTrue(store.document("usersData/u1/favorite_items/m31").get().await().exists())
    }

    @Test
    fun aMissingDocumentReadsAsNull() = runBlocking {
        val router = UniFirestoreRouter(FirestoreJsonConverter())
        assertNull(router.getDocument<EmailPrefsData>("app", "firmware_none", BackendType.Server))
    }
}
