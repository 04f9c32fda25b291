/*
 * Checks the floating button's rules without drawing any screen. It covers what a tap presents
 * through the shared AppPresentationCoordinator, and when updateButtonState shows the button and
 * which live type it gives. It also covers which notification floatingButtonUpdater sets as a
 * device's job changes. The coordinator is one shared object, so each test reads its result there,
 * and the After step puts it back to no sheet and no observation request.
 */
package app.home

import android.app.Application
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.actions.ActiveSheet
import app.actions.AppPresentationCoordinator
import app.floatingbutton.NotificationInfo
import app.floatingbutton.floatingButtonUpdater
import app.floatingbutton.updateButtonState
import app.notification.NotificationStyle
import button.live.ButtonLiveType
import device.ConnectionState
import device.DeviceType
import device.JobType
import device.UniDevice
import device.UniDeviceJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.appKoin

/** What home's floating button shows and opens for each kind of main device. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FloatingButtonRulesTest {

    @get:Rule
    val koin = appKoin()

    @After
    fun reset() {
        // Without this reset, a sheet or observation request left by one test would still be set
        // when the next test starts.
        AppPresentationCoordinator.mutablePresentedHomeSheet.value = null
        AppPresentationCoordinator.observationRequested.value = false
    }

    @Test
    fun aTapOpensTheFirmwareUpdateOfASelectedBinocularAndTheLiveViewOfATelescope() {
        FloatingButtonAction(null)()
        assertNull(AppPresentationCoordinator.activeSheet.value)

        FloatingButtonAction(UniDevice(type = DeviceType.ENVISION, isSelected = true))()
        assertEquals(ActiveSheet.EnvisionFirmwareUpdate, AppPresentationCoordinator.activeSheet.value)

        // Clearing the presented sheet between taps makes the next assertion see only what the
        // next tap presented, not the sheet left by the tap before.
        AppPresentationCoordinator.mutablePresentedHomeSheet.value = null
        FloatingButtonAction(UniDevice(type = DeviceType.TELESCOPE, isSelected = true))()
        assertEquals(ActiveSheet.FirmwareUpdate, AppPresentationCoordinator.activeSheet.value)

        AppPresentationCoordinator.mutablePresentedHomeSheet.value = null
        // An unselected telescope opens no sheet; the tap only raises the observation request.
        FloatingButtonAction(UniDevice(type = DeviceType.TELESCOPE))()
        assertNull(AppPresentationCoordinator.activeSheet.value)
        assertTrue(AppPresentationCoordinator.observationRequested.value)
    }

    @Test
    fun aTelescopesJobWaitsWhileAWarningShowsAndAnOfflineDeviceHidesTheButton() {
        // The test sets the warning flag itself and reads visibility and the live type after each
        // call.
        val visible = mutableStateOf(false)
        val type = mutableStateOf(ButtonLiveType.None)
        val warning = mutableStateOf(true)
        val tracking = UniDevice(type = DeviceType.TELESCOPE, status = ConnectionState.CONNECTED, currentJob = UniDeviceJob(JobType.TRACKING_PROGRESS))
        // While the warning shows, a connected tracking telescope keeps the button visible, but
        // its type stays None.
        updateButtonState(visible, type, warning, tracking)
        assertTrue(visible.value)
        assertEquals(ButtonLiveType.None, type.value)

        warning.value = false
        updateButtonState(visible, type, warning, tracking)
        assertEquals(ButtonLiveType.TrackingProgress, type.value)

        // Only the status changes here, through copy, so the disconnected state alone hides the
        // button.
        updateButtonState(visible, type, warning, tracking.copy(status = ConnectionState.DISCONNECTED))
        assertFalse(visible.value)
    }

    @Test
    fun aJobChangeOfTheSameDeviceShowsItsNotificationAndAnotherDeviceClearsIt() {
        val telescope = UniDevice(type = DeviceType.TELESCOPE, status = ConnectionState.CONNECTED)
        // The tracked id starts as the telescope's own, so the updates below count as job changes
        // of the same device.
        val id = mutableStateOf(telescope.id as kotlin.uuid.Uuid?)
        val job = mutableStateOf<JobType?>(JobType.NONE)
        val title = mutableStateOf<String?>("")
        val notification = mutableStateOf<NotificationInfo?>(null)
        val scope = CoroutineScope(Job())
        // The other arguments are fixed values on each call; the test reads only the notification
        // state.
        fun update(device: UniDevice) = floatingButtonUpdater(device, false, 1f, ApplicationProvider.getApplicationContext(), scope, id, job, title,
            mutableStateOf(false), notification, mutableStateOf(true), mutableStateOf(ButtonLiveType.None), mutableStateOf(false), Animatable(1f))

        // Starting to stack gives a default-style notice lasting 12,000 ms.
        update(telescope.copy(currentJob = UniDeviceJob(JobType.STACKING)))
        assertEquals(NotificationInfo("Stacking started", NotificationStyle.Default, duration = 12_000L), notification.value)
        // Stacking again, or back to no job, has no notification of its own: the last one stays.
        update(telescope.copy(currentJob = UniDeviceJob(JobType.STACKING, "frame 2")))
        update(telescope.copy(currentJob = UniDeviceJob(JobType.NONE)))
        assertEquals("Stacking started", notification.value?.message)
        // A warning keeps only the text before the colon, "Alignment failed", and takes the
        // warning style with the same 12,000 ms.
        update(telescope.copy(currentJob = UniDeviceJob(JobType.WARNING_RECEIVED, "Alignment failed: no stars")))
        assertEquals(NotificationInfo("Alignment failed", NotificationStyle.Warning, duration = 12_000L), notification.value)

        // A device built anew rather than copied stands for another device, and its arrival clears
        // the notification.
        update(UniDevice(type = DeviceType.TELESCOPE, status = ConnectionState.CONNECTED))
        assertNull(notification.value)
        // Cancelling the scope ends whatever the updater launched in it, so nothing from it runs
        // after the test.
        scope.cancel()
    }
}
