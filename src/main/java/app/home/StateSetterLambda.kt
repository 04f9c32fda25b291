/*
 * Shared one-argument callback whose integer kind chooses how the argument is cast and then
 * written into target. This lets one class stand in for many Compose callbacks: layout, focus,
 * sheet-state, text, option and selection handlers. Each kind expects exactly one argument type,
 * and a mismatched argument throws ClassCastException. Kinds 13 to 15 return true; every other
 * branch returns Unit.
 */
package app.home

import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.unit.IntSize

import devices.Device
import hubs.Hub
import navigation.Screen
import options.Option
import render.SceneRenderer
import session.DeviceSession
import sheets.SheetContent
import sheets.SheetType
import sheets.setLongState
import tracking.recordSelection
import values.DoubleValue

/** Single-argument callback that updates [target]; [kind] selects which update is applied. */
class StateSetterLambda(
    private val kind: Int,
    private val target: MutableState<*>
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(unused: Any?): Any? {
        // The cast is unchecked at runtime, so each kind must match the value type that target
        // really holds.
        val state = target as MutableState<Any?>
        when (kind) {
            // Kinds 0 and 1 store the bottom or top edge of the laid-out element in root
            // coordinates.
            0 -> state.value = (unused as LayoutCoordinates).boundsInRoot().bottom
            1 -> state.value = (unused as LayoutCoordinates).boundsInRoot().top
            2 -> {
                // The selection is recorded against Screen.HubList before the hub is stored.
                val hub = unused as Hub
                recordSelection(hub, Screen.HubList)
                state.value = hub
            }
            3 -> state.value = unused as Boolean
            4 -> state.value = unused as Boolean
            5 -> state.value = unused as String
            // Kinds 6 and 7 ignore the argument and write a fixed false or true.
            6 -> state.value = false
            7 -> state.value = true
            8 -> {
                // Kind 8 never writes the state; it reads the current SceneRenderer and, if one is
                // set, registers the callback as its pre-render tick.
                val callback = unused as (Long) -> Unit
                val renderer = state.value as SceneRenderer?
                renderer?.setOnPreRenderTick(callback)
            }
            9 -> state.value = DoubleValue(unused as Double)
            10 -> {
                val device = unused as Device
                // The global DeviceSession id and device are updated before the state is flagged
                // true.
                DeviceSession.currentDeviceId = device.id
                DeviceSession.currentDevice = device
                state.value = true
            }
            11 -> state.value = unused as IntSize
            12 -> state.value = unused as Boolean
            13 -> {
                // Kinds 13 to 15 reset only when the sheet reaches Hidden. For example, Expanded
                // leaves the state untouched but still returns true.
                if ((unused as ModalBottomSheetValue) == ModalBottomSheetValue.Hidden) {
                    state.value = SheetContent.None
                }
                return true
            }
            14 -> {
                if ((unused as ModalBottomSheetValue) == ModalBottomSheetValue.Hidden) {
                    setLongState(state, 0L)
                }
                return true
            }
            15 -> {
                if ((unused as ModalBottomSheetValue) == ModalBottomSheetValue.Hidden) {
                    state.value = SheetType.None
                }
                return true
            }
            // Stores the element's measured height in pixels.
            16 -> state.value = (unused as LayoutCoordinates).size.height
            17 -> state.value = unused as Boolean
            18 -> state.value = unused as Float
            19 -> state.value = unused as String
            20 -> state.value = unused as String
            // Keeps only whether the element is focused, not the whole FocusState.
            21 -> state.value = (unused as FocusState).isFocused
            22 -> state.value = unused as String
            23 -> state.value = unused as String
            24 -> state.value = unused as Option
            25 -> state.value = unused as String
            26 -> state.value = unused as Option
            27 -> state.value = unused as String
            28 -> state.value = unused as Boolean
            else -> state.value = unused as Option
        }
        return Unit
    }
}
