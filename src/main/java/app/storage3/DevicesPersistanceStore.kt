/*
 * Keeps a history of at most 100 devices as a JSON list in a file under the app's files directory,
 * with an in-memory copy that reads and writes go through. Construction logs and then runs a
 * migration that drops stored entries with no identifier, so the cache is filled before any caller
 * reads. saveDevice picks an identifier by device type, replaces the matching entry or appends
 * one, stamps it with the current time, trims the oldest entries when over the limit and writes
 * the whole list back. getDevices returns that same list ordered by the stamp, newest first.
 */
package app.storage3

import android.content.Context
import app.filelog.AppLogger
import app.filelog.LogCategory
import device.ConnectionState
import device.ErrorRetryLaunch
import device.DeviceType
import device.UniDevice
import device.UniDeviceJob
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.io.File
import kotlinx.datetime.Clock
import kotlin.time.ExperimentalTime

class DevicesPersistanceStore(private val context: Context) {
    /**
     * ignoreUnknownKeys and coerceInputValues let a file with extra fields or unknown enum values
     * still decode, and encodeDefaults writes every field so each stored entry is complete.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        encodeDefaults = true
    }

    /**
     * Null until the first load. After that it holds the list last read or written, and
     * loadDevices returns it without reading the file again.
     */
    private var cachedDevices: List<UniDevice>? = null

    init {
        AppLogger.instance.i("[DevicesPersistanceStore] Initialized", LogCategory.AppPersistance)
        performMigrationIfNeeded()
    }

    /**
     * Each category gets the same result: all stored devices, newest telescopeJob first, since
     * saveDevice stamps that field with the save time.
     */
    fun getDevices(category: DeviceCategory): List<UniDevice> {
        val allDevices = loadDevices()

        return when (category) {
            DeviceCategory.TELESCOPE -> {
                allDevices
                    .sortedByDescending { it.telescopeJob }
            }
            DeviceCategory.BINOCULAR -> {
                allDevices
                    .sortedByDescending { it.telescopeJob }
            }
            DeviceCategory.TELESCOPE2 -> {
                allDevices
                    .sortedByDescending { it.telescopeJob }
            }
        }
    }

    fun loadDevices(): List<UniDevice> {
        cachedDevices?.let { return it }

        val file = File(context.filesDir, FILE_NAME)
        if (!file.exists()) {
            AppLogger.instance.i("[DevicesPersistanceStore] No device history found, starting fresh", LogCategory.AppPersistance)
            cachedDevices = emptyList()
            return emptyList()
        }

        return try {
            val content = file.readText()
            val devices = json.decodeFromString<MutableList<UniDevice>>(content)
            val normalized = devices.map { it.clone() }
            cachedDevices = normalized
            normalized
        } catch (exception: Exception) {
            AppLogger.instance.e("[DevicesPersistanceStore] Failed to load device history: ${exception.message}", LogCategory.AppPersistance)
            emptyList()
        }
    }

    @OptIn(ExperimentalTime::class)
    fun saveDevice(device: UniDevice) {
        // DUO and TELESCOPE entries are keyed by firmwareBuild, with null treated as empty, and
        // ENVISION entries by name. The when has no else branch, so a new DeviceType must be added
        // here, in the match below and in the migration.
        val identifier = when (device.type) {
            DeviceType.DUO, DeviceType.TELESCOPE -> device.firmwareBuild ?: ""
            DeviceType.ENVISION -> device.name

        }
        if (identifier.isEmpty()) {
            val msg = when (device.type) {
                DeviceType.DUO, DeviceType.TELESCOPE -> "Telescope ${device.name} has no productID, skipping save"
                DeviceType.ENVISION -> "Binoculars has no name, skipping save"
            }
            AppLogger.instance.w("[DevicesPersistanceStore] $msg", LogCategory.AppPersistance)
            return
        }

        val existingDevices = loadDevices().toMutableList()
        // The stored copy is reset to an idle, disconnected state with no retry status.
        // telescopeJob is set to the save time, and both the ordering in getDevices and the
        // trimming below rely on it.
        val deviceToSave = device.copy(
            currentJob = UniDeviceJob.idle(),
            status = ConnectionState.DISCONNECTED,
            telescopeJob = Clock.System.now(),
            telescopeStatus = ErrorRetryLaunch.NONE
        )

        val isExisting = when (device.type) {
            DeviceType.DUO, DeviceType.TELESCOPE -> {
                // This matches any stored entry with this firmwareBuild, whatever its type. Only
                // the first match is replaced.
                val index = existingDevices.indexOfFirst {
                    it.firmwareBuild == identifier
                }
                if (index >= 0) {
                    existingDevices[index] = deviceToSave
                    true
                } else {
                    false
                }
            }
            DeviceType.ENVISION -> {
                val index = existingDevices.indexOfFirst {
                    it.type == DeviceType.ENVISION && it.name == identifier
                }
                if (index >= 0) {
                    existingDevices[index] = deviceToSave
                    true
                } else {
                    false
                }
            }

        }

        if (isExisting) {
            AppLogger.instance.i("[DevicesPersistanceStore] Updated device: ${device.name} (identifier: $identifier)", LogCategory.AppPersistance)
        } else {
            existingDevices.add(deviceToSave)
            AppLogger.instance.i("[DevicesPersistanceStore] Added new device: ${device.name} (identifier: $identifier)", LogCategory.AppPersistance)
        }

        // Example: with 100 stored devices and a new one added, the list has 101 entries, so
        // toRemove is 1 and the entry with the oldest telescopeJob is dropped. The result stays in
        // oldest-first order, not in insertion order.
        val finalList = if (existingDevices.size > MAX_DEVICES_LIMIT) {
            val sorted = existingDevices.sortedBy { it.telescopeJob }
            val toRemove = existingDevices.size - MAX_DEVICES_LIMIT
            AppLogger.instance.w("[DevicesPersistanceStore] Device limit exceeded, removed $toRemove oldest devices", LogCategory.AppPersistance)
            sorted.drop(toRemove)
        } else {
            existingDevices
        }

        writeDevices(finalList)
    }

    private fun writeDevices(devices: List<UniDevice>) {
        try {
            val jsonString = json.encodeToString(devices)
            File(context.filesDir, FILE_NAME).writeText(jsonString)
            // The cache is set only after the file write succeeds, so a failed write leaves both
            // the cache and the file at the old list.
            cachedDevices = devices
        } catch (exception: Exception) {
            AppLogger.instance.e("[DevicesPersistanceStore] Failed to save device history: ${exception.message}", LogCategory.AppPersistance)
        }
    }

    /**
     * This runs from init, so its loadDevices is the first one and fills the cache. It uses the
     * same identifier rule as saveDevice, and it rewrites the file only when at least one entry
     * had an empty identifier.
     */
    private fun performMigrationIfNeeded() {
        val devices = loadDevices().toMutableList()
        val originalSize = devices.size

        devices.removeAll { device ->
            val identifier = when (device.type) {
                DeviceType.DUO, DeviceType.TELESCOPE -> device.firmwareBuild ?: ""
                DeviceType.ENVISION -> device.name
            }
            identifier.isEmpty()
        }

        val removedCount = originalSize - devices.size
        if (removedCount > 0) {
            writeDevices(devices)
            AppLogger.instance.i("[DevicesPersistanceStore] Migration: Removed $removedCount devices without valid identifier", LogCategory.AppPersistance)
        }
    }

    companion object {
        private const val FILE_NAME = "devices_history_v2.json"
        private const val MAX_DEVICES_LIMIT = 100
    }
}
