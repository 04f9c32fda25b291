package androidx.room

import app.catalog3.SkyObject
import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.internal.TreeJsonEncoderKt
import galbetec.ui.components.ObserveItemAction

/**
 * Lambda implementation that dispatches based on the [a] parameter.
 */
class a_2(
    @JvmField val b: Ref.ObjectRef<Any?>,
    @JvmField val a: Int
) : Function1<Any?, Any?> {
    /**
     * Throws ClassCastException when arg is not the type the selected case expects.
     */
    override fun invoke(arg: Any?): Any? {
        return when (a) {
            0 -> AmbiguousColumnResolver.c(b, arg as List<*>)
            1 -> TreeJsonEncoderKt.a(b, arg as JsonElement)
            // The object details sheet's observe is galbetec.ui.components.ObserveItemAction.
            else -> ObserveItemAction()(arg as SkyObject)
        }
    }
}
