/*
 * Drives the settings root's Locations page under Robolectric and checks what it saves.
 * TwoParisGeocoder replaces Geocoder, so a place search answers with the same two addresses and a
 * reverse lookup with none. Each test sets UniSettingsScreen as content and opens Locations. It
 * then sets a place by typed or pasted coordinates or by a map search, and closes the page's
 * dialog with back. Last, it reads the saved values from UserPreferencesStore and UserContextStore
 * through Koin. The host-activity rule is ordered outside the compose rule, and KoinHolder is
 * cleared after every test.
 */
package app.ui.location

import android.content.ClipData
import android.content.ClipboardManager
import android.location.Address
import android.location.Geocoder
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import app.di.context.KoinHolder
import app.location3.UserContextStore
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import com.fentavel.valrevik.AppTestRunner
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import settings.UniSettingsScreen
import testing.InstalledAppPackageManager
import testing.composeHostActivity

/** A geocoder that knows two places named Paris. */
@Implements(Geocoder::class)
class TwoParisGeocoder {
    /**
     * The name is ignored: any query gets Paris, France, then Paris, Texas, cut to maxResults, so
     * a limit of 1 leaves only France. Longitude is picked by latitude: 48.8566 is above 40, so it
     * gets 2.3522, and 33.6609 gets -95.5555.
     */
    @Implementation
    fun getFromLocationName(name: String, maxResults: Int): List<Address> =
        listOf(48.8566 to "Paris, France", 33.6609 to "Paris, Texas").map { (lat, line) ->
            Address(Locale.US).apply { latitude = lat; longitude = if (lat > 40) 2.3522 else -95.5555; featureName = "Paris"; setAddressLine(0, line) }
        }.take(maxResults)

    /**
     * Reverse lookups find no address for any coordinates.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = emptyList()
}

/** The location row of the settings root: the place set by typed coordinates or by a search on the map. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class, TwoParisGeocoder::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UniLocationScreenTest {

    /**
     * Order 0 makes this the outer rule, set up before the compose rule at order 1 starts its
     * ComponentActivity.
     */
    @get:Rule(order = 0)
    val hostActivity = composeHostActivity()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    @After
    fun stopKoin() {
        KoinHolder.koin = null
    }

    /**
     * Waits up to 5 s for any node whose text contains text; waitUntil throws when the time runs
     * out.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    private fun openLocations() {
        compose.setContent { UniSettingsScreen(onClose = {}) }
        compose.onNodeWithText("Locations").performScrollTo().performClick()
        waitForText("Manual location")
    }

    private fun closeLocations() {
        // The Locations page is shown as a dialog: back on the last one still showing closes it,
        // and last throws if none is showing.
        compose.runOnUiThread { ShadowDialog.getShownDialogs().last { it.isShowing }.onBackPressed() }
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Manual location")).fetchSemanticsNodes().isEmpty() }
    }

    private fun paste(text: String) {
        val clipboard = compose.activity.getSystemService(ClipboardManager::class.java)!!
        // The clip is set on the UI thread; waitForIdle after the click lets the fields take the
        // pasted values before the caller checks them.
        compose.runOnUiThread { clipboard.setPrimaryClip(ClipData.newPlainText("coordinates", text)) }
        compose.onNodeWithText("Paste coordinates").performClick()
        compose.waitForIdle()
    }

    @Test
    fun coordinatesOutOfRangeOrNotAPairAreRefusedAndPastedOnesBecomeTheManualLocation() {
        openLocations()
        compose.onNodeWithText("Enter coordinates").performClick()
        waitForText("Latitude")
        compose.onNodeWithText("Latitude").performTextInput("95")
        // 95 lies above 90, so the range error appears.
        waitForText("Latitude must lie between -90 and 90")
        // A clipboard without a coordinate pair fills nothing; one with a pair fills both fields.
        paste("meet at the usual place")
        // The error still showing proves that text with no pair left the latitude unchanged.
        compose.onNodeWithText("Latitude must lie between -90 and 90").assertExists()
        paste("48.8566, 2.3522")
        // The pasted longitude is shown with six decimals.
        waitForText("2.352200")
        compose.onNodeWithText("Locate").performClick()
        waitForText("48.856600, 2.352200")
        closeLocations()

        val settings = KoinJavaComponent.get<UserPreferencesStore>(UserPreferencesStore::class.java)
        assertEquals(48.8566, settings.readDouble(SettingKey.ManualLocationLatitude), 1e-6)
        assertTrue(KoinJavaComponent.get<UserContextStore>(UserContextStore::class.java).modeManualFlow.value)
    }

    @Test
    fun aSearchOnTheMapPinsTheChosenPlace() {
        openLocations()
        compose.onNodeWithText("Choose on the map").performClick()
        waitForText("Choose a location")
        compose.onNodeWithText("Search an address").performTextInput("Paris")
        waitForText("Paris, Texas")
        compose.onNodeWithText("Paris, Texas").performClick()
        compose.onNodeWithText("Use this location").performClick()
        waitForText("Paris")
        closeLocations()

        val settings = KoinJavaComponent.get<UserPreferencesStore>(UserPreferencesStore::class.java)
        // The search picked Paris, Texas, so the saved latitude is 33.6609, and the saved name is
        // the place name, not the address line.
        assertEquals(33.6609, settings.readDouble(SettingKey.ManualLocationLatitude), 1e-6)
        assertEquals("Paris", settings.readString(SettingKey.ManualLocationName))
    }
}
