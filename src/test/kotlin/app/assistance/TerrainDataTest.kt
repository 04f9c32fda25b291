package app.assistance

import android.os.Looper
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import app.catalog.CatalogStore
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import app.actions.AppPresentationCoordinator
import app.data.geo.UniLocation
import app.devices.DevicesStateStore
import app.home.FloatingButtonAction
import app.motion.LocationService
import app.rentaria.ModuleContainer
import com.fentavel.valrevik.AppTestRunner
import device.DeviceType
import device.UniDevice
import envision.standin.EnvisionStandIn
import fennerex.models.LoadFailure
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import terraincdn.TerrainCdnServer
import testing.BinocularLink
import testing.InstalledAppPackageManager
import testing.giveGpsFix
import testing.startAtHome
import testing.stopAppKoin

/**
 * The terrain data and the map of points of interest that the binoculars' control sheet
 * opens. The terrain around the user downloads from the CDN replacement (its zoom-7 tile, 66/45 at
 * Grenoble, which the terrain SDK stand-in reads as a list of POIs) and is cleared again; the map
 * shows the POIs of the downloaded terrain that the saved categories (nature) let through; follow mode sends the
 * terrain around the user to the binoculars.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TerrainDataTest {

    @get:Rule(order = 0)
    val cdnFolder = TemporaryFolder()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private var cdn: TerrainCdnServer? = null

    private val storedTile get() = File(ApplicationProvider.getApplicationContext<android.content.Context>().filesDir, "PF/terrain/7/66/45.bin")

    @After
    fun stop() {
        cdn?.close()
        System.clearProperty("terrain.cdn.url")
        AppPresentationCoordinator.mutablePresentedHomeSheet.value = null
        // Also lets the next case's app run its start (its fix among it) on its own stores.
        stopAppKoin()
    }

    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * A CDN holding the tile, and an empty one (7/65/46) at the catalog's start-up position (Marseille), which answers
     * clients that send [key]; the app starts with the phone's GPS at Grenoble and its binoculars' control sheet opens.
     */
    private fun openControl(key: String, tile: ByteArray, connect: () -> UniDevice = {
        UniDevice(type = DeviceType.ENVISION, name = "Envision-7").also { GlobalContext.get().get<DevicesStateStore>().markConnected(it) }
    }) {
        File(cdnFolder.root, "7/66").mkdirs()
        File(cdnFolder.root, "7/66/45.bin").writeBytes(tile)
        File(cdnFolder.root, "7/65").mkdirs()
        File(cdnFolder.root, "7/65/46.bin").writeBytes(ByteArray(0))
        cdn = TerrainCdnServer(cdnFolder.root, key).also { System.setProperty("terrain.cdn.url", it.baseUrl) }
        giveGpsFix(45.1885, 5.7245)
        compose.startAtHome()
        val binoculars = connect()
        // Home's floating button opens the binoculars' control sheet.
        FloatingButtonAction(binoculars)()
        waitFor { shown("Terrain data") }
    }

    /** The control sheet's terrain data, with a tile that holds no POI. */
    private fun openTerrainData(key: String) {
        openControl(key, ByteArray(2048) { 0x20 })
        compose.onNodeWithText("Terrain data").performScrollTo().performClick()
        waitFor { shown("Download the terrain around me") }
    }

    /** Download the terrain around me, confirmed, with the user at Grenoble. */
    private fun download() {
        compose.onNodeWithText("Download the terrain around me").performClick()
        waitFor { shown("Large download") }
        compose.onNodeWithText("Download").performClick()
    }

    @Test
    fun theTerrainAroundTheUserDownloadsFromTheCdnAndIsCleared() {
        openTerrainData("CDN_KEY_PROD_PLACEHOLDER")
        // With terrain data switched off the download does nothing.
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("Download the terrain around me").performClick()
        compose.waitForIdle()
        assertFalse(shown("Large download"))
        compose.onNode(isToggleable()).performClick()

        download()
        waitFor { shown("2 KB") }
        assertEquals(2048L, storedTile.length())

        compose.onNodeWithText("Clear terrain data").performClick()
        compose.onNodeWithText("Clear").performClick()
        waitFor { shown("0 B") }
        assertFalse(storedTile.exists())
    }

    private val grenobleTile = (
        "natural.peak;Moucherotte;45.1577;5.6365;1901\n" +
            "place.village;Sassenage;45.2053;5.6647;210\n" +
            "natural.peak;Chamechaude;45.2876;5.7876;2082\n"
        ).toByteArray()

    @Test
    fun theMapOfTheBinocularsShowsThePointsOfInterestAroundTheUser() {
        openControl("CDN_KEY_PROD_PLACEHOLDER", grenobleTile)
        // The user's position has the terrain around it loaded (its tile comes from the CDN),
        // and the catalog takes the POIs of the saved categories (nature): the peaks, not the village.
        val catalog = GlobalContext.get().get<CatalogStore>()
        waitFor { catalog.terrestrialObjectsFlow.value.size >= 2 }
        assertEquals(setOf("Moucherotte", "Chamechaude"), catalog.terrestrialObjectsFlow.value.map { it.name }.toSet())

        compose.onNodeWithContentDescription("Map viewer").performClick()
        waitFor { shown("Map viewer") }
        // The pins are placed (the spinner goes) once each POI's target lock gives its position.
        waitFor { compose.onAllNodes(spinner).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun followModeSendsTheTerrainAroundTheUserToTheBinoculars() {
        val binoculars = EnvisionStandIn("Envision-7", "C0:FF:EE:00:00:07")
        // The user is at Grenoble from the start (the catalog's POIs load there, not at its default position).
        openControl("CDN_KEY_PROD_PLACEHOLDER", grenobleTile) { runBlocking { BinocularLink(binoculars).scanAndPick() } }
        compose.onNodeWithText("Custom: follow my position").performClick()
        // The fused provider (no Play services here) hands follow mode its first fix: the binoculars
        // hold no position yet, so the terrain around it is sent.
        GlobalContext.get().get<LocationService>().handler!!(UniLocation(45.1885, 5.7245))
        waitFor { binoculars.pois.size == 2 }
        assertEquals(45.1885 to 5.7245, binoculars.position)
        assertEquals(setOf("Moucherotte", "Chamechaude"), binoculars.pois.map { it.second }.toSet())
    }

    private val spinner = SemanticsMatcher.expectValue(SemanticsProperties.ProgressBarRangeInfo, ProgressBarRangeInfo.Indeterminate)

    @Test
    fun aCdnThatRefusesTheAppsKeyLeavesNoTerrainAndReportsTheFailure() {
        openTerrainData("another key")
        download()
        val terrain = GlobalContext.get().get<ModuleContainer>()
        waitFor { terrain.state.value.lastLoadFailure == LoadFailure.DOWNLOAD_FAILED }
        assertFalse(storedTile.exists())
        assertEquals(0L, terrain.getDataSize())
    }
}
