package app.onboarding6

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.R
import app.actions.AppPresentationCoordinator
import app.actions.HomeTab
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.v5.startup.UniMainActivity
import com.fentavel.valrevik.v5.startup.bindTelescopeService
import com.google.firebase.auth.FirebaseAuth
import onboarding.OnboardingPhase
import onboarding.PermissionStatus
import onboarding2.OnboardingStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.HomeStartTest
import testing.InstalledAppPackageManager

/**
 * First-run onboarding as a new user goes through it from the app's start: the welcome page's
 * button opens the terms and permission sheet, accepting the terms (location and Bluetooth already
 * allowed) leads to the loading page, whose Let's go! is ignored until the start jobs are done and then
 * ends the onboarding for good, on home, with the anonymous account that the start made.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UniOnboardingScreenTest : HomeStartTest() {

    /** Starts the app on the onboarding and taps the welcome page's button, which shows a second after the screen opens. */
    private fun openTheTerms(context: Application): ActivityScenario<UniMainActivity> {
        bindTelescopeService()
        val scenario = ActivityScenario.launch(UniMainActivity::class.java)
        compose.waitUntil(30_000) { AppPresentationCoordinator.rootState.value == HomeTab.Onboarding }
        val welcome = context.getString(R.string.onboarding_turn_on_notifications)
        compose.waitUntil(5_000) { compose.onAllNodesWithText(welcome).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(welcome).performClick()
        compose.waitForIdle()
        return scenario
    }

    @Test
    fun termsThenLoadingThenLetsGoEndOnboardingOnceStartIsDone() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT)
        val prefs = GlobalContext.get().get<UserPreferencesStore>()
        FirebaseAuth.getInstance().signOut()
        openTheTerms(context)
        val store = GlobalContext.get().get<OnboardingStore>()
        // The terms are not accepted yet: the sheet opens with the terms dialog over it.
        assertEquals(OnboardingPhase.Welcome, store.step.value)
        compose.onNodeWithText(context.getString(R.string.onboarding_cgu_accept)).performClick()
        compose.waitForIdle()
        assertTrue(prefs.readBoolean(SettingKey.DidAcceptCGU))
        assertEquals(OnboardingPhase.Loading, store.step.value)
        compose.onNodeWithText("Starting…").assertIsDisplayed()

        // Tapped before the start jobs are done: nothing happens.
        compose.onNodeWithText("Let's go!").performClick()
        compose.waitForIdle()
        assertEquals(OnboardingPhase.Loading, store.step.value)

        // Without a location fix the start jobs end once the fix times out, which unlocks the button.
        compose.waitUntil(30_000) { store.enabled.value }
        compose.onNodeWithText("Let's go!").performClick()
        compose.waitForIdle()
        assertEquals(OnboardingPhase.Complete, store.step.value)
        assertTrue(prefs.readBoolean(SettingKey.DidPassOnboarding))
        assertEquals(HomeTab.Main, AppPresentationCoordinator.homeTab.value)
        assertEquals(true, FirebaseAuth.getInstance().currentUser?.isAnonymous)
    }

    /** A new user with nothing granted: after the terms the sheet asks location then Bluetooth; a refused Bluetooth is recorded and does not hold the onboarding back. */
    @Test
    fun theSheetAsksEachPendingPermissionInTurnAndARefusalDoesNotBlock() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        FirebaseAuth.getInstance().signOut()
        val scenario = openTheTerms(context)
        val store = GlobalContext.get().get<OnboardingStore>()
        compose.onNodeWithText(context.getString(R.string.onboarding_cgu_accept)).performClick()
        compose.waitForIdle()

        /** Waits until the sheet has the system prompt for [permission] open, then answers it. */
        fun answer(permission: String, granted: Boolean) {
            lateinit var activity: UniMainActivity
            scenario.onActivity { activity = it }
            compose.waitUntil(5_000) { shadowOf(activity).lastRequestedPermission?.requestedPermissions?.toList() == listOf(permission) }
            val request = shadowOf(activity).lastRequestedPermission
            val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
        }
        answer(Manifest.permission.ACCESS_FINE_LOCATION, granted = true)
        answer(Manifest.permission.BLUETOOTH_CONNECT, granted = false)
        compose.waitUntil(5_000) { store.step.value == OnboardingPhase.Loading }
        assertEquals(PermissionStatus.Granted, store.locationPermission.value)
        assertEquals(PermissionStatus.Denied, store.bluetoothPermission.value)
    }
}
