/*
 * Tests UniGalleryScreen on its own in a ComponentActivity, with no app start or deep link.
 * showTheGallery puts three pictures into a test media provider, two in the app's album and one in
 * "Camera". It then starts analytics, creates the picture store and sets the screen as content.
 * The title counts only the album's two pictures, so the third must be left out. One test opens
 * the newest thumbnail and finds its date; the other selects one picture, shares it and checks the
 * delete request.
 */
package app.gallery

import android.Manifest
import android.app.Application
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore.Images.Media
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.media.NotifyListenersJobTest
import app.media.PictureStore
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import testing.appKoin
import testing.composeHostActivity
import testing.startAnalyticsAsTheAppDoes

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UniGalleryScreenTest {

    /**
     * Lower orders wrap higher ones, so Koin starts before the host activity and both before the
     * compose rule's activity.
     */
    @get:Rule(order = 0)
    val koin = appKoin()

    @get:Rule(order = 1)
    val hostActivity = composeHostActivity()

    @get:Rule(order = 2)
    val compose = createAndroidComposeRule<ComponentActivity>()

    /** Two pictures in the app's album (moon.jpg the newer) and one elsewhere, then the screen. */
    private fun showTheGallery() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        Robolectric.setupContentProvider(NotifyListenersJobTest.ImagesTable::class.java, "media")
        val images = PictureStore.getImagesContentUri(true)
        // The index adds 0, 1 and 2 to TAKEN, giving orion.jpg, holiday.jpg and moon.jpg rising
        // dates. Only holiday.jpg is outside the album, so the grid holds moon.jpg then orion.jpg.
        listOf("orion.jpg" to PictureStore.ALBUM, "holiday.jpg" to "Camera", "moon.jpg" to PictureStore.ALBUM)
            .forEachIndexed { i, (name, album) ->
                context.contentResolver.insert(images, ContentValues().apply {
                    put(Media.DISPLAY_NAME, name); put(Media.BUCKET_DISPLAY_NAME, album)
                    put(Media.DATE_TAKEN, TAKEN + i); put(Media.SIZE, 2048)
                    put(Media.WIDTH, 64); put(Media.HEIGHT, 64)
                })
            }
        // The application starts analytics and creates the picture store at start.
        startAnalyticsAsTheAppDoes(context)
        // The store is created before setContent, so the screen finds an instance already there.
        PictureStore.HOLDER.getInstance(context)

        compose.setContent { UniGalleryScreen(onClose = {}) }

        // The title counts the pictures of the app's album, which the grid shows.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Gallery (2)").fetchSemanticsNodes().isNotEmpty() }
    }

    /** The thumbnails of the grid, newest first. */
    private fun thumbnails() = compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasScrollAction()))

    @Test
    fun theGalleryShowsThePicturesOfTheAppsAlbumAndOpensOne() {
        showTheGallery()
        // Two thumbnails, not three: the "Camera" picture is left out of the grid.
        thumbnails().assertCountEquals(2)
        // Index 0 is the newest thumbnail, moon.jpg, whose DATE_TAKEN is TAKEN + 2.
        thumbnails()[0].performClick()

        // The detail header dates the newest picture, moon.jpg.
        val date = SimpleDateFormat("MMM d, yyyy • HH:mm", Locale.getDefault()).format(Date(TAKEN + 2))
        compose.waitUntil(5_000) { compose.onAllNodesWithText(date).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun selectedPicturesAreSharedAndDeletedThroughTheMediaStore() {
        showTheGallery()
        compose.onNodeWithText("Select").performClick()
        // Index 1 is the older album picture, orion.jpg.
        thumbnails()[1].performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("1 photo selected").fetchSemanticsNodes().isNotEmpty() }
        // The bar's two round buttons flank the count: share, then delete.
        val buttons = compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("1 photo selected")))

        buttons[0].performClick()
        val chooser = shadowOf(compose.activity).nextStartedActivity
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
        // orion.jpg, the older picture of the album, was the first row inserted.
        val streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // One picture is selected, so the list holds exactly one stream.
        assertEquals(listOf("1"), streams.map { it.lastPathSegment })

        buttons[1].performClick()
        // The system's delete confirmation answers to the request code the main activity handles.
        val request = shadowOf(compose.activity).lastIntentSenderRequest
        assertEquals(132, request.requestCode)
    }

    private companion object {
        /**
         * A fixed base makes the shown dates reproducible; each insert adds its index to it.
         */
        const val TAKEN = 1_700_000_000_000L
    }
}
