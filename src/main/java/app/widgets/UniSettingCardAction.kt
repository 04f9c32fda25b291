/*
 * Holds a settings card's label, click action and loading flag.
 */
package app.widgets

data class UniSettingCardAction(
    val title: String,
    val action: () -> Unit,
    val isLoading: Boolean = false
)
