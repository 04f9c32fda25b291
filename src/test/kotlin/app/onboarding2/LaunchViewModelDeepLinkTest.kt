/*
 * Feeds deep-link intents to a freshly built LaunchViewModel. A science link fills the mission
 * type, the mission arguments and a navigation event. Any other link is handed to an activity
 * start and leaves the arguments empty.
 */
package app.onboarding2

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.science.mission.MissionCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Opening the app from a deep link, the v4 way (LaunchViewModel.handleDeepLink). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LaunchViewModelDeepLinkTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun scienceLinkOpensTheMissionWithItsParameters() {
        // The onboarding-passed flag is committed before the view model is built. With it set, the
        // science link is expected to end on Destination.Science.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("HAS_PASSED_ON_BOARDING", true).commit()
        val vm = LaunchViewModel(app)

        // The path segment after science picks the mission ("comet" gives MissionCategory.Comet).
        // Each query parameter lands in the arguments as its raw text.
        vm.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("fentavel://science/comet?ra=10.5&dec=-20&g=3")))

        assertEquals(MissionCategory.Comet, vm.missionType.value)
        val args = vm.scienceArgs.value!!
        assertEquals("comet", args.getString("missionType"))
        assertEquals("10.5", args.getString("ra"))
        // The text is kept as typed: "-20" stays "-20" and is not rewritten as "-20.0".
        assertEquals("-20", args.getString("dec"))
        assertEquals("3", args.getString("g"))
        // The navigation event is read only after the main looper runs. OneShot.consume unwraps
        // it.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Destination.Science, OneShot.consume(vm.navigationEvents.value!!))
    }

    @Test
    fun otherLinkOpensInTheBrowserAndNotTheMission() {
        val vm = LaunchViewModel(app)

        vm.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/telescope")))

        // The link leaves as the next started activity, with the same data string. scienceArgs
        // stays null because no mission was set up.
        assertEquals("https://shop.example/telescope", shadowOf(app).nextStartedActivity.dataString)
        assertNull(vm.scienceArgs.value)
    }
}
