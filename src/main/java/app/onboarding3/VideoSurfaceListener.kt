package app.onboarding3

import android.graphics.Matrix
import android.view.TextureView
import androidx.media3.common.VideoSize

/**
 * Scales the TextureView content to center-crop (like ScaleType.CENTER_CROP),
 * pivoting on the middle of the view so the center of the video stays visible.
 */
fun fitVideoToView(view: TextureView, videoSize: VideoSize) {
    val viewW = view.width.toFloat()
    val viewH = view.height.toFloat()
    val videoW = videoSize.width.toFloat()
    val videoH = videoSize.height.toFloat()
    // Zero sizes occur before layout or before the video size is known; bailing out avoids a
    // divide-by-zero scale.
    if (viewW == 0f || viewH == 0f || videoW == 0f || videoH == 0f) return

    val videoRatio = videoW / videoH
    val viewRatio = viewW / viewH

    val scaleX: Float
    val scaleY: Float

    // Example: view 1080x1920, video 1920x1080 gives ratio 1.78 > 0.56, so scaleX = 1.78*1920/1080
    // ≈ 3.16 and scaleY = 1.
    if (videoRatio > viewRatio) {
        // video wider than view → fill height, crop sides
        scaleX = (videoRatio * viewH) / viewW
        scaleY = 1f
    } else {
        // video taller than view → fill width, crop top/bottom
        scaleX = 1f
        scaleY = (viewW / videoRatio) / viewH
    }

    val matrix = Matrix()
    // Pivoting on the center crops both edges equally.
    matrix.setScale(scaleX, scaleY, viewW / 2f, viewH / 2f)
    view.setTransform(matrix)
}
