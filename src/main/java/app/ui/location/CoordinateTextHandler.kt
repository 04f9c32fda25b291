/*
 * Validates text typed into a coordinate field and keeps three caller-owned states in step: the
 * raw text, an error message and the parsed number. Every branch runs the same steps with a
 * different range. A number and an error are never set together; either one is set, or both are
 * cleared.
 */
package app.ui.location

import androidx.compose.runtime.MutableState

// Modes 0 and 2 validate a latitude (-90..90), the others a longitude (-180..180).
class CoordinateTextHandler(
    val invalidFormatMessage: String,
    val rangeErrorMessage: String,
    val textState: MutableState<String>,
    val errorState: MutableState<String?>,
    val numberState: MutableState<Double?>,
    val rangeMode: Int
) : (String) -> Unit {
    override fun invoke(text: String) {
        when (this.rangeMode) {
            0 -> {
                // The text is stored before validating, so the field always shows what was typed,
                // even when it is rejected.
                this.textState.value = text
                // Blank input, including spaces only, is not an error; it just leaves no number.
                if (text.isBlank()) {
                    this.errorState.value = null
                    this.numberState.value = null
                } else {
                    // A non-null result is taken as the accepted latitude.
                    val parsedCoordinate = parseCoordinateInRange(-90.0, 90.0, text)
                    if (parsedCoordinate != null) {
                        this.numberState.value = parsedCoordinate
                        this.errorState.value = null
                    } else {
                        this.numberState.value = null
                        // The message depends on why parsing failed. "abc" is not a double and
                        // gets the format message, while "95" does parse as a double, so if it was
                        // rejected it gets the range message.
                        this.errorState.value = if (text.toDoubleOrNull() == null) invalidFormatMessage else rangeErrorMessage
                    }
                }
            }
            1 -> {
                this.textState.value = text
                if (text.isBlank()) {
                    this.errorState.value = null
                    this.numberState.value = null
                } else {
                    // Same steps as mode 0, but with the -180..180 range.
                    val parsedCoordinate = parseCoordinateInRange(-180.0, 180.0, text)
                    if (parsedCoordinate != null) {
                        this.numberState.value = parsedCoordinate
                        this.errorState.value = null
                    } else {
                        this.numberState.value = null
                        this.errorState.value = if (text.toDoubleOrNull() == null) invalidFormatMessage else rangeErrorMessage
                    }
                }
            }
            2 -> {
                this.textState.value = text
                if (text.isBlank()) {
                    this.errorState.value = null
                    this.numberState.value = null
                } else {
                    val parsedCoordinate = parseCoordinateInRange(-90.0, 90.0, text)
                    if (parsedCoordinate != null) {
                        this.numberState.value = parsedCoordinate
                        this.errorState.value = null
                    } else {
                        this.numberState.value = null
                        this.errorState.value = if (text.toDoubleOrNull() == null) invalidFormatMessage else rangeErrorMessage
                    }
                }
            }
            else -> {
                this.textState.value = text
                if (text.isBlank()) {
                    this.errorState.value = null
                    this.numberState.value = null
                } else {
                    // Uses the longitude range, as in mode 1.
                    val parsedCoordinate = parseCoordinateInRange(-180.0, 180.0, text)
                    if (parsedCoordinate != null) {
                        this.numberState.value = parsedCoordinate
                        this.errorState.value = null
                    } else {
                        this.numberState.value = null
                        this.errorState.value = if (text.toDoubleOrNull() == null) invalidFormatMessage else rangeErrorMessage
                    }
                }
            }
        }
    }
}
