/*
 * Renders three onboarding permission rows, one per status, in a bare compose host. Every row is
 * tapped, and the test records which of the rows' callbacks fire. Only the row whose permission is
 * still Pending may ask.
 */
package app.onboarding3

import android.app.Application
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import onboarding.OnboardingPermission
import onboarding.PermissionKind
import onboarding.PermissionStatus
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.composeHostActivity

/** The rows of the onboarding permission sheet: only a permission not asked yet can be asked for. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UniOnboardingPermissionRowTest {

    /**
     * Order 0 makes the host-activity rule the outer one, so it is in place before the compose
     * rule at order 1 starts.
     */
    @get:Rule(order = 0)
    val hostActivity = composeHostActivity()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun pendingRowAsksAndGrantedOrDeniedRowsDoNot() {
        // Each row's callback appends its own kind. The list therefore shows which rows asked, in
        // order, and how often.
        val asked = mutableListOf<PermissionKind>()
        compose.setContent {
            Column {
                UniOnboardingPermissionRow(OnboardingPermission(PermissionKind.Location, PermissionStatus.Pending)) { asked += PermissionKind.Location }
                UniOnboardingPermissionRow(OnboardingPermission(PermissionKind.Bluetooth, PermissionStatus.Granted)) { asked += PermissionKind.Bluetooth }
                UniOnboardingPermissionRow(OnboardingPermission(PermissionKind.Notification, PermissionStatus.Denied)) { asked += PermissionKind.Notification }
            }
        }

        // Rows are found by their label text. The Notification kind is labelled "Notifications".
        compose.onNodeWithText("Location").performClick()
        compose.onNodeWithText("Bluetooth").performClick()
        compose.onNodeWithText("Notifications").performClick()
        compose.waitForIdle()
        // An exact one-item list proves two things: the Pending row asked exactly once, and
        // neither the Granted row nor the Denied row asked.
        assertEquals(listOf(PermissionKind.Location), asked)
    }
}
