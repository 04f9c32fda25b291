package observation.ui.components

/**
 * Result of parsing a coordinate string.
 */
data class CoordinateParseResult(val value: Double, val error: String?)
