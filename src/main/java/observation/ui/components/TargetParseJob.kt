package observation.ui.components

import androidx.compose.runtime.MutableState

/**
 * Parses a coordinate field's [text] into degrees for [coordinate]: RA as h m s (15 degrees an
 * hour) or decimal degrees 0..360, Dec as signed d m s or decimal -90..90, latitude as d m s or
 * decimal 0..90, longitude as d m s or decimal 0..360. The value goes to [onParsedValueChange]
 * (null when blank or wrong) and [errorKey] gets the string resource name of the first fault.
 */
fun TargetParseJob(
    text: String,
    onParsedValueChange: (Double?) -> Unit,
    coordinate: ComposeCallback,
    errorKey: MutableState<String?>,
) {
    val (value, error) = if (text.isBlank()) null to null else parseCoordinate(text.trim(), coordinate)
    errorKey.value = error
    onParsedValueChange(value)
}

private fun parseCoordinate(text: String, coordinate: ComposeCallback): Pair<Double?, String?> {
    val decimal = if (decimalPattern.matches(text)) text.replace(',', '.').toDoubleOrNull() else null
    return when (coordinate) {
        ComposeCallback.RIGHT_ASCENSION -> hmsPattern.matchEntire(text)
            ?.let { sexagesimal(it, 1, true, 23, 24.0, listOf("ra_hour_invalid", "ra_minute_invalid", "ra_second_invalid", "ra_range_invalid")) }
            ?.let { (hours, error) -> hours?.times(15) to error }
            ?: ranged(decimal, 0.0, 360.0, "ra_decimal_invalid", "ra_range_invalid")
        ComposeCallback.DECLINATION -> signedDmsPattern.matchEntire(text)
            ?.let { sexagesimal(it, 2, it.groupValues[1] != "-", 90, 90.0, DEC_ERRORS) }
            ?: ranged(decimal, -90.0, 90.0, "dec_format_invalid", "dec_range_invalid")
        ComposeCallback.LATITUDE -> dmsPattern.matchEntire(text)
            ?.let { sexagesimal(it, 1, true, 90, 90.0, DEC_ERRORS) }
            ?: ranged(decimal, 0.0, 90.0, "dec_format_invalid", "dec_range_invalid")
        ComposeCallback.LONGITUDE -> longitudeDmsPattern.matchEntire(text)
            ?.let { sexagesimal(it, 1, true, 360, 360.0, listOf("azimuth_range_invalid", "dec_minutes_invalid", "dec_seconds_invalid", "azimuth_range_invalid")) }
            ?: ranged(decimal, 0.0, 360.0, "altitude_format_invalid", "azimuth_range_invalid")
    }
}

private val DEC_ERRORS = listOf("dec_degree_invalid", "dec_minutes_invalid", "dec_seconds_invalid", "dec_dms_range_invalid")

/** Units, minutes and seconds from group [first] of [match]; [errors] name a fault of each part, then of the whole past [limit]. */
private fun sexagesimal(match: MatchResult, first: Int, positive: Boolean, maxUnits: Int, limit: Double, errors: List<String>): Pair<Double?, String?> {
    val units = match.groupValues[first].toInt()
    val minutes = match.groupValues[first + 1].toInt()
    val seconds = match.groupValues[first + 2].replace(',', '.').toDouble()
    val value = dmsToDecimal(units.toDouble(), minutes.toDouble(), seconds, positive)
    return when {
        units > maxUnits -> null to errors[0]
        minutes > 59 -> null to errors[1]
        seconds >= 60 -> null to errors[2]
        Math.abs(value) > limit -> null to errors[3]
        else -> value to null
    }
}

private fun ranged(value: Double?, min: Double, max: Double, formatError: String, rangeError: String): Pair<Double?, String?> = when {
    value == null -> null to formatError
    value < min || value > max -> null to rangeError
    else -> value to null
}
