/*
 * Captures every argument of passwordTextField so the field can be run again with the Composer
 * that the runtime passes as p1.
 */
package app.widgets

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

// Recomposition callback that calls passwordTextField again with the captured arguments.
class TextFieldContent(
    val modifier: Modifier,
    val value: String,
    val label: String,
    val errorMessage: Function1<*, *>,
    val onClick: String?,
    val showError: Boolean,
    val supportingText: KeyboardOptions,
    val imeAction: KeyboardActions,
    val enabled: Boolean,
    val readOnly: Int,
    val maxLines: Boolean,
    val onDone: Function0<Unit>,
    val contentDescription: Int,
    val textColor: Int,       // textColor
    val defaultMask: Int,
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        // Fields are passed by position in declaration order, so each one's slot matters more than
        // its name. The Composer follows onDone, and contentDescription and textColor both go
        // through updateChangedFlags, with only the first getting its lowest bit set. defaultMask
        // is passed unchanged.
        passwordTextField(
            modifier,
            value,
            label,
            errorMessage,
            onClick,
            showError,
            supportingText,
            imeAction,
            enabled,
            readOnly,
            maxLines,
            onDone,
            composer,
            updateChangedFlags(contentDescription or 1),
            updateChangedFlags(textColor),
            defaultMask
        )
    }
}
