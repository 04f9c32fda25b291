package androidx.room

import app.catalog3.Celestial
import app.catalog3.SkyObject
import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.internal.TreeJsonEncoderKt
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.actions.AppPresentationCoordinator
import app.actions.ObserveEvent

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
            else -> {
                val catalogItem = arg as SkyObject
                // Only celestial items carry a GalbeTec; terrestrial items have none.
                val galbeTec = when (catalogItem) {
                    is Celestial -> catalogItem.obj
                    else -> null
                }
                // Terrestrial items only log a warning. They publish no event and request nothing.
                if (galbeTec == null) {
                    AppLogger.w(
                        "[Home] Cannot observe terrestrial item",
                        LogCategory.AppPresentation,
                    )
                } else {
                    // The ObserveEvent is stored before requestObservation is called.
                    val coordinator = b.element as AppPresentationCoordinator
                    coordinator.mutableCatalogAction.value = ObserveEvent(galbeTec)
                    (b.element as AppPresentationCoordinator).requestObservation()
                }
                // Both paths return Unit, including the warning path.
                Unit
            }
        }
    }
}
