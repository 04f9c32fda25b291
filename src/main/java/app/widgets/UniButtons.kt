/*
 * Groups the app's button variants under one object. Each variant is a composable that sets the
 * ripple configuration for its content and then passes its arguments to a separate drawing
 * function. Primary and IconGradient provide the primary ripple, and the other variants provide
 * the default one. PrimaryButton and IconButton only forward to Primary and IconDefault, so they
 * get those ripples too, and the typealiases give the same object further names.
 */
package app.widgets

import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.ui.util.getDefaultButtonRipple
import app.ui.util.getPrimaryButtonRipple
import app.ui.theme.UniTheme

object UniButtons {
    @Composable
    fun Default(
        modifier: Modifier = Modifier,
        style: ButtonSize = ButtonSize.MEDIUM,
        label: String,
        onClick: () -> Unit,
        enabled: Boolean = true,
        iconVisible: Boolean = false,
        outlined: Boolean = false
    ) = CompositionLocalProvider(LocalRippleConfiguration provides getDefaultButtonRipple()) {
        // UniButtonContent returns a function, which is invoked at once so the button renders
        // inside the provider's ripple scope.
        UniButtonContent(style, modifier, outlined, enabled, onClick, iconVisible, label)()
    }

    // The style argument is not used; the button is always drawn in the medium size.
    @Composable
    fun Facultative(
        modifier: Modifier = Modifier,
        label: String,
        onClick: () -> Unit,
        enabled: Boolean = true,
        style: ButtonSize = ButtonSize.MEDIUM
    ) = CompositionLocalProvider(LocalRippleConfiguration provides getDefaultButtonRipple()) {
        // The trailing false is fixed here, so callers of Facultative cannot change it.
        FacultativeTextButton(modifier, label, onClick, enabled, false)()
    }

    @Composable
    fun Error(
        modifier: Modifier = Modifier,
        label: String,
        onClick: () -> Unit,
        enabled: Boolean = true,
        dimmed: Boolean = false
    ) = CompositionLocalProvider(LocalRippleConfiguration provides getDefaultButtonRipple()) {
        // ErrorButton takes onClick before label, which is not the order of this function's own
        // parameters.
        ErrorButton(modifier, onClick, label, dimmed, enabled)
    }

    /**
     * Callers must pass label or text. Text defaults to label!!, so leaving both out throws a
     * NullPointerException when the default is evaluated. When both are passed, only text reaches
     * the drawn button.
     */
    @Composable
    fun Primary(
        modifier: Modifier = Modifier,
        label: String? = null,
        onClick: () -> Unit,
        enabled: Boolean = true,
        dimmed: Boolean = false,
        text: String = label!!
    ) = CompositionLocalProvider(LocalRippleConfiguration provides getPrimaryButtonRipple()) {
        PrimaryButtonBody(modifier, text, onClick, enabled, dimmed)
    }

    @Composable
    fun IconDefault(
        modifier: Modifier,
        icon: Int,
        onClick: () -> Unit,
        enabled: Boolean = true,
        bordered: Boolean = false,
        style: ButtonSize = ButtonSize.MEDIUM,
        filled: Boolean = false
    ) = CompositionLocalProvider(LocalRippleConfiguration provides getDefaultButtonRipple()) {
        // IconDefault has no default for modifier, so every direct caller must pass one;
        // IconButton below supplies Modifier.
        iconButton(modifier, style, enabled, filled, onClick, bordered, icon)
    }

    /**
     * containerColor defaults to the current theme's primaryContainer, which is read from UniTheme
     * each time the default is evaluated during composition.
     */
    @Composable
    fun IconFacultative(
        modifier: Modifier = Modifier,
        icon: Int,
        onClick: () -> Unit,
        enabled: Boolean = true,
        style: ButtonSize = ButtonSize.MEDIUM,
        containerColor: Color = UniTheme.currentColorScheme().primaryContainer
    ) = CompositionLocalProvider(LocalRippleConfiguration provides getDefaultButtonRipple()) {
        IconFacultativeButton(modifier, style, onClick, enabled, icon, containerColor)
    }

    /**
     * Because modifier is typed Modifier.Companion, the only value it accepts is Modifier itself,
     * so chained modifiers cannot reach this button. None of these parameters has a default.
     */
    @Composable
    fun IconGradient(
        modifier: Modifier.Companion,
        style: ButtonSize,
        onClick: () -> Unit,
        enabled: Boolean,
        spinning: Boolean,
        showOutline: Boolean
    ) = CompositionLocalProvider(LocalRippleConfiguration provides getPrimaryButtonRipple()) {
        // As in Default, the drawing call returns a function that is invoked immediately.
        UniButtonIconGradient(spinning, enabled, style, modifier, onClick, showOutline)()
    }

    /** Primary under the name some callers use, with the label named text. */
    @Composable
    fun PrimaryButton(
        modifier: Modifier = Modifier,
        text: String,
        onClick: () -> Unit,
        enabled: Boolean = true,
        dimmed: Boolean = false
    ) = Primary(modifier, text, onClick, enabled, dimmed)

    /** IconDefault with the icon named iconRes and the default modifier. */
    @Composable
    fun IconButton(
        modifier: Modifier = Modifier,
        iconRes: Int,
        onClick: () -> Unit,
        enabled: Boolean = true
    ) = IconDefault(modifier, iconRes, onClick, enabled)
}

/** The other names callers use for UniButtons. */
typealias UniButton = UniButtons
typealias AppButtons = UniButtons
