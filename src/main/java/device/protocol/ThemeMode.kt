package device.protocol

/** The display theme byte of the PF protocol; its value is chosen (no file shows it). */
enum class ThemeMode(val value: Byte) {
    Night(1),
}
