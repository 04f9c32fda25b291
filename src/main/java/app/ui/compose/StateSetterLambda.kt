/*
 * Setter callback that writes an incoming value into one MutableState, with id choosing how the
 * value is cast or converted first. Most ids store the value after a cast. Others derive a field
 * from it, combine it with the current state, log an event, or return a handle instead of Unit. A
 * value of the wrong type throws ClassCastException at its cast.
 */
package app.ui.compose

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionOnScreen
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.IntSize
import app.catalog.components.CatalogOptionsMenuState
import app.catalog.components.DismissValue
import app.catalog.ui.CatalogFilter
import app.catalog3.SkyObject
import app.data.geo.SearchQuery
import app.flow.transform.ImageState
import app.helpers.AppHelpers
import app.ui.compose2.DisposeHandle
import app.ui.compose2.ObserverDevice
import app.uni.models.UniTourStop
import com.fentavel.valrevik.ui.settings.specialmenu.focuscontrol.FocusHelperActivity

class StateSetterLambda(
    @JvmField val id: Int,
    @JvmField val state: MutableState<*>,
) : Function1<Any?, Any?> {

    // The marker value is not used; this constructor always selects case 20.
    constructor(
        state: MutableState<*>,
        marker: Long,
    ) : this(20, state)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        // The cast is unchecked, so storing a value of the wrong type into the state is not caught
        // here.
        val target = state as MutableState<Any?>
        when (id) {
            0 -> target.value = value as String
            // Stores only the focus flag, not the FocusState.
            1 -> target.value = (value as FocusState).isFocused
            2 -> {
                val booleanValue = value as Boolean
                // Ors the new flag into the stored one, so once true it stays true: false then
                // true gives true, and a later false keeps true. The stored value must already be
                // a Boolean.
                target.value = (target.value as Boolean) || booleanValue
            }
            3 -> target.value = value as ImageState
            4 -> target.value = value as CatalogOptionsMenuState
            5 -> target.value = value as DismissValue
            6 -> target.value = value as CatalogFilter
            7 -> {
                val query = value as SearchQuery
                target.value = query
                val type = query.toString()
                // The query's toString is logged as the type parameter after the state is updated.
                AppHelpers.logEvent("catalog_order_update", mapOf("type" to type))
            }
            // Stores the height of the measured size.
            8 -> target.value = (value as IntSize).height
            9 -> target.value = value as SkyObject
            10 -> {
                // The device is only type-checked; the state becomes true for any device that
                // arrives.
                value as ObserverDevice
                target.value = true
            }
            11 -> target.value = value as ObserverDevice
            // Stores the stop's item rather than the stop.
            12 -> target.value = (value as UniTourStop).item
            13 -> target.value = value as ImageState
            14 -> target.value = value as ImageState
            // Stores the layout's position on screen as an Offset.
            15 -> target.value = (value as LayoutCoordinates).positionOnScreen()
            16 -> target.value = value as SkyObject
            17 -> target.value = value as SkyObject
            18 -> {
                value as DisposableEffectScope
                // Returns a DisposeHandle over the state instead of Unit and leaves the state
                // unchanged here.
                return DisposeHandle(0, target)
            }
            19 -> {
                val f = value as Float
                // The value read here is not used.
                FocusHelperActivity.requestCode
                target.value = f
            }
            20 -> target.value = value as TextLayoutResult
            21 -> target.value = value as Boolean
            22 -> target.value = (value as FocusState).isFocused
            23 -> target.value = value as Boolean
            24 -> target.value = value as Boolean
            25 -> target.value = value as Boolean
            26 -> target.value = value as Boolean
            27 -> target.value = value as Boolean
            28 -> target.value = value as String
            else -> target.value = value as String
        }
        // Every id except 18 returns Unit.
        return Unit
    }
}
