package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models

import device.protocol.UpdateMeta
import app.envision.session.BootStateKind
import app.envision.session.DeviceSession
import app.envision.session.WaitingForFirmwareVerdict
import java.util.UUID

/**
 * Immutable snapshot of what a [DeviceSession] reported at connect: boot state,
 * component versions, filesystem generation and the A/B update record.
 *
 * Only [filesystem] arrives later; it is folded in via [with], never by mutation.
 * Everything else comes from [make].
 */
data class RalbeNiaUnitInventory(
    val deviceName: String,
    val peripheralID: UUID,
    // null = ladder abandoned or not run.
    val state: BootStateKind?,
    val bootloaderVersion: String?,
    val cm7Version: String?,
    val cm4Version: String?,
    val nrfVersion: String?,
    // Declared filesystem generation; null when absent — check [supportsFsGeneration]
    // to tell whether the device could declare it at all.
    val fsGeneration: String?,
    // null = no 193 at all.
    val versionExtSchema: Int?,
    val filesystem: RalbeNiaFilesystemProbe? = null,
    // A/B update record (182). null = not asked or not answered.
    val updateMeta: UpdateMeta?,
    val versionSource: String
) {
    companion object {
        /**
         * Treated as no version by known and reportsAnyVersion, but describe still prints it,
         * tagged "(unknown)".
         */
        const val UNKNOWN_VERSION: String = "0.0.0"

        /** Returns [version] unless it is null or the [UNKNOWN_VERSION] sentinel. */
        fun known(version: String?): String? =
            if (version != null && version != UNKNOWN_VERSION) version else null

        /** Builds the inventory from one version source:
         * - 193 present → all three slices AND fs_generation; versionSource "193".
         * - else 55 present → the 55 subset only; versionSource "55".
         * - neither → all null; versionSource "none". */
        fun make(session: DeviceSession): RalbeNiaUnitInventory {
            // 193 takes precedence. 55 is read only when 193 is absent, so the two sources are
            // never mixed in one inventory.
            val version193 = session.bootInfo
            val version55 = session.mcuInfo
            // Null when hardwareInfo holds no value yet, which leaves isInRecovery and
            // hasNoBootloader false.
            val state = session.hardwareInfo.value?.state
            return when {
                // Masking widens the schema as unsigned, so a byte 0x80 reads as 128, not -128.
                version193 != null -> RalbeNiaUnitInventory(
                    deviceName = session.deviceName,
                    peripheralID = session.peripheralId,
                    state = state,
                    bootloaderVersion = version193.bootloaderVersion,
                    cm7Version = version193.cm7Version,
                    cm4Version = version193.cm4Version,
                    nrfVersion = version193.nrfVersion,
                    fsGeneration = version193.fsGeneration,
                    versionExtSchema = version193.schema.toInt() and 0xFF,
                    updateMeta = session.peerInfo,
                    versionSource = "193"
                )
                // 55 supplies only cm7 and nrf. Bootloader, cm4, fsGeneration and the schema stay
                // null, so supportsFsGeneration is false.
                version55 != null -> RalbeNiaUnitInventory(
                    deviceName = session.deviceName,
                    peripheralID = session.peripheralId,
                    state = state,
                    bootloaderVersion = null,
                    cm7Version = version55.cm7(),
                    cm4Version = null,
                    nrfVersion = version55.nrf(),
                    fsGeneration = null,
                    versionExtSchema = null,
                    updateMeta = session.peerInfo,
                    versionSource = "55"
                )
                else -> RalbeNiaUnitInventory(
                    deviceName = session.deviceName,
                    peripheralID = session.peripheralId,
                    state = state,
                    bootloaderVersion = null,
                    cm7Version = null,
                    cm4Version = null,
                    nrfVersion = null,
                    fsGeneration = null,
                    versionExtSchema = null,
                    updateMeta = session.peerInfo,
                    versionSource = "none"
                )
            }
        }
    }

    /** Whether the reported ext schema is 2 or newer, i.e. the device can declare
     * [fsGeneration]. False when there was no 193 at all or it reported an older schema. */
    val supportsFsGeneration: Boolean get() = (versionExtSchema ?: 0) >= 2

    /** True when the unit's boot state is waiting for a firmware verdict. null state → false. */
    val isInRecovery: Boolean get() = state == WaitingForFirmwareVerdict

    /**
     * False when state is null. Only a known boot state can report a missing bootloader.
     */
    val hasNoBootloader: Boolean get() = state != null && state.hasNoBootloader

    /** True when any of bootloader, cm7 or nrf reports a version other than the sentinel. */
    val reportsAnyVersion: Boolean
        get() = known(bootloaderVersion) != null || known(cm7Version) != null || known(nrfVersion) != null

    /**
     * Returns a copy and leaves this snapshot unchanged. Any probe already folded in is replaced.
     */
    fun with(filesystem: RalbeNiaFilesystemProbe): RalbeNiaUnitInventory =
        copy(filesystem = filesystem)

    /**
     * Only the exact sentinel is tagged. A null version prints "—" with no tag.
     */
    private fun unknownTag(version: String?): String = if (version == UNKNOWN_VERSION) " (unknown)" else ""

    /** Multi-line status block: versions equal to [UNKNOWN_VERSION] are tagged "(unknown)",
     * and [filesystem] renders as its [RalbeNiaFilesystemProbe.describe] block when present. */
    val describe: String
        get() {
            return buildString {
                appendLine("state:        ${state?.label ?: "unknown (ladder abandoned or not run)"}")
                appendLine("versions:     from $versionSource")
                appendLine("  bootloader: ${bootloaderVersion ?: "—"}${unknownTag(bootloaderVersion)}")
                appendLine("  stm32 cm7:  ${cm7Version ?: "—"}${unknownTag(cm7Version)}")
                appendLine("  stm32 cm4:  ${cm4Version ?: "—"}${unknownTag(cm4Version)}")
                appendLine("  nrf:        ${nrfVersion ?: "—"}${unknownTag(nrfVersion)}")
                // Order matters: a declared value wins; then schema 2 or newer without one; then
                // an older schema; then no 193. For example, schema 1 with no value gives "—
                // (schema 1, field absent)".
                val fsVersionLine = when {
                    fsGeneration != null ->
                        "\"$fsGeneration\" (schema $versionExtSchema)"
                    supportsFsGeneration ->
                        // Schema 2 or newer but the field was never declared.
                        "\"\" (schema $versionExtSchema, never declared → unknown)"
                    versionExtSchema != null ->
                        "— (schema $versionExtSchema, field absent)"
                    else ->
                        "— (no 193)"
                }
                appendLine("fs_generation: $fsVersionLine")
                // Present only after a probe was folded in through with. Otherwise the line is
                // omitted.
                filesystem?.let { appendLine("filesystem:   ${it.describe}") }
                val meta = updateMeta
                if (meta == null) {
                    // append rather than appendLine, so the block ends without a trailing newline.
                    append("A/B record:   not read (182 not asked or not answered)")
                } else {
                    append("A/B record:   ${meta.summary()}")
                    // Puts the good slot's firmware version next to the cm7 version so the two can
                    // be compared. Either one prints a placeholder when unavailable.
                    append(" · goodSlot fw ${meta.slotVersion(meta.goodSlot) ?: "?"} (cm7 says ${cm7Version ?: "—"})")
                    meta.goodSlotVersion()?.let { append(" · rolled back from $it") }
                }
            }
        }
}
