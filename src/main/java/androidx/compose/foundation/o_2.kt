/*
 * Binds one stored receiver to one of six single-argument callbacks chosen by id. These cover a
 * click handler given an Offset, two drawing steps, a tooltip disposable effect, a node traversal
 * step and a scroll call.
 */
package androidx.compose.foundation

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.node.TraversableNode
import kotlin.jvm.internal.Ref

class o_2(@JvmField val instance: Any?, @JvmField val id: Int) : Function1<Any, Any> {

    /**
     * Every id above 4 reaches ScrollState.a, whose argument must be a boxed Float.
     */
    override operator fun invoke(obj: Any): Any = when (this.id) {
        0 -> `ClickableNode$createPointerInputNodeIfNeeded$1`.a(instance as ClickableNode, obj as Offset)
        1 -> MarqueeModifierNode.a(instance as ContentDrawScope, obj as DrawScope)
        2 -> BasicTooltipKt.f(instance as BasicTooltipState, obj as DisposableEffectScope)
        3 -> BorderModifierNode.c(instance as BorderModifierNode, obj as CacheDrawScope)
        4 -> ClickableKt.a(instance as Ref.BooleanRef, obj as TraversableNode)
        else -> ScrollState.a(instance as ScrollState, obj as Float)
    }
}
