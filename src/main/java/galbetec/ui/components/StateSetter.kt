/*
 * Holds a single callback class in which kind selects what to do with the argument and a shared
 * MutableState. Most kinds cast the argument and store it, some kinds change it before storing,
 * and kinds 2, 19 and the default kind return a Boolean or a handle instead of Unit. If the
 * argument type does not match the chosen kind, the cast throws a ClassCastException.
 */
package galbetec.ui.components

import androidx.compose.material3.SheetValue
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import app.helpers.AppHelpers
import app.actions.AppPresentationCoordinator
import app.actions.HomeTab
import app.catalog3.SkyObject
import app.flow.transform.ImageState
import app.home.HomeScreen
import app.notification.CatalogType
import app.onboarding4.Screen
import app.serial.LocalizedArticle
import app.serial.TourType
import app.serial.UniHubCollectionEntry
import app.ui.compose2.DisposeHandle
import observation.ui.components.ObservationItem
import java.util.Locale

class StateSetter(
    private val kind: Int,
    private val state: MutableState<Any?>
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                state.value = p1 as ImageState
                return Unit
            }
            1 -> {
                state.value = p1 as ImageState
                return Unit
            }
            2 -> {
                val value = p1 as SheetValue
                // Blocks the move to Hidden only while the state holds false; any other target is
                // allowed, and any target is allowed while the state is true. The state must hold
                // a Boolean.
                if (value == SheetValue.Hidden && !(state.value as Boolean)) {
                    return false
                }
                return true
            }
            3 -> {
                val coords = p1 as LayoutCoordinates
                // Stores the layout's bounding rectangle measured in the root's coordinates.
                state.value = coords.boundsInRoot()
                return Unit
            }
            4 -> {
                state.value = p1 as String
                return Unit
            }
            5 -> {
                // The nullable cast lets a null argument clear the stored number.
                state.value = p1 as Double?
                return Unit
            }
            6 -> {
                state.value = p1 as String
                return Unit
            }
            7 -> {
                state.value = p1 as Double?
                return Unit
            }
            8 -> {
                state.value = p1 as String
                return Unit
            }
            9 -> {
                state.value = p1 as Double?
                return Unit
            }
            10 -> {
                state.value = p1 as String
                return Unit
            }
            11 -> {
                state.value = p1 as ObservationItem
                return Unit
            }
            12 -> {
                state.value = p1 as Double?
                return Unit
            }
            13 -> {
                state.value = p1 as String
                return Unit
            }
            14 -> {
                val s = p1 as String
                // Only trailing whitespace is removed, so "  abc  " is stored as "  abc".
                state.value = s.trimEnd()
                return Unit
            }
            15 -> {
                state.value = p1 as CatalogType
                return Unit
            }
            16 -> {
                state.value = (p1 as LayoutCoordinates).boundsInRoot()
                return Unit
            }
            17 -> {
                state.value = p1 as Rect
                return Unit
            }
            18 -> {
                // The cast only checks the argument's type: the object is discarded and the state
                // is reset to false.
                p1 as SkyObject
                state.value = false
                return Unit
            }
            19 -> {
                p1 as DisposableEffectScope
                // The scope is only type-checked; the returned DisposeHandle is given kind 1 and
                // this same state.
                return DisposeHandle(1, state)
            }
            20 -> {
                val isOfflineOrOnboarded = p1 as Boolean
                // When true, this state and the shared root tab both move to home and the home
                // screen is logged; when false, both move to onboarding and nothing is logged.
                state.value = if (isOfflineOrOnboarded) Screen.Home else Screen.Onboarding
                AppPresentationCoordinator.rootState.value =
                    if (isOfflineOrOnboarded) HomeTab.Main else HomeTab.Onboarding
                if (isOfflineOrOnboarded) {
                    AppHelpers.logScreen("screen_home")
                }
                return Unit
            }
            21 -> {
                state.value = p1 as Boolean
                return Unit
            }
            22 -> {
                state.value = p1 as Boolean
                return Unit
            }
            23 -> {
                // Locale.ROOT makes the result independent of the device language, so "i" becomes
                // "I" even under a Turkish locale.
                state.value = (p1 as String).uppercase(Locale.ROOT)
                return Unit
            }
            24 -> {
                state.value = p1 as Boolean
                return Unit
            }
            25 -> {
                state.value = p1 as SkyObject
                return Unit
            }
            26 -> {
                state.value = p1 as LocalizedArticle
                return Unit
            }
            27 -> {
                state.value = p1 as UniHubCollectionEntry
                return Unit
            }
            28 -> {
                state.value = p1 as TourType
                return Unit
            }
            else -> {
                // The local name state shadows the field, so this.state is needed to reach the
                // stored state. Expansion is refused only while HomeScreen.readMutableFlag returns
                // true; every other target is allowed.
                val state = p1 as SheetValue
                val isExpandedBlocked = HomeScreen.readMutableFlag(this.state)
                if (isExpandedBlocked && state == SheetValue.Expanded) {
                    return false
                }
                return true
            }
        }
    }
}
