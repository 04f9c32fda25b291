/*
 * Text helpers: one builds an AnnotatedString with every occurrence of the given words in bold,
 * the other splits a string resource on commas.
 */
package app.text

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight

object TextUtils2 {

    fun buildBoldText(raw: String, boldWords: List<String>): AnnotatedString {
        return buildAnnotatedString {
            append(raw)
            val bold = SpanStyle(fontWeight = FontWeight.Bold)
            boldWords.forEach { word ->
                val needle = word.trim()
                // A word that is blank after trimming is skipped, because an empty needle would
                // match at idx every time and the loop would never advance.
                if (needle.isEmpty()) return@forEach
                var idx = 0
                while (idx < raw.length) {
                    // The search resumes after each match, so matches of one word never overlap:
                    // "aa" in "aaaa" bolds 0–2 and 2–4.
                    val start = raw.indexOf(needle, startIndex = idx)
                    if (start < 0) break
                    addStyle(bold, start, start + needle.length)
                    idx = start + needle.length
                }
            }
        }
    }

    /**
     * Pieces keep their surrounding spaces, so "a, b" gives "a" and " b".
     */
    fun splitStringResource(context: Context, @StringRes resId: Int): List<String> =
        context.getString(resId)
            .split(",")
}
