/*
 * Packs one of three single-argument callbacks into one Function1 class: a border draw, a
 * pull-to-refresh indicator draw, or a per-paragraph step over a MultiParagraph. Each kind reads
 * the same stored Long and three untyped captures, and invoke casts them to the types its id
 * needs.
 */
package androidx.compose.foundation

import androidx.compose.material3.internal.FloatProducer
import androidx.compose.material3.pulltorefresh.PullToRefreshKt
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.ParagraphInfo
import kotlin.jvm.internal.Ref

class n(
    @JvmField val id: Int,
    @JvmField val savedSize: Long,
    @JvmField val capture1: Any?,
    @JvmField val capture2: Any?,
    @JvmField val capture3: Any?
) : Function1<Any, Any> {

    /**
     * Fixes id at 2, so objects built this way always take the MultiParagraph branch, with the
     * FloatArray, IntRef and FloatRef stored in capture1 to capture3.
     */
    constructor(size: Long, hull: FloatArray, ref: Ref.IntRef, outline: Ref.FloatRef) : this(2, size, hull, ref, outline)

    override operator fun invoke(obj: Any): Any {
        val result = when (id) {
            0 -> BorderModifierNode.e(
                capture1 as Rect,
                capture2 as Ref.ObjectRef<Any?>,
                savedSize,
                capture3 as ColorFilter,
                obj as ContentDrawScope
            )
            1 -> PullToRefreshKt.f(
                capture1 as FloatProducer,
                capture2 as State<*>,
                savedSize,
                capture3 as Path,
                obj as DrawScope
            )
            else -> MultiParagraph.a(
                savedSize,
                capture1 as FloatArray,
                capture2 as Ref.IntRef,
                capture3 as Ref.FloatRef,
                obj as ParagraphInfo
            )
        }
        return result
    }
}
