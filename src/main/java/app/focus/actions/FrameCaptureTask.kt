/*
 * Saves a focus helper frame as a picture and reports on the main thread whether the save worked.
 * The save is attempted only when read storage permission is granted and external storage is
 * mounted. Otherwise the result is false. The saved picture is tagged with the telescope version,
 * its model and the current focus details. The outcome goes to the activity's ComposeCallback
 * through a post to the main looper, so the callback runs on the main thread.
 */
package app.focus.actions

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Environment
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import app.discovery.AppController
import app.discovery.TelescopeModelColor
import app.location2.NetworkTimeSync
import app.media.PictureStore
import com.fentavel.valrevik.ui.settings.specialmenu.focuscontrol.FocusHelperActivity
import com.fentavel.unicore.core.EVFrameMetadata

fun FrameCaptureTask(
    frameMetadata: EVFrameMetadata,
    mainContext: FocusHelperActivity,
    androidBitmap: Bitmap
) {
    // A timestamp of zero or less is treated as missing and replaced by the network-synced time.
    val now = if (frameMetadata.timestamp > 0) frameMetadata.timestamp else NetworkTimeSync.STATE.requireValue().currentTime(false)

    val success = if (ContextCompat.checkSelfPermission(
            mainContext,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED &&
        Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    ) {
        val state = AppController.get().linkManager.currentState()
        val frame = AppController.get().linkManager.currentFrame()
        // flag bit reporting that the optic stop was reached
        val opticStopReached = state.systemState.flags != Long.MIN_VALUE &&
                (state.systemState.flags and 0x400000L == 0x400000L)
        val telescopeVersion = "${state.rank}.${state.revision}"
        // The model name gets a " Red" suffix only for the RED color; otherwise it is used as is.
        val model = state.modelInfo.name + if (state.telescopeModelColor == TelescopeModelColor.RED) " Red" else ""
        val focusInfo = "Current focus: ${state.focusPosition.position.toInt()}; Optic stop reach? $opticStopReached"
        val pictureStore = PictureStore.holder.requireValue()

        // The save counts as successful when saveBitmap returns a non-null result.
        pictureStore.saveBitmap(
            androidBitmap,
            now,
            frame.frameInfo.metadata,
            telescopeVersion,
            model,
            extraInfo = focusInfo
        ) != null
    } else false

    val notifyActivity = Runnable {
        mainContext.ComposeCallback(success)
    }
    Handler(Looper.getMainLooper()).post(notifyActivity)
}
