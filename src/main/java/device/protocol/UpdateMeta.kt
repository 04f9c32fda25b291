package device.protocol

data class UpdateMeta(
    val magic: UInt,
    val formatVersion: UInt,
    val sequence: UInt,
    val stateRaw: UInt,
    val goodSlot: UInt,
    val rollbackSlot: UInt,
    val trialBoots: UInt,
    val wdgBoots: UInt,
    val slotValid: Pair<UInt, UInt>,
    val slotFw: Pair<UInt, UInt>,
    val lastResultRaw: UInt,
    val crc32: UInt,
) {
    /**
     * Any code with no matching entry gives null, and summary then prints the raw number instead.
     */
    val state: BootState? get() = BootState.entries.firstOrNull { it.code == stateRaw }
    val lastResult: ModeCode? get() = ModeCode.entries.firstOrNull { it.code == lastResultRaw }

    fun state(): BootState? = state

    fun lastResult(): ModeCode? = lastResult

    /** Slot 0 reads the first packed firmware version, slot 1 the second; a packed 0 means none. */
    fun slotVersion(slot: Int): String? {
        val packed = when (slot) {
            0 -> slotFw.first
            1 -> slotFw.second
            else -> return null
        }
        if (packed == 0u) return null
        // The top byte is ignored. For example, packed 0x00010203 gives "1.2.3".
        return "${packed shr 16 and 0xffu}.${packed shr 8 and 0xffu}.${packed and 0xffu}"
    }

    /** [slotVersion] for a slot number as the record holds it. */
    fun slotVersion(slot: UInt): String? = slotVersion(slot.toInt())

    fun goodSlotVersion(): String? = goodSlotVersion

    /** Firmware version of the slot opposite goodSlot, the one a rollback abandoned; null for an empty slot. */
    val abandonedSlotVersion: String?
        get() = when (goodSlot) {
            0u -> slotVersion(1)
            1u -> slotVersion(0)
            else -> null
        }

    /** Firmware version of the slot opposite goodSlot, only for MASTER, CM7 and CM4 results. */
    val goodSlotVersion: String?
        get() = when (lastResult) {
            // A goodSlot other than 0 or 1 yields null, just like an unlisted result.
            ModeCode.MASTER, ModeCode.CM7, ModeCode.CM4 -> when (goodSlot) {
                0u -> 1
                1u -> 0
                else -> null
            }
            else -> null
        }?.let { slotVersion(it) }

    fun summary(): String {
        // An unknown state prints as "state?7" when stateRaw is 7, so unknown codes still show up
        // in the summary.
        val st = state?.name ?: "state?$stateRaw"
        val lr = lastResult?.name ?: "result?$lastResultRaw"
        return "$st · goodSlot $goodSlot · slots valid (${slotValid.first},${slotValid.second}) · " +
            "trialBoots $trialBoots · wdgBoots $wdgBoots · last $lr"
    }

    override fun toString(): String = "PFUpdateMeta(magic=$magic, formatVersion=$formatVersion, " +
        "sequence=$sequence, stateRaw=$stateRaw, goodSlot=$goodSlot, " +
        "rollbackSlot=$rollbackSlot, trialBoots=$trialBoots, wdgBoots=$wdgBoots, " +
        "slotValid=$slotValid, slotFw=$slotFw, lastResultRaw=$lastResultRaw, crc32=$crc32)"
}
