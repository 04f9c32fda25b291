package app.ui.theme

/** UniTheme under the name that most callers use. */
typealias AppTheme = UniTheme

/** The colour scheme that UniTheme.localColorScheme holds is app.theme.AppColors. */
typealias AppColors = app.theme.AppColors

/** UniTheme.currentColorScheme for callers that import it as a top-level function. */
@androidx.compose.runtime.Composable
fun currentColorScheme(): AppColors = UniTheme.currentColorScheme
