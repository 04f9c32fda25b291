package app.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui.theme.UniTheme

/** The content colour of the current colour scheme, which controls draw when not pressed. */
@Composable
fun currentColorLong(): Color = UniTheme.currentColorScheme().contentColor()
