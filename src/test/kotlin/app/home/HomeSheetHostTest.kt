/*
 * Starts the app at home, or through onboarding, and checks what AppPresentationCoordinator puts
 * over home. This covers a presented device sheet, the home sheet's handle with its open count and
 * swipe-up hint kept in UserPreferencesStore, and the filters panel. It also covers the gallery,
 * settings and observation screens opened by deep links. Tests act through the coordinator, by
 * deep link or by tapping nodes, then wait for text to appear or vanish. Because the coordinator
 * holds its sheet and root screens across tests, the After step clears both.
 */
package app.home

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.click
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import app.actions.ActiveSheet
import app.actions.AppPresentationCoordinator
import app.actions.HomeTab
import app.devices.DevicesStateStore
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.v5.startup.UniMainActivity
import com.fentavel.valrevik.v5.startup.bindTelescopeService
import device.DeviceType
import device.UniDevice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.HomeStartTest
import testing.InstalledAppPackageManager
import testing.skyFrames
import testing.startAtHome
import testing.typeLocationInSettings

/** The sheet, the entries (gallery, filter panel) and the screens presented over home, from the app's start, tapped by finger. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeSheetHostTest : HomeStartTest() {

    @After
    fun closePresentations() {
        AppPresentationCoordinator.mutablePresentedHomeSheet.value = null
        AppPresentationCoordinator.mutableRootScreens.value = emptyList()
    }

    /**
     * Matches whole node text only, so names are looked up as the sheet shows them, such as "NORTH
     * SCOPE" in capitals.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun thePresentedDeviceSheetShowsOverHomeAndAChoiceClosesIt() {
        compose.startAtHome()
        val devices = GlobalContext.get().get<DevicesStateStore>()
        val north = UniDevice(type = DeviceType.TELESCOPE, name = "North scope")
        val south = UniDevice(type = DeviceType.TELESCOPE, name = "South scope")
        // Two connected telescopes give the device sheet a real choice to make.
        devices.markConnected(north)
        devices.markConnected(south)

        AppPresentationCoordinator.presentHomeSheet(ActiveSheet.DeviceSelection)
        compose.waitUntil(5_000) { shown("NORTH SCOPE") }
        compose.onNodeWithText("SOUTH SCOPE").performClick()
        // The first name vanishing shows that the sheet closed after the choice.
        compose.waitUntil(5_000) { !shown("NORTH SCOPE") }
        // The chosen device becomes the main device, and no sheet stays active.
        assertEquals(south.id, devices.mainDevice.value?.id)
        assertNull(AppPresentationCoordinator.activeSheet.value)
    }

    @Test
    fun aSheetPresentedDuringOnboardingWaitsForHome() {
        // bindTelescopeService runs before the activity launches; the test then waits up to 30 s
        // for the root to reach onboarding.
        bindTelescopeService()
        ActivityScenario.launch(UniMainActivity::class.java)
        compose.waitUntil(30_000) { AppPresentationCoordinator.rootState.value == HomeTab.Onboarding }
        GlobalContext.get().get<DevicesStateStore>().markConnected(UniDevice(type = DeviceType.TELESCOPE, name = "North scope"))

        AppPresentationCoordinator.presentHomeSheet(ActiveSheet.DeviceSelection)
        compose.waitForIdle()
        // While onboarding is the root, the presented sheet stays hidden; switching the home tab
        // to Main lets it show.
        assertTrue(!shown("NORTH SCOPE"))
        AppPresentationCoordinator.homeTab.value = HomeTab.Main
        compose.waitUntil(5_000) { shown("NORTH SCOPE") }
    }

    @Test
    fun theUsersOpeningsOfTheHomeSheetAreCountedAndTheThirdEndsTheSwipeUpHintAtThisLaunch() {
        compose.startAtHome()
        val prefs = GlobalContext.get().get<UserPreferencesStore>()
        // Each tap on the handle raises the sheet, then lowers it; only the raises count.
        for (opens in 1..3) {
            compose.onNodeWithTag("home_sheet_handle").performClick()
            // Waiting for the stored count to equal the loop's number ties each raise to exactly
            // one increment, so after the third raise it reads 3.
            compose.waitUntil(5_000) { prefs.readInt(SettingKey.HomeHubOpenCount) == opens }
            compose.waitForIdle()
            // This second tap lowers the sheet, so the next loop's tap raises it again.
            compose.onNodeWithTag("home_sheet_handle").performClick()
            compose.waitForIdle()
        }
        assertEquals(3, prefs.readInt(SettingKey.HomeHubOpenCount))
        // The third opening writes the current launch number as the hint's end launch; in this run
        // that is 1, the first launch.
        assertEquals(prefs.readInt(SettingKey.AppLaunchCount), prefs.readInt(SettingKey.HomeSwipeUpHintEndLaunch))
        assertEquals(1, prefs.readInt(SettingKey.HomeSwipeUpHintEndLaunch))
    }

    @Test
    fun atTheSecondLaunchHomePlaysTheSwipeUpHintUntilTheUserRaisesTheSheet() {
        // The dismissed flag lives on the controller object across tests, so it is cleared here
        // for the hint to play.
        SwipeUpHintController.hintDismissed = false
        // The app's start counts this launch as the second.
        GlobalContext.get().get<UserPreferencesStore>().writeInt(SettingKey.AppLaunchCount, 1)
        compose.startAtHome()
        // Home waits 1.5 s with its sheet at rest before the hint plays.
        compose.mainClock.advanceTimeBy(2_000)
        val hint = { compose.onAllNodesWithTag("swipe_up_hint", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(10_000) { hint() }
        compose.onNodeWithTag("home_sheet_handle").performClick()
        compose.waitUntil(5_000) { !hint() }
        // Dismissing the hint by raising the sheet counts as one opening.
        assertEquals(1, GlobalContext.get().get<UserPreferencesStore>().readInt(SettingKey.HomeHubOpenCount))
    }

    @Test
    fun theGalleryLinkShowsTheGalleryAndItsCloseButtonReturnsHome() {
        compose.startAtHome()
        // Home has a "Gallery" button; the gallery screen's title is the one that takes no click.
        val galleryTitle = hasText("Gallery") and !hasClickAction()
        // The deep link is handed straight to UniMainActivity.handleDeepLink instead of starting a
        // new activity.
        UniMainActivity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("fentavel://gallery")))
        compose.waitUntil(5_000) { compose.onAllNodes(galleryTitle).fetchSemanticsNodes().isNotEmpty() }

        // The close button sits left of the title in the gallery's top bar.
        val title = compose.onNode(galleryTitle).fetchSemanticsNode().boundsInRoot
        // A clickable node counts as the close button when its right edge is at or left of the
        // title's left edge and its vertical centre falls within the title's top-to-bottom range.
        compose.onNode(hasClickAction() and SemanticsMatcher("left of the title") {
            it.boundsInRoot.right <= title.left && it.boundsInRoot.center.y in title.top..title.bottom
        }).performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(galleryTitle).fetchSemanticsNodes().isEmpty() }
        // Closing the gallery leaves no root screen presented.
        assertTrue(AppPresentationCoordinator.rootScreens.value.isEmpty())
    }

    @Test
    fun homesFiltersListTheCategoriesAndTheirObjectsAndBackLeadsFromAWrongChoiceToTheOthers() {
        compose.startAtHome()
        // The sky that home draws loads the catalog's objects for the place typed in the settings: near the pole in the
        // polar night, where the northern ones never set and the Orion Nebula never rises.
        compose.skyFrames(10)
        // Latitude 89 and longitude 0 are typed so that the catalog's objects are loaded for that
        // place.
        compose.typeLocationInSettings("89", "0")
        compose.onNodeWithText("Filters").performTouchInput { click() }
        compose.waitUntil(5_000) { shown("Planets") && shown("Galaxies") }
        // Galaxies by mistake: the catalog's galaxy, and Back returns to the panel for the nebulae.
        compose.onNodeWithText("Galaxies").performClick()
        // Back and the galaxy appearing together show that the category's list has replaced the
        // panel.
        compose.waitUntil(20_000) { shown("Back") && shown("Andromeda Galaxy") }
        // Neither the other categories nor a nebula show while the galaxies are listed.
        assertTrue(!shown("Planets") && !shown("Ring Nebula"))
        compose.onNodeWithText("Back").performClick()
        compose.waitUntil(5_000) { shown("Nebulae") }
        compose.onNodeWithText("Nebulae").performClick()
        compose.waitUntil(5_000) { shown("Ring Nebula") }
        // The Orion Nebula stays absent from the nebulae because it never rises at that place.
        assertTrue(!shown("Galaxies") && !shown("Andromeda Galaxy") && !shown("Orion Nebula"))
        compose.onNodeWithText("Close").performClick()
        // Close removes both the list's Back and the panel's categories.
        compose.waitUntil(5_000) { !shown("Back") && !shown("Nebulae") }
    }

    @Test
    fun homesGalleryEntryShowsTheGallery() {
        compose.startAtHome()
        compose.onNodeWithText("Gallery").performTouchInput { click() }
        // Here the gallery is opened from home's own entry rather than from a deep link.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Gallery") and !hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun theSettingsLinkShowsTheSettingsRoot() {
        compose.startAtHome()
        // "Add an instrument" marks the settings root; dismissing SettingsTarget.instance through
        // the coordinator must remove it.
        UniMainActivity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("fentavel://settings")))
        compose.waitUntil(5_000) { shown("Add an instrument") }
        AppPresentationCoordinator.dismiss(app.actions.SettingsTarget.instance)
        compose.waitUntil(5_000) { !shown("Add an instrument") }
    }

    @Test
    fun theObservationLinkShowsTheLiveView() {
        compose.startAtHome()
        UniMainActivity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("fentavel://observation")))
        // With no telescope connected, the live view says so; resetObservationScreen then closes
        // it.
        compose.waitUntil(5_000) { shown("No telescope connected") }
        AppPresentationCoordinator.resetObservationScreen()
        compose.waitUntil(5_000) { !shown("No telescope connected") }
    }
}
