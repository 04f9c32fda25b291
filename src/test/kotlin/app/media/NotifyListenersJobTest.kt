/*
 * Checks that NotifyListenersJob hands the listeners of the store built by ClientFactory.FACTORY
 * the pictures of the app's album. ImagesTable is registered as the provider for the media
 * authority. The test inserts three pictures through the content resolver, two in
 * PictureStore.ALBUM and one in Camera. It runs the job once and compares what the listener
 * received with the album's pictures, newest first.
 */
package app.media

import android.app.Application
import android.app.PendingIntent
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.MediaStore.Images.Media
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotifyListenersJobTest {

    /** The MediaStore's images table: rows in (a row saved to a folder is in the album of that name), rows of one album out, newest first, and each row's file. */
    class ImagesTable : ContentProvider() {
        private val rows = ArrayList<ContentValues>()
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            // Ids follow insertion order from 1, so orion, holiday and moon get 1, 2 and 3, the
            // ids the expected PictureFileInfo values carry.
            val row = ContentValues(values).apply { put(Media._ID, rows.size + 1L) }
            // A row saved with a relative path is filed under its last folder, e.g.
            // Pictures/Stars/ gives Stars; rows built by picture() set the album directly.
            row.getAsString(Media.RELATIVE_PATH)?.let { row.put(Media.BUCKET_DISPLAY_NAME, it.trimEnd('/').substringAfterLast('/')) }
            rows += row
            return ContentUris.withAppendedId(uri, row.getAsLong(Media._ID))
        }
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                // The selection text is ignored: the first argument is taken as the album name,
                // matching rows are sorted by DATE_TAKEN newest first, and each is copied column
                // by column in projection order.
                rows.filter { it.getAsString(Media.BUCKET_DISPLAY_NAME) == args?.first() }
                    .sortedByDescending { it.getAsLong(Media.DATE_TAKEN) }
                    .forEach { row -> addRow(projection!!.map { row.get(it) }) }
            }
        /**
         * Each image id maps to its own cache file named media-<id>.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(java.io.File(context!!.cacheDir, "media-${ContentUris.parseId(uri)}"), ParcelFileDescriptor.parseMode(mode))
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
        /** The MediaStore's delete request: a confirmation that the activity starts for its result. */
        override fun call(method: String, arg: String?, extras: Bundle?) = Bundle().apply {
            putParcelable("result", PendingIntent.getActivity(context, 0, Intent(method), PendingIntent.FLAG_IMMUTABLE))
        }
    }

    private fun picture(name: String, album: String, taken: Long) = ContentValues().apply {
        put(Media.DISPLAY_NAME, name); put(Media.BUCKET_DISPLAY_NAME, album); put(Media.DATE_TAKEN, taken)
        put(Media.SIZE, 2048); put(Media.WIDTH, 1920); put(Media.HEIGHT, 1080)
    }

    @Test
    fun theGalleryListenersGetThePicturesOfTheAppsAlbum() = runBlocking {
        // Registering under the media authority sends the content resolver's MediaStore calls to
        // ImagesTable.
        Robolectric.setupContentProvider(ImagesTable::class.java, "media")
        val context = ApplicationProvider.getApplicationContext<Application>()
        val images = PictureStore.getImagesContentUri(true)
        context.contentResolver.insert(images, picture("orion.jpg", PictureStore.ALBUM, 1_700_000_000_000L))
        context.contentResolver.insert(images, picture("holiday.jpg", "Camera", 1_700_000_050_000L))
        context.contentResolver.insert(images, picture("moon.jpg", PictureStore.ALBUM, 1_700_000_100_000L))

        val store = ClientFactory.FACTORY(context)
        val received = ArrayList<Any?>()
        store.addListener { list -> received.addAll(list) }
        NotifyListenersJob(store).run()

        // Holiday is left out because of its album; moon, taken 100 s after orion, comes first.
        assertEquals(
            listOf(PictureFileInfo(3L, "moon.jpg", 1_700_000_100_000L, 2048, 1920, 1080),
                PictureFileInfo(1L, "orion.jpg", 1_700_000_000_000L, 2048, 1920, 1080)),
            received,
        )
    }
}
