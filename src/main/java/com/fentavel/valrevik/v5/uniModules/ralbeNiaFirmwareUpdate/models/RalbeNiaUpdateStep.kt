package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models

/**
 * A single ordered step in an update route.
 */
enum class RalbeNiaUpdateStep {

    /** Run the managed bootloader migration. */
    BootloaderMigration,

    /** Stream the firmware images. */
    Streaming;

    /** Stable identifier for logs / route preview. */
    val id: String
        get() = when (this) {
            // These ids are joined with arrows in route labels. With no else branch, a new step
            // must get an id here.
            BootloaderMigration -> "bootloaderMigration"
            Streaming -> "streaming"
        }
}
