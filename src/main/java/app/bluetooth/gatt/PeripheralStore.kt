/*
 * Keeps one JSON string under one key in a private SharedPreferences file, and kind picks which
 * store an instance is. Kind 1 holds a single catalog filter state. Any other kind holds the list
 * of known Bluetooth peripherals. save reads the whole list through load, swaps in the new record
 * and writes the list back, while the filter methods write and read one object.
 */
package app.bluetooth.gatt

import android.content.Context
import android.content.SharedPreferences
import app.catalog4.CatalogFilterState
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import profile.DeviceFamily

class PeripheralStore(context: Context, kind: Int = 0) {
    val PREF_KEY: String
    val prefs: SharedPreferences
    val json: Json

    /**
     * Each val gets its value exactly once in either branch, so kind must be known at
     * construction; the default 0 selects the peripheral store.
     */
    init {
        when (kind) {
            1 -> {
                PREF_KEY = "com.fentavel.catalog.filterState"
                prefs = context.getSharedPreferences("catalog_filter_prefs", Context.MODE_PRIVATE)
                json = Json {
                    ignoreUnknownKeys = true
                }
            }
            else -> {
                PREF_KEY = "com.fentavel.ble.knownPeripherals"
                prefs = context.getSharedPreferences("bluetooth_known_peripherals_prefs", Context.MODE_PRIVATE)
                json = Json {
                    ignoreUnknownKeys = true
                    // With coerceInputValues, a null given for a non-null property that has a
                    // default, or an unknown enum value, decodes to that default instead of
                    // failing.
                    coerceInputValues = true
                }
            }
        }
    }

    /** Records the peripheral under its id with its MAC address, so that it can be found again without a scan. */
    fun save(device: DeviceState, macAddress: String, family: DeviceFamily) {
        // deviceType stores the family's enum name, and lastConnectedAt stores the current time in
        // epoch milliseconds.
        val record = KnownPeripheral(device.deviceUuid.toString(), macAddress, family.name, System.currentTimeMillis(), device.deviceName)
        // Any entry with the same id is dropped and the new one is appended, so saving A into [A,
        // B] yields [B, A] with A's newer timestamp.
        val known = load().filter { it.id != record.id } + record
        // apply commits the write in the background, and the full list is rewritten on each save.
        prefs.edit().putString(PREF_KEY, json.encodeToString(ListSerializer(KnownPeripheral.serializer()), known)).apply()
    }

    /** Saves the catalog filter state (the kind 1 store). */
    fun saveFilterState(state: CatalogFilterState) {
        // This replaces whatever is stored under the key.
        prefs.edit().putString(PREF_KEY, json.encodeToString(CatalogFilterState.serializer(), state)).apply()
    }

    /** The saved catalog filter state, or null when none is saved or it does not decode. */
    fun getSavedFilterState(): CatalogFilterState? {
        val raw = prefs.getString(PREF_KEY, null) ?: return null
        return try {
            json.decodeFromString(CatalogFilterState.serializer(), raw)
        } catch (_: Exception) {
            null
        }
    }

    fun load(): List<KnownPeripheral> {
        // If nothing is saved yet, the result is an empty list.
        val raw = prefs.getString(PREF_KEY, null) ?: return emptyList()
        return try {
            json.decodeFromString(
                ListSerializer(KnownPeripheral.serializer()),
                raw
            )
        } catch (_: Exception) {
            // If decoding fails, the store reads as empty, and the next save replaces the bad
            // data.
            emptyList()
        }
    }
}
