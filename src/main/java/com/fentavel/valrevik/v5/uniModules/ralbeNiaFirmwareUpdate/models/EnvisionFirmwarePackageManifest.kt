package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models

import com.squareup.moshi.Json

/**
 * Schema v2 firmware package manifest.
 *
 * v2 adds the optional [steps] selection list and the optional
 * [postInstallReboot] flag.
 *
 * The STM32 component accepts both transport forms:
 * - Flat binaries (`cm7`/`cm4` populated)
 * - Streamed package (`package` populated)
 */
data class EnvisionFirmwarePackageManifest(
    @Json(name = "schema_version") val schemaVersion: Int,
    val product: String,
    val version: String,
    @Json(name = "build_date") val buildDate: String,
    val components: Components,
    /** Optional ordered component installation plan. Absent = default plan. */
    val steps: List<String>? = null,
    /** Optional: whether the device reboots after install. */
    @Json(name = "post_install_reboot") val postInstallReboot: Boolean? = null
) {
    /**
     * Per-component payload bundle. Each component entry is nullable so a
     * package can omit it.
     */
    data class Components(
        val stm32: STMComponent? = null,
        val bootloader: BootloaderComponent? = null,
        val nrf: NRFComponent? = null,
        val filesystem: FileSystemComponent? = null
    )

    // ---- STM32 -------------------------------------------------------------

    /**
     * STM32 component as carried in the manifest.
     *
     * Two package shapes are modelled:
     * - Flat binaries: top-level `cm7`/`cm4`
     * - Streamed package: top-level `package`
     *
     * A present `package` takes precedence; otherwise both `cm7` and `cm4`
     * are required.
     */
    data class STMComponent(
        val version: String,
        val cm7: BinaryFile? = null,
        val cm4: BinaryFile? = null,
        @Json(name = "package") val packageFile: BinaryFile? = null
    ) {
        /** Derived installable shape used by the update driver. */
        sealed class Shape {
            data class FlatBinaries(val cm7: BinaryFile, val cm4: BinaryFile) : Shape()
            data class StreamedPackage(val file: BinaryFile) : Shape()
            /** No package and at least one of `cm7`/`cm4` missing. */
            data object Malformed : Shape()
        }

        /**
         * Recomputed on each access from the current fields; nothing is cached.
         */
        val installableShape: Shape
            get() {
                val pkg = packageFile
                // A present package wins even when cm7 and cm4 are also set; the flat binaries are
                // then ignored and not checked.
                if (pkg != null) return Shape.StreamedPackage(pkg)
                val c7 = cm7
                val c4 = cm4
                if (c7 != null && c4 != null) return Shape.FlatBinaries(c7, c4)
                // Reached when there is no package and either or both of cm7 and cm4 are null, so
                // a lone cm7 is never installable.
                return Shape.Malformed
            }
    }

    // ---- Bootloader --------------------------------------------------------

    /** Bootloader component. */
    data class BootloaderComponent(
        val version: String,
        val file: String,
        val size: Int? = null,
        val sha256: String,
        /** Declared install mechanism, e.g. "bootrom". */
        val install: String? = null,
        @Json(name = "flash_address") val flashAddress: String? = null
    ) {
        /** Hexadecimal parse of the wire `flash_address`, with or without a `0x` prefix. */
        val flashAddressValue: Long?
            get() = flashAddress?.removePrefix("0x")?.removePrefix("0X")?.toLongOrNull(16)

        /** True when no install mechanism is declared or it is "bootrom". */
        val isInstallMechanismKnown: Boolean
            get() = install == null || install == "bootrom"
    }

    // ---- NRF ---------------------------------------------------------------

    /** NRF / radio-coprocessor component. */
    data class NRFComponent(
        val version: String,
        val file: String,
        val size: Int? = null,
        val sha256: String
    )

    // ---- FS (optional, flat file array) ------------------------------------

    /**
     * Optional filesystem payload with a flat `files` array:
     * `{ version, files: [{ name, target, file, size, sha256 }] }`.
     */
    data class FileSystemComponent(
        val files: List<FileSystemFile>,
        val version: String? = null
    )

    data class FileSystemFile(
        val name: String,
        val target: String,
        val file: String,
        val size: Int? = null,
        val sha256: String
    )

    // ---- Base types --------------------------------------------------------

    data class BinaryFile(
        val file: String,
        val size: Int? = null,
        val sha256: String
    )

    // ---- v2 validation -----------------------------------------------------

    /**
     * Validates the optional v2 `steps` array. Null/absent is accepted as-is.
     *
     * Throws [ManifestValidationException] when the list is empty, contains
     * duplicates, names an unknown component, or lists a component whose
     * payload is missing from [components].
     */
    @Throws(ManifestValidationException::class)
    fun validate() {
        /**
         * Without steps, nothing is validated, including the components.
         */
        val steps = this.steps ?: return
        /**
         * Empty is rejected rather than treated like absent, so a present steps array always names
         * at least one component.
         */
        if (steps.isEmpty()) {
            throw ManifestValidationException(
                "manifest declares an empty `steps` array — omit the field to use the " +
                    "default diff-driven plan, or list at least one component"
            )
        }
        /**
         * Comparing set size to list size catches any repeat, e.g. ["stm32", "stm32"] gives 1
         * versus 2.
         */
        if (steps.toSet().size != steps.size) {
            throw ManifestValidationException("manifest `steps` contains duplicates: $steps")
        }
        /**
         * Accepted ids come from the enum raw values, so a new enum entry is accepted here without
         * further edits.
         */
        val knownIds = EnvisionUpdateComponent.entries.map { it.rawValue }.toSet()
        /**
         * All ids are checked before any payload, so an unknown id is reported even if an earlier
         * step lacks its payload.
         */
        for (step in steps) {
            if (step !in knownIds) {
                throw ManifestValidationException(
                    "manifest `steps` references unknown component id '$step' — " +
                        "expected one of ${knownIds.sorted()}"
                )
            }
        }
        // Every listed component must have a payload in `components`.
        for (step in steps) {
            val component = EnvisionUpdateComponent.fromRawValue(step)
            // Used as an expression, this when must cover every entry, so adding a component to
            // the enum will not compile until its payload check is added here.
            val payloadPresent = when (component) {
                EnvisionUpdateComponent.Stm32 -> components.stm32 != null
                EnvisionUpdateComponent.Bootloader -> components.bootloader != null
                EnvisionUpdateComponent.Nrf -> components.nrf != null
                EnvisionUpdateComponent.Filesystem -> components.filesystem != null
                // fromRawValue returns a nullable value; the earlier loop has already rejected
                // every id outside the known raw values.
                null -> false
            }
            // A filesystem entry counts as present even when its files list is empty.
            if (!payloadPresent) {
                throw ManifestValidationException(
                    "manifest `steps` lists '$step' but the corresponding component " +
                        "payload is missing from `components`"
                )
            }
        }
    }

    companion object {
        /** Highest manifest `schema_version` this app can fully translate. */
        const val maxSupportedSchemaVersion = 2
    }
}
