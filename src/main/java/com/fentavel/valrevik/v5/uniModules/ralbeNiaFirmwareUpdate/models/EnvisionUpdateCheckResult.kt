package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models

/**
 * The decision output for one check pass: [decision] and its [reason], an
 * optional [diff], and [mandoryOverrideReason] as extra context when set.
 */
data class EnvisionUpdateCheckResult(
    val decision: ShouldUpdateEnvision,
    val reason: String,
    val diff: EnvisionUpdateDiff? = null,
    val mandatoryOverrideReason: String? = null
)
