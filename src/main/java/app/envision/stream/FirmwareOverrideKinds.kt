package app.envision.stream

/**
 * The download failure that the debug overrides force, once, on the next firmware download; one
 * entry for each way the package download and its checks can fail (RalbeNiaFirmwareUpdateError).
 */
enum class PendingRequest {
    DOWNLOAD_FAILED,
    CHECKSUM_FAILED,
    ZIP_EXTRACTION_FAILED,
    MANIFEST_MISSING,
    MANIFEST_INVALID,
    UNSUPPORTED_MANIFEST_SCHEMA,
}

/**
 * The boot stage that the debug overrides force on the binocular's session classifier, in the order
 * that EnvisionSessionManager maps them to BootStateKind.
 */
enum class FirmwareComponent(val label: String) {
    APPLICATION("Application"),
    WAITING_FOR_FIRMWARE("Waiting for firmware"),
    BOOT_LOOP("Boot loop"),
    BOOTLOADER("Bootloader"),
    FLAT("Flat"),
    NO_ANSWER("No answer"),
}
