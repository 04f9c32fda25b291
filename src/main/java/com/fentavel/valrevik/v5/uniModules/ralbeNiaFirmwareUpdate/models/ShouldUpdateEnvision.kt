package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models

/**
 * Each value equals the entry's ordinal, from 0 to 2.
 */
enum class ShouldUpdateEnvision(val value: Int) {
    Nothing(0),         // No update needed.
    Update(1),          // An update is available.
    UpdateForced(2)     // An update is forced.
}
