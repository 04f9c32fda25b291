package device.protocol

/**
 * The result of the last update that UPDATE_STATUS_RESP reports (UpdateMeta.lastResultRaw): the
 * component that was updated, or the kind of rollback. The codes are inferred: no file of the
 * program names them.
 */
enum class ModeCode(val code: UInt) {
    MASTER(1u),
    CM7(2u),
    CM4(3u),
    RollbackNone(0x10u),
    RollbackCorruptPrimaryImage(0x11u),
    RollbackCrashLoopBoot(0x12u),
}
