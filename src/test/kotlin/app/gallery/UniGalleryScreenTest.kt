package app.gallery

import android.Manifest
import android.app.Application
import android.content.ContentValues
import android.provider.MediaStore.Images.Media
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import app.media.NotifyListenersJobTest
import app.media.PictureStore
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.appKoin
import testing.composeHostActivity
import testing.startAnalyticsAsTheAppDoes

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UniGalleryScreenTest {

    @get:Rule(order = 0)
    val koin = appKoin()

    @get:Rule(order = 1)
    val hostActivity = composeHostActivity()

    @get:Rule(order = 2)
    val compose = createComposeRule()

    @Test
    fun theGalleryShowsThePicturesOfTheAppsAlbum() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        Robolectric.setupContentProvider(NotifyListenersJobTest.ImagesTable::class.java, "media")
        val images = PictureStore.getImagesContentUri(true)
        listOf("orion.jpg" to PictureStore.ALBUM, "holiday.jpg" to "Camera", "moon.jpg" to PictureStore.ALBUM)
            .forEachIndexed { i, (name, album) ->
                context.contentResolver.insert(images, ContentValues().apply {
                    put(Media.DISPLAY_NAME, name); put(Media.BUCKET_DISPLAY_NAME, album)
                    put(Media.DATE_TAKEN, 1_700_000_000_000L + i); put(Media.SIZE, 2048)
                    put(Media.WIDTH, 64); put(Media.HEIGHT, 64)
                })
            }
        // The application starts analytics and creates the picture store at start.
        startAnalyticsAsTheAppDoes(context)
        PictureStore.HOLDER.getInstance(context)

        compose.setContent { UniGalleryScreen(onClose = {}) }

        // The title counts the pictures of the app's album, which the grid shows.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Gallery (2)").fetchSemanticsNodes().isNotEmpty() }
    }
}
