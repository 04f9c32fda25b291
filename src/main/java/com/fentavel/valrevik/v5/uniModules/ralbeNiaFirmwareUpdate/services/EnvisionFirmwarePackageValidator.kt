/*
 * Declares the typed failures for manifest validation: no installable component, a manifest
 * rejected with a reason, or an unsupported schema version.
 */
package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services

/**
 * Validator for Envision firmware package manifests.
 */
class EnvisionFirmwarePackageValidator {

    // -----------------------------------------------------------------------
    // Typed validation errors.
    // -----------------------------------------------------------------------

    abstract class ValidationError(message: String) : Exception(message) {
        class Empty : ValidationError(
            "manifest declares no installable component",
        )
        class ManifestInvalid(val reason: String) : ValidationError(
            "manifest invalid: $reason",
        )
        /**
         * The rejected version is kept as a field and repeated in the message.
         */
        class UnsupportedSchema(val schemaVersion: Int) : ValidationError(
            "unsupported schema_version $schemaVersion",
        )
    }

}
