/*
 * Captures a brush, two Long values and a draw style so that one border-drawing call can run
 * later, when a ContentDrawScope is passed in.
 */
package androidx.compose.foundation

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle

class l(
    @JvmField val extra: Any?,
    @JvmField val holder: Any?,
    @JvmField val id: Int,
    @JvmField val from: Long,
    @JvmField val to: Long
) : Function1<Any, Any> {
    /**
     * Only id 0 has a branch, and any other id throws IllegalArgumentException with the id in its
     * message.
     */
    override operator fun invoke(obj: Any): Any =
        when (this.id) {
            // Id 0 draws a border. The body query (id 1) is app.bodies.query.EphemerisRangeQuery.
            0 -> BorderKt.a(
                this.extra as Brush,
                this.from,
                this.to,
                this.holder as DrawStyle,
                obj as ContentDrawScope
            )
            else -> throw IllegalArgumentException("no kind $id")
        }
}
