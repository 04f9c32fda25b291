package app.observation.ui

import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore.Images.Media
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.media.NotifyListenersJobTest
import app.media.PictureStore
import app.observation.WarningKind
import com.fentavel.valrevik.AppTestRunner
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import telescope.TelescopeStandIn
import testing.InstalledAppPackageManager
import testing.TelescopeScreenTest
import testing.awaitQueuedCommand
import testing.until

/** The pictures of the app's album in the MediaStore, decoded. */
fun savedPictures(): List<Bitmap> {
    val resolver = ApplicationProvider.getApplicationContext<Context>().contentResolver
    val images = PictureStore.getImagesContentUri(true)
    return resolver.query(images, arrayOf(Media._ID), null, arrayOf(PictureStore.ALBUM), null)!!.use { rows ->
        generateSequence { if (rows.moveToNext()) rows.getLong(0) else null }.toList()
    }.map { id -> resolver.openInputStream(ContentUris.withAppendedId(images, id))!!.use { BitmapFactory.decodeStream(it) } }
}

/**
 * In the live view, the capture button has the telescope stand-in take its picture, which
 * lands in the gallery's album in the MediaStore, and the next beside it; with no storage mounted nothing is taken.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class], qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CaptureButtonTest : TelescopeScreenTest() {

    /**
     * Presses the capture button. It marks the save as running with a post to the main looper, which a phone runs long before
     * the telescope's frame comes back; the test's looper runs only when told, so it runs before the stand-in's quick reply.
     */
    private fun capture() {
        compose.onNodeWithContentDescription("Capture").performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theCaptureButtonSavesTheTelescopesPictureToTheGallery() {
        Robolectric.setupContentProvider(NotifyListenersJobTest.ImagesTable::class.java, "media")
        val store = openLiveView()
        assertTrue(until(5000) { store.cameraSource != null })

        // With no storage mounted the picture is refused and nothing is asked of the telescope.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED)
        compose.onNodeWithContentDescription("Capture").performClick()
        assertTrue(until(5000) { store.cameraSource!!.errorEvent.value?.value == WarningKind.TakePictureFailure })
        assertNull(awaitQueuedCommand(51))
        assertTrue(savedPictures().isEmpty())

        // In live view the telescope takes the picture and sends it as a frame, which is saved.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        capture()
        // The row comes before its file is written.
        assertTrue(until(10_000) { runCatching { savedPictures().single().width == TelescopeStandIn.WIDTH }.getOrDefault(false) })

        // A second picture lands beside the first.
        assertTrue(until(5000) { !store.trackingFlag.value })
        capture()
        assertTrue(until(10_000) { runCatching { savedPictures().map { it.width } == List(2) { TelescopeStandIn.WIDTH } }.getOrDefault(false) })
    }
}
