package app.discovery

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import app.telescope.protocol.Message
import kotlinx.coroutines.launch

/**
 * Takes the frames that the event link receives (SocketListenerStub.onEvent): the picture (slot 8)
 * becomes the screen's current frame, and the metadata (slot 4) goes to the link manager's frame
 * update with the running count of frames.
 */
class FrameHandler(private val controller: AppController) {
    fun handleFrame(frame: Message) {
        val metadata = frame.metadata() ?: return
        val screen = controller.frameSource
        val pixels = frame.vectorAsByteBuffer(8)
        // A frame that does not decode still carries its metadata.
        val bitmap: Bitmap? = pixels?.let {
            val bytes = ByteArray(it.remaining())
            it.get(bytes)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }
        val count = synchronized(screen.lock) {
            if (bitmap != null) screen.current = bitmap
            ++screen.count
        }
        if (bitmap != null) screen.frameCallback?.onBitmap(bitmap, null)
        // As the decoder, the picture is drawn into the surface that AppController.setSurface handed
        // over (the PiP window's texture); a surface released meanwhile is skipped.
        val target = screen.surface
        if (bitmap != null && target != null && target.isValid) runCatching {
            val canvas = target.lockCanvas(null)
            canvas.drawBitmap(bitmap, null, Rect(0, 0, canvas.width, canvas.height), null)
            target.unlockCanvasAndPost(canvas)
            screen.rendering = true
        }
        val manager = controller.linkManager
        manager.ioScope.launch { frameUpdateCoroutine(manager, FrameParsed(count, bitmap != null, metadata)) }
    }
}
