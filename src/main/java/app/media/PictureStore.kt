package app.media

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.ContentObserver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import app.discovery.AppController
import app.util.JobHolder
import com.fentavel.unicore.core.EVFrameMetadata
import com.fentavel.common.utils.NotConfiguredException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The app's pictures in the MediaStore gallery (the app's album): lists them, loads thumbnails and
 * EXIF metadata, builds their content URIs, deletes them and tells the [listeners] when the list
 * changes. One instance per process, created through [HOLDER] at start. Not the database table of
 * the same name in app.database.
 */
class PictureStore(context: Context) : JobHolder() {

    private val resolver: ContentResolver = context.applicationContext.contentResolver
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Receivers of the picture list; callers lock on it while they add, remove or dispatch. */
    val listeners: MutableSet<MetadataCallback> = LinkedHashSet()

    /** The list from the last MediaStore query; null until the first query. */
    @Volatile
    private var cached: ArrayList<PictureFileInfo>? = null

    /** A change in the images table (a picture saved or deleted elsewhere) reloads and notifies. */
    private val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) {
            jobs += scope.launch { loadPictures(true, true) }
        }
    }

    init {
        resolver.registerContentObserver(getImagesContentUri(false), true, observer)
    }

    fun addListener(listener: MetadataCallback) {
        synchronized(listeners) { listeners.add(listener) }
    }

    /**
     * Returns the app's pictures, newest first. [reload] queries the MediaStore again instead of
     * reusing the last list; [notifyListeners] hands the list to every listener as well.
     */
    fun loadPictures(reload: Boolean, notifyListeners: Boolean): ArrayList<PictureFileInfo> {
        val list = cached?.takeIf { !reload } ?: queryPictures().also { cached = it }
        if (notifyListeners) {
            synchronized(listeners) { listeners.forEach { it.onMetadata(ArrayList(list)) } }
        }
        return ArrayList(list)
    }

    /** Starts [loadPictures] in the background, so the list is ready when a screen asks for it. */
    fun prefetch(reload: Boolean, notifyListeners: Boolean) {
        jobs += scope.launch { loadPictures(reload, notifyListeners) }
    }

    private fun queryPictures(): ArrayList<PictureFileInfo> {
        val result = ArrayList<PictureFileInfo>()
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
        )
        resolver.query(
            getImagesContentUri(false),
            projection,
            "${MediaStore.Images.Media.BUCKET_DISPLAY_NAME} = ?",
            arrayOf(ALBUM),
            "${MediaStore.Images.Media.DATE_TAKEN} DESC",
        )?.use { c ->
            while (c.moveToNext()) {
                result += PictureFileInfo(
                    id = c.getLong(0),
                    name = c.getString(1) ?: "",
                    date = c.getLong(2),
                    size = c.getInt(3),
                    width = c.getInt(4),
                    height = c.getInt(5),
                )
            }
        }
        return result
    }

    fun getImageUri(id: Long): Uri = ContentUris.withAppendedId(getImagesContentUri(false), id)

    /** The URI of the picture saved under this file name, or null when there is none. */
    fun getImageUri(name: String): Uri? = findUriByName(name)

    fun findUriByName(name: String): Uri? =
        resolver.query(
            getImagesContentUri(false),
            arrayOf(MediaStore.Images.Media._ID),
            "${MediaStore.Images.Media.DISPLAY_NAME} = ?",
            arrayOf(name),
            null,
        )?.use { c -> if (c.moveToFirst()) getImageUri(c.getLong(0)) else null }

    /**
     * Decodes the picture scaled down by [sampleSize] (1 is full size, 4 a quarter of each side);
     * null when it can't be read.
     */
    fun getThumbnail(sampleSize: Int, id: Long): Bitmap? = try {
        resolver.openInputStream(getImageUri(id))?.use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sampleSize })
        }
    } catch (e: Exception) {
        null
    }

    /** The gallery thumbnail of [picture]: the picture at a quarter of each side. */
    fun loadBitmap(picture: PictureFileInfo): Bitmap? = getThumbnail(4, picture.id)

    /** The metadata written into the picture's EXIF; null when the picture can't be read. */
    fun getPictureInfo(id: Long): PictureMetadata? {
        val info = loadPictures(false, false).firstOrNull { it.id == id }
        val exif = try {
            resolver.openInputStream(getImageUri(id))?.use { ExifInterface(it) }
        } catch (e: Exception) {
            null
        } ?: return null
        val latLong = exif.latLong
        val gps = latLong?.let { GpsInfo(it[0], it[1], exif.getAltitude(0.0)) }
        val timestamp = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL)?.let {
            try {
                EXIF_DATE.parse(it)?.time
            } catch (e: Exception) {
                null
            }
        } ?: info?.date ?: 0L
        val imageInfo = ImageInfo(
            exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, info?.width ?: 0).toLong(),
            exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, info?.height ?: 0).toLong(),
            exif.getAttributeDouble(ExifInterface.TAG_EXPOSURE_TIME, 0.0),
            exif.getAttributeDouble(ExifInterface.TAG_PHOTOGRAPHIC_SENSITIVITY, 0.0),
            0f, 0f, 0f, 0f,
            exif.getAttributeInt(ExifInterface.TAG_WHITE_BALANCE, ExifInterface.WHITE_BALANCE_AUTO.toInt()) ==
                ExifInterface.WHITE_BALANCE_AUTO.toInt(),
        )
        return PictureMetadata(
            timestamp = timestamp,
            gpsInfo = gps,
            objectInfo = null,
            imageInfo = imageInfo,
            fileInfo = PictureMetadataFileInfo(info?.size ?: 0, info?.name ?: ""),
            userComment = exif.getAttribute(ExifInterface.TAG_USER_COMMENT) ?: "",
            ixranixVersion = exif.getAttribute(ExifInterface.TAG_SOFTWARE) ?: "",
            deviceModel = exif.getAttribute(ExifInterface.TAG_MODEL) ?: "",
            overlayType = FilterMode.None,
        )
    }

    /**
     * Deletes the pictures. From Android 11 the system asks the user first (the request is started
     * from [activity]); before that they are deleted at once. [onDone] runs once the deletion is
     * done or requested.
     */
    fun deletePictures(activity: Activity, contentResolver: ContentResolver, pictureIds: List<Long>, onDone: () -> Unit) {
        val uris = pictureIds.map { getImageUri(it) }
        if (uris.isEmpty()) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val request = MediaStore.createDeleteRequest(contentResolver, uris)
            activity.startIntentSenderForResult(request.intentSender, DELETE_REQUEST_CODE, null, 0, 0, 0)
        } else {
            uris.forEach { contentResolver.delete(it, null, null) }
        }
        onDone()
        jobs += scope.launch { NotifyListenersJob(this@PictureStore).run() }
    }

    /** The metadata of the telescope's current frame, which a saved picture carries. */
    val frameInfo: EVFrameMetadata
        get() = AppController.get().linkManager.getCurrentFrame().frameInfo.metadata

    /**
     * Saves [bitmap] as a JPEG in the app's album, dated by the frame's timestamp (EXIF date and
     * MediaStore date taken, as [getPictureInfo] reads them back); returns the saved pictures,
     * empty when it could not be written.
     */
    fun createOverlays(context: Context, bitmap: Bitmap, metadata: EVFrameMetadata): ArrayList<PictureFileInfo> {
        val taken = if (metadata.timestamp > 0L) metadata.timestamp else System.currentTimeMillis()
        val name = "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(taken) + ".jpg"
        val values = android.content.ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.DATE_TAKEN, taken)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/$ALBUM")
            } else {
                @Suppress("DEPRECATION")
                val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM)
                dir.mkdirs()
                @Suppress("DEPRECATION")
                put(MediaStore.Images.Media.DATA, File(dir, name).absolutePath)
            }
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(getImagesContentUri(true), values) ?: return ArrayList()
        try {
            resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
                ?: throw java.io.IOException("no output stream for $uri")
            resolver.openFileDescriptor(uri, "rw")?.use {
                val exif = ExifInterface(it.fileDescriptor)
                exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, EXIF_DATE.format(taken))
                exif.saveAttributes()
            }
        } catch (e: Exception) {
            resolver.delete(uri, null, null)
            return ArrayList()
        }
        val saved = PictureFileInfo(ContentUris.parseId(uri), name, taken, 0, bitmap.width, bitmap.height)
        cached = null
        return arrayListOf(saved)
    }

    override fun cancelJobs() {
        super.cancelJobs()
        resolver.unregisterContentObserver(observer)
    }

    /** Hands out the one store of the process; [getInstance] creates it at start. */
    class Holder {
        @Volatile
        var value: PictureStore? = null
            private set

        fun getInstance(context: Context): PictureStore =
            value ?: synchronized(this) { value ?: PictureStore(context).also { value = it } }

        /** The store, or [NotConfiguredException] before it was created. */
        fun requireValue(): PictureStore =
            value ?: throw NotConfiguredException("Manager isn't create while calling instance")

        fun get(): PictureStore = requireValue()
    }

    companion object {
        /** The gallery album the app saves its pictures in. */
        const val ALBUM = "ValreVik"
        const val DELETE_REQUEST_CODE = 132

        private val EXIF_DATE = SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

        @JvmField
        val holder = Holder()

        @JvmField
        val HOLDER = holder

        val instance: PictureStore
            @JvmName("instance") get() = holder.requireValue()

        fun getInstance(): PictureStore = holder.requireValue()

        /** The store when it exists, else null. */
        fun get(): PictureStore? = holder.value

        /** The images table; [primary] picks the primary external volume (writable) on Android 10+. */
        @JvmStatic
        fun getImagesContentUri(primary: Boolean): Uri =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaStore.Images.Media.getContentUri(
                    if (primary) MediaStore.VOLUME_EXTERNAL_PRIMARY else MediaStore.VOLUME_EXTERNAL
                )
            } else {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }

        /**
         * The list for [store]: [mode] bit 2 queries the MediaStore again, bit 1 also notifies the
         * listeners.
         */
        @JvmStatic
        fun loadPictureList(store: PictureStore, mode: Int): ArrayList<PictureFileInfo> =
            store.loadPictures(mode and 2 != 0, mode and 1 != 0)
    }
}
