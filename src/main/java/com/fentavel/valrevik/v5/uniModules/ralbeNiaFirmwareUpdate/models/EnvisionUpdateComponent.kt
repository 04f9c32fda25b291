/*
 * Lists the updateable components, each paired with a raw string, and looks components up by that
 * string.
 */
package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models

/**
 * The updateable components and their raw string values.
 */
enum class EnvisionUpdateComponent(val rawValue: String) {
    Bootloader("bootloader"),
    Stm32("stm32"),
    Nrf("nrf"),
    Filesystem("filesystem");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "STM32" or an unknown value returns null
         * instead of throwing.
         */
        fun fromRawValue(rawValue: String): EnvisionUpdateComponent? =
            entries.firstOrNull { it.rawValue == rawValue }
    }
}
