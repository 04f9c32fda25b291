/*
 * Carries the bootloader, cm7, cm4 and nrf version strings plus schema and responder bytes.
 * fsGeneration is nullable, so it may be absent.
 */
package device.protocol

data class VersionExt(
    val schema: UByte,
    val responder: UByte,
    val bootloaderVersion: String,
    val cm7Version: String,
    val cm4Version: String,
    val nrfVersion: String,
    val fsGeneration: String?,
) {
    /**
     * Prints a PF-prefixed response name and shows an absent fsGeneration as null.
     */
    override fun toString(): String = "PFVersionExtResponse(schema=$schema, " +
        "responder=$responder, bootloaderVersion=$bootloaderVersion, " +
        "cm7Version=$cm7Version, cm4Version=$cm4Version, nrfVersion=$nrfVersion, " +
        "fsGeneration=$fsGeneration)"
}
