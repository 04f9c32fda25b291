package app.science

import app.science.model.AcquisitionStep

/**
 * The science session that UniScienceStore keeps across a restart (loadPersistedSession): its mode
 * and when it expires, in epoch milliseconds.
 */
data class BootloaderMigrationStep(val mode: AcquisitionStep, val expireEpochMillis: Long)
