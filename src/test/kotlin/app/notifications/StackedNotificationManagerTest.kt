/*
 * Checks that the manager keeps the three newest notifications, gives a repeated text its earlier
 * entry back, and empties on dismissAll.
 */
package app.notifications

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StackedNotificationManagerTest {
    @Test
    fun keepsThreeNewestAndReusesDuplicateText() {
        val manager = StackedNotificationManager()
        val a = manager.showNormal("A")
        manager.showNormal("B")
        manager.showNormal("C")
        // The repeated "A" keeps its original, oldest place, so adding "D" pushes it out and
        // leaves B, C, D.
        assertEquals(a, manager.showNormal("A"))
        manager.showNormal("D")
        assertEquals(listOf("B", "C", "D"), manager.notificationsState.value.map { it.message })
        manager.dismissAll()
        assertEquals(0, manager.notificationsState.value.size)
    }
}
