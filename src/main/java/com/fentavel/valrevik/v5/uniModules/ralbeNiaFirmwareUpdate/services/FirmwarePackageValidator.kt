package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services

import app.filelog.AppLogger
import app.filelog.LogCategory

import app.logging.MapHelpers

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionFirmwarePackage
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionFirmwarePackageManifest
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.EnvisionFirmwarePackageValidator.ValidationError

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

/**
 * Validates an unpacked firmware package against its manifest.
 *
 * Checks (in order):
 *  1. Schema version supported (at most `2`)
 *  2. Product is `envision`
 *  3. At least one component is declared (empty package → reject)
 *  4. For each declared file (staged on disk): exists + size match + SHA-256 match
 *
 * Throws [ValidationError] on any failure. The error includes which
 * step failed and which file/component.
 */
internal object FirmwarePackageValidator {

    /**
     * Returns normally only when every check passed. The first failure throws, so later checks
     * never run. Schema and product are checked before any file is read.
     */
    fun validate(pkg: EnvisionFirmwarePackage) {
        val m = pkg.manifest

        // One-glance readout of the package's contents — and of what it
        // does NOT carry.
        MapHelpers.logInfo(
            AppLogger.instance,
            """
            [EnvisionUpdate] 🔎 VALIDATE START
            [EnvisionUpdate] └─ version: ${m.version}
            [EnvisionUpdate] └─ schema:  ${m.schemaVersion}
            [EnvisionUpdate] └─ stm32:   ${m.components.stm32?.installableShape?.let { it::class.simpleName } ?: "absent"}
            [EnvisionUpdate] └─ bootldr: ${m.components.bootloader?.let { "${it.version} → ${it.flashAddress ?: "no address"} (${it.install ?: "default"})" } ?: "absent"}
            [EnvisionUpdate] └─ nrf:     ${m.components.nrf != null}
            [EnvisionUpdate] └─ fs:      ${m.components.filesystem?.files?.size ?: 0} file(s)
            """.trimIndent(),
            LogCategory.AppEnvisionUpdate,
        )

        // 1. Schema
        if (m.schemaVersion > 2) {
            // Only versions above 2 are refused, so schema 0 or a negative value passes this
            // check.
            throw ValidationError.UnsupportedSchema(m.schemaVersion)
        }

        // 2. Product
        if (m.product != "envision") {
            throw ValidationError.ManifestInvalid(
                "product='${m.product}' (expected 'envision')"
            )
        }

        // 3. Non-empty package
        val anyComponent = m.components.bootloader != null
            || m.components.stm32 != null
            || m.components.nrf != null
            || !m.components.filesystem?.files.isNullOrEmpty()
        // A filesystem block with an empty or null files list does not count as a component. A
        // manifest carrying only that is rejected as empty.
        if (!anyComponent) {
            throw ValidationError.Empty()
        }

        // 4. File existence + size + SHA-256 for every declared file.
        //    STM32 shape depends on manifest schema version (1 vs 2);
        //    installableShape abstracts the difference.
        m.components.stm32?.let { stm ->
            when (val shape = stm.installableShape) {
                is EnvisionFirmwarePackageManifest.STMComponent.Shape.StreamedPackage -> {
                    val pk = shape.file
                    verifyFile(pk.file, pk.size, pk.sha256, pkg.rootDirectory, "stm32.package")
                }
                is EnvisionFirmwarePackageManifest.STMComponent.Shape.FlatBinaries -> {
                    verifyFile(shape.cm7.file, shape.cm7.size, shape.cm7.sha256, pkg.rootDirectory, "stm32.cm7")
                    verifyFile(shape.cm4.file, shape.cm4.size, shape.cm4.sha256, pkg.rootDirectory, "stm32.cm4")
                }
                EnvisionFirmwarePackageManifest.STMComponent.Shape.Malformed -> {
                    MapHelpers.logInfo(
                        AppLogger.instance,
                        "[EnvisionUpdate] 🔎 VALIDATE FAIL — stm32 ${stm.version} carries " +
                            "neither a `package` (schema 2) nor a cm7+cm4 pair (schema 1)",
                        LogCategory.AppEnvisionUpdate,
                    )
                    // A malformed stm32 entry is reported as Empty, even when other components are
                    // present.
                    throw ValidationError.Empty()
                }
            }
        }
        // Bootloader: an install mechanism this build doesn't know is refused
        // before its file is checked.
        m.components.bootloader?.let { bl ->
            if (!bl.isInstallMechanismKnown) {
                // This is checked before the file, so an unknown mechanism is refused even when
                // the bootloader file itself is intact.
                throw ValidationError.ManifestInvalid(
                    "bootloader: install mechanism '${bl.install}' is unknown to this build " +
                        "— refusing rather than guessing",
                )
            }
            verifyFile(bl.file, bl.size, bl.sha256, pkg.rootDirectory, "bootloader")
        }
        m.components.nrf?.let { nrf ->
            verifyFile(nrf.file, nrf.size, nrf.sha256, pkg.rootDirectory, "nrf")
        }
        // Each filesystem file is tagged with its own name, so an error points at the exact entry
        // rather than at the whole filesystem block.
        m.components.filesystem?.files?.forEach { fs ->
            verifyFile(fs.file, fs.size, fs.sha256, pkg.rootDirectory, "fs:${fs.name}")
        }

        MapHelpers.logInfo(
            AppLogger.instance,
            "[EnvisionUpdate] 🔎 VALIDATE OK — every declared file present, SHA-256 verified",
            LogCategory.AppEnvisionUpdate,
        )
    }

    /**
     * Read [file] (name relative to [rootDir]) and verify size + SHA-256
     * match the manifest-declared values.
     */
    private fun verifyFile(
        file: String,
        expectedSize: Int?,
        expectedSha256: String,
        rootDir: File,
        component: String,
    ) {
        val f = File(rootDir, file)
        if (!f.exists()) {
            throw ValidationError.ManifestInvalid(
                "$component: file '$file' declared in manifest is missing from package"
            )
        }
        // A null declared size skips only the size comparison; the SHA-256 check below still runs.
        if (expectedSize != null && f.length() != expectedSize.toLong()) {
            throw ValidationError.ManifestInvalid(
                "$component: file '$file' size ${f.length()} ≠ declared $expectedSize"
            )
        }
        // SHA-256 verification — full pass over the file.
        val actual = MessageDigest.getInstance("SHA-256")
            .apply {
                FileInputStream(f).use { input ->
                    val buf = ByteArray(4096)
                    while (true) {
                        val read = input.read(buf)
                        // read returns -1 at end of stream. Stopping on 0 as well means a
                        // zero-length read also ends the loop.
                        if (read <= 0) break
                        update(buf, 0, read)
                    }
                }
            }
            .digest()
            .joinToString("") { "%02x".format(it) }
        // The digest is lowercase hex, two digits per byte (for example 0x0a becomes "0a"). The
        // case-insensitive compare lets an uppercase declared hash match.
        if (!actual.equals(expectedSha256, ignoreCase = true)) {
            throw ValidationError.ManifestInvalid(
                "$component: file '$file' sha256 $actual ≠ declared ${expectedSha256.lowercase()}"
            )
        }
    }
}
