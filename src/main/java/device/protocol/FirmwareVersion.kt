package device.protocol

/**
 * The six bytes of the firmware version answer (54/55): the STM32 application's major, minor and
 * patch, then the nRF radio's. The byte order is chosen (no file shows it).
 */
class FirmwareVersion(
    val stm32Major: Byte,
    val stm32Minor: Byte,
    val stm32Patch: Byte,
    val nrfMajor: Byte,
    val nrfMinor: Byte,
    val nrfPatch: Byte,
) {
    fun stm32Version(): String = "${stm32Major.toInt() and 0xFF}.${stm32Minor.toInt() and 0xFF}.${stm32Patch.toInt() and 0xFF}"

    fun nrfVersion(): String = "${nrfMajor.toInt() and 0xFF}.${nrfMinor.toInt() and 0xFF}.${nrfPatch.toInt() and 0xFF}"

    /** The STM32 (CM7) version under the name the unit inventory reads. */
    fun cm7(): String = stm32Version()

    fun nrf(): String = nrfVersion()
}
