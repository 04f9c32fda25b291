/*
 * Wraps one nullable callback as a single-argument function and uses caseIndex, fixed at
 * construction, to choose how the incoming value is cast and reshaped before it is forwarded. Most
 * branches return Unit. Case 7 returns a new Device, case 9 returns true, and cases 5 and 6 return
 * whatever the delegated call returns. A value of the wrong runtime type makes its branch's cast
 * throw ClassCastException.
 */
package app.settings.ui

import androidx.compose.runtime.snapshots.SnapshotIdSet
import androidx.compose.runtime.snapshots.SnapshotKt
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.room.RoomRawQuery
import androidx.sqlite.SQLiteStatement
import app.configuration.ConfigurationMode
import app.data.geo.SkyWindow
import app.explore.VisibilityFilter
import app.ui.maps.MapItem
import device.Device
import device.EnvisionSyncState

// Adapts the values emitted by various UI callbacks before handing them to the wrapped callback.
class CallbackAdapter(
    val callback: ((Any?) -> Any?)?,
    val caseIndex: Int,
) : (Any?) -> Any? {
    /**
     * Each branch casts before it calls anything, so a mismatched value throws before the callback
     * runs.
     */
    override fun invoke(v1: Any?): Any? {
        return when (this.caseIndex) {
            0 -> {
                val message = v1 as String
                // The !! throws NullPointerException when callback is null. Cases 12 to 15 use a
                // safe call instead, so a null callback is skipped there.
                callback!!(message)
                Unit
            }

            1 -> {
                // true maps to the success text and false to the generic error text. Case 2 uses
                // the same mapping with the archive message.
                val text = if (v1 as Boolean) "Logs files saved!" else "An error occurred"
                this.callback!!(text)
                Unit
            }

            2 -> {
                val text = if (v1 as Boolean) "Logs archive saved!" else "An error occurred"
                this.callback!!(text)
                Unit
            }

            3 -> {
                val coordinates = v1 as LayoutCoordinates
                // The bounds are measured relative to the layout root, not the parent.
                val rect: Rect = coordinates.boundsInRoot()
                callback!!(rect)
                Unit
            }

            4 -> {
                val p0 = v1 as Double
                this.callback!!(p0)
                Unit
            }

            // The callback and the id set are passed on, and the result of b is returned
            // unchanged.
            5 -> SnapshotKt.b(this.callback, v1 as SnapshotIdSet)

            6 -> RoomRawQuery.b(this.callback, v1 as SQLiteStatement)

            7 -> {
                val device = v1 as Device
                // The callback maps the current sync state to a new one, which must be an
                // EnvisionSyncState or the cast throws.
                device.copy(
                    envisionSyncState = this.callback!!(device.envisionSyncState) as EnvisionSyncState,
                )
            }

            8 -> {
                // true selects FollowMode and false selects Manual.
                val mode = if (v1 as Boolean) ConfigurationMode.FollowMode else ConfigurationMode.Manual
                this.callback!!(mode)
                Unit
            }

            9 -> {
                val item = v1 as MapItem
                this.callback!!(item)
                // This is the only branch that returns true rather than Unit after forwarding.
                true
            }

            10 -> {
                val p0 = v1 as Double
                this.callback!!(p0)
                Unit
            }

            11 -> {
                val focusState = v1 as FocusState
                // Only the focused flag is forwarded, not the whole FocusState.
                this.callback!!(focusState.isFocused)
                Unit
            }

            12 -> {
                val p0 = v1 as Boolean
                this.callback?.invoke(p0)
                Unit
            }

            13 -> {
                val newValue = v1 as String
                this.callback?.invoke(newValue)
                Unit
            }

            14 -> {
                val newValue = v1 as SkyWindow
                this.callback?.invoke(newValue)
                Unit
            }

            15 -> {
                val p0 = v1 as Boolean
                this.callback?.invoke(p0)
                Unit
            }

            16 -> {
                // Keeps only the characters allowed in a coordinate input.
                val p0 = v1 as String
                this.callback!!(p0.filter { it in "0123456789dms\u00b0'\"+-., " })
                Unit
            }

            17 -> {
                val p0 = v1 as String
                // This uses the same filter as case 16, so "N45°30'x" becomes "45°30'".
                this.callback!!(p0.filter { it in "0123456789dms\u00b0'\"+-., " })
                Unit
            }

            18 -> {
                // The Boolean is cast but its value is not read. Each of cases 18 to 20 sends its
                // own fixed filter whether the value is true or false.
                v1 as Boolean
                this.callback!!(VisibilityFilter.VeryVisible)
                Unit
            }

            19 -> {
                v1 as Boolean
                this.callback!!(VisibilityFilter.Visible)
                Unit
            }

            20 -> {
                v1 as Boolean
                this.callback!!(VisibilityFilter.LessVisible)
                Unit
            }

            21 -> {
                // The Float is widened so the callback receives a Double, as in cases 4 and 10.
                val p0 = (v1 as Float).toDouble()
                this.callback!!(p0)
                Unit
            }

            else -> {
                // Any caseIndex outside 0 to 21, including negatives, lands here and expects a
                // Long.
                val p0 = v1 as Long
                this.callback!!(p0)
                Unit
            }
        }
    }
}
