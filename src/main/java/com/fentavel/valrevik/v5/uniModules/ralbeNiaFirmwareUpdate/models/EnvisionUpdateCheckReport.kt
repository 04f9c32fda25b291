package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models

/**
 * The verdict bundle: everything the decision needed, plus the decision.
 */
data class EnvisionUpdateCheckReport(
    val decision: ShouldUpdateEnvision,
    /** The decision's reason string. */
    val reason: String,
    val configEnabled: Boolean,
    val mandatory: Boolean,
    val mandatoryOverrideReason: String?,
    /** Bucket manifest fields (null = no manifest could be obtained). */
    val bucketVersion: String?,
    val bucketBootloaderVersion: String?,
    val bucketSTM32Version: String?,
    val bucketNRFVersion: String?,
    /** What the unit itself answers — null when no live session exists. */
    val inventory: RalbeNiaUnitInventory?,
    /** The components that differed. */
    val diffComponents: List<EnvisionUpdateComponent>
) {
    /** True when the decision is anything other than [ShouldUpdateEnvision.Nothing]. */
    val updateNeeded: Boolean
        get() = decision != ShouldUpdateEnvision.Nothing

    /** True only when there was no unit inventory to inspect. */
    val isInconclusive: Boolean
        get() = inventory == null

    /** Multi-line debug summary: verdict, reason, release versions, unit inventory and config. */
    val summaryText: String
        get() {
            // Inconclusive is tested first: a null inventory yields INCONCLUSIVE even when the
            // decision asks for an update.
            val verdict = when {
                isInconclusive -> "INCONCLUSIVE (no session — the unit answered nothing)"
                // Components join in list order, e.g. [Bootloader, Stm32] gives "bootloader →
                // stm32"; an empty list shows "—".
                updateNeeded -> "UPDATE NEEDED (${
                    diffComponents.takeIf { it.isNotEmpty() }
                        ?.joinToString(" → ") { it.rawValue } ?: "—"
                })"
                else -> "NO UPDATE NEEDED"
            }
            // Only bucketVersion decides whether a manifest is reported; each other missing field
            // prints "—" on its own.
            val bucket = if (bucketVersion != null) {
                "Release (OTA): $bucketVersion — bootloader ${bucketBootloaderVersion ?: "—"}" +
                    " / stm32 ${bucketSTM32Version ?: "—"} / nrf ${bucketNRFVersion ?: "—"}"
            } else {
                "Release (OTA): NO MANIFEST (fetch + disk fallback failed)"
            }
            // The fallback carries the same two-space indent that prependIndent adds to the
            // inventory description.
            val unit = inventory?.describe?.prependIndent("  ") ?: "  (no session)"
            return """
            $verdict
            Reason: $reason

            $bucket
            Unit says:
            $unit
            Config: enabled=$configEnabled, mandatory=$mandatory${
                mandatoryOverrideReason?.let { "\nOverride: $it" } ?: ""
            }
            """.trimIndent()
        }

    /**
     * With a null inventory this report is inconclusive, so its summary reads INCONCLUSIVE
     * although the decision is Nothing.
     */
    companion object {
        /** The report used when there is no connected binocular. */
        val noBinocular = EnvisionUpdateCheckReport(
            decision = ShouldUpdateEnvision.Nothing,
            reason = "no connected binocular to inspect",
            configEnabled = false,
            mandatory = false,
            mandatoryOverrideReason = null,
            bucketVersion = null,
            bucketBootloaderVersion = null,
            bucketSTM32Version = null,
            bucketNRFVersion = null,
            inventory = null,
            diffComponents = emptyList()
        )
    }
}
