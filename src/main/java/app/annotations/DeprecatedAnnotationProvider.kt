/*
 * Each call returns a new one-entry argument map that pairs AnnotationNames.message with the text
 * "Deprecated in Java".
 */
package app.annotations

import app.constants.StringValue
import app.names.Name

object DeprecatedAnnotationProvider : () -> Map<Name, StringValue> {
    override operator fun invoke(): Map<Name, StringValue> {
        return mapOf(
            Pair(AnnotationNames.message, StringValue("Deprecated in Java"))
        )
    }
}
