package app.home

import android.view.TextureView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.observation3.VideoStreamManager
import app.pip.ButtonState
import app.pip.PipController
import app.pip.PipShape
import device.JobType
import org.koin.compose.koinInject

/**
 * What the picture-in-picture window over home shows of the telescope's observation: the target's
 * name and the job under way, over the stream: PipSurfaceListener hands the window's TextureView to
 * the video decoder (or to the renderer's outputs once one streams).
 */
@Composable
fun PipContentView(
    objectName: String?,
    jobType: JobType?,
    @Suppress("UNUSED_PARAMETER") latitude: Double?,
    @Suppress("UNUSED_PARAMETER") pipController: PipController,
    size: ButtonState,
    @Suppress("UNUSED_PARAMETER") shape: PipShape,
    hintVisible: Boolean,
    showMockPip: Boolean,
    @Suppress("UNUSED_PARAMETER") mockPipActive: Boolean,
    isStreaming: Boolean,
    surfaceReady: MutableState<Boolean>,
) {
    Box(Modifier.fillMaxSize().background(if (isStreaming || showMockPip) Color.DarkGray else Color.Black)) {
        val videoStreamManager = koinInject<VideoStreamManager>()
        AndroidView({ TextureView(it).apply { surfaceTextureListener = PipSurfaceListener(this, videoStreamManager, surfaceReady) } }, Modifier.fillMaxSize())
        val label = listOfNotNull(objectName, jobType?.takeIf { it != JobType.NONE }?.name).joinToString(" · ")
        if (label.isNotEmpty()) {
            Text(
                label,
                color = Color.White,
                fontSize = if (size == ButtonState.Small) 10.sp else 12.sp,
                maxLines = 1,
                modifier = Modifier.align(Alignment.BottomStart).padding(6.dp),
            )
        }
        if (hintVisible) {
            Text("Hold to change shape", color = Color.White, fontSize = 10.sp, modifier = Modifier.align(Alignment.Center))
        }
    }
}
