package app.render

import app.navigation.SceneCoordinator
import app.ui.scaffold.EvUtils

/**
 * BGFXComposeView's update pass: attaches the sky view to the coordinator and hands its touch results
 * on. A tapped object is selected (EvUtils.selectObject), and the view's first configured surface wakes
 * the render loop. The loading flag, scene state and scene bytes are read by the caller so that each
 * change of them reruns this pass.
 */
fun SceneCoordinator.onSurfaceUpdate(
    view: QuaratorSurfaceView,
    loading: Boolean,
    sceneState: Any?,
    sceneBytes: ByteArray?,
) {
    if (sceneView === view) return
    sceneView = view
    view.onViewReady = SceneReadyCallback(this, 0)
    view.onObjectTapped = { objectId -> EvUtils.selectObject(this, objectId) }
    // A camera animation installs itself as the view's per-frame tick, and removes itself (null) when done.
    @Suppress("UNCHECKED_CAST")
    catalogBridgeConfig = { tick -> view.onPreRenderTick = tick as ((Double) -> Unit)?; Unit }
}
