package app.ui.util

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.RippleConfiguration
import androidx.compose.runtime.Composable
import app.ui.theme.UniTheme

/** The ripple that primary buttons install, in the theme's primary ripple colour. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun getPrimaryButtonRipple(): RippleConfiguration = RippleConfiguration(UniTheme.colorScheme().primaryRippleColor)

/** The ripple that the other buttons install, in the theme's default ripple colour. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun getDefaultButtonRipple(): RippleConfiguration = RippleConfiguration(UniTheme.colorScheme().defaultRippleColor)
