/*
 * Defines the two manifest store failures: a JSON decode that yields null for a given path, and a
 * fetch requested with an empty version string.
 */
package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.stores

// ============================================================================
// DOMAIN — MANIFEST EXCEPTIONS
// ============================================================================
abstract class EnvisionManifestException(message: String) : Exception(message) {
    class DecodeFailed(source: String) : EnvisionManifestException(
        "Manifest decode returned null for $source"
    )
    class EmptyVersion : EnvisionManifestException(
        "Cannot fetch manifest — package_version is empty (Firestore config not loaded?)."
    )
}
