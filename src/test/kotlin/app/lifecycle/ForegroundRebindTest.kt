/*
 * Checks that a telescope link reset while the activity is in the background is set up again when
 * the activity returns. The test starts the app at home and waits for initialization. It drains
 * the services started so far, moves the activity to CREATED, resets the shared
 * TelescopeConnectionManager and lets the looper run. It then resumes the activity and polls until
 * the manager is configured and EVService has been started again.
 */
package app.lifecycle

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import app.di.context.KoinHolder
import app.discovery.TelescopeConnectionManager
import com.fentavel.unicore.core.evsoftlinker.EVService
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.ValreVikApplication
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.InstalledAppPackageManager
import testing.startAtHome
import testing.until

/** When the app comes back to the foreground, the telescope link that was torn down meanwhile is re-armed (ForegroundStateSync). */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
class ForegroundRebindTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stopKoin() {
        // The holder is static and outlives the test, so clearing it keeps this app's Koin
        // container out of the next test.
        KoinHolder.koin = null
    }

    @Test
    fun aLinkTornDownInTheBackgroundIsReArmedWhenTheAppComesBack() {
        val scenario = compose.startAtHome()
        assertTrue(until(30_000) { ValreVikApplication.initDeferred.isCompleted })
        val manager = TelescopeConnectionManager.instanceHolder.get()
        val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        // Robolectric hands out each started service only once, so draining them here leaves only
        // the starts that happen after the resume.
        while (app.nextStartedService != null) continue

        // In the background the link goes (a disconnect resets the manager); the process stops 700 ms after the last activity.
        scenario.moveToState(Lifecycle.State.CREATED)
        manager.reset()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertFalse(manager.configured)

        scenario.moveToState(Lifecycle.State.RESUMED)
        val started = mutableListOf<String?>()
        assertTrue(until(20_000) {
            // Each pass moves the newly started services into started, because an entry that has
            // been read is not returned again.
            generateSequence { app.nextStartedService }.forEach { started += it.component?.className }
            manager.configured && EVService::class.java.name in started
        })
    }
}
