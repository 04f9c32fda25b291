/*
 * Wraps one UniButton.Default call in a composable function object, capturing its arguments at
 * construction so each invoke renders with the same values, with selected passed on as
 * iconVisible.
 */
package app.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private class UniButtonRecomposer(
    private val modifier: Modifier,
    private val style: ButtonSize,
    private val label: String,
    private val onClick: () -> Unit,
    private val selected: Boolean,
    private val enabled: Boolean,
    private val outlined: Boolean
): @Composable () -> Unit{
    @Composable
    override fun invoke(){
        UniButton.Default(
            modifier = modifier,
            style = style,
            label = label,
            onClick = onClick,
            iconVisible = selected,
            enabled = enabled,
            outlined = outlined,
        )
    }
}
