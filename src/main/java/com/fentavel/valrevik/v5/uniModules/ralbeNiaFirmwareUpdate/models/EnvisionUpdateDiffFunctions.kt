/*
 * Turns a firmware package manifest and a unit inventory into an update diff, then into the
 * ordered list of components to run. diff flashes the bootloader only for a numerically newer
 * version and STM32 or nRF on any version difference, leaving the filesystem lists empty for the
 * diff's with-methods to fill. plannedComponents takes rescue-mode steps or the components present
 * in the package, or otherwise the diff's components, then may append the bootloader for a
 * migration route and finally drops it when the device already carries it.
 */
@file:JvmName("EnvisionUpdateDiffKt")

package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models

// An unknown inventory value makes the comparator false and the planner omits that
// component.
fun EnvisionFirmwarePackageManifest.diff(against: RalbeNiaUnitInventory): EnvisionUpdateDiff {
    val bootloader = components.bootloader
    val needsBootloader = bootloader?.version?.let { desired ->
        RalbeNiaUnitInventory.known(against.bootloaderVersion)?.let { installed ->
            EnvisionVersionOrder.isNewer(desired, installed)
        }
    } ?: false

    val stm32 = components.stm32
    // Any inequality triggers a flash, including an older package version; recovery flashes even
    // when the CM7 version is unknown.
    val needsSTM32 = stm32?.version?.let { desired ->
        when {
            // The unit is in recovery, flash regardless of CM7 version.
            against.isInRecovery -> true
            else -> RalbeNiaUnitInventory.known(against.cm7Version)?.let { it != desired } ?: false
        }
    } ?: false

    val nrf = components.nrf
    val needsNRF = nrf?.version?.let { desired ->
        RalbeNiaUnitInventory.known(against.nrfVersion)?.let { it != desired } ?: false
    } ?: false

    return EnvisionUpdateDiff(
        needsBootloader = needsBootloader,
        needsSTM32 = needsSTM32,
        needsNRF = needsNRF,
        // The filesystem lists start empty.
        filesystemFiles = emptyList(),
        filesystemFilesToDelete = emptyList(),
    )
}

// Components to run for this package; when the device already carries the required
// bootloader, the bootloader is dropped from the plan.
fun EnvisionFirmwarePackageManifest.plannedComponents(
    against: EnvisionUpdateDiff,
    isRescueMode: Boolean,
    routeRequiresMigration: Boolean = false,
    deviceCarriesRequiredBootloader: Boolean? = null,
): List<EnvisionUpdateComponent> {
    val raw = rawPlannedComponents(against, isRescueMode, routeRequiresMigration)
    if (deviceCarriesRequiredBootloader == true) {
        // Removes the bootloader wherever it sits, including one appended for a migration route;
        // null or false keeps the raw plan.
        return raw.filterNot { it == EnvisionUpdateComponent.Bootloader }
    }
    return raw
}

private fun EnvisionFirmwarePackageManifest.plannedFromDiff(
    against: EnvisionUpdateDiff,
): List<EnvisionUpdateComponent> {
    val manifestSteps = steps
    return if (manifestSteps != null) {
        // Manifest steps set the order: unknown values are dropped, duplicates collapse, and only
        // components in the diff remain, so steps Filesystem, Stm32, Stm32 with only STM32 needed
        // give just Stm32.
        manifestSteps
            .mapNotNull(EnvisionUpdateComponent::fromRawValue)
            .distinct()
            .filter { component -> component in against.components }
    } else {
        // Without steps, the order is the diff's fixed order: bootloader, STM32, nRF, filesystem.
        against.components
    }
}

private fun EnvisionFirmwarePackageManifest.rawPlannedComponents(
    against: EnvisionUpdateDiff,
    isRescueMode: Boolean,
    routeRequiresMigration: Boolean,
): List<EnvisionUpdateComponent> {
    val planned = when {
        // Rescue mode ignores the diff and keeps any listed step whose component the package
        // carries.
        isRescueMode && steps != null ->
            steps.orEmpty()
                .mapNotNull(EnvisionUpdateComponent::fromRawValue)
                .distinct()
                .filter { component ->
                    when (component) {
                        EnvisionUpdateComponent.Bootloader -> components.bootloader != null
                        EnvisionUpdateComponent.Stm32 -> components.stm32 != null
                        EnvisionUpdateComponent.Nrf -> components.nrf != null
                        EnvisionUpdateComponent.Filesystem -> components.filesystem != null
                    }
                }

        // Rescue mode without steps plans every component the package carries, in fixed order.
        isRescueMode -> buildList {
            if (components.bootloader != null) add(EnvisionUpdateComponent.Bootloader)
            if (components.stm32 != null) add(EnvisionUpdateComponent.Stm32)
            if (components.nrf != null) add(EnvisionUpdateComponent.Nrf)
            if (components.filesystem != null) add(EnvisionUpdateComponent.Filesystem)
        }

        else -> plannedFromDiff(against)
    }
    // Outside rescue mode, a route that requires migration appends the bootloader
    // when the package carries one and it is not planned yet.
    if (!isRescueMode &&
        routeRequiresMigration &&
        components.bootloader != null &&
        EnvisionUpdateComponent.Bootloader !in planned
    ) {
        return planned + EnvisionUpdateComponent.Bootloader
    }
    return planned
}
