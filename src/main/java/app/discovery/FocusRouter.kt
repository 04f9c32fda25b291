package app.discovery

import android.media.MediaCodec
import android.view.Surface

/**
 * The decoder state that the decode loop of no.nordicsemi.android.ble.w (kind 3) runs on: the
 * codec (guarded by [codecLock]), the NAL units waiting for it, and the surface it renders to.
 */
class FocusRouter {
    @Volatile var running = false
    val codecLock = Any()
    var codec: MediaCodec? = null
    val inputQueue = ArrayList<ByteArray>()
    val bufferInfo = MediaCodec.BufferInfo()
    var outputSurface: Surface? = null
}
