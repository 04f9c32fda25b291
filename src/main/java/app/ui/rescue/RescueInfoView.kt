/*
 * Draws a clickable row with a white info icon beside a caption-styled text taken from a string
 * resource, underlining the app name where it first appears in that text. The whole row forwards
 * taps to onClick.
 */
package app.ui.rescue

import app.R
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

@Composable
fun RescueInfoView(modifier: Modifier, onClick: () -> Unit) {
    Row(
        modifier = modifier.clickable(onClick = { onClick() }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.padding(vertical = 2.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    imageVector = Icons.Default.Info,
                    contentDescription = null,
                    tint = Color.White
                )
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start
            ) {
                val htmlText = stringResource(R.string.rescue_info)
                val part1 = stringResource(R.string.app_name)
                val baseColor = Color.White

                val annotatedString = buildAnnotatedString {
                    // The resource text is appended as-is, so the style range below is an offset
                    // into exactly this string.
                    append(htmlText)

                    // Подчёркивание part1
                    val baseStart = htmlText.indexOf(part1)
                    // indexOf is case-sensitive and finds only the first occurrence; if the app
                    // name is absent nothing is underlined. Example: "Open Foo now" with "Foo"
                    // gives the range 5 until 8.
                    if (baseStart != -1) {
                        val baseEnd = baseStart + part1.length
                        addStyle(
                            SpanStyle(color = baseColor, textDecoration = TextDecoration.Underline),
                            baseStart,
                            baseEnd
                        )
                    }
                }

                Text(
                    text = annotatedString,
                    color = baseColor,
                    style = MaterialTheme.typography.caption,
                    textAlign = TextAlign.Start
                )
            }
        }
    }
}
