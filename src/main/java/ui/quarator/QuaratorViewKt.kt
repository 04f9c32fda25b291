/*
 * Shows the full-size BGFX render view only once the scene coordinator reports its assets as
 * ready.
 */
package ui.quarator

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.navigation.SceneCoordinator
import app.render.BGFXComposeView
import org.koin.compose.koinInject

@Composable
fun QuaratorView(modifier: Modifier) {
    val viewModel = koinInject<SceneCoordinator>()
    // Collected as Compose state, so a change in assetsReadyState recomposes and shows the view
    // when it turns true.
    val state = viewModel.assetsReadyState.collectAsState()
    val context = LocalContext.current
    if (state.value) {
        BGFXComposeView(modifier = modifier.fillMaxSize(), assetsPath = context.filesDir.absolutePath)
    }
}
