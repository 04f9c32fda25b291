package app.home

import android.app.Application
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.appKoin

/** Which swipe-up hint the home screen plays, from the launch and hub-open counters. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SwipeUpHintControllerTest {

    private lateinit var prefs: UserPreferencesStore

    @get:Rule
    val koin = appKoin()

    @Before
    fun readPreferences() {
        prefs = GlobalContext.get().get()
        SwipeUpHintController.hintDismissed = false
    }

    @Test
    fun hintOnEarlyLaunchesThenReminderEveryThirdLaunchAfterIt() {
        prefs.writeInt(SettingKey.AppLaunchCount, 1)
        assertNull(SwipeUpHintController.resolveHint(true))
        prefs.writeInt(SettingKey.AppLaunchCount, 5)
        assertEquals(HintKind.Hub, SwipeUpHintController.resolveHint(false))

        // After three hub opens the hint is over: launch 6 is stored as its end.
        prefs.writeInt(SettingKey.HomeHubOpenCount, 3)
        prefs.writeInt(SettingKey.AppLaunchCount, 6)
        assertNull(SwipeUpHintController.resolveHint(true))
        assertEquals(6, prefs.readInt(SettingKey.HomeSwipeUpHintEndLaunch))
        prefs.writeInt(SettingKey.AppLaunchCount, 9)
        assertNull(SwipeUpHintController.resolveHint(false))
        assertEquals(HintKind.Reminder, SwipeUpHintController.resolveHint(true))

        // A played hint stays away for the rest of the process.
        SwipeUpHintController.hintDismissed = true
        assertNull(SwipeUpHintController.resolveHint(true))
    }
}
