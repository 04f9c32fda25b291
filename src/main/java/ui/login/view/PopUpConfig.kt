/*
 * Holds small lambdas selected by caseIndex. Each case casts its argument to the receiver that
 * case expects and acts on it. The kinds of work are back-stack pop options, graphics and
 * semantics flags, publishing layout bounds, capitalizing a word, JSON settings and releasing a
 * map view. Cases that pop the stack pass another PopUpConfig case or an UpdateLambda case as the
 * nested popUpTo options, which chains the navigation behaviour across these instances.
 */
package ui.login.view

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionOnScreen
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import app.floatingbutton.UiStateHolder
import app.firmwareupdate.UpdateLambda
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.MapTagData
import kotlinx.serialization.json.JsonBuilder

/** Small callbacks for navigation options, semantics, layout and map views; [caseIndex] selects which one runs. */
class PopUpConfig(private val caseIndex: Int,) : (Any?) -> Any {
    /**
     * The result is whatever the chosen case evaluates to, so assignment cases and any unknown
     * index yield Unit.
     */
    override fun invoke(p1: Any?): Any =
        when (caseIndex) {
            // Case 2 sets inclusive, so Home itself is popped too; case 1 keeps Home through case
            // 8.
            0 -> (p1 as NavOptionsBuilder).popUpTo(route = "Home", PopUpConfig(2) as PopUpToBuilder.() -> Unit)
            1 -> (p1 as NavOptionsBuilder).popUpTo(route = "Home", PopUpConfig(8) as PopUpToBuilder.() -> Unit)
            2 -> (p1 as PopUpToBuilder).run {  inclusive = true }

            // Targets the route pattern itself, placeholders included, rather than a route with
            // concrete values filled in.
            3 -> (p1 as NavOptionsBuilder).popUpTo(
                    route = LoginNav.buildRoute(
                        ActionHandler.EmailConfirmation,
                        "?userEmail={userEmail}&code={code}",
                    ),
                    UpdateLambda(26) as PopUpToBuilder.() -> Unit,
                )

            4 -> (p1 as NavOptionsBuilder).popUpTo(route = "Home", UpdateLambda(25) as PopUpToBuilder.() -> Unit)
            5 -> (p1 as NavOptionsBuilder).popUpTo(route = "Home", UpdateLambda(20) as PopUpToBuilder.() -> Unit)
            // Cases 6 to 8 pop up to the target but keep the target destination on the stack.
            6 -> (p1 as PopUpToBuilder).run {  inclusive = false }
            7 -> (p1 as PopUpToBuilder).run {  inclusive = false }
            8 -> (p1 as PopUpToBuilder).run {  inclusive = false }
            9 -> Unit
            // Turns off clipping so drawn content may extend past the layer bounds.
            10 -> (p1 as GraphicsLayerScope).run { clip = false }

            // Publishes the on-screen bounds of the measured layout
            11 -> (p1 as LayoutCoordinates).let { coords ->
                val rect = Rect(
                    coords.positionOnScreen(),
                    Size(coords.size.width.toFloat(), coords.size.height.toFloat()),
                )
                // The write happens only when the rect differs. For example, a 100x40 layout at
                // screen position (10, 20) gives Rect(10, 20, 110, 60).
                if (UiStateHolder.bounds.value != rect) {
                    UiStateHolder.bounds.value = rect
                }
            }

            // Exposes test tags as resource ids, so UiAutomator can find nodes by id.
            12 -> (p1 as SemanticsPropertyReceiver).run { testTagsAsResourceId = true }
            // Negates the value, so 48 becomes -48.
            13 -> -(p1 as Int)
            14 -> -(p1 as Int)
            15 -> Unit
            // Saves the popped entries' state so that a later restoreState navigation, as in
            // NavActions cases 4 and 5, can bring it back.
            16 -> (p1 as PopUpToBuilder).run { saveState = true }
            17 -> (p1 as PopUpToBuilder).run { saveState = true }
            // Marks the node as disabled for accessibility services.
            18 -> (p1 as SemanticsPropertyReceiver).disabled()

            // Capitalizes the first character of a word
            19 -> (p1 as String).let { part ->
                if (part.length > 0) part[0].uppercase() + part.substring(1) else part
            }

            // Decoding skips keys the target class lacks, and encoding writes properties even when
            // they hold default values.
            20 -> (p1 as JsonBuilder).run {
                ignoreUnknownKeys = true
                encodeDefaults = true
            }

            21 -> z3.g_2(p1 as CameraPosition)
            22 -> Unit

            // Releases a map view: unregisters its callbacks and destroys its lifecycle
            23 -> (p1 as d1.h_2).let { mapView ->
                val tagData = mapView.tag as MapTagData
                mapView.context.unregisterComponentCallbacks(tagData.a)
                val observer = tagData.b
                // The DESTROYED call runs only when the compared state ranks above INITIALIZED, so
                // it is skipped for INITIALIZED and DESTROYED.
                if (observer.b > Lifecycle.State.INITIALIZED) {
                    observer.b(Lifecycle.State.DESTROYED)
                }
                // Clears the tag so the view no longer holds the tag data after release.
                mapView.tag = null
            }

            // Cases 24 and 26 return a constant false, while 9, 15, 22, 25, 27 and 28 return Unit.
            24 -> false
            25 -> Unit
            26 -> false
            27 -> Unit
            28 -> Unit
            else -> Unit
        }
}
