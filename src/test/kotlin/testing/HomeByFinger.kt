package testing

import android.graphics.SurfaceTexture
import android.os.Looper
import android.view.Surface
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import app.navigation.SceneCoordinator
import app.navigation.SurfaceHolderOf
import app.render.QuaratorSurfaceView
import java.time.Duration
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** A home entry (Gallery, Filters, Favorites, Catalog) by its name: a button, unlike the search bar's hints (All, Favorites, …). */
fun homeEntry(name: String) = hasText(name) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)

/**
 * Hosts home's sky view for [count] frames of 16 ms, about as long in real time, as the system does: Robolectric gives a
 * SurfaceView no surface, and a sky view with one asks for a frame after each frame, which would never let the test's
 * looper idle. So the display's frames are paused, the view gets a surface while they are delivered, and loses it after.
 */
fun ComposeTestRule.skyFrames(count: Int) {
    val view = GlobalContext.get().get<SceneCoordinator>().sceneView as QuaratorSurfaceView
    val holder = SurfaceHolderOf(Surface(SurfaceTexture(false)))
    ShadowChoreographer.setPaused(true)
    runOnUiThread {
        view.surfaceChanged(holder, 0, 800, 600)
        repeat(count) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(16)
        }
        view.surfaceDestroyed(holder)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }
    ShadowChoreographer.setPaused(false)
}
