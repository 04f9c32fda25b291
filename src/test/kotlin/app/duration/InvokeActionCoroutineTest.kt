/*
 * Runs InvokeActionCoroutine as a suspend block under runBlocking. One test checks that launching
 * it runs its action exactly once. The other checks that an exception thrown by the action comes
 * out of await.
 */
package app.duration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.supervisorScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** A Java coroutine class of the project, on the real kotlin runtime, run by kotlinx.coroutines. */
class InvokeActionCoroutineTest {

    /**
     * The unchecked cast lets the kotlinx.coroutines builders accept the object as their block.
     * The second constructor argument is always passed as null.
     */
    @Suppress("UNCHECKED_CAST")
    private fun block(action: () -> Unit) = InvokeActionCoroutine(action, null) as suspend CoroutineScope.() -> Unit

    @Test
    fun runsItsActionOnceWhenLaunched() = runBlocking {
        var runs = 0
        launch(block = block { runs++ }).join()
        assertEquals(1, runs)
    }

    @Test
    fun anExceptionOfTheActionFailsTheCoroutine() {
        assertThrows(IllegalStateException::class.java) {
            // supervisorScope keeps the failing async from cancelling the surrounding scope, so
            // await rethrows the IllegalStateException from error("boom") to assertThrows.
            runBlocking { supervisorScope { async(block = block { error("boom") }).await() } }
        }
    }
}
