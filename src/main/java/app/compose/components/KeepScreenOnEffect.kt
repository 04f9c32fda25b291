/*
 * Runs as a DisposableEffect body. It finds the window of the activity behind the context, sets or
 * clears the keep-screen-on flag, and registers a disposal that clears it. Kind 0 only adds the
 * flag on entry, while kind 1 and every other kind also clear it when keepScreenOn is false. With
 * no activity or window, nothing changes on entry or at disposal.
 */
package app.compose.components

import android.content.Context
import android.view.Window
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectScope
import app.maps.util.ActivityBusyChecker

class KeepScreenOnEffect(
    @JvmField val context: Context,
    @JvmField val kind: Int,
    @JvmField val keepScreenOn: Boolean
): Function1<Any?, Any?> {

    /**
     * p1 must be the DisposableEffectScope, and every branch returns the result of onDispose.
     */
    override fun invoke(p1: Any?): Any? {
        val scope = p1 as DisposableEffectScope
        when(kind) {
                    0 ->  {
                                 val activity = ActivityBusyChecker.findActivity(context)
                                 val window: Window? = activity?.getWindow()
                                 // With keepScreenOn false, this branch leaves the flag as it was,
                                 // so an existing flag stays on until disposal.
                                 if(keepScreenOn && window != null) {
                                     window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                                 }
                                 // Disposal clears the flag through the window captured at entry,
                                 // even when this effect never set it.
                                 return scope.onDispose {
                                     window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                                 }
                            }
                    1 ->  {
                                 val activity = ActivityBusyChecker.findActivity(context)
                                 val window: Window? = activity?.getWindow()
                                 // Here false clears the flag at once rather than waiting for
                                 // disposal.
                                 if(keepScreenOn) {
                                     window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                                 } else {
                                     window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                                 }
                                 return scope.onDispose {
                                     window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                                 }
                            }
                else ->  {
                                 val activity = ActivityBusyChecker.findActivity(context)
                                 val window: Window? = activity?.getWindow()
                                 if(keepScreenOn) {
                                     window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                                 } else {
                                     window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                                 }
                                 return scope.onDispose {
                                     window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                                 }
                            }
        }
    }
}
