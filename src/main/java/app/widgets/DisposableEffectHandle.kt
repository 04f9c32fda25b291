/*
 * Supplies the dispose step for several DisposableEffect uses, selected by kind, and each step
 * undoes its effect's setup with the owner and listener it was built with. Most kinds detach a
 * lifecycle observer or a broadcast receiver. Others reset state and cancel a job, clear a window
 * flag and stop a scan, report a state value to disappear, or release a view holder.
 */
package app.widgets

import android.content.Context
import android.view.ViewGroup
import android.view.Window
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.bluetooth.password.BluetoothStateReceiver
import app.duration.LifecycleCallback
import app.home.ComposeViewHolder
import app.layers.QuaratorLayerCallbacks
import app.telescope.WifiScanner
import app.dispatch.DispatchTask
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

/**
     * Единый обработчик, диспатчащий DisposableEffect-колбэки:
     * view-события и lifecycle-observer'ы.
     *
     */
class DisposableEffectHandle(val kind: Int, val owner: Any?, val listener: Any?) : DisposableEffectResult {
    override fun dispose() {
        when (this.kind) {
            // Kind 0 is what DisposableEffectLambda returns: the offset goes back to Offset.Zero,
            // and the job held in the ref, if present, is cancelled.
            0 -> {
                (listener as MutableState<Offset?>).value = Offset.Zero
                ((owner as Ref.ObjectRef<*>).element as Job?)?.cancel()
                return
            }
            1 -> {
                (owner as LifecycleOwner).lifecycle.removeObserver(listener as LifecycleCallback)
                return
            }
            2 -> {
                (owner as Lifecycle).removeObserver(listener as LifecycleCallback)
                return
            }
            3 -> {
                (owner as Window?)?.clearFlags(128)
                (listener as WifiScanner).stopScan()
                return
            }
            4 -> {
                (owner as LifecycleOwner).lifecycle.removeObserver(listener as androidx.lifecycle.compose.d_2)
                return
            }
            5 -> {
                    (owner as QuaratorLayerCallbacks).disappear((listener as MutableState<Boolean>).value)
                return
            }
            6 -> {
                    (owner as LifecycleOwner).lifecycle.removeObserver(listener as androidx.lifecycle.compose.d_2)
                return
            }
            7 -> {
                val holder = owner as ComposeViewHolder
                // The holder's count drops at once, while the follow-up DispatchTask is posted to
                // run later on the view's message queue, outside dispose.
                holder.count--
                val viewGroup = listener as ViewGroup
                viewGroup.post(DispatchTask(22, holder, false, viewGroup))
                return
            }
            8 -> {
                (owner as Context).unregisterReceiver(listener as BluetoothStateReceiver)
                return
            }
            else -> {
                (owner as LifecycleOwner).lifecycle.removeObserver(listener as androidx.lifecycle.compose.d_2)
                return
            }
        }
    }
}
