/*
 * Draws a prefix in spanColor in front of the field's text without changing the stored value. Each
 * filter call reads prefixState.value at that moment, so a new prefix appears on the next filter.
 * The typed text follows the prefix with its own styles kept.
 */
package app.settings.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.withStyle
import app.version2.MaskOffsetMapping

class PrefixedVisualTransformation(
    private val prefixLength: Int,
    private val spanColor: Color,
    private val prefixState: androidx.compose.runtime.MutableState<String>) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val builder = AnnotatedString.Builder().apply {
            withStyle(SpanStyle(color = spanColor)) { // Apply color to the prefix
                append(prefixState.value)             // Add the prefix
            }
            append(text)                               // Add the actual text
        }

        // The offset mapping comes from prefixLength, not from the current length of
        // prefixState.value.
        return TransformedText(
            builder.toAnnotatedString(),
            MaskOffsetMapping(prefixLength)
        )
    }

}
