/*
 * Checks the notifications screen in two ways. The first class starts the whole app, opens the
 * screen from settings and turns the science topic off. It then reads what was left behind: the
 * NOTIFICATIONS_SCIENCE preference and the pending topic operations that Firebase Messaging keeps
 * in its own shared preferences. Its switchOf treats the last four toggleable nodes as the
 * screen's switches, so with six toggles on screen "Science" is node 6 - 4 + 2 = 4. The second
 * class hosts UniNotificationsScreen alone, on a bare Application whose Koin and host activity are
 * set up by ordered rules.
 */
package app.assistance

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.v5.startup.UniMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import testing.HomeStartTest
import testing.InstalledAppPackageManager
import testing.appKoin
import testing.composeHostActivity
import testing.startAtHome

/** FirebaseInitProvider starts Firebase as on a device (AppTestRunner), so the topic calls reach Firebase Messaging */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UniNotificationsScreenTest : HomeStartTest() {

    /**
     * The application context, through which both preference stores below are read.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()

    // The switches in screen order, after home's: push notifications, then the updates, science and offers topics.
    private fun switchOf(title: String) = compose.onAllNodes(isToggleable())
        .let { it[it.fetchSemanticsNodes().size - 4 + listOf("Push", "Updates", "Science", "Offers").indexOf(title)] }

    @Test
    fun theSettingsRowOpensItAndTurningATopicOffStoresItAndUnsubscribesFromIt() {
        compose.startAtHome()
        UniMainActivity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("fentavel://settings")))
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Notifications")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Notifications").performScrollTo().performClick()
        // Offers is the last topic, so its appearance shows that every switch has been drawn.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Offers")).fetchSemanticsNodes().isNotEmpty() }

        // Science starts on, and one tap turns it off while Offers stays on.
        switchOf("Science").assertIsOn().performClick()
        switchOf("Science").assertIsOff()
        switchOf("Offers").assertIsOn()
        // Runs the main looper's queued work so the preference write and the topic call are
        // finished before they are read.
        ShadowLooper.idleMainLooper()

        // Because the default is true, a false here can only come from a stored value.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("NOTIFICATIONS_SCIENCE", true))
        // Firebase Messaging keeps the topic operations it has still to send to its server.
        val queue = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).getString("topic_operation_queue", "")!!
        // The queue is passed as the failure message, so a failed check shows what was actually
        // queued.
        assertTrue(queue, queue.contains("U!science"))
    }
}

/** The system's refusal is all this path reads, so it runs without Firebase (and apart from its state). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UniNotificationsPermissionTest {

    /**
     * Koin comes first so the host activity and the screen find their dependencies when they
     * start.
     */
    @get:Rule(order = 0)
    val koin = appKoin()

    @get:Rule(order = 1)
    val hostActivity = composeHostActivity()

    /**
     * The compose rule comes last and launches the ComponentActivity that the screen is set into.
     */
    @get:Rule(order = 2)
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun turningPushOnWhileTheSystemRefusesNotificationsAsksForThePermission() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Disabling notifications at system level is the only state this test changes.
        shadowOf(context.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        // The screen is shown without home, so its first toggle is the push switch.
        compose.setContent { UniNotificationsScreen(onClose = {}) }

        compose.onAllNodes(isToggleable())[0].assertIsOff().performClick()
        // Lets the tap's permission request reach the activity before it is read.
        compose.waitForIdle()

        // The single() call also checks that POST_NOTIFICATIONS was the only permission asked for.
        assertEquals(android.Manifest.permission.POST_NOTIFICATIONS, shadowOf(compose.activity).lastRequestedPermission.requestedPermissions.single())
    }
}
