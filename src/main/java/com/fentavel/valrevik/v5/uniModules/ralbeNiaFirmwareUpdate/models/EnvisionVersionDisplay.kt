package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models

import app.location3.ProductModels

// Appends "-beta" to a plain numeric version when ProductModels.isBetaEnabled is true;
// passes other values through unchanged.
object EnvisionVersionDisplay {
    // Matches a plain numeric version: one to four dot-separated digit groups, with NO
    // suffix (raw strings like "5.0.2.3-alpha.1" or "5.0.2.3-beta" are untouched).
    private val NUMERIC_VERSION = "^\\d+(\\.\\d+){0,3}$".toRegex()
    private const val BETA_SUFFIX = "-beta"

    /**
     * The checks run in order: null, flag off, already suffixed, then not numeric. For example,
     * "5.0.2" becomes "5.0.2-beta", while "1.2.3.4.5" has five groups and is returned unchanged.
     */
    fun display(version: String?): String? {
        if (version == null) return null
        if (!ProductModels.isBetaEnabled) return version
        if (version.endsWith(BETA_SUFFIX)) return version
        if (!NUMERIC_VERSION.matches(version)) return version
        return version + BETA_SUFFIX
    }
}
