/*
 * Drives the gallery from the app's start rather than from the screen alone. openTheGallery puts
 * two pictures into a test media provider, starts at home, tells the resolver's observers of the
 * change, follows the gallery deep link and waits for the title to count both pictures. One test
 * narrows the grid by a search and opens the match. The other selects both pictures, shares them,
 * then answers the delete request through the activity result, once cancelled and once confirmed.
 * After each test the coordinator's sheet and root screens and KoinHolder are reset.
 */
package app.gallery

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore.Images.Media
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.actions.AppPresentationCoordinator
import app.di.context.KoinHolder
import app.media.NotifyListenersJobTest
import app.media.PictureStore
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.v5.startup.UniMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.InstalledAppPackageManager
import testing.startAtHome
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Browse, select, share and delete photos from the app's start: the main activity takes the system's answer to the delete request. */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GallerySelectionFromHomeTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * These values live on objects that outlive a test, so without this reset the next test would
     * start with this one's sheet, screens or Koin.
     */
    @After
    fun stopKoin() {
        AppPresentationCoordinator.mutablePresentedHomeSheet.value = null
        AppPresentationCoordinator.mutableRootScreens.value = emptyList()
        KoinHolder.koin = null
    }

    /**
     * Counts the matching nodes instead of asserting, so the same call works inside waitUntil and
     * as a negative check.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Two pictures in the app's album (moon.jpg the newer), then the app's start and the gallery link. */
    private fun openTheGallery(): ActivityScenario<*> {
        val context = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // Registers the test's ImagesTable provider under the media authority, so the inserts
        // below land in it.
        Robolectric.setupContentProvider(NotifyListenersJobTest.ImagesTable::class.java, "media")
        // withIndex gives orion.jpg 0 and moon.jpg 1, so their DATE_TAKEN values are
        // 1_700_000_000_000 and 1_700_000_000_001. That makes moon.jpg the newer one, whose date
        // the search test formats.
        for ((i, name) in listOf("orion.jpg", "moon.jpg").withIndex()) {
            context.contentResolver.insert(PictureStore.getImagesContentUri(true), ContentValues().apply {
                put(Media.DISPLAY_NAME, name); put(Media.BUCKET_DISPLAY_NAME, PictureStore.ALBUM)
                put(Media.DATE_TAKEN, 1_700_000_000_000L + i); put(Media.SIZE, 2048); put(Media.WIDTH, 64); put(Media.HEIGHT, 64)
            })
        }
        // The returned scenario is kept so the selection test can reach the activity through
        // onActivity.
        val scenario = compose.startAtHome()
        // The media store tells its observers of the new pictures, as it does on a device.
        context.contentResolver.notifyChange(PictureStore.getImagesContentUri(false), null)
        UniMainActivity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("fentavel://gallery")))
        // The deep link opens the gallery over home; its title shows once both inserted pictures
        // are loaded.
        compose.waitUntil(10_000) { shown("Gallery (2)") }
        return scenario
    }

    @Test
    fun theGallerysSearchNarrowsThePhotosByNameAndAPhotoOpens() {
        openTheGallery()
        // A name that no photo has, then the name of one.
        compose.onNode(hasSetTextAction() and hasText("Search an object")).performTextReplacement("xyzzy")
        compose.waitUntil(5_000) { shown("NO CAPTURES FOUND") }
        // After the first replacement the field shows "xyzzy", so it is found by that text.
        compose.onNode(hasSetTextAction() and hasText("xyzzy")).performTextReplacement("moon")
        compose.waitUntil(5_000) { shown("Gallery (1)") }
        val thumbnails = compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasScrollAction()))
        // Only moon.jpg matches the search, and the grid's thumbnails come after home's buttons,
        // so the last clickable node under a scrollable is its thumbnail.
        thumbnails[thumbnails.fetchSemanticsNodes().size - 1].performClick()
        // The default locale is used for the pattern, which must yield the same text the detail
        // header shows for moon.jpg's DATE_TAKEN.
        val date = SimpleDateFormat("MMM d, yyyy • HH:mm", Locale.getDefault()).format(Date(1_700_000_000_001L))
        compose.waitUntil(5_000) { shown(date) }
    }

    @Test
    fun twoSelectedPhotosAreSharedAndTheirDeleteRequestIsAnsweredInTheMainActivityWhichClearsTheSelectionOnlyWhenConfirmed() {
        val scenario = openTheGallery()
        compose.onNodeWithText("Select").performClick()
        // The gallery's two thumbnails come last, after home's scrolling buttons under it.
        val thumbnails = compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasScrollAction()))
        thumbnails[thumbnails.fetchSemanticsNodes().size - 1].performClick()
        compose.waitUntil(5_000) { shown("1 photo selected") }
        // The list is fetched again by index; size - 2 is the other thumbnail, so two distinct
        // photos end up selected.
        thumbnails[thumbnails.fetchSemanticsNodes().size - 2].performClick()
        compose.waitUntil(5_000) { shown("2 photos selected") }
        // The bar's round buttons flank the count: share sends both photos, then delete asks the system.
        val buttons = compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("2 photos selected")))
        // nextStartedActivity is a chooser whose EXTRA_INTENT holds the send intent, with one
        // stream per selected photo.
        buttons[0].performClick()
        scenario.onActivity { activity ->
            val share = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
            assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.size)
        }
        // The delete goes through an IntentSender request, which the shadow records with its
        // request code.
        buttons[1].performClick()
        scenario.onActivity { activity ->
            val request = shadowOf(activity).lastIntentSenderRequest
            assertEquals(PictureStore.DELETE_REQUEST_CODE, request.requestCode)
            // The user turns the system's confirmation down: the selection stays.
            shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_CANCELED, null)
        }
        // Lets the activity's handling of the cancelled result settle before checking that the
        // count still shows.
        compose.waitForIdle()
        assertEquals(true, shown("2 photos selected"))

        // The same request code with RESULT_OK ends the selection, so the bar's count gives way to
        // the Select button.
        scenario.onActivity { shadowOf(it).callOnActivityResult(PictureStore.DELETE_REQUEST_CODE, Activity.RESULT_OK, null) }
        compose.waitUntil(5_000) { !shown("2 photos selected") && shown("Select") }
    }
}
