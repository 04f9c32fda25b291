/*
 * Checks that UniStartupManager.start() returns even though one blocking job throws and another
 * outlasts its timeout. It also checks that blocking jobs run by ascending sequence and that the
 * background job still runs. Only the two recording jobs write to ran, so its order shows the
 * sequence order.
 */
package app.startup

import android.app.Application
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UniStartupManagerTest {

    @Test
    fun aJobThatFailsOrRunsPastItsTimeoutDoesNotHoldUpTheStart() = runBlocking {
        val manager = UniStartupManager()
        val ran = mutableListOf<String>()
        val backgroundRan = CompletableDeferred<Unit>()
        // Registered out of order, as runStartup does: sequence 2 before sequence 1.
        manager.enqueueBlocking("Catalog", 2) { synchronized(ran) { ran.add("Catalog") } }
        // The 100 ms timeout must cut off the 60 s delay; otherwise the 5 s withTimeout around
        // start() fails the test.
        manager.enqueueBlocking("AnonymousAuth", 1, 100L) { delay(60_000) }
        manager.enqueueBlocking("TimeSync", 1) { synchronized(ran) { ran.add("TimeSync") }; error("no network") }
        manager.enqueueBackground("Gallery") { backgroundRan.complete(Unit) }

        withTimeout(5_000) { manager.start() }

        // TimeSync is recorded before it throws, and Catalog still runs afterwards, so a failure
        // in sequence 1 does not skip sequence 2.
        assertEquals(listOf("TimeSync", "Catalog"), ran)
        // The background job is awaited separately, because start() is not asserted to wait for
        // it.
        withTimeout(5_000) { backgroundRan.await() }
    }
}
