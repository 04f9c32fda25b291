/*
 * Encodes the WiFi name, password and country code into a nested binary table, sends it as one
 * command, then pauses and reboots the device through a fresh TelescopeCommands instance. The
 * strings are created before any table is opened. The inner table is ended before the outer one
 * starts, so its offset can be added to the outer table.
 */
package app.valrevik

import app.discovery.TelescopeCommands
import app.json.binding.Builder
import kotlinx.coroutines.delay

/**
 * Sends a new WiFi configuration to the ValreVik, waits 5s, then reboots it.
 */
internal suspend fun connectWifi(ssid: String, pwd: String, countryCode: String) {
    val commands = TelescopeCommands()
    val commandBuilder = Builder().apply {
        val ssidStr = createString(ssid)
        val pwdStr = createString(pwd)
        val countryStr = createString(countryCode)
        startTable(7)
        addOffset(
            0,
            ssidStr
        )
        addOffset(
            3,
            pwdStr
        )
        // Slot 2 holds true only when a password was given, so an empty pwd stores false.
        addBoolean(
            2,
            pwd.isNotEmpty(),
            false
        )
        addOffset(
            4,
            countryStr
        )
        val wpa = endTable()
        startTable(66)

        addOffset(
            11,
            wpa
        )
        addBoolean(
            65,
            true,
            false
        )
    }
    // The outer table is still open when apply returns and is only closed here, inside the
    // argument list.
    TelescopeCommands.sendWithDefaults(commands, commandBuilder, 87, commandBuilder.endTable(), null, 24)
    delay(5000)

    TelescopeCommands().sendReboot()
}
