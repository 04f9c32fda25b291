/*
 * Pairs a version string with its release config as an ArtifactSource subtype.
 */
package app.firmware.state

data class BackgroundUpdate(
    val version: String,
    @JvmField val config: FirmwareReleaseConfig,
) : ArtifactSource()
