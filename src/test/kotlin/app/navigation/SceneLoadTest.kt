/*
 * Swaps the scene coordinator's catalog bridge for a stub that records the requested language and
 * reports failure, then runs loadScene to its end. The test checks that the failure lands in the
 * scene state, the status text and the loading flag.
 */
package app.navigation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.quarator.bridge.CatalogBridge
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Loading the sky scene stops at a catalog that cannot be loaded, and says why. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SceneLoadTest {

    @Test
    fun failedCatalogEndsTheLoadInErrorWithItsMessage() = runBlocking {
        val scene = SceneCoordinator(ApplicationProvider.getApplicationContext())
        val languages = ArrayList<String>()
        // The stub's lastError is the only source of the message that the asserts below expect.
        scene.catalogBridge = object : CatalogBridge {
            override val lastError = "catalog.db is damaged"
            override suspend fun initialize(language: String): Boolean {
                languages.add(language)
                return false
            }
            override fun reloadAndSendToRenderer() {}
        }

        scene.loadScene()

        // A single entry shows that loadScene asks once, in English, and does not retry after a
        // false result.
        assertEquals(listOf("en"), languages)
        val state = scene.sceneState.value
        assertTrue(state is SceneState.Error)
        assertEquals("catalog.db is damaged", (state as SceneState.Error).error.message)
        // The status text is the error message with an "Error: " prefix.
        assertEquals("Error: catalog.db is damaged", scene.statusMessage.value)
        // The loading flag is cleared on the failure path too, so the screen does not stay busy.
        assertFalse(scene.isLoading.value)
    }
}
