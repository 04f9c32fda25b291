/*
 * Embeds the renderer's SurfaceView in a Compose tree and keeps it in step with the
 * SceneCoordinator's flows. The factory builds the view once, and the update lambda pushes the
 * current rendering flag and scene values into it whenever what it reads changes. Both release
 * paths stop frame callbacks and drop the held view reference.
 */
package app.render

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import app.navigation.SceneCoordinator
import org.koin.compose.koinInject

/**
 * Hosts a [QuaratorSurfaceView] in Compose through [AndroidView], tying the BGFX surface to
 * the composition lifecycle.
 */
@Composable
fun BGFXComposeView(
    modifier: Modifier,
    assetsPath: String
) {
    val sceneCoordinator: SceneCoordinator = koinInject()
    val renderingActive = sceneCoordinator.renderLoopActive.collectAsState()
    val loading = sceneCoordinator.isLoading.collectAsState()
    val reset = sceneCoordinator.sceneState.collectAsState()

    val context = LocalContext.current
    var surfaceView by remember { mutableStateOf<QuaratorSurfaceView?>(null) }

    // Clean up on dispose
    DisposableEffect(sceneCoordinator) {
        onDispose {
            surfaceView?.cancelFrame()
            surfaceView = null
            sceneCoordinator.catalogBridgeConfig = null
        }
    }

    // Stable State holders let the remembered update lambda read fresh values without being
    // rebuilt.
    val didZoomRotate = rememberUpdatedState(newValue = reset.value)
    val centerCoords = rememberUpdatedState(newValue = sceneCoordinator.cachedBytes)
    val factory = remember(
        context,
        sceneCoordinator,
        assetsPath,
        renderingActive,
    ) {
        { _: Context ->
            QuaratorSurfaceView(context, sceneCoordinator.renderBridge, assetsPath).also { view ->
                view.setRendering(renderingActive.value)
                surfaceView = view
            }
        }
    }
    val onRelease = remember(sceneCoordinator) {
        { view: QuaratorSurfaceView ->
            view.cancelFrame()
            surfaceView = null
        }
    }

    // Every key is a State object whose identity stays fixed, so this lambda is built once per
    // coordinator. It reads each .value at call time, so AndroidView re-runs it when those states
    // change.
    val update =
        remember(renderingActive, loading, didZoomRotate, centerCoords, sceneCoordinator) {
            { view: QuaratorSurfaceView ->
                view.setRendering(renderingActive.value)
                sceneCoordinator.onSurfaceUpdate(
                    view,
                    loading.value,
                    didZoomRotate.value,
                    centerCoords.value,
                )
            }
        }

    AndroidView(
        factory = factory,
        modifier = modifier,
        onRelease = onRelease,
        update = update
    )
}
