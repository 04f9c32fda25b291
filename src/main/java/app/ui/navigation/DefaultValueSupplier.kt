/*
 * Returns one of a fixed set of default values or serializers, chosen by index, so one Function0
 * class can serve many lazy initialisers. Indices 0 to 15 each map to a specific value, and any
 * other index gives mutableStateOf(true). The suppressions let this file call the internal enum
 * serializer factories of kotlinx.serialization.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.navigation

import androidx.compose.runtime.mutableStateOf
import androidx.savedstate.compose.LocalSavedStateRegistryOwnerKt
import app.bindings.SavedDefaults
import app.favorites.model.UniFavoriteType
import app.favorites.sync.UniFavoritePendingAction
import com.google.android.gms.maps.GoogleMapOptions
import kotlinx.serialization.internal.createAnnotatedEnumSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

class DefaultValueSupplier(
    val index: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        // For example, index 4 gives a state holding true, 13 gives the plain Int 3, and 20 falls
        // to else and also yields a state holding true.
        return when (index) {
            0 -> mutableStateOf(false)
            1 -> mutableStateOf(false)
            2 -> mutableStateOf(false)
            3 -> mutableStateOf(false)
            4 -> mutableStateOf(true)
            5 -> UniFavoriteType.serializer()
            // Names are paired by position with UniFavoriteType.values(), so names and
            // entryAnnotations must keep one element per enum entry in declaration order.
            6 -> createAnnotatedEnumSerializer(
                serialName = "com.fentavel.valrevik.v5.uniModules.uniFavorites.models.UniFavoriteType",
                values = UniFavoriteType.values(),
                names = arrayOf("celestial", "terrestrial"),
                entryAnnotations = arrayOf(null, null),
                classAnnotations = null
            )

            // Index 7 yields null, so callers must accept a null default.
            7 -> null
            8 -> LocalSavedStateRegistryOwnerKt.a()
            9 -> createSimpleEnumSerializer(
                serialName = "com.fentavel.valrevik.v5.uniModules.uniFavorites.sync.UniFavoritePendingAction",
                values = UniFavoritePendingAction.values()
            )

            10 -> UniFavoritePendingAction.serializer()
            11 -> SavedDefaults.initial()
            12 -> GoogleMapOptions()
            13 -> 3
            14 -> mutableStateOf(0.8f)
            15 -> mutableStateOf(1f)
            else -> mutableStateOf(true)
        }
    }
}
