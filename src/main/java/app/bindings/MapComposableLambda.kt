/*
 * Dispatches on a fixed integer selector to one of eight two-argument bodies, each exposed as a
 * shared instance in the companion object. Selectors 0 and 1 take a Composer and a changed-flags
 * Int, and either skip their group or emit only a pair of trace markers. Selectors 2 to 5 copy a
 * value onto a MapNode. Any other selector converts a Color to ARGB and passes it to the node's
 * shape. Every branch returns Unit.
 */
package app.bindings

import android.os.RemoteException
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import com.google.android.gms.maps.model.RuntimeRemoteException

// Each instance runs the body selected by name.
class MapComposableLambda(
    @JvmField val name: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        if (name == 0) {
            val composer = p1 as Composer
            val changed = (p2 as Number).toInt()
            // Low two bits equal to 2 mean no input changed, so if the composer allows skipping,
            // the whole group is skipped instead of re-run.
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1472298986,
                        changed,
                        -1,
                        "com.google.maps.android.compose.ComposableSingletons\$GoogleMapKt.lambda-1.<anonymous> (GoogleMap.kt:100)",
                    )
                }
                // Start and end stay paired so trace output is balanced; nothing is emitted
                // between them.
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        } else if (name == 1) {
            val composer = p1 as Composer
            val changed = (p2 as Number).toInt()
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -400333435,
                        changed,
                        -1,
                        "com.google.maps.android.compose.ComposableSingletons\$GoogleMapKt.lambda-2.<anonymous> (GoogleMap.kt:287)",
                    )
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        } else if (name == 2) {
            val node = p1 as MapNode
            val density = p2 as Density
            node.density = density
        } else if (name == 3) {
            val node = p1 as MapNode
            val value = p2 as ApiClient
            // The comparison uses equals, so setting an equal client does nothing. On a change,
            // the old client is detached with null before the new one is stored and attached to
            // the node's handle, so the old client is not left attached alongside it.
            if (value != node.apiClient) {
                node.apiClient.attachMap(null)
                node.apiClient = value
                value.attachMap(node.handle)
            }
        } else if (name == 4) {
            val node = p1 as MapNode
            val direction = p2 as LayoutDirection
            node.layoutDirection = direction
        } else if (name == 5) {
            val node = p1 as MapNode
            // The text may be null and is handed unchanged to the handle's f.
            val text = p2 as String?
            node.handle.f(text)
        } else if (name == 6) {
            val node = p1 as ShapeNode
            val color = p2 as Color
            // toArgb packs the color into one 32-bit Int; opaque red becomes 0xFFFF0000.
            val argb = color.toArgb()
            val shape = node.shape
            // A RemoteException from the shape call is rethrown wrapped in RuntimeRemoteException,
            // so callers see an unchecked exception.
            try {
                shape.a.zzq(argb)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        } else {
            // Any selector outside 0 to 6 reaches here, and the same ARGB value goes to zzu
            // instead of zzq.
            val node = p1 as ShapeNode
            val color = p2 as Color
            val argb = color.toArgb()
            val shape = node.shape
            try {
                shape.a.zzu(argb)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
        return Unit
    }

    /**
     * One instance per selector is kept here so callers can reuse these dispatchers instead of
     * allocating new ones.
     */
    companion object {
        @JvmField
        val composableLambda1 = MapComposableLambda(0)

        @JvmField
        val composableLambda2 = MapComposableLambda(1)

        @JvmField
        val densityUpdater = MapComposableLambda(2)

        @JvmField
        val mapSetter = MapComposableLambda(3)

        @JvmField
        val layoutDirectionUpdater = MapComposableLambda(4)

        @JvmField
        val titleSetter = MapComposableLambda(5)

        @JvmField
        val strokeColorSetter = MapComposableLambda(6)

        @JvmField
        val fillColorSetter = MapComposableLambda(7)
    }
}
