/*
 * Packs several small behaviours into one two-argument function object, and the integer kind given
 * at construction picks which one runs. Most kinds treat the two arguments as a Composer and a
 * changed-flags Int, and draw the stored text through a composable. These kinds differ only in
 * style, colour or a wrapping sentence, and unlisted kinds fall back to plain text. Kind 6 instead
 * casts both arguments to SearchObjectInfo and returns a comparison Int, so it can order search
 * results with the stored text as the query. Callers must pass arguments that match the kind, or
 * the casts throw.
 */
package app.catalog.components

import android.text.TextUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text as MaterialText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.bodies.query.SearchObjectInfo
import kotlin.text.startsWith as beginsWith
import kotlin.text.removePrefix as withoutPrefix
import reflect.isNotBlank as hasText
import app.text.isNumber
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography as TextStyles
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme as ThemeLocals
import java.util.Locale

/**
 * text is the string shown, or the search query for kind 6; kind selects the branch in invoke and
 * stays fixed for the object's life.
 */
class DispatchLambda(val text: String, val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(first: Any?, second: Any?): Any? = when (kind) {
        // Single line at 14 sp, with longer text cut off by an ellipsis.
        0 -> { runComposable(first, second) { Text(text = text, style = TextStyles.textStyle(TextRole.BodyPrimary).copy(color = AppColors.bodyText, fontSize = 14.sp), overflow = TextOverflow.Ellipsis, maxLines = 1) }; Unit }
        // Same body text role, drawn at half the opacity of the body colour.
        1 -> { runComposable(first, second) { Text(text = text, color = AppColors.bodyText.copy(0.5f), style = TextStyles.textStyle(TextRole.BodyPrimary)) }; Unit }
        2 -> { runComposable(first, second) { Text(text = text) }; Unit }
        3 -> { runComposable(first, second) { Text(text = text, color = AppColors.alertText) }; Unit }
        // Alert colour at 70 percent opacity, a softer variant of kind 3.
        4 -> { runComposable(first, second) { Text(text = text, color = AppColors.alertText.copy(0.7f)) }; Unit }
        5 -> { runComposable(first, second) { Text(text = "This frees $text.") }; Unit }
        6 -> { // Orders search results: names starting with the query come first
            val a = first as SearchObjectInfo
            val b = second as SearchObjectInfo
            // Missing or non-numeric Messier ids become -1, so the greater-than-zero checks below
            // leave those names unprefixed.
            fun String?.toMosInt(): Int =
                if (this == null || !isNumber()) -1 else toInt()

            val aMessierId = a.messierId.toMosInt()
            val bMessierId = b.messierId.toMosInt()
            // The alternate name is preferred; when both names are null the object sorts as an
            // empty string.
            var aName = a.nameAlt ?: a.name ?: ""
            var bName = b.nameAlt ?: b.name ?: ""

            // Queries like "m31" or "31" match on the Messier prefix
            if (text.beginsWith("m", true)) {
                val trimmed = text.lowercase(Locale.ROOT).withoutPrefix("m")
                // The blank check matters because isDigitsOnly returns true for an empty string,
                // so a bare "m" query adds no prefixes.
                if (trimmed.hasText() && TextUtils.isDigitsOnly(trimmed)) {
                    // Example: query "m31" with id "31" turns "Andromeda" into "M31 - Andromeda",
                    // which then starts with the query, ignoring case.
                    if (aMessierId > 0) aName = "M$aMessierId - $aName"
                    if (bMessierId > 0) bName = "M$bMessierId - $bName"
                }
            } else if (TextUtils.isDigitsOnly(text)) {
                if (aMessierId > 0) aName = "M$aMessierId - $aName"
                if (bMessierId > 0) bName = "M$bMessierId - $bName"
            }
            when {
                // When both names match, or neither does, the order falls back to plain
                // case-sensitive String.compareTo.
                aName.beginsWith(text, true) -> if (bName.beginsWith(text, true)) aName.compareTo(bName) else -1
                bName.beginsWith(text, true) -> 1
                else -> aName.compareTo(bName)
            }
        }
        7 -> { // Row with an icon, a title and the message text
            runComposable(first, second) {
                Row(modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    Icon(painter = painterResource(R.drawable.eso_ra), contentDescription = "", modifier = Modifier.size(56.dp).align(Alignment.CenterVertically), tint = ThemeLocals.localColorScheme.current.contentColor())
                    Column(modifier = Modifier.align(Alignment.CenterVertically).weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        MaterialText(text = stringResource(R.string.un_internet_error_title), color = ThemeLocals.localColorScheme.current.titleText(), style = AppTypography.title)
                        MaterialText(text = text, color = ThemeLocals.localColorScheme.current.contentColor(), style = AppTypography.body)
                    }
                }
            }
            // Returns Unit so this branch yields the same result as the other drawing branches.
            Unit
        }
        else -> { runComposable(first, second) { Text(text = text) }; Unit }
    }

    // Composable bodies compile to (Composer, Int) functions; runs one with the arguments passed to invoke.
    @Suppress("UNCHECKED_CAST")
    private fun runComposable(composer: Any?, changed: Any?, content: @Composable () -> Unit) {
        (content as (Composer, Int) -> Unit)(composer as Composer, changed as Int)
    }
}
