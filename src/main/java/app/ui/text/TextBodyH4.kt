package app.ui.text

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.theme.TextRole
import app.theme.UniTypography

/** A line of body text in the H4 body style. */
@Composable
fun TextBodyH4(text: String, color: Color, modifier: Modifier) =
    Text(text, modifier = modifier, color = color, style = UniTypography.textStyle(TextRole.BodySecondary))
