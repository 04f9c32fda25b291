package app.home

import android.view.TextureView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import app.observation3.VideoStreamManager
import app.pip.ButtonState
import app.pip.PipController
import app.pip.PipShape
import device.JobType
import org.koin.compose.koinInject

/**
 * What the picture-in-picture window over home shows of the telescope's observation:
 * OverlayContent draws it (app.pip.PipContent: the target's name, the job's live ring, the timer
 * since [latitude], the start time that the floating button shows too, and the close button), over
 * the stream of [pipStream].
 */
@Composable
fun PipContentView(
    objectName: String?,
    jobType: JobType?,
    latitude: Double?,
    pipController: PipController,
    size: ButtonState,
    shape: PipShape,
    hintVisible: Boolean,
    showMockPip: Boolean,
    mockPipActive: Boolean,
    @Suppress("UNUSED_PARAMETER") isStreaming: Boolean,
    surfaceReady: MutableState<Boolean>,
) {
    val content = OverlayContent(
        objectName, jobType, latitude, pipController, rememberUpdatedState(size), rememberUpdatedState(shape),
        rememberUpdatedState(hintVisible), showMockPip, mockPipActive, surfaceReady
    )
    @Suppress("UNCHECKED_CAST")
    (content as @Composable () -> Unit)()
}

/**
 * The stream inside the window: PipSurfaceListener hands the window's TextureView to the video
 * decoder (or to the renderer's outputs once one streams) and sets [surfaceReady] once frames come.
 */
fun pipStream(surfaceReady: MutableState<Boolean>, showMockPip: Boolean, @Suppress("UNUSED_PARAMETER") mockPipActive: Boolean): @Composable () -> Unit = {
    Box(Modifier.fillMaxSize().background(if (surfaceReady.value || showMockPip) Color.DarkGray else Color.Black)) {
        val videoStreamManager = koinInject<VideoStreamManager>()
        AndroidView({ TextureView(it).apply { surfaceTextureListener = PipSurfaceListener(this, videoStreamManager, surfaceReady) } }, Modifier.fillMaxSize())
    }
}
