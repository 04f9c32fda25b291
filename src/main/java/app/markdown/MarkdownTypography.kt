/*
 * Builds the style set used to render markdown. Headings and inline code default to the current
 * Material typography, and the code block style is derived from the body style the caller passes.
 */
package app.markdown

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import app.compose.ChartStyle

@Composable
fun markdownTypography(
    displayLarge: TextStyle = MaterialTheme.typography.displayLarge,
    displayMedium: TextStyle = MaterialTheme.typography.displayMedium,
    displaySmall: TextStyle = MaterialTheme.typography.displaySmall,
    headlineMedium: TextStyle = MaterialTheme.typography.headlineMedium,
    headlineSmall: TextStyle = MaterialTheme.typography.headlineSmall,
    titleLarge: TextStyle = MaterialTheme.typography.titleLarge,
    body: TextStyle,
    inlineCode: TextStyle = MaterialTheme.typography.bodyMedium.copy(fontFamily = FontFamily.Monospace),
    codeBlock: TextStyle = body.copy(fontFamily = FontFamily.Monospace),
    listStyle: TextStyle,
    orderedListStyle: TextStyle,
    bulletListStyle: TextStyle,
    quoteStyle: TextStyle,
    tableStyle: TextStyle,
    styles: TextLinkStyles,
): ChartStyle {
    // The em slot gets bold, underlined bodyLarge text rather than an italic style. It ignores the
    // body parameter, so emphasis does not follow a custom body size.
    val strong = MaterialTheme.typography.bodyLarge.copy(
        fontWeight = FontWeight.Bold,
        textDecoration = TextDecoration.Underline
    )

    // Parameter names differ from ChartStyle's: codeBlock maps to code, the three list styles map
    // to list, ordered and bullet, and styles maps to link.
    return ChartStyle(
        displayLarge = displayLarge,
        displayMedium = displayMedium,
        displaySmall = displaySmall,
        headlineMedium = headlineMedium,
        headlineSmall = headlineSmall,
        titleLarge = titleLarge,
        body = body,
        inlineCode = inlineCode,
        code = codeBlock,
        list = listStyle,
        ordered = orderedListStyle,
        bullet = bulletListStyle,
        quote = quoteStyle,
        table = tableStyle,
        em = strong,
        link = styles
    )
}
