package app.ui.compose2

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Defaults to true, so content with no provider above it takes the dark-mode text color.
 */
val LocalIsDark = staticCompositionLocalOf { true }
