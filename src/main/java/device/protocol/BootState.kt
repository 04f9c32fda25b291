package device.protocol

/**
 * The boot state that UPDATE_STATUS_RESP reports (UpdateMeta.stateRaw). The codes are inferred:
 * no file of the program names them.
 */
enum class BootState(val code: UInt) {
    Idle(0u),
    Staged(1u),
    Trial(2u),
    Confirmed(3u),
}
