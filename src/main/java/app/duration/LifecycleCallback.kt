/*
 * Adapts one lifecycle observer to four behaviors chosen by kind, and target is cast to a
 * different type in each branch. Kind 0 runs a callback on every resume. Kind 1 forwards every
 * event to the function currently held in a State. Kind 2 hands the source and event to a
 * NavController helper, and any other kind hands them to a SavedStateRegistryImpl helper.
 */
package app.duration

import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.savedstate.internal.SavedStateRegistryImpl

class LifecycleCallback(
    val target: Any?,
    val kind: Int
) : LifecycleEventObserver {

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        when (kind) {
            0 -> {
                if (event == Lifecycle.Event.ON_RESUME) {
                    (target as Function0<*>).invoke()
                }
            }
            // The function is read from the State at each event, so replacing the stored lambda
            // takes effect without registering the observer again.
            1 -> {
                (target as State<Function2<Any?, Any?, Any?>>).value.invoke(source, event)
            }
            2 -> return NavController.a(
                target as NavController,
                source,
                event
            )
            else -> return SavedStateRegistryImpl.a(
                target as SavedStateRegistryImpl,
                source,
                event
            )
        }
    }
}
