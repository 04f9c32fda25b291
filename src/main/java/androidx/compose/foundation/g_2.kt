/*
 * Wraps one of three no-argument calls as a Function0. It picks the target by id and casts the
 * stored receiver and argument to the parameter types that call expects.
 */
package androidx.compose.foundation

import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

class g_2(
    @JvmField val id: Int,
    @JvmField val receiver: Any?,
    @JvmField val arg: Any?
) : Function0<Any> {
    override operator fun invoke(): Any {
        val node = this.receiver
        when (this.id) {
            0 -> return BackgroundNode.a(node as BackgroundNode, this.arg as ContentDrawScope)
            // Any id other than 0 and 1 takes the last branch.
            1 -> return MarqueeModifierNode.c(node as MarqueeSpacing, this.arg as MarqueeModifierNode)
            else -> return FocusableNode.a(node as Ref.ObjectRef<Any?>, this.arg as FocusableNode)
        }
    }
}
